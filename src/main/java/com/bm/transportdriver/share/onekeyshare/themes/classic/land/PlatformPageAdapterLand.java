/*
 * Landscape variant of the platform grid adapter; it differs from the base only in the column
 * count.
 */
package com.bm.transportdriver.share.onekeyshare.themes.classic.land;

import com.bm.transportdriver.share.onekeyshare.themes.classic.PlatformPage;
import com.bm.transportdriver.share.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/**
 * 横屏平台页的格子：一行 6 个
 */
public class PlatformPageAdapterLand extends PlatformPageAdapter {

    public PlatformPageAdapterLand(PlatformPage page, ArrayList<Object> platforms) {
        super(page, platforms);
    }

    /**
     * Six cells per row, read by PlatformPage when it builds the grid.
     */
    @Override
    protected int getNumColumns() {
        return 6;
    }
}
