// Stand-in for AMap's turn-by-turn navigation (a renderer and a device, not rebuilt here): shows the
// current position, the destination and the straight-line distance between them.
package com.bm.transportdriver.navi;

import android.content.Intent;

import cn.leevil.ioc.annotation.InjectLayer;

import com.bm.transportdriver.R;

/**
 * 导航：显示当前位置、目的地坐标和两点间的直线距离（页面同 DriveRouteActivity）。
 * 入参 double lat、lng（目的地），lating、lnging（当前位置）。
 */
@InjectLayer(R.layout.activity_basic_navi)
public class GPSNaviActivity extends DriveRouteActivity {

	/**
	 * Replaces the extras read by DriveRouteActivity.onCreate: the current position (lating,
	 * lnging) becomes the start and the destination (lat, lng) the end, so the distance shown is
	 * measured from the current position.
	 */
	@Override
	void show() {
		Intent in = getIntent();
		show("导航", "当前位置：", in.getDoubleExtra("lating", 0), in.getDoubleExtra("lnging", 0),
				"目的地：", in.getDoubleExtra("lat", 0), in.getDoubleExtra("lng", 0));
	}
}
