/*
 * Collects a driver's vehicle certification details and seven document photos, then hands the
 * filled CarInfoBean on to AddDriverActivity. onCreate reads the bean from the intent, shows the
 * plate and name, and requests the car-type list. The reply to that request fills the list the
 * type picker shows. Each image tap sets the shared field type and opens the picker, and
 * onActivityResult compresses the chosen file and uploads it. The upload reply is stored in the
 * slot named by type at that moment. On submit the activity checks the ID number and every photo,
 * copies all values onto the bean and moves on.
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
import cn.welraro.wheel.widget.use.unit.UnitChoose;

import com.bm.transportdriver.R;
import com.bm.transportdriver.app.AppManager;
import com.bm.transportdriver.base.BaseActivity;
import com.bm.transportdriver.bean.CarInfoBean;
import com.bm.transportdriver.bean.CarTypeBean;
import com.bm.transportdriver.bean.CarTypesBean;
import com.bm.transportdriver.config.Urls;
import com.bm.transportdriver.http.ResponseEntry;
import com.bm.transportdriver.utils.AutographUtils;
import com.bm.transportdriver.utils.FJson;
import com.bm.transportdriver.utils.WidgetTools;
import com.bm.transportdriver.utils.StringUtil;
import com.bm.transportdriver.utils.luban.Luban;
import com.bm.transportdriver.utils.luban.OnCompressListener;

import java.io.File;
import java.util.Set;
import java.util.TreeMap;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The injection annotations bind each view below by its field name; views marked click = "onClick"
 * send their taps to onClick.
 */
@InjectLayer(R.layout.activity_drive_renzheng)
public class VehicleCertificationActivityNew extends BaseActivity {

	@InjectView
	TextView tv_car_num, tv_yehu_mingcheng;

	@InjectView
	EditText et_sb_dh, et_zzl, et_hdz_zl, et_zqy_zl, et_chang, et_kuan, et_gao, et_idCardNo, et_yy_zzh;
	@InjectView(click = "onClick")
	TextView tv_car_type, tv_jqx_time, tv_syx_time;

	@InjectView(click = "onClick")
	ImageView iv_rz_45zp, iv_rz_xsz1, iv_rz_xsz2, iv_yyzz_pic, iv_rz_ysz, iv_sfzzm_pic, iv_sfzfm_pic;

	@InjectView
	ImageView img_left;

	@InjectView
	TextView tv_title_bar_text;

	@InjectView(click = "onClick")
	LinearLayout ll_topbar_left;

	@InjectView(click = "onClick")
	Button btn_tj_sh;

	/**
	 * Both dates stay null until their pickers are used, and submit does not check them, so the
	 * bean may get null dates.
	 */
	String traffic_insure_date;// 交强险过期时间
	String business_insure_date;// 商业险过期时间
	String car_type_id;// 车型ID
	String total_weight;// 总重量
	String load_weight;// 核定载重
	/**
	 * This default is overwritten by the field text on submit, and an empty field is turned back
	 * into "0" there.
	 */
	String tow_weight = "0";// 牵引总重量
	String length;// 长
	String width;// 宽
	String height;// 高
	String car_vin;// 设备代号
	String yyzzh;// 营运资质号
	String idCarNo;// 身份证号
	String car_img;// 车辆45度照片
	String run_certificate_img;// 机动车行驶证一
	String run_certificate_img2;// 机动车行驶证二
	String transport_certificate_img;// 道路运输证

	/**
	 * These start as "" while the other image paths start as null; TextUtils.isEmpty treats both
	 * as not yet uploaded.
	 */
	String yyzz_img = "";// 营业执照
	String sfzzm_img = "";// 身份证正面
	String sfzfm_img = "";// 身份证反面

	CarInfoBean carInfoBean;

	/**
	 * Image slot the next upload reply belongs to: 1 car photo, 2 and 3 the two driving-licence
	 * pages, 4 business licence, 5 ID front, 6 ID back, 7 road transport certificate. One shared
	 * field, so the most recent tap decides where a reply lands.
	 */
	int type = 1;
	/**
	 * Stays this empty instance until the car-type reply is parsed, so an early tap on the type
	 * picker gets this instance's list.
	 */
	CarTypesBean bean = new CarTypesBean();



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = VehicleCertificationActivityNew.this;
		tv_title_bar_text.setText("车辆认证"); // 设置标题

		img_left.setImageResource(R.drawable.public_icon_back);

		// This same instance is changed by the pickers and by submit, and is then passed on in the
		// next intent.
		carInfoBean = (CarInfoBean) getIntent().getSerializableExtra("carInfoBean");

		tv_car_num.setText(carInfoBean.getCar_number());// 车牌号
		tv_yehu_mingcheng.setText(carInfoBean.getRealname());

		// Requested at start so the type picker has data before the user opens it.
		carTypeList();
	}

	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.btn_tj_sh:

				// All text is read and trimmed only at submit time.
				car_vin = et_sb_dh.getText().toString().trim();// 车辆
				total_weight = et_zzl.getText().toString().trim();// 总重量
				load_weight = et_hdz_zl.getText().toString().trim();// 核定载重

				tow_weight = et_zqy_zl.getText().toString().trim();// 牵引总重量

				length = et_chang.getText().toString().trim();// 长
				width = et_kuan.getText().toString().trim();// 宽
				height = et_gao.getText().toString().trim();// 高

				yyzzh = et_yy_zzh.getText().toString().trim();// 营运资质号
				idCarNo = et_idCardNo.getText().toString().trim();// 身份证号

				// The ID number is checked first for presence and then for format, before any
				// image check.
				if (TextUtils.isEmpty(idCarNo)) {
					showToast("请输入身份证号");
					return;
				}

				if (!StringUtil.isValidatedAllIdcard(idCarNo)) {
					showToast("身份证号输入不正确");
					return;
				}

				// Only the two weights get a "0" default; total weight, size, VIN and
				// qualification number go through even when empty.
				if (TextUtils.isEmpty(load_weight)) {
					load_weight = "0";// 核定载重
				}

				if (TextUtils.isEmpty(tow_weight)) {
					tow_weight = "0";// 牵引总重量
				}

				// Photos are checked in a fixed order, and the first missing one shows its toast
				// and stops the submit.
				if (TextUtils.isEmpty(car_img)) {
					showToast("请上传车辆45°全身照片");
					return;
				}

				if (TextUtils.isEmpty(run_certificate_img)) {
					showToast("请上传机动车行驶证一");
					return;
				}

				if (TextUtils.isEmpty(run_certificate_img2)) {
					showToast("请上传机动车行驶证二");
					return;
				}

				if (TextUtils.isEmpty(transport_certificate_img)) {
					showToast("请上传道路运输证图片");
					return;
				}

				if (TextUtils.isEmpty(yyzz_img)) {
					showToast("请上传营业执照图片");
					return;
				}

				if (TextUtils.isEmpty(sfzzm_img)) {
					showToast("请上传身份证正面图片");
					return;
				}

				if (TextUtils.isEmpty(sfzfm_img)) {
					showToast("请上传身份反面图片图片");
					return;
				}

				carInfoBean.setCar_img(car_img);// 车辆认证照片
				carInfoBean.setYyzz_img(yyzz_img);// 营业执照
				carInfoBean.setId_card_img(sfzzm_img);// 身份证正面
				carInfoBean.setId_card_back_img(sfzfm_img);// 身份证反面


				carInfoBean.setRun_certificate_img(run_certificate_img);// 机动车行驶证图片
				carInfoBean.setRun_certificate_img2(run_certificate_img2);// 机动车行驶证图片二
				carInfoBean.setTransport_certificate_img(transport_certificate_img);// 道路运输证图片

				carInfoBean.setTraffic_insure_date(traffic_insure_date);// 交强险过期时间
				carInfoBean.setBusiness_insure_date(business_insure_date);// 商业险过期时间
				carInfoBean.setCar_type_id(car_type_id);// 车辆类型
				carInfoBean.setTotal_weight(total_weight);// 总重量
				carInfoBean.setLoad_weight(load_weight);// 核定载重
				carInfoBean.setTow_weight(tow_weight);// 牵引总重量
				carInfoBean.setLength(length);// 长
				carInfoBean.setWidth(width);// 宽
				carInfoBean.setHeight(height);// 高
				carInfoBean.setCar_vin(car_vin);// 车辆识别码
				carInfoBean.setYyzzh(yyzzh);
				carInfoBean.setId_card_no(idCarNo);


				// The next screen receives the bean, and this screen is closed through AppManager.
				Intent intent = new Intent(mContext, AddDriverActivity.class);
				intent.putExtra("carInfoBean", carInfoBean);
				startActivity(intent);
				AppManager.Manager().onFinish();

				break;

			case R.id.tv_car_type:
				// The picker shows bean.getList(); choosing an entry stores its type id for submit
				// and shows its name.
				UnitChoose<CarTypeBean> choosePack = new UnitChoose<>(this, bean.getList());
				choosePack.setChooseListener(new UnitChoose.IChooseUnitListener<CarTypeBean>() {
					@Override
					public void onFinished(CarTypeBean result) {
						car_type_id = result.getType_id();
						WidgetTools.setText(tv_car_type, result.getName());
					}


				});
				choosePack.showDialog();
				break;

			case R.id.tv_jqx_time:
				// The dialog is shown before the listener is set. The date string is built as
				// Y-M-D from the three picked parts and is written both to the field and to the
				// bean.
				TimeChoose timeChoose = new TimeChoose(this);
				timeChoose.showDialog();
				// 设置回调,回调参数分别为年月日
				timeChoose.setTimeSelectedListener(new TimeChoose.TimeSelectedListener() {
					@Override
					public void onTimeSelected(String Y, String M, String D) {

						traffic_insure_date = Y + "-" + M + "-" + D;
						tv_jqx_time.setText(traffic_insure_date);

						carInfoBean.setTraffic_insure_date(traffic_insure_date);

					}
				});
				break;

			case R.id.tv_syx_time:
				TimeChoose sxyChoose = new TimeChoose(this);
				sxyChoose.showDialog();
				// 设置回调,回调参数分别为年月日
				sxyChoose.setTimeSelectedListener(new TimeChoose.TimeSelectedListener() {
					@Override
					public void onTimeSelected(String Y, String M, String D) {

						business_insure_date = Y + "-" + M + "-" + D;
						tv_syx_time.setText(business_insure_date);

						carInfoBean.setBusiness_insure_date(business_insure_date);

					}
				});

				break;

			// Each image tap first records its slot in type, so the later upload reply is stored
			// in the right field.
			case R.id.iv_rz_45zp:
				type = 1;
				openChosePic(1, true, false, type);
				break;

			case R.id.iv_rz_xsz1:
				type = 2;
				openChosePic(1, true, false, type);
				break;

			case R.id.iv_rz_xsz2:
				type = 3;
				openChosePic(1, true, false, type);
				break;

			case R.id.iv_rz_ysz:
				type = 7;
				openChosePic(1, true, false, type);
				break;

			case R.id.iv_yyzz_pic:// 营业执照
				type = 4;
				// These cases pass the literal number, which equals the type just set.
				openChosePic(1, true, false, 4);
				break;

			case R.id.iv_sfzzm_pic:// 身份证正面
				type = 5;
				openChosePic(1, true, false, 5);
				break;

			case R.id.iv_sfzfm_pic:// 身份证反面
				type = 6;
				openChosePic(1, true, false, 6);
				break;

			case R.id.ll_topbar_left:
				AppManager.Manager().onFinish();
				break;

			default:
				break;
		}


	}

	/***
	 * 车型列表
	 */
	private void carTypeList() {


		// An empty map is signed for the endpoint path by AutographUtils, each returned entry is
		// copied into the request params, and the post is tagged with the carTypeList action id.
		AjaxParams params = new AjaxParams();
		TreeMap<String, String> map = AutographUtils.enCryptMap(new TreeMap<String, String>(), "/mobi/DriverInfoMobi/carTypeList", this);
		Set<String> sets = map.keySet();
		for (String set : sets) {
			params.put(set, map.get(set));
		}

		_PostEntry("/mobi/DriverInfoMobi/carTypeList", params, Urls.ActionId.carTypeList, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Request codes 1 to 7 all fall through to one branch. Only RESULT_OK is handled, and only
		// the first selected path is compressed.
		switch (requestCode) {

			case 1:

			case 2:

			case 3:

			case 4:

			case 5:

			case 6:

			case 7:
				if (resultCode == RESULT_OK) {

					mSelectPath = data.getStringArrayListExtra("select_result");
					compressWithLs(new File(mSelectPath.get(0)));
				}
				break;

			default:
				break;

		}

	}

	@Override
	protected void onNetSuccess(int actionId, ResponseEntry result) {
		super.onNetSuccess(actionId, result);

		switch (actionId) {

			// A successful reply opens LoginActivity and closes this screen; a failed one shows
			// the server message and stays.
			case Urls.ActionId.driverAuth:

				showToast(result.getData().toString());

				if (!result.isSuccess()) {
					showToast(result.getMsg());
					return;
				}

				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
				AppManager.Manager().onFinish();

				break;

			// An empty data string keeps the previous bean, so the picker list stays as it was.
			case Urls.ActionId.carTypeList:

				if (!result.isSuccess()) {
					showToast(result.getMsg());
					return;
				}
				String data = result.getData().toString();
				if (!TextUtils.isEmpty(data)) {
					bean = FJson.getObject(data, CarTypesBean.class);
				}

				break;

			// file_upload_path is stored for submit and file_url is shown in the matching
			// ImageView, both chosen by the current type. On a JSONException the slot is left
			// unchanged.
			case Urls.ActionId.uploadFile:

				if (!result.isSuccess()) {
					showToast(result.getMsg());
					return;
				}

				String file_data = result.getData().toString();
				if (!TextUtils.isEmpty(file_data)) {

					try {

						JSONObject jo = new JSONObject(file_data);

						String file_upload_path = jo.optString("file_upload_path");
						String file_url = jo.optString("file_url");

						if (type == 1) {
							car_img = file_upload_path;
							setImageDisplay(iv_rz_45zp, file_url);
						} else if (type == 2) {
							run_certificate_img = file_upload_path;
							setImageDisplay(iv_rz_xsz1, file_url);
						} else if (type == 3) {
							run_certificate_img2 = file_upload_path;
							setImageDisplay(iv_rz_xsz2, file_url);
						} else if (type == 4) {
							yyzz_img = file_upload_path;
							setImageDisplay(iv_yyzz_pic, file_url);
						} else if (type == 5) {
							sfzzm_img = file_upload_path;
							setImageDisplay(iv_sfzzm_pic, file_url);
						} else if (type == 6) {
							sfzfm_img = file_upload_path;
							setImageDisplay(iv_sfzfm_pic, file_url);
						} else if (type == 7) {
							transport_certificate_img = file_upload_path;
							setImageDisplay(iv_rz_ysz, file_url);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}


				break;


			default:
				break;
		}
	}


	/**
	 * Compresses the picked image with Luban and uploads the compressed file in onSuccess; onStart
	 * and onError do nothing.
	 */
	private void compressWithLs(File file) {
		Luban.get(this).load(file).putGear(3).setCompressListener(new OnCompressListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(File file) {

				uploadFile(file, "202");

				// Integer division rounds the size down to whole kilobytes, so 350000 bytes prints
				// as 341k.
				System.out.println("压缩后：" + file.length() / 1024 + "k");
				System.out.println("压缩后：" + Luban.get(getApplicationContext()).getImageSize(file.getPath())[0] + " * "
						+ Luban.get(getApplicationContext()).getImageSize(file.getPath())[1]);

			}

			@Override
			public void onError(Throwable e) {
			}
		}).launch();
	}
}
