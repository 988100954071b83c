/*
 * Shows a dialog with three stacked spinners for province, city and area, filled from
 * CitySqLiteHelper, plus confirm and cancel buttons. Picking a province reloads cityList and the
 * city spinner, and picking a city reloads areaList and the area spinner, so each list matches its
 * spinner's adapter. Confirm hands the selected items' text to a ChooserCallback, and either
 * button closes the dialog.
 */
package com.zenroro.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.zenroro.app.R;
import com.zenroro.app.database.CitySqLiteHelper;
import com.zenroro.app.domain.Area;
import com.zenroro.app.domain.City;
import com.zenroro.app.domain.Province;
import com.zenroro.app.utils.SystemUtils;

import java.util.ArrayList;

/**
 * 城市选择器dialog
 * 
 */
public class CityChooserDialog extends Dialog implements android.view.View.OnClickListener, OnItemSelectedListener {
	private Context mContext;
	private CitySqLiteHelper citySqlLiteHelper;
	private ChooserCallback chooserCallback;
	/**
	 * Each list is the data behind the matching spinner and is replaced whenever that spinner's
	 * adapter is; the listeners index it by the selected position.
	 */
	private ArrayList<Province> provinceList; // 省的列表
	private ArrayList<City> cityList; // 市的列表
	private ArrayList<Area> areaList; // 地区的列表

	private Button confirmBtn;
	private Button cancelBtn;
	private Spinner provinceSpinner;
	private Spinner citySpinner;
	private Spinner areaSpinner;

	/**
	 * initView must run before initData, which sets the adapter on the province spinner that
	 * initView creates. The window width is the screen width minus a quarter by integer division,
	 * e.g. 1080 becomes 1080 - 270 = 810.
	 */
	public CityChooserDialog(Context context, CitySqLiteHelper citySqlLiteHelper) {
		super(context);
		// Window feature requests must come before setContentView, which initView calls.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.mContext = context;
		this.citySqlLiteHelper = citySqlLiteHelper;
		initView();
		initData();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		int width = SystemUtils.getScreenWidth(mContext);
		p.width = width - width / 4;
		getWindow().setAttributes(p);
		getWindow().setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.dialog_bg));
	}

	@Override
	public void show() {
		super.show();
	}

	private void initView() {
		LinearLayout layoutRoot = new LinearLayout(mContext);
		layoutRoot.setOrientation(LinearLayout.VERTICAL);
		// lp (weight 1) is shared by the three spinners and the two buttons; in layout2,
		// horizontal by default, the buttons split the width evenly.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.weight = 1;
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout layout1 = new LinearLayout(mContext);
		layout1.setOrientation(LinearLayout.VERTICAL);
		provinceSpinner = new Spinner(mContext);
		citySpinner = new Spinner(mContext);
		areaSpinner = new Spinner(mContext);
		layout1.addView(provinceSpinner, lp);
		layout1.addView(citySpinner, lp);
		layout1.addView(areaSpinner, lp);

		layoutRoot.addView(layout1, lp2);

		LinearLayout layout2 = new LinearLayout(mContext);
		confirmBtn = new Button(mContext);
		confirmBtn.setText("确定");
		cancelBtn = new Button(mContext);
		cancelBtn.setText("取消");
		layout2.addView(confirmBtn, lp);
		layout2.addView(cancelBtn, lp);

		layoutRoot.addView(layout2, lp2);

		setContentView(layoutRoot, lp2);

		confirmBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		provinceSpinner.setOnItemSelectedListener(this);
		citySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Relies on cityList being the list behind citySpinner's current adapter, so
				// position indexes the same city.
				areaList = citySqlLiteHelper.getAreaList(cityList.get(position).getCityId());
				ArrayAdapter<Area> areaAdapter = new ArrayAdapter<Area>(mContext, android.R.layout.simple_spinner_item, areaList);
				areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				areaSpinner.setAdapter(areaAdapter);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
		areaSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
	}

	/**
	 * Only the province adapter is set here; the city and area spinners fill through the selection
	 * listeners once a province selection is reported.
	 */
	private void initData() {
		provinceList = citySqlLiteHelper.getProvinceList();
		ArrayAdapter<Province> provinceAdapter = new ArrayAdapter<Province>(mContext, android.R.layout.simple_spinner_item, provinceList);
		provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		provinceSpinner.setAdapter(provinceAdapter);
	}

	/**
	 * 设置当前的省份
	 * 
	 * @param province
	 */
	public void setCurProvince(String province) {
		// Linear scan for an exact name match: the first match is selected, no match leaves the
		// selection unchanged, and a null name throws NullPointerException on equals.
		for (int i = 0; i < provinceList.size(); i++) {
			Province p = provinceList.get(i);
			if (province.equals(p.getProvinceName())) {
				provinceSpinner.setSelection(i);
				break;
			}
		}
	}

	public void setChooserCallback(ChooserCallback chooserCallback) {
		this.chooserCallback = chooserCallback;
	}

	@Override
	public void onClick(View v) {
		// Both buttons end in dismiss; only confirm reports, and only if a callback is set.
		if (v == confirmBtn) {
			if (chooserCallback != null) {
				String province = "";
				String city = "";
				String area = "";

				// Concatenating onto "" takes each item's text through String conversion; a
				// spinner with nothing selected, such as the emptied area spinner, yields "".
				Object obj = provinceSpinner.getSelectedItem();
				if (obj != null) {
					province += obj;
				}
				obj = citySpinner.getSelectedItem();
				if (obj != null) {
					city += obj;
				}
				obj = areaSpinner.getSelectedItem();
				if (obj != null) {
					area += obj;
				}
				chooserCallback.onCityChoose(province, city, area);
			}
		}
		dismiss();

	}

	public interface ChooserCallback {
		/**
		 * 回调处理
		 */
		public void onCityChoose(String province, String city, String area);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

		// Province listener: loads the cities for the chosen province and swaps in a new city
		// adapter, whose selection events feed the city listener.
		cityList = citySqlLiteHelper.getCityList(provinceList.get(position).getProvinceId());
		ArrayAdapter<City> adapter = new ArrayAdapter<City>(mContext, android.R.layout.simple_spinner_item, cityList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		citySpinner.setAdapter(adapter);
		// A province with no cities hides both the city and area spinners, and empties the area
		// one. They are shown again when a province with cities is picked.
		if (cityList.isEmpty()) {
			areaSpinner.setAdapter(null);
			areaSpinner.setVisibility(View.GONE);
			citySpinner.setVisibility(View.GONE);
		} else {
			areaSpinner.setVisibility(View.VISIBLE);
			citySpinner.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
