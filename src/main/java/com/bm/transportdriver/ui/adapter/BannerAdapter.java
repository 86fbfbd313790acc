package com.bm.transportdriver.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bm.transportdriver.R;
import com.bm.transportdriver.base.AdapterBase;
import com.bm.transportdriver.bean.AdvertHeadBean;

import java.util.List;

/**
 * Banner images, each cropped to fill its ImageView.
 */
public class BannerAdapter extends AdapterBase<AdvertHeadBean> {

	public BannerAdapter(Context ctx, List<AdvertHeadBean> data) {
		super(ctx, data, R.layout.item_banner);
	}

	@Override
	public void Convert(int position, View convertView) {
		ImageView iv = (ImageView)Get(convertView, R.id.iv);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		// With an empty path nothing is loaded and the view is cleared, so a recycled row does not
		// keep its earlier image.
		if(!TextUtils.isEmpty(getItem(position).getFilepath())){
			setImageDisplay(iv, getItem(position).getFilepath());
		} else {
			iv.setImageDrawable(null);
		}
	}
}
