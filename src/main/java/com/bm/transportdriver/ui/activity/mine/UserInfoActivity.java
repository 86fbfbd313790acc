/*
 * Shows the driver's profile (name, sex, birth date, head image and two insurance expiry dates)
 * and saves edits to the server. init fills the views and pending-value fields from the
 * UserInfoBean intent extra and from AppData's info bean. Row clicks open either a name editor, a
 * bottom sheet, or the shared date-picker popup, whose confirm button writes into the field chosen
 * by whichDate. A new head image goes through pick or camera, crop, savePic, compressWithLs and an
 * upload, whose response sets receivePath. Saving validates the pending fields and posts them; on
 * success the insurance dates go back to AppData and the screen finishes.
 */
package com.bm.transportdriver.ui.activity.mine;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.leevil.ioc.annotation.InjectLayer;
import cn.leevil.ioc.annotation.InjectView;

import com.bm.transportdriver.R;
import com.bm.transportdriver.app.AppData;
import com.bm.transportdriver.app.AppManager;
import com.bm.transportdriver.base.BaseActivity;
import com.bm.transportdriver.bean.UserInfoBean;
import cn.welraro.wheel.widget.views.OnWheelScrollListener;
import cn.welraro.wheel.widget.views.WheelView;
import cn.welraro.wheel.widget.views.adapters.NumericWheelAdapter;
import com.bm.transportdriver.config.Urls;
import com.bm.transportdriver.http.ResponseEntry;
import com.bm.transportdriver.utils.AutographUtils;
import com.bm.transportdriver.utils.FileUtil;
import com.bm.transportdriver.utils.ImageUriUtils;
import com.bm.transportdriver.utils.ToastUtil;
import com.bm.transportdriver.utils.luban.Luban;
import com.bm.transportdriver.utils.luban.OnCompressListener;
import com.bm.transportdriver.view.CircularImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;
import java.util.TreeMap;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 个人信息
 */

@InjectLayer(R.layout.activity_mine_userinfo)
public class UserInfoActivity extends BaseActivity {

    @InjectView
    TextView tv_title_bar_text;

    @InjectView(click = "onClick")
    LinearLayout ll_topbar_right;
    @InjectView
    TextView tv_right;

    @InjectView(click = "onClick")
    LinearLayout ll_birth;
    @InjectView(click = "onClick")
    LinearLayout ll_head_img;
    @InjectView(click = "onClick")
    LinearLayout ll_sex;
    @InjectView(click = "onClick")
    LinearLayout ll_name;
    @InjectView(click = "onClick")
    LinearLayout ll_sy_date;
    @InjectView(click = "onClick")
    LinearLayout ll_jq_date;
    @InjectView(click = "onClick")
    LinearLayout ll_topbar_left;

    @InjectView
    CircularImage img_head;
    @InjectView
    TextView tv_birth;
    @InjectView
    TextView tv_sex;
    @InjectView
    TextView tv_name;

    @InjectView
    TextView tv_jq_date;
    @InjectView
    TextView tv_sy_date;

    @InjectView
    ImageView img_left;

    /**
     * Inflated in init only to serve as the anchor view passed to showAtLocation by both the
     * bottom sheet and the date popup.
     */
    View viewParent;

    /**
     * Request codes for startActivityForResult; onActivityResult switches on them, so they must
     * stay distinct.
     */
    final int UPDATE_NAME = 17;
    final int TAKE_PHOTO = 18;  //拍照
    final int SELECT_PHOTO = 19;  //从相册里找
    final int CUT_PHOTO = 20;
    Bitmap bmp;
    String path = "";
    /**
     * Sent as sex on save: the sheet sets 1 for 男 and 2 for 女, while init copies the bean's raw
     * value.
     */
    int sex = 1;
    String realName = "";
    String birth = "";
    /**
     * Server-side head image path sent as head_img; getDatas refuses to save while it is empty, so
     * it must come from the bean's getImg or from a successful upload response.
     */
    String receivePath = "";
    /**
     * Today's date as yyyy-MM-dd, captured once in init; the confirm button compares picked dates
     * against it, so it does not advance while the screen stays open.
     */
    String dateNowStr = "";
    String jqDate = "";
    String syDate = "";
    /**
     * Camera output file, created just before takePhoto and read back when the TAKE_PHOTO result
     * arrives.
     */
    private File imageFile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // The caller must supply a UserInfoBean under the "userinfo" extra; its getters are called
        // without a null check.
        UserInfoBean user = (UserInfoBean) getIntent().getSerializableExtra("userinfo");
        viewParent = getLayoutInflater().inflate(
                R.layout.activity_mine_userinfo, null);
        tv_title_bar_text.setText("个人信息");
        ll_topbar_right.setVisibility(View.VISIBLE);
        tv_right.setText("保存");
        img_left.setImageResource(R.drawable.public_icon_back);
        // Must run before any date row is clicked, because getDataPick finds the wheels inside
        // viewPop and the rows show pophead.
        initDatePop();
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        dateNowStr = sdf.format(d);
        tv_birth.setText(user.getBirthday());
        birth = user.getBirthday();
        realName = user.getUsername();
        tv_name.setText(realName);
        // The insurance dates come from the app-wide info bean, not from the intent extra;
        // onNetSuccess writes them back there after a successful save.
        jqDate = AppData.Init().getInfoBean().getTraffic_insure_date();
        tv_jq_date.setText(jqDate);
        syDate = AppData.Init().getInfoBean().getBusiness_insure_date();
        tv_sy_date.setText(syDate);
        // getHead_img is the URL displayed, while getImg is the path later sent as head_img;
        // without a head image, receivePath stays empty and saving asks for an upload first.
        if (!TextUtils.isEmpty(user.getHead_img())) {
            fb.configLoadfailImage(R.drawable.default_head_img);
            setImageDisplay(img_head, user.getHead_img());
            //上传给服务器的头像路径
            receivePath = user.getImg();
        }
        sex = user.getSex();
        // Values 0 and 1 both display 男 and 2 displays 女; any other value leaves tv_sex as the
        // layout set it, while sex keeps the raw value.
        switch (sex) {
            case 0:
            case 1:
                tv_sex.setText("男");
                break;
            case 2:
                tv_sex.setText("女");
                break;
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_name:
                // The current name, or an empty string, is passed in; the edited name returns
                // under UPDATE_NAME.
                Intent mIntent = new Intent(this, UpdateNameActivity.class);
                if (!TextUtils.isEmpty(tv_name.getText().toString())) {
                    mIntent.putExtra("name", tv_name.getText().toString());
                } else {
                    mIntent.putExtra("name", "");
                }
                startActivityForResult(mIntent, UPDATE_NAME);
                break;
            case R.id.ll_head_img:  //头像
                showPop(1);
                break;
            case R.id.ll_birth: //出生日期
                // whichDate tells getDataPick which text to preload and tells the confirm button
                // which field to write: 0 birth, 1 jqDate, 2 syDate.
                whichDate = 0;
                getDataPick();
                // The sheet slides in through this animation while the same pophead is shown for
                // all three date rows.
                ll_data.startAnimation(AnimationUtils.loadAnimation(
                        UserInfoActivity.this, R.anim.activity_translate_in));
                pophead.showAtLocation(viewParent, Gravity.CENTER, 0, 0);
                break;
            case R.id.ll_topbar_left:
                AppManager.Manager().onFinish();
                break;
            case R.id.ll_topbar_right:
                getDatas(true);
                break;
            case R.id.ll_sex:
                showPop(0);
                break;
            case R.id.ll_jq_date:
                whichDate = 1;
                getDataPick();
                ll_data.startAnimation(AnimationUtils.loadAnimation(
                        UserInfoActivity.this, R.anim.activity_translate_in));
                pophead.showAtLocation(viewParent, Gravity.CENTER, 0, 0);
                break;
            case R.id.ll_sy_date:
                whichDate = 2;
                getDataPick();
                ll_data.startAnimation(AnimationUtils.loadAnimation(
                        UserInfoActivity.this, R.anim.activity_translate_in));
                pophead.showAtLocation(viewParent, Gravity.CENTER, 0, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a cancelled pick, shot or crop leaves the
        // current head image and receivePath untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKE_PHOTO:
                    //拍照回调，裁剪拍到的照片
                    cropImage(Uri.fromFile(imageFile));
                    break;

                case SELECT_PHOTO:
                    if (data != null) {
                        Uri uri = data.getData();
                        // The resolved path is only used to check that the picked image is a local
                        // file; the crop itself starts from the original URI.
                        String currentFilePath = ImageUriUtils.getPath(this, uri);
                        if (currentFilePath != null && !currentFilePath.equals("")) {
                            cropImage(uri);
                        } else {
                            ToastUtil.showShort(this, "未在存储卡中找到这个文件");
                        }
                    }
                    break;
                case CUT_PHOTO:
                    if (data != null) {
                        // cropImage asked for return-data, so the cropped bitmap comes back inline
                        // in the "data" extra rather than as a file.
                        Bitmap bitmap = data.getParcelableExtra("data");
                        if (bitmap != null) {
                            savePic(bitmap);
                        }
                    }
                    break;

                case UPDATE_NAME:
                    if (data != null) {
                        // UpdateNameActivity returns the edited name under "name"; it becomes both
                        // the shown text and the realName sent on save.
                        String name = data.getExtras().getString("name");
                        tv_name.setText(name);
                        realName = name;
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Shows the cropped bitmap at once, writes it as PNG to img.png under the external storage
     * root, then passes that file to compressWithLs, which uploads it; once the upload response
     * arrives the view is replaced by the server URL.
     */
    public void savePic(Bitmap b) {
        img_head.setImageBitmap(b);
        FileOutputStream fos = null;
        try {
            File f = new File(sd, "img.png");
            // Any earlier img.png is removed so each crop writes a fresh file.
            if (f.exists()) {
                f.delete();
            }
            fos = new FileOutputStream(f);
            if (null != fos) {
                // PNG is lossless, so the quality argument 100 has no effect on the output.
                b.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                String imgPath = f.getPath();
                File file = new File(imgPath);
                compressWithLs(file);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // On a write failure the preview already shows the new image, but nothing is uploaded,
            // so receivePath keeps its previous value.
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
     * Read when the activity is constructed; savePic writes img.png directly into this directory.
     */
    String sd = Environment.getExternalStorageDirectory().getPath();

    @SuppressLint("InlinedApi")
    public void showPop(final int flag) {
        final PopupWindow pop = new PopupWindow(this);
        View p = getLayoutInflater().inflate(R.layout.pop_sheet_two, null);
        final LinearLayout layout = (LinearLayout) p.findViewById(R.id.pLayout);
        pop.setWidth(LayoutParams.FILL_PARENT);
        pop.setHeight(LayoutParams.FILL_PARENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(p);
        RelativeLayout re = (RelativeLayout) p.findViewById(R.id.parentLayout);
        TextView tv_sheet1 = (TextView) p.findViewById(R.id.tv_sheet1);
        TextView tv_sheet2 = (TextView) p.findViewById(R.id.tv_sheet2);
        TextView tv_cancel = (TextView) p.findViewById(R.id.tv_cancel);
        // In sex mode the two options get different text colours; in image mode both share one
        // colour.
        if (flag == 0) {
            tv_sheet1.setText("男");
            tv_sheet1
                    .setTextColor(getResources().getColor(R.color.user_center_yundan_textcolor));
            tv_sheet2.setText("女");
            tv_sheet2
                    .setTextColor(getResources().getColor(R.color.user_center_yue_textcolor));
        } else {
            tv_sheet1.setText("从相册中选择");
            tv_sheet1
                    .setTextColor(getResources().getColor(R.color.user_center_yundan_textcolor));
            tv_sheet2.setText("拍照");
            tv_sheet2
                    .setTextColor(getResources().getColor(R.color.user_center_yundan_textcolor));

        }
        // Every option first dismisses the sheet and clears the layout's entry animation before
        // acting.
        tv_sheet1.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                pop.dismiss();
                layout.clearAnimation();
                if (flag == 0) {
                    // Only the shown text and the sex field change here; nothing reaches the
                    // server until the save button.
                    tv_sex.setText("男");
                    sex = 1;
                } else {
                    //打开图库
                    selectImageFromGallry();
                }
            }
        });
        tv_sheet2.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                layout.clearAnimation();
                if (flag == 0) {
                    tv_sex.setText("女");
                    sex = 2;
                } else {
                    // A millisecond timestamp names each shot inside FileUtil's image directory,
                    // and the field keeps the file for the TAKE_PHOTO result.
                    imageFile = new File(FileUtil.getImageDownloadDir(UserInfoActivity.this), System.currentTimeMillis() + ".jpg");
                    takePhoto(imageFile);
                }
            }
        });
        tv_cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                layout.clearAnimation();
            }
        });
        // parentLayout fills the area around the sheet, so tapping outside the options dismisses
        // it like cancel.
        re.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                layout.clearAnimation();
            }
        });
        layout.startAnimation(AnimationUtils.loadAnimation(UserInfoActivity.this,
                R.anim.activity_translate_in));
        pop.showAtLocation(viewParent, Gravity.CENTER, 0, 0);// 设置POPUPWINDOW负责的布局文件的位置
    }

    //拍照
    public void takePhoto(File imageFile) {
        // External storage must be mounted; otherwise only a toast is shown and no camera is
        // started.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Intent intent = null;
            try {
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
                // Any exception from starting the capture intent, such as no camera app to handle
                // it, is reported as a toast.
                this.startActivityForResult(intent, TAKE_PHOTO);
            } catch (Exception e) {
                showToast("未找到系统相机程序");
            }
        } else {
            showToast("没有可用的存储卡");
        }
    }

    ///从相册选择
    public void selectImageFromGallry() {
        // Picks from the external images content URI; the chosen image's URI comes back under
        // SELECT_PHOTO.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, SELECT_PHOTO);
    }

    //裁剪图片
    private void cropImage(Uri uri) {
        // Uses the implicit CROP action asking for a square 280 by 280 PNG returned inline; the
        // result arrives as CUT_PHOTO and goes to savePic.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 280);
        intent.putExtra("outputY", 280);
        intent.putExtra("outputFormat", "png");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CUT_PHOTO);
    }


    // =======================数据选择开始==========================
    PopupWindow pophead;
    /**
     * Content view of pophead, built once in initDatePop; getDataPick looks up the wheels and
     * buttons in it on every opening.
     */
    View viewPop = null;
    LinearLayout ll_data;

    private WheelView year;  //年
    private WheelView month;  //月
    private WheelView day;   //日
    /**
     * Current year, refreshed on each getDataPick; it anchors the year wheel's range and turns
     * item indexes back into years.
     */
    int norYear = 0;

    /**
     * Creates the date popup once; tapping parentLayout around the wheels dismisses it without
     * writing anything.
     */
    private void initDatePop() {
        pophead = new PopupWindow(this);
        viewPop = getLayoutInflater().inflate(R.layout.wheel_date_picker_day, null);
        ll_data = (LinearLayout) viewPop.findViewById(R.id.pLayout);
        pophead.setWidth(LayoutParams.FILL_PARENT);
        pophead.setHeight(LayoutParams.FILL_PARENT);
        pophead.setBackgroundDrawable(new BitmapDrawable());
        pophead.setFocusable(true);
        pophead.setOutsideTouchable(true);
        pophead.setContentView(viewPop);
        RelativeLayout p = (RelativeLayout) viewPop.findViewById(R.id.parentLayout);
        p.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                pophead.dismiss();
                ll_data.clearAnimation();
            }
        });
    }


    /**
     * Preloads the wheels from the chosen field's text when it contains "-", otherwise from
     * today's year, month and day.
     */
    private void getDataPick() {
        Calendar c = Calendar.getInstance();
        norYear = c.get(Calendar.YEAR);
        int curMonth;
        int curDate;
        int curYear;
        if (whichDate == 0) {
            if (!TextUtils.isEmpty(tv_birth.getText().toString().trim()) &&
                    tv_birth.getText().toString().trim().contains("-")) {
                // The text must split into three numeric parts in year-month-day order, as the
                // confirm button writes them.
                String dates[] = tv_birth.getText().toString().trim().split("-");
                curMonth = Integer.parseInt(dates[1]);
                curDate = Integer.parseInt(dates[2]);
                curYear = Integer.parseInt(dates[0]);
                System.out.println("curMonth-->" + curMonth + ":curDate->>" + curDate + "----curYear>" + curYear);
            } else {
                curMonth = c.get(Calendar.MONTH) + 1;
                curDate = c.get(Calendar.DATE);
                curYear = norYear;
            }
        } else if (whichDate == 1) {
            if (!TextUtils.isEmpty(tv_jq_date.getText().toString().trim()) &&
                    tv_jq_date.getText().toString().trim().contains("-")) {
                String dates[] = tv_jq_date.getText().toString().trim().split("-");
                curMonth = Integer.parseInt(dates[1]);
                curDate = Integer.parseInt(dates[2]);
                curYear = Integer.parseInt(dates[0]);
                System.out.println("curMonth-->" + curMonth + ":curDate->>" + curDate + "----curYear>" + curYear);
            } else {
                curMonth = c.get(Calendar.MONTH) + 1;
                curDate = c.get(Calendar.DATE);
                curYear = norYear;
            }
        } else {
            if (!TextUtils.isEmpty(tv_sy_date.getText().toString().trim()) &&
                    tv_sy_date.getText().toString().trim().contains("-")) {
                String dates[] = tv_sy_date.getText().toString().trim().split("-");
                curMonth = Integer.parseInt(dates[1]);
                curDate = Integer.parseInt(dates[2]);
                curYear = Integer.parseInt(dates[0]);
                System.out.println("curMonth-->" + curMonth + ":curDate->>" + curDate + "----curYear>" + curYear);
            } else {
                curMonth = c.get(Calendar.MONTH) + 1;
                curDate = c.get(Calendar.DATE);
                curYear = norYear;
            }
        }


        //年
        year = (WheelView) viewPop.findViewById(R.id.year);
        // Birth years run from norYear-100 to norYear and insurance years from norYear to
        // norYear+100, so birth dates cannot be in a later year and insurance dates cannot be in
        // an earlier one.
        NumericWheelAdapter numericWheelAdapter1;
        if (whichDate == 0) {
            numericWheelAdapter1 = new NumericWheelAdapter(this, norYear - 100, norYear);
        } else {
            numericWheelAdapter1 = new NumericWheelAdapter(this, norYear, norYear + 100);
        }
        numericWheelAdapter1.setLabel("年");
        year.setViewAdapter(numericWheelAdapter1);
        year.setCyclic(false);
        year.addScrollingListener(scrollListener);

        //月
        month = (WheelView) viewPop.findViewById(R.id.month);
        // Months show as 01 to 12, so a month's wheel index is the month minus one.
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this, 1, 12, "%02d");
        numericWheelAdapter2.setLabel("月");
        month.setViewAdapter(numericWheelAdapter2);
        month.setCyclic(false);
        month.addScrollingListener(scrollListener);

        //日
        day = (WheelView) viewPop.findViewById(R.id.day);
        // initDay sizes the day wheel for the preloaded year and month, so the day index set below
        // fits that month.
        initDay(curYear, curMonth);
        day.setCyclic(false);

        year.setVisibleItems(7);
        month.setVisibleItems(7);
        day.setVisibleItems(7);

        // Turns a year into a wheel index: the birth wheel starts at norYear-100, so a year 30
        // before norYear sits at index 70; the insurance wheel starts at norYear, so index =
        // curYear - norYear.
        if (whichDate == 0) {
            year.setCurrentItem(curYear + 100 - norYear);
        } else {
            year.setCurrentItem(curYear - norYear);
        }
        month.setCurrentItem(curMonth - 1);
        day.setCurrentItem(curDate - 1);

        Button btn_queding = (Button) viewPop.findViewById(R.id.btn_queding);
        Button btn_quxiao = (Button) viewPop.findViewById(R.id.btn_quxiao);
        // The listener is set again on every opening and reads whichDate at click time, so it
        // always writes the field of the row that opened the popup.
        btn_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pophead != null) {
                    pophead.dismiss();
                    ll_data.clearAnimation();
                }
                //出生日期
                if (whichDate == 0) {
                    // Rebuilds yyyy-MM-dd from the indexes, padding month and day to two digits;
                    // with the dashes removed it is an eight-digit number whose numeric order
                    // matches calendar order.
                    String birthday = (year.getCurrentItem() + norYear - 100) + "-" +
                            ((month.getCurrentItem() + 1) < 10 ? "0" + (month.getCurrentItem() + 1) : (month.getCurrentItem() + 1)) + "-" +
                            (day.getCurrentItem() + 1 < 10 ? "0" + (day.getCurrentItem() + 1) : (day.getCurrentItem() + 1));
                    //对选择的时间和当前时间进行比较
                    String bt = birthday.replace("-", "");
                    String nt = dateNowStr.replace("-", "");

                    // A birth date after today is rejected with a toast and the field is left
                    // unchanged; today itself is accepted.
                    if (Double.parseDouble(bt) > Double.parseDouble(nt)) {
                        showToast("选择的日期不规范");
                    } else {
                        tv_birth.setText(birthday);
                        birth = birthday;
                    }
                    //交强险
                } else if (whichDate == 1) {
                    String date = (year.getCurrentItem() + norYear) + "-" + ((month.getCurrentItem() + 1) < 10 ? "0" + (month.getCurrentItem() + 1) : (month.getCurrentItem() + 1))
                            + "-" + (day.getCurrentItem() + 1 < 10 ? "0" + (day.getCurrentItem() + 1) : (day.getCurrentItem() + 1));
                    //对选择的时间和当前时间进行比较
                    String bt = date.replace("-", "");
                    String nt = dateNowStr.replace("-", "");

                    // An expiry date before today is rejected; today is accepted, and the same
                    // rule holds for syDate below.
                    if (Double.parseDouble(bt) < Double.parseDouble(nt)) {
                        showToast("选择的日期不规范");
                    } else {
                        tv_jq_date.setText(date);
                        jqDate = date;
                    }
                } else {
                    String dt = (year.getCurrentItem() + norYear) + "-" + ((month.getCurrentItem() + 1) < 10 ? "0" + (month.getCurrentItem() + 1) : (month.getCurrentItem() + 1))
                            + "-" + (day.getCurrentItem() + 1 < 10 ? "0" + (day.getCurrentItem() + 1) : (day.getCurrentItem() + 1));
                    //对选择的时间和当前时间进行比较
                    String bt = dt.replace("-", "");
                    String nt = dateNowStr.replace("-", "");
                    if (Double.parseDouble(bt) < Double.parseDouble(nt)) {
                        showToast("选择的日期不规范");
                    } else {
                        tv_sy_date.setText(dt);
                        syDate = dt;
                    }
                }
            }
        });
        btn_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the popup; the wheels are rebuilt from the field text on the
                // next opening.
                if (pophead != null) {
                    pophead.dismiss();
                    ll_data.clearAnimation();
                }
            }
        });
    }

    /**
     * Set by onClick before each getDataPick.
     */
    int whichDate = 0;

    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {
        }

        // Rebuilds the day wheel after the year or month wheel stops so its length matches the
        // chosen month. For the birth wheel, index plus norYear is 100 more than the shown year,
        // which getDay's year % 4 test treats the same because 100 is divisible by 4.
        public void onScrollingFinished(WheelView wheel) {
            int n_year = year.getCurrentItem() + norYear;
            int n_month = month.getCurrentItem() + 1;
            initDay(n_year, n_month);
        }
    };

    /**
     * Gives days in a month, with any year divisible by 4 counted as leap: month 2 gives 29 or 28,
     * months 1, 3, 5, 7, 8, 10 and 12 give 31, and the rest 30.
     */
    private int getDay(int year, int month) {

        int day = 30;
        boolean flag = false;
        switch (year % 4) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = flag ? 29 : 28;
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }

    /**
     * Replaces the day adapter with 1 to maxDay and clamps an index past the end: index 30 (day
     * 31) moving to a 30-day month becomes 29, and in a 28-day February it becomes 27.
     */
    private void initDay(int year, int month) {
        int maxDay = getDay(year, month);
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this,
                1, maxDay, "%02d");
        numericWheelAdapter.setLabel("日");
        day.setViewAdapter(numericWheelAdapter);
        if (maxDay <= day.getCurrentItem()) {
            day.setCurrentItem(maxDay - 1);
        }
    }

    // ================日期选择结束======================


    private void getDatas(boolean isShow) {
        // Checks jqDate, syDate, birth and then receivePath in that order; the first empty one
        // shows its toast and nothing is posted.
        if (TextUtils.isEmpty(jqDate)) {
            showToast("请选择交强险到期时间");
        } else if (TextUtils.isEmpty(syDate)) {
            showToast("请选择商业险到期时间");
        } else if (TextUtils.isEmpty(birth)) {
            showToast("请选择出生日期");
        } else {
            if (!TextUtils.isEmpty(receivePath)) {
                AjaxParams params = new AjaxParams();
                // A TreeMap keeps the parameters in key order; enCryptMap receives it with the
                // endpoint path, and the map it returns is what gets posted.
                TreeMap<String, String> map = new TreeMap<String, String>();
                map.put("driver_id", AppData.Init().getInfoBean().getDriver_id());
                map.put("realname", realName);
                map.put("sex", sex + "");
                map.put("birthday", birth);
                map.put("head_img", receivePath);
                map.put("traffic_insure_date", jqDate);
                map.put("business_insure_date", syDate);
                map = AutographUtils.enCryptMap(map, "/mobi/PersonalCenterSJAction/editUserInfo", UserInfoActivity.this);
                Set<String> sets = map.keySet();
                for (String set : sets) {
                    params.put(set, map.get(set));
                }
                // isShow is passed through unchanged to _PostEntry; the response comes back to
                // onNetSuccess under editUserInfo.
                _PostEntry("/mobi/PersonalCenterSJAction/editUserInfo", params, Urls.ActionId.editUserInfo, isShow);
            } else {
                showToast("请上传头像");
            }
        }
    }

    @Override
    protected void onNetSuccess(int actionId, ResponseEntry result) {
        super.onNetSuccess(actionId, result);
        switch (actionId) {
            case Urls.ActionId.uploadFile:  //上传头像图片
                // On upload failure only the server message is shown, so receivePath keeps its old
                // value.
                if (!result.isSuccess()) {
                    showToast(result.getMsg());
                } else {
                    String json = result.getData().toString();
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONObject js = new JSONObject(json);
                            //传递的图片路径
                            receivePath = js.optString("file_upload_path");
                            String imgUrl = js.optString("file_url");
                            fb.configLoadfailImage(R.drawable.default_head_img);
                            setImageDisplay(img_head, imgUrl);
                        } catch (Exception e) {

                        }
                    }
                }
                break;
            case Urls.ActionId.editUserInfo:
                // The server message is shown on both success and failure; on failure the screen
                // stays open with its edits.
                showToast(result.getMsg());
                if (result.isSuccess()) {
                    // Only the two insurance dates are copied into AppData's info bean, where init
                    // reads them on the next opening; then the screen finishes.
                    AppData.Init().getInfoBean().setTraffic_insure_date(jqDate);
                    AppData.Init().getInfoBean().setBusiness_insure_date(syDate);
                    AppManager.Manager().onFinish();

                }
                break;
        }
    }

    //luban压缩图片
    private void compressWithLs(File file) {
        // Compresses the saved PNG with Luban at gear 3 and, on success, uploads the compressed
        // file with type "201"; the result returns to onNetSuccess as uploadFile. onError does
        // nothing, so a failed compression uploads nothing and receivePath is unchanged.
        Luban.get(this)
                .load(file)
                .putGear(3)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后上传压缩后的图片文件
                        uploadFile(file, "201");
                        // The size log is in kilobytes, from integer division of the byte length
                        // by 1024.
                        System.out.println("压缩后：" + file.length() / 1024 + "k");
                        System.out.println("压缩后：" + Luban.get(getApplicationContext()).getImageSize(file.getPath())[0] +
                                " * " + Luban.get(getApplicationContext()).getImageSize(file.getPath())[1]);

                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }).launch();
    }

}
