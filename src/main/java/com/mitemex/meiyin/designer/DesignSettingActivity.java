/*
 * Lets the user pick sex, size and a quantity for a garment, then either adds the choice to the
 * cart or hands it back to the caller. onCreate fills the sex, size, count and color fields from
 * the launching intent's extras, with resource defaults, and shows them in two radio groups and a
 * count switcher. onCheckedChanged and the plus and minus buttons keep those fields current. The
 * confirm button branches on the request type extra: REQUESTTYPE_MAIN posts a cart entry and opens
 * the cart, REQUESTTYPE_DESIGN returns the fields with RESULT_OK, and any other value, including
 * the missing-extra default 0, does nothing.
 */
package com.mitemex.meiyin.designer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.activity.SizeInfoActivity;
import com.mitemex.meiyin.http.HttpUtil;
import com.mitemex.meiyin.http.NetCallBack;
import com.mitemex.meiyin.myshoppying.MyShoppingCartActivity;

public class DesignSettingActivity extends Activity implements View.OnClickListener ,RadioGroup.OnCheckedChangeListener
{
	/**
	 * Extra keys shared with callers; the count travels as a String both ways, so callers must put
	 * and read it as a String extra.
	 */
	public static final String CON_REQUESTTYPE = "requestType";
	public static final String CON_SEX = "sex";
	public static final String CON_COUNT = "count";
	public static final String CON_SIZE = "size";
	public static final String CON_COLOR = "color";
	/**
	 * Values of the CON_REQUESTTYPE extra that choose what the confirm button does.
	 */
	public static final int REQUESTTYPE_MAIN = 1;
	public static final int REQUESTTYPE_DESIGN = 2;

	private Button return_btn;
	private Button commit_btn;
	private RadioGroup sexGroup;
	private RadioGroup sizeGroup;
	private RadioButton malerb;
	private RadioButton femalerb;

	private ImageView minusBtn;
	private ImageView plusBtn;
	private TextSwitcher mSwitcher;
	/**
	 * Kept so the REQUESTTYPE_DESIGN branch can write the choices into the launching intent and
	 * return it as the result.
	 */
	private Intent returnIntent;
	private String sex = "男";
	private String size = "S";
	private int count = 1;
	private String color = "白";
	private int currequestType;

	private Activity activity = this;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_designer_cloth_setting);
		returnIntent = getIntent();
		// A missing request type yields 0, which matches neither constant.
		currequestType = returnIntent.getIntExtra(DesignSettingActivity.CON_REQUESTTYPE, 0);
		String tempCount = returnIntent.getStringExtra(CON_COUNT);

		String tempColor = returnIntent.getStringExtra(CON_COLOR);
		String tempSex = returnIntent.getStringExtra(CON_SEX);
		String tempSize = returnIntent.getStringExtra(CON_SIZE);
		// Integer.valueOf parses the count text, so "3" gives 3; without the extra the count
		// starts at 1.
		count = (tempCount != null) ? Integer.valueOf(tempCount) : 1;
		color = (tempColor != null) ? tempColor : getResources().getString(R.string.order_color_white);
		sex = (tempSex != null) ? tempSex : getResources().getString(R.string.designer_cloth_setting_sex_male_txt);
		size = (tempSize != null) ? tempSize : getResources().getString(R.string.designer_cloth_setting_size_s_txt);
		return_btn = (Button) findViewById(R.id.left);
		return_btn.setOnClickListener(this);
		commit_btn = (Button) findViewById(R.id.right);
		commit_btn.setOnClickListener(this);

		TextView titleText = (TextView) findViewById(R.id.title);
		titleText.setVisibility(View.INVISIBLE);
		sexGroup = (RadioGroup) findViewById(R.id.designer_cloth_setting_male_area);
		sexGroup.setOnCheckedChangeListener(this);

		// The listener is registered before check() runs, so this check fires onCheckedChanged,
		// which rewrites sex from the chosen button's resource string.
		if (sex.equals(getResources().getString(R.string.designer_cloth_setting_sex_male_txt)))
		{
			sexGroup.check(R.id.designer_cloth_setting_sex_male_area);
		} else
		{
			sexGroup.check(R.id.designer_cloth_setting_sex_female_area);
		}
		malerb = (RadioButton) findViewById(R.id.designer_cloth_setting_sex_male_area);
		femalerb = (RadioButton) findViewById(R.id.designer_cloth_setting_sex_female_area);

		// This second pass compares against literals rather than resources and sets both buttons
		// directly.
		if ("男".equals(sex))
		{
			malerb.setChecked(true);
			femalerb.setChecked(false);
		} else
		{
			malerb.setChecked(false);
			femalerb.setChecked(true);
		}

		sizeGroup = (RadioGroup) findViewById(R.id.designer_cloth_setting_size_area_group);
		sizeGroup.setOnCheckedChangeListener(this);
		// If size matches none of the four resource strings, this chain checks nothing and the
		// field keeps its incoming value.
		if (size.equals(getResources().getString(R.string.order_size_s)))
		{
			sizeGroup.check(R.id.designer_cloth_setting_size_s);
		} else if (size.equals(getResources().getString(R.string.order_size_m)))
		{
			sizeGroup.check(R.id.designer_cloth_setting_size_m);
		} else if (size.equals(getResources().getString(R.string.order_size_l)))
		{
			sizeGroup.check(R.id.designer_cloth_setting_size_l);
		} else if (size.equals(getResources().getString(R.string.order_size_xl)))
		{
			sizeGroup.check(R.id.designer_cloth_setting_size_xl);
		}
		RadioButton sRadioButton = (RadioButton) findViewById(R.id.designer_cloth_setting_size_s);
		RadioButton mRadioButton = (RadioButton) findViewById(R.id.designer_cloth_setting_size_m);
		RadioButton lRadioButton = (RadioButton) findViewById(R.id.designer_cloth_setting_size_l);
		RadioButton xlRadioButton = (RadioButton) findViewById(R.id.designer_cloth_setting_size_xl);
		// Same literal pass as for sex; a size outside S, M, L and XL leaves the four buttons as
		// they were.
		if ("S".equals(size))
		{
			sRadioButton.setChecked(true);
			mRadioButton.setChecked(false);
			lRadioButton.setChecked(false);
			xlRadioButton.setChecked(false);
		} else if ("M".equals(size))
		{
			sRadioButton.setChecked(false);
			mRadioButton.setChecked(true);
			lRadioButton.setChecked(false);
			xlRadioButton.setChecked(false);
		} else if ("L".equals(size))
		{
			sRadioButton.setChecked(false);
			mRadioButton.setChecked(false);
			lRadioButton.setChecked(true);
			xlRadioButton.setChecked(false);
		} else if ("XL".equals(size))
		{
			sRadioButton.setChecked(false);
			mRadioButton.setChecked(false);
			lRadioButton.setChecked(false);
			xlRadioButton.setChecked(true);
		}

		plusBtn = (ImageView) findViewById(R.id.designer_cloth_setting_add);
		plusBtn.setOnClickListener(this);
		minusBtn = (ImageView) findViewById(R.id.designer_cloth_setting_minus);
		minusBtn.setOnClickListener(this);

		// mFactory is already set here because field initializers run before onCreate, though it
		// is declared further down.
		mSwitcher = (TextSwitcher) findViewById(R.id.designer_cloth_setting_count);
		mSwitcher.setFactory(mFactory);
		// This first text is set before the fade animations are attached, so it appears without a
		// fade.
		mSwitcher.setText(count + "");
		Animation in = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		Animation out = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		mSwitcher.setInAnimation(in);
		mSwitcher.setOutAnimation(out);
		mSwitcher.setCurrentText(String.valueOf(count));

		findViewById(R.id.size_info).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.left:
			finish();
			break;
		case R.id.right:
			// Every inner branch returns, so this case never falls through into size_info.
			switch (currequestType)
			{
			case REQUESTTYPE_MAIN:
				// dgId defaults to 0 when the caller passed none; count and id are sent as
				// strings.
				Long dgId = returnIntent.getLongExtra("dgId", 0l);
				HttpUtil.get(this).addNewCart(sex, size, color, String.valueOf(count), String.valueOf(dgId), this, new NetCallBack<String, String>() {

					@Override
					public void onFailure(String error) {

						Toast.makeText(activity, "添加失败", Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onSuccess(String result) {
						// On success the cart screen replaces this one; on failure the user stays
						// here and can confirm again.
						Intent intent = new Intent(activity, MyShoppingCartActivity.class);

						activity.startActivity(intent);
						activity.finish();
					}

				});
				return;
			case REQUESTTYPE_DESIGN:
				// Writing into the launching intent keeps the extras it already carried, such as
				// the request type, alongside the choices.
				returnIntent.putExtra(CON_COLOR, color);
				returnIntent.putExtra(CON_SIZE, size);
				returnIntent.putExtra(CON_SEX, sex);
				returnIntent.putExtra(DesignSettingActivity.CON_COUNT, String.valueOf(count));
				this.setResult(RESULT_OK, returnIntent);
				this.finish();
				return;
			default:
				return;

			}
		case R.id.size_info:
			Intent intent = new Intent(DesignSettingActivity.this, SizeInfoActivity.class);

             startActivity(intent);
			break;

		case R.id.designer_cloth_setting_minus:
			// Decrement then clamp: from 1 the count drops to 0 and is reset to 1, so it never
			// goes below 1; plus has no upper bound.
			count--;
			if (count <= 1)
			{
				count = 1;
			}
			mSwitcher.setText(String.valueOf(count));

			break;
		case R.id.designer_cloth_setting_add:
			count++;
			mSwitcher.setText(String.valueOf(count));

			break;

		default:
			break;

		}

	}

	/**
	 * Builds each TextView the switcher alternates between: centred, size 24, in the count colour.
	 */
	private ViewSwitcher.ViewFactory mFactory = new ViewSwitcher.ViewFactory() {
		public View makeView()
		{
			TextView t = new TextView(getApplicationContext());
			t.setTextColor(getResources().getColor(R.color.designer_cloth_setting_count));
			t.setGravity(Gravity.CENTER);
			t.setTextSize(24);
			return t;
		}
	};

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// One handler serves both groups because their button ids differ; any other id, such as -1
		// when a group is cleared, changes nothing.
		switch (checkedId)
		{

		case R.id.designer_cloth_setting_sex_male_area:
			sex = getResources().getString(R.string.designer_cloth_setting_sex_male_txt);
			break;
		case R.id.designer_cloth_setting_sex_female_area:
			sex = getResources().getString(R.string.designer_cloth_setting_sex_female_txt);
			break;
		case R.id.designer_cloth_setting_size_s:
			size = getResources().getString(R.string.order_size_s);
			break;
		case R.id.designer_cloth_setting_size_m:
			size = getResources().getString(R.string.order_size_m);
			break;
		case R.id.designer_cloth_setting_size_l:
			size = getResources().getString(R.string.order_size_l);
			break;
		case R.id.designer_cloth_setting_size_xl:
			size = getResources().getString(R.string.order_size_xl);
			break;
		default:
			break;
		}

	}

}
