/*
 * Shows a bottom sheet with three linked wheels for picking a province, a city and a county,
 * filled from AddressDBManager. open() sets the static flag from the starting province code, sizes
 * the dialog to the screen width at the bottom, shows it and then attaches the OnAddressListener.
 * onCreate loads the lists on a background thread, turns the saved codes into wheel indexes, then
 * posts back to the main looper to build the adapters and set each wheel. Changing a wheel reloads
 * every level below it and resets that level to its first row, keeping the name and code fields in
 * step. The OK button hands those fields to the listener and closes the dialog.
 */
package com.mitemex.meiyin.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.adapter.AbstractWheelTextAdapter;
import com.mitemex.meiyin.beans.AddressCityModel;
import com.mitemex.meiyin.beans.AddressCountryModel;
import com.mitemex.meiyin.beans.AddressProvinceModel;
import com.mitemex.meiyin.utils.AddressDBManager;
import com.mitemex.meiyin.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the OK button, the outer layout and the inner panel; onClick
 * tells them apart by view id.
 */
public class AddressSelectDialog extends Dialog implements View.OnClickListener {
	// 实例化控件对象
	private WheelView wvProvince;
	private WheelView wvCities;
	private WheelView wvCountries;

	// 3个地址记录的等级
	private AddressProvinceTextAdapter provinceAdapter;
	/**
	 * The wheel listeners replace these adapters whenever a higher level changes, and the
	 * text-size methods always read the adapter that is on the wheel at that moment.
	 */
	private AddressCityTextAdapter cityAdapter;
	private AddressCountryTextAdapter countryAdapter;
	// 获取PO后，构造对象，存储数据
	List<AddressProvinceModel> provinceList = new ArrayList<AddressProvinceModel>();
	/**
	 * The wheel listeners clear and refill cityList and countryList in place, while the background
	 * load in onCreate replaces all three lists with new ones.
	 */
	List<AddressCityModel> cityList = new ArrayList<AddressCityModel>();
	List<AddressCountryModel> countryList = new ArrayList<AddressCountryModel>();
	// 实例化控件对象、
	private View lyChangeAddress;
	private View lyChangeAddressChild;
	private TextView btnSure;
	private Context mContext;

	/**
	 * Indexes into the three lists. The background load sets them from the saved codes; if several
	 * entries match, the last one wins, and with no match an index keeps its prior value, 0 at
	 * first.
	 */
	private int currentProvince;
	private int currentCity;
	private int currentCountry;
	/**
	 * Names keep these initial values until the wheels are set from the saved codes; from then on
	 * they and the codes follow the wheels' current items.
	 */
	private String provinceName = "安徽";
	private String cityName = "安庆";
	private String countryName = "枞阳县";

	/**
	 * The constructor always replaces this initial value with its argument.
	 */
	private String provinceCode = "A340000000";
	private String cityCode;
	private String countryCode;
	/**
	 * open() sets it before the dialog is built, because onCreate reads it when making the first
	 * county adapter.
	 */
	public static boolean flag;

	/**
	 * Passed to TextView.setTextSize, so these are sp sizes: 24 for the row matching the selected
	 * item and 14 for every other row.
	 */
	private final int maxsize = 24;
	private final int minsize = 14;

	private String mSelectCode;

	/**
	 * Only stores the context and the saved codes; views and lists are set up in onCreate, which
	 * runs when show() is first called.
	 */
	public AddressSelectDialog(Context context, String provinceCode,
			String cityCode, String countryCode) {
		super(context, R.style.ShareDialog);
		mContext = context;
		this.provinceCode = provinceCode;
		this.cityCode = cityCode;
		this.countryCode = countryCode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_address);

		wvProvince = (WheelView) findViewById(R.id.wv_address_province);
		wvCities = (WheelView) findViewById(R.id.wv_address_city);
		wvCountries = (WheelView) findViewById(R.id.wv_address_country);

		lyChangeAddress = findViewById(R.id.ly_myinfo_changeaddress);
		lyChangeAddressChild = findViewById(R.id.ly_myinfo_changeaddress_child);
		btnSure = (TextView) findViewById(R.id.btn_myinfo_sure);
		// All three views route to onClick, which decides by id whether to report and close, just
		// close, or ignore the tap.
		btnSure.setOnClickListener(this);
		lyChangeAddress.setOnClickListener(this);
		lyChangeAddressChild.setOnClickListener(this);

		// Database reads run off the main thread, so the wheels stay empty until the posted
		// runnable below fills them. The change listeners further down are registered first,
		// because that runnable is queued on the main looper, which is busy running this onCreate.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 得到数据
				provinceList = AddressDBManager.listProvince(mContext);
				// Cities come straight from the saved province code. The loops that follow only
				// turn the saved codes into wheel indexes.
				cityList = AddressDBManager.listCity(mContext, provinceCode);
				// -----------获取上次的为主进度--------------//
				for (int i = 0; i < provinceList.size(); i++) {
					// Example: if the saved province code belongs to the fourth entry,
					// currentProvince becomes 3.
					if (provinceList.get(i).getCode().equals(provinceCode)) {
						currentProvince = i;
					}
				}
				for (int i = 0; i < cityList.size(); i++) {
					if (cityList.get(i).getCode().equals(cityCode)) {
						currentCity = i;
					}
				}
				// The counties of the saved city. With no cities, countryList stays the empty
				// list from its initializer.
				if (null != cityList && cityList.size() != 0)
					countryList = AddressDBManager.listCountry(mContext,
							cityList.get(currentCity).getCode());
				for (int i = 0; i < countryList.size(); i++) {
					if (countryList.get(i).getCode().equals(countryCode)) {
						currentCountry = i;
					}
				}

				// 主线程设置控件
				new Handler(mContext.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// -----------省-----------//
						provinceAdapter = new AddressProvinceTextAdapter(
								mContext, provinceList, currentProvince,
								maxsize, minsize);
						wvProvince.setVisibleItems(5);
						wvProvince.setViewAdapter(provinceAdapter);
						wvProvince.setCurrentItem(currentProvince);

						// -------------市------------//
						cityAdapter = new AddressCityTextAdapter(mContext,
								cityList, currentCity, maxsize, minsize);
						wvCities.setVisibleItems(5);
						wvCities.setViewAdapter(cityAdapter);
						wvCities.setCurrentItem(currentCity);

						// --------------------区-----------//
						countryAdapter = new AddressCountryTextAdapter(mContext,
								countryList, currentCountry, maxsize, minsize,
								flag);
						wvCountries.setVisibleItems(5);
						wvCountries.setViewAdapter(countryAdapter);
						wvCountries.setCurrentItem(currentCountry);

						// A wheel left on its first item fires no change, so OK reports the
						// wheels' current items from here on.
						provinceName = provinceList.get(wvProvince.getCurrentItem()).getName();
						provinceCode = provinceList.get(wvProvince.getCurrentItem()).getCode();
						cityName = cityList.get(wvCities.getCurrentItem()).getName();
						cityCode = cityList.get(wvCities.getCurrentItem()).getCode();
						// A city without counties gives an empty county name and code.
						countryName = countryList.size() > 0 ? countryList.get(wvCountries.getCurrentItem()).getName() : "";
						countryCode = countryList.size() > 0 ? countryList.get(wvCountries.getCurrentItem()).getCode() : "";
					}
				});
			}
		}).start();

		// Province change: loads the cities of the new province, rebuilds both lower adapters
		// starting at row 0, and resets the city and county fields to the first city and that
		// city's first county.
		wvProvince.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String curriteItemText = (String) provinceAdapter
						.getItemText(newValue);
				provinceName = curriteItemText;
				setProvinceTextSize(curriteItemText, provinceAdapter);

				currentProvince = newValue;
				provinceCode = provinceList.get(currentProvince).getCode();
				cityCode = cityList.get(0).getCode();
				cityList.clear();
				List<AddressCityModel> cities = AddressDBManager.listCity(
						mContext, provinceCode);
				cityList.addAll(cities);
				// Matched by the displayed name. It sets the static flag that decides whether the
				// county adapter built just below hides its row text.
				if ("北京".equals(curriteItemText) || "上海".equals(curriteItemText)
						|| "天津".equals(curriteItemText)
						|| "重庆".equals(curriteItemText)) {
					flag = true;
				} else {
					flag = false;
				}
				// A new adapter is made and the wheel is reset to row 0, so the city wheel shows
				// the refilled cityList from its top.
				cityAdapter = new AddressCityTextAdapter(mContext, cityList,
						0, maxsize, minsize);
				wvCities.setVisibleItems(5);
				wvCities.setViewAdapter(cityAdapter);
				wvCities.setCurrentItem(0);
				countryList.clear();
				List<AddressCountryModel> countries = AddressDBManager
						.listCountry(mContext, cityList.get(0).getCode());
				countryList.addAll(countries);

				countryAdapter = new AddressCountryTextAdapter(mContext,
						countryList, 0, maxsize, minsize, flag);
				wvCountries.setVisibleItems(5);
				wvCountries.setViewAdapter(countryAdapter);
				wvCountries.setCurrentItem(0);
				cityCode = cityList.get(0).getCode();
				cityName = cityList.get(0).getName();
				// For a city with no counties, the county code and name become empty strings, and
				// the OK button passes them on unchanged.
				countryCode = countryList.size() > 0 ? countryList.get(0).getCode() : "";
				countryName = countryList.size() > 0 ? countryList.get(0).getName() : "";
			}
		});
		// Runs once the wheel settles. It restyles the rows so that only the row whose text equals
		// the settled item is shown large.
		wvProvince.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String curriteItemText = (String) provinceAdapter
						.getItemText(wheel.getCurrentItem());
				setProvinceTextSize(curriteItemText, provinceAdapter);
			}
		});

		// 城市监听
		wvCities.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String curriteItemText = (String) cityAdapter
						.getItemText(newValue);
				cityName = curriteItemText;
				setCityTextSize(curriteItemText, cityAdapter);
				currentCity = newValue;
				cityCode = cityList.get(currentCity).getCode();
				countryList.clear();
				List<AddressCountryModel> countries = AddressDBManager
						.listCountry(mContext, cityCode);
				countryList.addAll(countries);
				countryAdapter = new AddressCountryTextAdapter(mContext,
						countryList, currentCountry, maxsize, minsize, flag);
				wvCountries.setVisibleItems(5);
				wvCountries.setViewAdapter(countryAdapter);
				wvCountries.setCurrentItem(0);
				cityName = cityList.get(currentCity).getName();
				countryCode = countryList.size() > 0 ? countryList.get(0).getCode() : "";
				countryName = countryList.size() > 0 ? countryList.get(0).getName() : "";
			}
		});
		// On settle, restyles the city rows and records the settled city's name.
		wvCities.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String curriteItemText = (String) cityAdapter
						.getItemText(wheel.getCurrentItem());
				setCityTextSize(curriteItemText, cityAdapter);
				cityName = curriteItemText;
			}
		});

		// 区县监听
		wvCountries.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String curriteItemText = (String) countryAdapter
						.getItemText(newValue);
				setCountryTextSize(curriteItemText, countryAdapter);
				countryName = curriteItemText;
				currentCountry = newValue;
				countryCode = countryList.get(currentCountry).getCode();

			}
		});
		// On settle, the county code is read at currentCountry, the index last stored by the
		// change listener. It falls back to an empty string when the city has no counties.
		wvCountries.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String curriteItemText = (String) countryAdapter
						.getItemText(wheel.getCurrentItem());
				setCountryTextSize(curriteItemText, countryAdapter);
				countryCode = countryList.size() > 0 ? countryList.get(currentCountry).getCode() : "";
				countryName = curriteItemText;

			}
		});
	}

	/**
	 * 设置字体大小
	 * 
	 * @param curriteItemText
	 * @param adapter
	 */
	public void setProvinceTextSize(String curriteItemText,
			AddressProvinceTextAdapter adapter) {
		// Matches by text, not by position. Each row view the adapter holds gets maxsize if its
		// text equals the chosen name and minsize otherwise, so two rows with the same name would
		// both be enlarged.
		ArrayList<View> arrayList = adapter.getTextViews();
		int size = arrayList.size();
		String currentText;
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);

			currentText = textvew.getText().toString();
			if (curriteItemText.equals(currentText)) {
				textvew.setTextSize(maxsize);
			} else {
				textvew.setTextSize(minsize);
			}
		}
	}

	/**
	 * 设置字体大小
	 * 
	 * @param curriteItemText
	 * @param adapter
	 */
	public void setCityTextSize(String curriteItemText,
			AddressCityTextAdapter adapter) {
		// Same text-matching rule as for provinces, applied to the city adapter's row views.
		ArrayList<View> arrayList = adapter.getTextViews();
		int size = arrayList.size();
		String currentText;
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);

			currentText = textvew.getText().toString();
			if (curriteItemText.equals(currentText)) {
				textvew.setTextSize(maxsize);
			} else {
				textvew.setTextSize(minsize);
			}
		}
	}

	/**
	 * 设置字体大小
	 * 
	 * @param curriteItemText
	 * @param adapter
	 */
	public void setCountryTextSize(String curriteItemText,
			AddressCountryTextAdapter adapter) {
		// Same text-matching rule, applied to the county adapter's row views.
		ArrayList<View> arrayList = adapter.getTextViews();
		int size = arrayList.size();
		String currentText;
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);

			currentText = textvew.getText().toString();
			if (curriteItemText.equals(currentText)) {
				textvew.setTextSize(maxsize);
			} else {
				textvew.setTextSize(minsize);
			}
		}
	}

	/**
	 * The context must be an Activity, because the window width below is read through a cast to
	 * Activity.
	 */
	public static void open(Context context, String provinceCode,
			String cityCode, String countryCode, OnAddressListener l) {
		// Any of these four province codes sets flag to true; every other code, null included,
		// sets it to false.
		if ("A110000000".equals(provinceCode)
				|| "A310000000".equals(provinceCode)
				|| "A120000000".equals(provinceCode)
				|| "A500000000".equals(provinceCode)) {
			flag = true;
		} else {
			flag = false;
		}
		AddressSelectDialog dialog = new AddressSelectDialog(context,
				provinceCode, cityCode, countryCode);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// The dialog spans the full screen width, sits at the bottom, and enters and leaves with
		// the dialogAnim style.
		lp.width = ScreenUtil.getScreenWidth((Activity) context);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogAnim);
		window.setAttributes(lp);
		// The listener is attached right after show(), so it is in place before a tap on OK can
		// reach onClick.
		dialog.show();
		// 设置回调
		dialog.setAddressListener(l);
	}

	/***
	 * 区县适配器，flag 为 true（直辖市）时隐藏条目文字
	 */
	private class AddressCountryTextAdapter extends AbstractWheelTextAdapter {
		/**
		 * Holds a reference to the dialog's countryList, which the listeners refill in place.
		 */
		private List<AddressCountryModel> dataSource;
		private boolean _flag;

		protected AddressCountryTextAdapter(Context context,
				List<AddressCountryModel> dataSource, int currentItem,
				int maxsize, int minsize, boolean flag) {
			super(context, R.layout.item_address, 0, currentItem,
					maxsize, minsize);
			this.dataSource = dataSource;
			_flag = flag;
			setItemTextResource(R.id.tempValue);
		}

		@Override
		protected CharSequence getItemText(int index) {
			// Returns an empty name when the list is empty; otherwise the index must be within the
			// list.
			return dataSource.size() > 0 ? dataSource.get(index).getName() : "";
		}

		@Override
		public int getItemsCount() {
			return dataSource.size();
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			View view = super.getItem(index, convertView, parent);
			TextView textView = (TextView) view.findViewById(R.id.tempValue);
			// GONE takes the text view out of layout entirely, so with flag set the county rows
			// carry no visible name.
			if (_flag)
				textView.setVisibility(View.GONE);
			else
				textView.setVisibility(View.VISIBLE);
			return view;
		}

	}

	/**
	 * City rows use the same item_address layout and tempValue text view as the other two wheels,
	 * with no hiding rule.
	 */
	private class AddressCityTextAdapter extends AbstractWheelTextAdapter
	{
		private List<AddressCityModel> dataSource;

		protected AddressCityTextAdapter(Context context,
				List<AddressCityModel> dataSource, int currentItem,
				int maxsize, int minsize) {
			super(context, R.layout.item_address, 0, currentItem,
					maxsize, minsize);
			this.dataSource = dataSource;
			setItemTextResource(R.id.tempValue);
		}

		@Override
		protected CharSequence getItemText(int index) {
			return dataSource.size() > 0 ? dataSource.get(index).getName() : "";
		}

		@Override
		public int getItemsCount() {
			return dataSource.size();
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			return super.getItem(index, convertView, parent);

		}

	}

	/**
	 * 省级适配器
	 */
	private class AddressProvinceTextAdapter extends AbstractWheelTextAdapter {
		private List<AddressProvinceModel> dataSource;

		protected AddressProvinceTextAdapter(Context context,
				List<AddressProvinceModel> dataSource, int currentItem,
				int maxsize, int minsize) {
			super(context, R.layout.item_address, 0, currentItem,
					maxsize, minsize);
			this.dataSource = dataSource;
			setItemTextResource(R.id.tempValue);
		}

		@Override
		protected CharSequence getItemText(int index) {
			return dataSource.size() > 0 ? dataSource.get(index).getName() : "";
		}

		@Override
		public int getItemsCount() {
			return dataSource.size();
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			return super.getItem(index, convertView, parent);
		}

	}

	// ------外部使用接口---------//

	public void setAddressListener(OnAddressListener listener
			) {
		this.listener = listener;
	}

	private OnAddressListener listener;

	public interface OnAddressListener {
		public void onClick(String strprovince, String strcity,
				String strcountry, String provinceCode, String cityCode,
				String countryCode);
		
	}

	/**
	 * Dispatches by view id across the three views registered in onCreate.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Taps on the inner panel are caught here and do nothing, so they do not reach the default
		// case and close the sheet.
		case R.id.ly_myinfo_changeaddress_child:
			break;
		// Reports the six fields as they stand, as kept up to date by the posted runnable and the
		// wheel listeners, then closes.
		case R.id.btn_myinfo_sure:
			listener.onClick(provinceName, cityName, countryName, provinceCode,
					cityCode, countryCode);
			this.dismiss();
			break;
		// Any other id, here the outer layout, closes the dialog without calling the listener.
		default:
			this.dismiss();
			break;
		}

	}
}
