// Stand-in for AMap's map and driving-route rendering (a renderer, not rebuilt here): shows the
// start, the destination and the straight-line distance between them.
package com.bm.transportdriver.navi;

import android.content.Intent;
import android.location.Location;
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

import java.util.Locale;

/**
 * 货物路线：显示起点、终点坐标和两点间的直线距离。
 * 入参 double stalat、stalng（起点），endlat、endlng（终点）。
 */
@InjectLayer(R.layout.route_activity)
public class DriveRouteActivity extends BaseActivity {

	@InjectView(click = "onClick")
	LinearLayout ll_topbar_left;
	@InjectView
	ImageView img_left;
	@InjectView
	TextView tv_title_bar_text, tv_start_addr, tv_end_addr, tv_distance;

	/**
	 * show() runs after super.onCreate, so a subclass override of show() (as in GPSNaviActivity)
	 * decides which extras are read, while the rendering stays in the final show(...).
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		img_left.setImageResource(R.drawable.public_icon_back);
		show();
	}

	/** 按本页的入参显示标题、两点和距离 */
	void show() {
		Intent in = getIntent();
		// Missing extras default to 0, so an absent coordinate displays as 0.000000 and enters the
		// distance calculation as 0.
		show("货物路线", "起点：", in.getDoubleExtra("stalat", 0), in.getDoubleExtra("stalng", 0),
				"终点：", in.getDoubleExtra("endlat", 0), in.getDoubleExtra("endlng", 0));
	}

	/**
	 * Final, so every page renders the same four views the same way; only the extras-reading
	 * show() varies by subclass.
	 */
	final void show(String title, String fromLabel, double fromLat, double fromLng,
			String toLabel, double toLat, double toLng) {
		tv_title_bar_text.setText(title);
		tv_start_addr.setText(fromLabel + coordinate(fromLat, fromLng));
		tv_end_addr.setText(toLabel + coordinate(toLat, toLng));
		tv_distance.setText("直线距离：" + distanceKm(fromLat, fromLng, toLat, toLng));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_topbar_left:
			// Only the back button is handled; it closes the page through AppManager.
			AppManager.Manager().onFinish();
			break;
		default:
			break;
		}
	}

	/** 例：纬度 31.230400，经度 121.473700 */
	private static String coordinate(double lat, double lng) {
		// Locale.US keeps the decimal separator a dot whatever the device locale.
		return String.format(Locale.US, "纬度 %.6f，经度 %.6f", lat, lng);
	}

	/** 两点间的直线距离，例：12.35km */
	private static String distanceKm(double lat1, double lng1, double lat2, double lng2) {
		float[] meters = new float[1];
		// distanceBetween writes the result in meters into meters[0]; e.g. 1500 m becomes 1.5 and
		// prints as 1.50km.
		Location.distanceBetween(lat1, lng1, lat2, lng2, meters);
		return String.format(Locale.US, "%.2fkm", meters[0] / 1000f);
	}
}
