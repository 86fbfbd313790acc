/*
 * Lets the user pick a city and returns its name. onCreate flattens the province and city tree in
 * AppData.wheelPs into SortModel entries, gives each a first letter from firstLetter, sorts them
 * with PinyinComparator and shows them. Every text change rebuilds the displayed list from that
 * full list, and tapping a row ends the page with the chosen name. firstLetter tries Latin letters
 * first, then the SPECIAL pairs, then the GB2312 code table.
 */
package com.bm.transportdriver.ui.activity.route;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.leevil.ioc.annotation.InjectLayer;
import cn.leevil.ioc.annotation.InjectView;
import cn.welraro.wheel.widget.use.city.WheelP;

import com.bm.transportdriver.R;
import com.bm.transportdriver.app.AppData;
import com.bm.transportdriver.app.AppManager;
import com.bm.transportdriver.base.AdapterBase;
import com.bm.transportdriver.base.BaseActivity;
import com.bm.transportdriver.bean.PinyinComparator;
import com.bm.transportdriver.bean.SortModel;
import com.bm.transportdriver.ui.adapter.ChoseCityAdapter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择城市：city.json 里的全部城市按首字母排列，可输入文字筛选。
 * 入参 city（当前城市）；点选后 RESULT_OK 返回 city（城市名，去掉“市”字）。
 */
@InjectLayer(R.layout.activity_xuanze_city)
public class CityActivity extends BaseActivity implements AdapterBase.IAdpBaseListener, TextWatcher {

	/** 一级汉字区位码中各拼音首字母的起点（按拼音排列），最后一个是一级汉字的终点 */
	private static final int[] GB_BOUNDS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106,
			3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
	/**
	 * One letter per GB_BOUNDS interval; it has one entry fewer than GB_BOUNDS, so GB_BOUNDS[i +
	 * 1] in firstLetter stays in range.
	 */
	private static final String GB_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
	/** 多音字和二级汉字：字后跟它在城市名里的首字母 */
	private static final String SPECIAL = "重C亳B漯L儋D濮P衢Q";

	@InjectView(click = "onClick")
	LinearLayout ll_topbar_left;
	@InjectView
	ImageView img_left;
	@InjectView
	TextView tv_title_bar_text;
	@InjectView
	EditText filter_edit;
	@InjectView
	ListView country_lvcountry;

	/** 全部城市（已按首字母排序） */
	private final List<SortModel> cities = new ArrayList<SortModel>();
	/**
	 * Created in onCreate; onTextChanged replaces its data list, while cities itself is not
	 * changed after sorting.
	 */
	private ChoseCityAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		tv_title_bar_text.setText("选择城市");
		img_left.setImageResource(R.drawable.public_icon_back);
		// The current city only changes the hint; it is not preselected and not used for
		// filtering.
		String city = getIntent().getStringExtra("city");
		if (!TextUtils.isEmpty(city)) {
			filter_edit.setHint("当前城市：" + city + "，输入城市名筛选");
		}

		// With no loaded data the list is simply empty; provinces without children add nothing.
		if (AppData.wheelPs != null) {
			for (WheelP province : AppData.wheelPs) {
				if (province.getChildren() == null) {
					continue;
				}
				for (WheelP c : province.getChildren()) {
					SortModel model = new SortModel();
					model.setCity(c.getName());
					model.setFirst(firstLetter(c.getName()));
					cities.add(model);
				}
			}
		}
		// Sorted once here; filtered lists keep this order because onTextChanged walks cities in
		// sequence.
		Collections.sort(cities, new PinyinComparator());

		adapter = new ChoseCityAdapter(mContext, cities);
		adapter.setAdpListener(this);
		country_lvcountry.setAdapter(adapter);
		filter_edit.addTextChangedListener(this);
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

	@Override
	public void onLazyAdpListener(int key, int position, Object data) {
		// Only key 1 selects a city; other adapter events are ignored.
		if (key == 1) {
			String name = ((SortModel) data).getCity();
			// Only a trailing 市 is removed: 上海市 returns 上海, and a name without it is returned
			// unchanged.
			if (name.endsWith("市")) {
				name = name.substring(0, name.length() - 1);
			}
			setResult(RESULT_OK, new Intent().putExtra("city", name));
			finish();
		}
	}

	/** 城市名包含输入的文字，或首字母与输入的字母相同 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String text = s.toString().trim();
		List<SortModel> shown = new ArrayList<SortModel>();
		for (SortModel model : cities) {
			// Empty or all-space input shows every city. Otherwise, e.g. "s" shows names
			// containing s plus every city whose first letter is S, since the letter test ignores
			// case.
			if (text.length() == 0 || model.getCity().contains(text) || model.getFirst().equalsIgnoreCase(text)) {
				shown.add(model);
			}
		}
		adapter.setDataList(shown);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/** 城市名的拼音首字母（A–Z），认不出的为 # */
	static String firstLetter(String name) {
		if (TextUtils.isEmpty(name)) {
			return "#";
		}
		char ch = name.charAt(0);
		if ((ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z')) {
			return String.valueOf(Character.toUpperCase(ch));
		}
		int special = SPECIAL.indexOf(ch);
		// Even positions hold characters and odd positions their letters, so a match must be at an
		// even index, and special + 1 is its letter.
		if (special >= 0 && special % 2 == 0) {
			return String.valueOf(SPECIAL.charAt(special + 1));
		}
		try {
			byte[] b = String.valueOf(ch).getBytes("GB2312");
			if (b.length == 2) {
				// Row and cell are each a byte minus 160. For example, bytes 0xB1 0xB1 give 17 *
				// 100 + 17 = 1717, which lies in [1637, 1833) at index 1, so the letter is B.
				// Codes outside [1601, 5590), and characters that do not encode to two bytes, fall
				// through to #.
				int code = ((b[0] & 0xff) - 160) * 100 + ((b[1] & 0xff) - 160);
				for (int i = 0; i < GB_LETTERS.length(); i++) {
					if (code >= GB_BOUNDS[i] && code < GB_BOUNDS[i + 1]) {
						return String.valueOf(GB_LETTERS.charAt(i));
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			// GB2312 总是可用
		}
		return "#";
	}
}
