/*
 * Collects an application to become a driver and submits it signed to the server. Start-up loads
 * the license types. Clicks then validate the form or open pickers for the license type, the
 * license date and the photos. Document photos come back as picker results and the portrait
 * through camera or gallery plus crop. Each image is compressed and uploaded, and onNetSuccess
 * stores the returned upload path in the field picked by picType. So picType must be set before an
 * upload's response is read.
 */
package com.bm.transportdriver.ui.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.leevil.ioc.annotation.InjectLayer;
import cn.leevil.ioc.annotation.InjectView;
import cn.welraro.wheel.widget.use.time.BirthdayChoose;
import cn.welraro.wheel.widget.use.unit.UnitChoose;

import com.bm.transportdriver.R;
import com.bm.transportdriver.app.AppManager;
import com.bm.transportdriver.base.BaseActivity;
import com.bm.transportdriver.bean.LicenseTypeBean;
import com.bm.transportdriver.bean.LicenseTypeListBean;
import com.bm.transportdriver.config.Urls;
import com.bm.transportdriver.http.ResponseEntry;
import com.bm.transportdriver.utils.AutographUtils;
import com.bm.transportdriver.utils.FJson;
import com.bm.transportdriver.utils.FileUtil;
import com.bm.transportdriver.utils.ImageUriUtils;
import com.bm.transportdriver.utils.WidgetTools;
import com.bm.transportdriver.utils.StringUtils;
import com.bm.transportdriver.utils.ToastUtil;
import com.bm.transportdriver.utils.luban.Luban;
import com.bm.transportdriver.utils.luban.OnCompressListener;
import com.bm.transportdriver.view.CircularImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Set;
import java.util.TreeMap;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成为司机
 * 
 */
@InjectLayer(R.layout.activity_chengwei_siji)
public class BecomeDriverActivity extends BaseActivity {
	@InjectView
	CircularImage img_head;
	@InjectView
	TextView tv_title_bar_text;
	@InjectView
	ImageView img_left;
	@InjectView(click = "onClick")
	Button btn_tijiao;
	@InjectView(click = "onClick")
	ImageView iv_jsz;
	@InjectView(click = "onClick")
	ImageView iv_sfz_fm;
	@InjectView(click = "onClick")
	ImageView iv_sfz_zm;
	@InjectView(click = "onClick")
	LinearLayout ll_head_img;
	@InjectView(click = "onClick")
	TextView tv_jiazhao_leixin;
	@InjectView(click = "onClick")
	TextView tv_lz_rq;
	@InjectView(click = "onClick")
	LinearLayout ll_topbar_left;
	@InjectView(click = "onClick")
	EditText et_name;
	@InjectView(click = "onClick")
	EditText et_phone;
	@InjectView(click = "onClick")
	EditText et_card;
	@InjectView(click = "onClick")
	EditText et_car_number;
	@InjectView(click = "onClick")
	EditText et_zgzh;
	
	/**
	 * Anchor for the portrait popup's showAtLocation; it is inflated in init and never added to
	 * the screen.
	 */
	View viewParent;
	/**
	 * 更新名字
	 */
	final int UPDATE_NAME = 17;
	/**
	 * 相机拍照
	 */
	final int TAKE_PHOTO = 18;
	/**
	 * 相册选择照片
	 */
	final int SELECT_PHOTO = 19;
	/**
	 * 剪切照片
	 */
	final int CUT_PHOTO = 20;
	// 拍照图片
	/** 图片临时文件 */
	private File imageFile;
	/**
	 * Read when an upload response arrives to pick which image field receives the returned path;
	 * the click handlers set 1 to 3 and savePic sets 4.
	 */
	int picType = 1; // 1驾照2身份证正面3身份证反面4人像

	//基本信息
	String telephone = "";
	/**
	 * Fields with empty-string defaults and those left null both fail TextUtils.isEmpty, so the
	 * submit checks treat them alike.
	 */
	String realname = "";
	String head_img = "";
	/**
	 * Set only when the user picks an entry in the license type dialog.
	 */
	String license_type_id = "" ;
	/**
	 * Built from the date picker as year-month-day with hyphens, e.g. "2015", "06", "01" gives
	 * "2015-06-01".
	 */
	String id_card_start_date ;
	String qualification_code;
	String car_number;
	String drive_age;
	String id_card;
	/**
	 * These three hold server upload paths, not local files; they are filled only from uploadFile
	 * responses.
	 */
	String id_card_img; //身份证前面照片
	String id_card_back_img; //身份证后面照片
	String license_img; //驾驶证照片

	/**
	 * Stays null until the licenseTypeList response is parsed, which is why the type click checks
	 * it first.
	 */
	LicenseTypeListBean listBean; //驾照类型列表


	/**
	 * 头像裁剪路径
	 */
	String sd = Environment.getExternalStorageDirectory().getPath();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate so the views it sets are ready to use.
		init();
	}

	private void init() {

		// Used later in onNetSuccess as the context for the login intent.
		mContext = this ;
		tv_title_bar_text.setText("成为司机");
		img_left.setImageResource(R.drawable.public_icon_back);
		viewParent = getLayoutInflater().inflate(R.layout.activity_chengwei_siji, null);
		//获取驾照类型
		licenseTypeList();

	}

	/**
	 * Requests the license type list; the result is parsed in the licenseTypeList branch of
	 * onNetSuccess.
	 */
	private void licenseTypeList() {
		AjaxParams params = new AjaxParams();
		String API = "/mobi/DriverInfoMobi/licenseTypeList";
		TreeMap<String, String> map = new TreeMap<>();
		// Even with no parameters, the map goes through enCryptMap, which may add the signing
		// fields the endpoint expects.
		map = AutographUtils.enCryptMap(map, API, this);
		Set<String> sets = map.keySet();
		// TreeMap keeps keys sorted, so the parameters are copied in key order.
		for (String key : sets) {
			params.put(key, map.get(key));
		}
		_PostEntry(API, params, Urls.ActionId.licenseTypeList, false);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_tijiao:
			// Fields are read fresh on every submit tap, trimmed, so whitespace-only input counts
			// as empty.
			realname = et_name.getText().toString().trim();
			telephone = et_phone.getText().toString().trim();
			id_card = et_card.getText().toString().trim();
			car_number = et_car_number.getText().toString().trim();
			qualification_code = et_zgzh.getText().toString().trim();


			// Checks run in fixed order; the first failure shows one toast and breaks out, so no
			// request is sent until all pass.
			if (TextUtils.isEmpty(realname)) {
				showToast("请输入您的姓名");
				break;
			}

			// head_img is only non-empty after the cropped portrait has been compressed and
			// uploaded successfully.
			if (TextUtils.isEmpty(head_img)) {
				showToast("请先上传您的头像");
				break;
			}

			if (TextUtils.isEmpty(telephone)) {
				showToast("请输入您的手机号");
				break;
			}

			if (!StringUtils.isPhone(telephone)) {
				showToast("请输入正确的手机号");
				break;
			}

			if (TextUtils.isEmpty(id_card)) {
				showToast("请输入身份证号码");
				break;
			}

			if (TextUtils.isEmpty(license_type_id)) {
				showToast("请选择驾照类型");
				break;
			}

			if (TextUtils.isEmpty(id_card_start_date)) {
				showToast("请选择驾驶证领证日期");
				break;
			}

			if (TextUtils.isEmpty(qualification_code)) {
				showToast("请输入从业资格证号");
				break;
			}
			
			if (TextUtils.isEmpty(car_number)) {
				showToast("请输入车牌号码");
				break;
			}
			
			// These image paths fill only after each upload succeeds, so a photo still uploading
			// fails this check.
			if (TextUtils.isEmpty(license_img)) {
				showToast("请上传驾驶证图片");
				break;
			}

			if (TextUtils.isEmpty(id_card_img)) {
				showToast("请上传身份证正面照片");
				break;
			}

			if (TextUtils.isEmpty(id_card_back_img)) {
				showToast("请上传身份证反面照片");
				break;
			}
			// Reached only when every check above passed.
			saveDriverRecord();
			break;
		case R.id.ll_head_img:
			showPop(1);
			break;
		case R.id.tv_jiazhao_leixin:
			// 驾照类型列表尚未加载
			if (listBean == null) {
				break;
			}
			// Shows the loaded types; the chosen item's name is displayed and its type id kept for
			// submission.
			UnitChoose<LicenseTypeBean> choose = new UnitChoose<>(BecomeDriverActivity.this, listBean.getList());
			choose.setChooseListener(new UnitChoose.IChooseUnitListener<LicenseTypeBean> (){
				@Override
				public void onFinished(LicenseTypeBean result) {
					 WidgetTools.setText(tv_jiazhao_leixin, result.getName());
					 license_type_id = result.getType_id();
				}
			});
			choose.showDialog();
			break;
		case R.id.tv_lz_rq:
			// The chosen date is shown on the field and stored for the submit check and request.
			BirthdayChoose choosePack = new BirthdayChoose(this);
			choosePack.setTimeSelectedListener(new BirthdayChoose.TimeSelectedListener() {
				@Override
				public void onTimeSelected(String Y, String M, String D) {
					 WidgetTools.setText(tv_lz_rq, Y + "-" + M + "-" + D);
					 id_card_start_date = Y + "-" + M + "-" + D ;
				}
			});
			choosePack.showDialog();
			break;
		case R.id.iv_jsz:
			// picType is set before the picker opens so the later upload result lands in
			// license_img.
			picType = 1;
			openChosePic(1 , true, false ,picType);
			break;
		case R.id.iv_sfz_zm:
			picType = 2;
			openChosePic(1 , true, false ,picType);
			break;
		case R.id.iv_sfz_fm:
			picType = 3;
			openChosePic(1 , true, false ,picType );
			break;
		case R.id.ll_topbar_left:
			// Closes this screen through the app's activity manager rather than calling finish
			// directly.
			AppManager.Manager().onFinish();
			break;
		default:
			break;
		}

	}

	/**
	 * 提交成为司机的信息
	 */
	private void saveDriverRecord() {
	
		// All eleven form values go into a sorted map, are signed by enCryptMap, then copied into
		// the post parameters.
		AjaxParams params = new AjaxParams();
		String API = "/mobi/DriverInfoMobi/saveDriverRecord";
		TreeMap<String, String> map = new TreeMap<>();
		map.put("telephone", telephone);
		map.put("realname", realname);
		map.put("head_img", head_img);
		map.put("license_type_id", license_type_id);
		map.put("id_card", id_card);
		map.put("id_card_start_date", id_card_start_date);
		map.put("qualification_code", qualification_code);
		map.put("car_number", car_number);
		map.put("license_img", license_img);
		map.put("id_card_img", id_card_img);
		map.put("id_card_back_img", id_card_back_img);
		map = AutographUtils.enCryptMap(map, API, this);
		Set<String> sets = map.keySet();
		for (String key : sets) {
			params.put(key, map.get(key));
		}
		// The response is handled in the saveDriverRecord branch of onNetSuccess.
		_PostEntry(API, params, Urls.ActionId.saveDriverRecord, false);
	}

	// 更换头像
	@SuppressLint("InlinedApi") public void showPop(int flag) {
		// Builds a full-screen bottom sheet with gallery, camera and cancel actions for the
		// portrait.
		final PopupWindow pop = new PopupWindow(this);
		View p = getLayoutInflater().inflate(R.layout.pop_sheet_two, null);
		final LinearLayout layout = (LinearLayout) p.findViewById(R.id.pLayout);
		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// A background drawable is set because older Android popup windows need one before outside
		// touches or the back key dismiss them.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(p);
		RelativeLayout re = (RelativeLayout) p.findViewById(R.id.parentLayout);

		TextView tv_sheet1 = (TextView) p.findViewById(R.id.tv_sheet1);
		TextView tv_sheet2 = (TextView) p.findViewById(R.id.tv_sheet2);
		TextView tv_cancel = (TextView) p.findViewById(R.id.tv_cancel);

		tv_sheet1.setText("从相册中选择");
		tv_sheet1.setTextColor(getResources().getColor(R.color.user_center_yundan_textcolor));
		tv_sheet2.setText("拍照");
		tv_sheet2.setTextColor(getResources().getColor(R.color.user_center_yundan_textcolor));
		tv_sheet1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				layout.clearAnimation();
				selectImageFromGallry();
			}
		});

		tv_sheet2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				layout.clearAnimation();
				// The file is stored in a field because the TAKE_PHOTO result has no data and
				// reads this path to crop the photo. The timestamp name keeps each shot separate.
				imageFile = new File(FileUtil.getImageDownloadDir(BecomeDriverActivity.this), System.currentTimeMillis() + ".jpg");
				takePhoto(imageFile);
			}
		});

		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				layout.clearAnimation();
			}
		});

		// Tapping the dimmed backdrop dismisses the sheet like cancel does.
		re.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				layout.clearAnimation();
			}
		});

		// The slide-in animation starts on the inner layout, then the popup is shown centred over
		// the window.
		layout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
		pop.showAtLocation(viewParent, Gravity.CENTER, 0, 0);
	}

	/**
	 * 拍照获取相片
	 */
	public void takePhoto(File imageFile)
	{
		// 执行拍照前，应该先判断SD卡是否存在
		String SDState = Environment.getExternalStorageState();
		// The camera writes its photo to a file, so capture is refused when external storage is
		// not mounted.
		if(SDState.equals(Environment.MEDIA_MOUNTED))
		{
			try{
				// startActivityForResult throws when no app handles the capture action; the catch
				// turns that into a toast.
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE", null);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
				startActivityForResult(intent, TAKE_PHOTO);
			}catch(Exception e){
				showToast("未找到系统相机程序");
			}
		}else {
			showToast("没有可用的存储卡");
		}
	}
	
	//调用系统相册-选择图片
	public void selectImageFromGallry()
	{
		// Gallery pick; the chosen image's URI returns in the SELECT_PHOTO result.
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_PICK);
		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, SELECT_PHOTO);
	}
	
	/** 裁剪拍照图片 */
	private void cropImage(Uri uri) {
		// Asks for a square 1:1 crop scaled to 280 by 280. return-data makes the bitmap come back
		// in the "data" extra read by the CUT_PHOTO case.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 280);
		intent.putExtra("outputY", 280);
		intent.putExtra("outputFormat", "png");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CUT_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code.
		if(resultCode == RESULT_OK)
		{
			switch(requestCode)
			{
			case CUT_PHOTO:		//裁剪图片
				if(data != null)
				{
					// The cropped bitmap from return-data; without it nothing is saved or
					// uploaded.
					Bitmap bitmap = data.getParcelableExtra("data");
					if(bitmap != null)
					{
						savePic(bitmap);
					}
				}
				break;
			case TAKE_PHOTO:	//相机
				// Uses the file set in showPop just before the camera launched.
				cropImage(Uri.fromFile(imageFile));
				break;
			case SELECT_PHOTO:	//相册
				if(data != null){
					Uri uri = data.getData();
					// The path is resolved only to confirm the image exists locally; the crop
					// still receives the original URI.
					String currentFilePath = ImageUriUtils.getPath(this, uri);
					if(currentFilePath == null || currentFilePath.equals("")){
						ToastUtil.showShort(this, "未在存储卡中找到这个文件");
					}else{
						cropImage(uri);		//裁剪图片
					}
				}
				break;
			// Results for the document photo pickers opened by openChosePic; only the first
			// selected path is compressed and uploaded.
			case 1:
			case 2:
			case 3:
				if(resultCode == RESULT_OK)
				{
					mSelectPath = data.getStringArrayListExtra("select_result");
					File file = new File(mSelectPath.get(0)) ;
					compressWithLs(file);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Shows the cropped bitmap at once, writes it as PNG at quality 100 to img.png at the storage
	 * root, then compresses and uploads that file as the portrait.
	 */
	public void savePic(Bitmap b)
	{
		img_head.setImageBitmap(b);
		FileOutputStream fos = null;
		try {
			File f=new File(sd,"img.png");
			// A fixed name is used, so each new portrait replaces the previous file.
			if (f.exists()) {
				f.delete();
			}
			fos = new FileOutputStream(f);
			if (null != fos) {
				b.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();

				String ht_number_img=f.getPath();
				File file = new File(ht_number_img) ;
				// Set just before compression so the upload response fills head_img.
				picType = 4;
				compressWithLs(file);
			}
		} catch(FileNotFoundException e){
			e.printStackTrace();
			showToast("头像保存失败");
		} catch (IOException e) {
			e.printStackTrace();
			showToast("头像保存失败");
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * luban 压缩图片
	 * file 原图file文件
	 * @param file
	 */
	private void compressWithLs(File file) {
		// Compresses with gear 3 and uploads the result on success; onError is empty, so a failed
		// compression gives no upload and no message.
		Luban.get(this)
						.load(file)                     //传人要压缩的图片
						.putGear(3)      //设定压缩档次，默认三挡
						.setCompressListener(new OnCompressListener() {
							@Override
							public void onStart() {
							}

							@Override
							public void onSuccess(File file) {
								// 压缩成功后上传压缩后的图片文件
								uploadFile(file , "201");
								// Integer division truncates, e.g. 153600 bytes prints 150k and
								// 1500 bytes prints 1k.
								System.out.println("压缩后：" + file.length() / 1024 + "k");
								System.out.println("压缩后：" + Luban.get(getApplicationContext()).getImageSize(file.getPath())[0] + " * " + Luban.get(getApplicationContext()).getImageSize(file.getPath())[1]);
							}

							@Override
							public void onError(Throwable e) {
							}
						}).launch();    //启动压缩
	}

	@Override
	protected void onNetSuccess(int actionId, ResponseEntry result) {
		super.onNetSuccess(actionId, result);
		switch (actionId) {
			case Urls.ActionId.saveDriverRecord: //提交成为司机信息
				// On a server failure only its message is shown and the form stays open.
				if(!result.isSuccess()){
					showToast(result.getMsg());
					break ;
				}
				// Non-empty data counts as accepted: a toast, the login screen opened, then this
				// screen closed.
				String json = result.getData().toString();
				if(TextUtils.isEmpty(json)){
					break ;
				}  else {
					showToast("信息已提交至司机联盟");
					Intent intent = new Intent(mContext , LoginActivity.class);
					startActivity(intent);
					AppManager.Manager().onFinish();
				}
				break;
			case Urls.ActionId.licenseTypeList:    // 驾照类型
				// Fills listBean for the type dialog; an empty payload leaves it null.
				String license_json = result.getData().toString();
				if(TextUtils.isEmpty(license_json)){
					break ;
				} else {
					listBean = FJson.getObject(license_json, LicenseTypeListBean.class) ;
				}
				break;
	
			case Urls.ActionId.uploadFile:    //上传图片
				if(!result.isSuccess()){
					showToast(result.getMsg());
					break;
				}
				// file_upload_path is kept for the submit request, while file_url is only used to
				// show the image.
				String file_json  = result.getData().toString();
				if(!TextUtils.isEmpty(file_json)){
					JSONObject jo;
					try{
						jo = new JSONObject(file_json);
						String file_upload_path = jo.optString("file_upload_path");
						String file_url = jo.optString("file_url");
						// Routing by picType, e.g. after tapping iv_sfz_zm picType is 2, so the
						// path goes to id_card_img and the image to that view.
						if(picType==1) {//驾照
							license_img = file_upload_path;
							setImageDisplay(iv_jsz, file_url);
						} else if(picType==2) {//身份证正面
							id_card_img = file_upload_path;
							setImageDisplay(iv_sfz_zm, file_url);
						} else if(picType==3) {//身份证反面
							id_card_back_img = file_upload_path;
							setImageDisplay(iv_sfz_fm, file_url);
						}else if(picType==4) {//人像
							head_img = file_upload_path;
							setImageDisplay(img_head, file_url);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
		}
	}
}
