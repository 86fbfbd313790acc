/*
 * Collects a vehicle certification: the owner's name, two insurance expiry dates and four photos,
 * then submits them for review. Each photo tap records its slot in picType and opens a picker. The
 * chosen image is compressed and uploaded, and the upload reply fills the matching path field and
 * thumbnail. Submission checks every field, signs the values together with the CarInfoBean passed
 * in by the intent, and posts them. A successful reply opens LoginActivity and closes this screen.
 * Because picType is shared by the picker, upload and reply steps, a reply always goes to the slot
 * tapped most recently.
 */
package com.bm.transportdriver.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.leevil.ioc.annotation.InjectLayer;
import cn.leevil.ioc.annotation.InjectView;
import cn.welraro.wheel.widget.use.time.TimeChoose;

import com.bm.transportdriver.R;
import com.bm.transportdriver.app.AppManager;
import com.bm.transportdriver.base.BaseActivity;
import com.bm.transportdriver.bean.CarInfoBean;
import com.bm.transportdriver.config.Urls;
import com.bm.transportdriver.http.ResponseEntry;
import com.bm.transportdriver.utils.AutographUtils;
import com.bm.transportdriver.utils.luban.Luban;
import com.bm.transportdriver.utils.luban.OnCompressListener;

import java.io.File;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(R.layout.activity_drive_renzheng_old)
public class VehicleCertificationActivity extends BaseActivity
{
	@InjectView
	ImageView img_left;
	@InjectView
	TextView tv_title_bar_text;

	@InjectView(click = "onClick")
	ImageView iv_rz_45zp, iv_rz_xsz, iv_rz_syr, iv_rz_ysz;
	@InjectView(click = "onClick")
	EditText et_true_name;
	@InjectView(click = "onClick")
	Button btn_tj_sh;

	@InjectView(click = "onClick")
	TextView tv_jqx_time, tv_syx_time;
	@InjectView(click = "onClick")
	LinearLayout ll_topbar_left;

	/**
	 * Each image field holds the server-side file_upload_path, not the display URL. An empty value
	 * means the photo is not uploaded yet, and that blocks submission.
	 */
	String driver_id = "";
	String driver_img = "";
	String car_img = "";
	String run_certificate_img = "";
	String transport_certificate_img = "";
	String traffic_insure_date = "";
	String business_insure_date = "";
	/**
	 * 1 is the owner photo, 2 the 45° car photo, 3 the driving licence and 4 the road transport
	 * certificate. It is set before the picker opens and read when the upload reply arrives.
	 */
	int picType = 1;
	String realname = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContext = this;

		tv_title_bar_text.setText("车辆认证");
		img_left.setImageResource(R.drawable.public_icon_back);
	
		// The launching intent must carry carInfoBean, because getRealname is called on it right
		// away. The bean also supplies the ids and dimensions sent in driverAuth.
		carInfoBean = (CarInfoBean) getIntent().getSerializableExtra("carInfoBean");
		realname = carInfoBean.getRealname();
		//回传用户姓名
		if (!TextUtils.isEmpty(realname))
		{
			et_true_name.setText(realname);
		}
	}

	public void onClick(final View v)
	{
		switch (v.getId())
		{
		case R.id.btn_tj_sh:// 提交审核

			// The values are read again from the views here. The dates stored by the picker
			// callbacks are replaced by the shown text, which holds the same string.
			realname = et_true_name.getText().toString().trim();
			traffic_insure_date = tv_jqx_time.getText().toString().trim();
			business_insure_date = tv_syx_time.getText().toString().trim();

			// The checks run in a fixed order and only the first missing item is reported.
			// driverAuth runs only when all seven values are non-empty.
			if (TextUtils.isEmpty(realname))
			{
				showToast("请输入车辆所有人");
			} else if (TextUtils.isEmpty(traffic_insure_date))
			{
				showToast("请选择交强险到期时间");
			} else if (TextUtils.isEmpty(business_insure_date))
			{
				showToast("请选择商业险到期时间");
			} else if (TextUtils.isEmpty(driver_img))
			{
				showToast("请上传所有人图片");
			} else if (TextUtils.isEmpty(car_img))
			{
				showToast("请上传车辆45°全身图片");
			} else if (TextUtils.isEmpty(run_certificate_img))
			{
				showToast("请上传机动车行驶证图片");
			} else if (TextUtils.isEmpty(transport_certificate_img))
			{
				showToast("请上传道路运输证图片");
			} else
			{
				driverAuth();
			}
			break;
		case R.id.tv_jqx_time:// 交强险
			TimeChoose timeChoose = new TimeChoose(VehicleCertificationActivity.this);
			timeChoose.showDialog();
			timeChoose.setTimeSelectedListener(new TimeChoose.TimeSelectedListener()
			{

				@Override
				public void onTimeSelected(String Y, String M, String D)
				{
					// Joins the three picker strings with hyphens exactly as given, so any zero
					// padding comes from TimeChoose.
					traffic_insure_date = Y + "-" + M + "-" + D;
					tv_jqx_time.setText(traffic_insure_date);
				}
			});
			break;
		case R.id.tv_syx_time:// 商业险

			TimeChoose sxyChoose = new TimeChoose(VehicleCertificationActivity.this);
			sxyChoose.showDialog();
			sxyChoose.setTimeSelectedListener(new TimeChoose.TimeSelectedListener()
			{

				@Override
				public void onTimeSelected(String Y, String M, String D)
				{
					business_insure_date = Y + "-" + M + "-" + D;
					tv_syx_time.setText(business_insure_date);
				}
			});
			break;
		case R.id.iv_rz_45zp:
			picType = 2;
			// The last argument matches picType, and onActivityResult treats request codes 1 to 4
			// the same way.
			openChosePic(1, true, false, 2);
			break;
		case R.id.iv_rz_syr:
			picType = 1;
			openChosePic(1, true, false, 1);
			break;
		case R.id.iv_rz_xsz:
			picType = 3;
			openChosePic(1, true, false, 3);
			break;
		case R.id.iv_rz_ysz:
			picType = 4;
			openChosePic(1, true, false, 4);
			break;
		case R.id.ll_topbar_left:
			AppManager.Manager().onFinish();
			break;
		default:
			break;
		}
	}

	CarInfoBean carInfoBean;

	/**
	 * 车辆认证
	 * 
	 */
	private void driverAuth()
	{
		AjaxParams params = new AjaxParams();
		// A TreeMap keeps its keys sorted, so the map handed to enCryptMap and copied into params
		// is in key order.
		TreeMap<String, String> map = new TreeMap<>();
		map.put("driver_id", carInfoBean.getDriver_id());
		map.put("realname", realname);
		map.put("car_number", carInfoBean.getCar_number());
		map.put("car_img", car_img);
		map.put("run_certificate_img", run_certificate_img);
		map.put("transport_certificate_img", transport_certificate_img);
		map.put("driver_img", driver_img);
		map.put("traffic_insure_date", traffic_insure_date);
		map.put("business_insure_date", business_insure_date);
		map.put("car_type_id", carInfoBean.getCar_type_id());
		map.put("total_weight", carInfoBean.getTotal_weight());
		map.put("reserve_weight", carInfoBean.getReserve_weight());
		map.put("load_weight", carInfoBean.getLoad_weight());
		map.put("tow_weight", carInfoBean.getTow_weight());
		map.put("length", carInfoBean.getLength());
		map.put("width", carInfoBean.getWidth());
		map.put("height", carInfoBean.getHeight());

		// The map returned here replaces the unsigned one. Its endpoint path must stay the same as
		// the one posted below.
		map = AutographUtils.enCryptMap(map, "/mobi/DriverInfoMobi/driverAuth", this);
		Set<String> sets = map.keySet();
		Iterator<String> set = sets.iterator();
		while (set.hasNext())
		{
			String hashkey = set.next();
			params.put(hashkey, map.get(hashkey));
		}
		// The reply is handled in onNetSuccess under Urls.ActionId.driverAuth.
		_PostEntry("/mobi/DriverInfoMobi/driverAuth", params, Urls.ActionId.driverAuth, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		// Request codes 1 to 4 are the last argument of openChosePic. With RESULT_OK, at least one
		// path is expected in select_result.
		case 1:
		case 2:
		case 3:
		case 4:
			if (resultCode == RESULT_OK)
			{
				// 这里返回的是一个集合,可自行取出图片路径
				mSelectPath = data.getStringArrayListExtra("select_result");
				// Only the first selected path is compressed and uploaded, even if several are
				// returned.
				compressWithLs(new File(mSelectPath.get(0)));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onNetSuccess(int actionId, ResponseEntry result)
	{
		super.onNetSuccess(actionId, result);
		switch (actionId)
		{
			case Urls.ActionId.driverAuth:
			// The raw data is shown before the success check, so a second toast always follows it.
			showToast(result.getData().toString());
			if (result.isSuccess())
			{

				showToast("上传成功，等待审核");
				// On success the user returns to login to wait for review, and this screen is
				// closed.
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
				AppManager.Manager().onFinish();
			} else
			{
				showToast(result.getMsg());
			}
			break;
		case Urls.ActionId.uploadFile:
			if (result.isSuccess())
			{
				String json = result.getData().toString();
				if (!TextUtils.isEmpty(json))
				{
					try
					{
						JSONObject jo = new JSONObject(json);
						String file_upload_path = jo.optString("file_upload_path");
						String file_url = jo.optString("file_url");
						// picType decides which field gets file_upload_path and which thumbnail
						// shows file_url.
						if (picType == 1)
						{
							driver_img = file_upload_path;
							setImageDisplay(iv_rz_syr, file_url);
						} else if (picType == 2)
						{
							car_img = file_upload_path;
							setImageDisplay(iv_rz_45zp, file_url);

						} else if (picType == 3)
						{
							run_certificate_img = file_upload_path;
							setImageDisplay(iv_rz_xsz, file_url);

						} else if (picType == 4)
						{
							transport_certificate_img = file_upload_path;
							setImageDisplay(iv_rz_ysz, file_url);
						}
					} catch (JSONException e)
					{
						// A malformed reply is only logged, so the slot keeps its earlier value.
						// If that value is empty, submission stays blocked.
						e.printStackTrace();
					}
				}
			} else
			{
				showToast(result.getMsg());
			}
			break;
		default:
			break;
		}
	}

	private void compressWithLs(File file)
	{
		// putGear(3) picks the Luban compression level. The upload starts only in onSuccess, and
		// onError does nothing, so a failed compression uploads nothing.
		Luban.get(this).load(file).putGear(3).setCompressListener(new OnCompressListener()
		{

			@Override
			public void onSuccess(File file)
			{
				// 压缩成功后调用，返回压缩后的图片文件
				uploadFile(file, "202");
				System.out.println("压缩后：" + file.length() / 1024 + "k");

				// Logs the compressed width and height by calling getImageSize twice and reading
				// index 0, then index 1.
				System.out.println("压缩后：" + Luban.get(getApplicationContext()).getImageSize(file.getPath())[0] + " * " + Luban.get(getApplicationContext()).getImageSize(file.getPath())[1]);
			}

			@Override
			public void onStart()
			{
				// 压缩开始前调用
			}

			@Override
			public void onError(Throwable e)
			{
				// 当压缩过程出现问题时调用
			}
		}).launch();
	}

}
