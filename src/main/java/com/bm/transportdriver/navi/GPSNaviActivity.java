// Stand-in for AMap's turn-by-turn navigation (a renderer and a device, not rebuilt here): shows the
// current position, the destination and the straight-line distance between them.
package com.bm.transportdriver.navi;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.leevil.ioc.annotation.InjectLayer;
import cn.leevil.ioc.annotation.InjectView;

import com.bm.transportdriver.R;
import com.bm.transportdriver.app.AppManager;
import com.bm.transportdriver.base.BaseActivity;

/**
 * 导航：显示当前位置、目的地坐标和两点间的直线距离。
 * 入参 double lat、lng（目的地），lating、lnging（当前位置）。
 */
@InjectLayer(R.layout.activity_basic_navi)
public class GPSNaviActivity extends BaseActivity {

	@InjectView(click = "onClick")
	LinearLayout ll_topbar_left;
	@InjectView
	ImageView img_left;
	@InjectView
	TextView tv_title_bar_text, tv_start_addr, tv_end_addr, tv_distance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_title_bar_text.setText("导航");
		img_left.setImageResource(R.drawable.public_icon_back);

		double lat = getIntent().getDoubleExtra("lat", 0);
		double lng = getIntent().getDoubleExtra("lng", 0);
		double curLat = getIntent().getDoubleExtra("lating", 0);
		double curLng = getIntent().getDoubleExtra("lnging", 0);
		tv_start_addr.setText("当前位置：" + DriveRouteActivity.coordinate(curLat, curLng));
		tv_end_addr.setText("目的地：" + DriveRouteActivity.coordinate(lat, lng));
		tv_distance.setText("直线距离：" + DriveRouteActivity.distanceKm(curLat, curLng, lat, lng));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_topbar_left:
			AppManager.Manager().onFinish();
			break;
		default:
			break;
		}
	}
}
