/*
 * Portrait variant of the platform grid adapter; it differs from the base only in the column
 * count.
 */
package com.bm.transportdriver.share.onekeyshare.themes.classic.port;

import com.bm.transportdriver.share.onekeyshare.themes.classic.PlatformPage;
import com.bm.transportdriver.share.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/**
 * 竖屏平台页的格子：一行 4 个
 */
public class PlatformPageAdapterPort extends PlatformPageAdapter {

    public PlatformPageAdapterPort(PlatformPage page, ArrayList<Object> platforms) {
        super(page, platforms);
    }

    /**
     * Four cells per row, read by PlatformPage when it builds the grid.
     */
    @Override
    protected int getNumColumns() {
        return 4;
    }
}
