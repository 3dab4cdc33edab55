/*
 * Order-options screen for one design: it shows the design's name, price and front image with a
 * generated shirt preview, and lets the user pick gender, size, colour and quantity. On confirm it
 * either builds an order and opens the confirmation screen, or posts the choice to the intent
 * cart. The launch type decides which: 1 buys now, 2 adds to the cart, and any other value makes
 * confirm do nothing. onInit reads the extras and seeds the choice fields, onInitViews draws the
 * first state from them, and the click handlers update the same fields, which toPay and
 * addIntentShopping read at confirm time.
 */
package com.mitemex.meiyin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.MeiYinApplication;
import com.mitemex.meiyin.activity.base.BaseActivity;
import com.mitemex.meiyin.api.HttpServerApi;
import com.mitemex.meiyin.beans.request.AddIntentShoppingRequest;
import com.mitemex.meiyin.beans.response.GoodDetail;
import com.mitemex.meiyin.beans.response.OrderPay;
import com.mitemex.meiyin.beans.response.OrderPayDetail;
import com.mitemex.meiyin.utils.SubAsyncHttpResponseHandler;
import com.mitemex.meiyin.widget.HeaderTitle;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class GoodActionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent keys written by entrance and read back in onInit.
     */
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_GOOD_DETAIL = "detail";
    /**
     * Stays -1 when the extra is absent, which leaves the header title as laid out and the confirm
     * button inert.
     */
    private int extraType = -1;
    private GoodDetail extraGoodDetail;

    private ImageView img2;
    private ImageView imgIcon;
    private LinearLayout layer_rl;

    private HeaderTitle cvHeaderTitle;
    private TextView txtMale, txtFeMale, txtUnitPrice, txtSizeS, txtSizeM, txtSizeL, txtSizeXL, txtSizeXXL, txtColorWhite, txtJian, txtPlus;
    private Button btnConfirm;
    private TextView txtGoodName;

    /**
     * currentGender holds the Chinese label 男 or 女 that goes into the order; enSex holds the
     * matching English word used in preview image names.
     */
    private String currentGender;
    /**
     * currentColor is the design's comma-separated list of offered colours and showColor the
     * design's own colour, which starts highlighted. selectColor is the colour the user picked and
     * the one both confirm paths send.
     */
    private String currentColor;
    private String showColor;
    private String currentSize;
    private EditText edtCount;
    /**
     * dgId is the design id for the order detail, and currentDgId is the same id as text for the
     * cart request. When no design was passed they stay 0 and null.
     */
    private int dgId;
    private String currentDgId;
    private String selectColor;

    /**
     * The three en fields are the parts of the preview drawable name
     * join_bg_<sex>_<color>_<style>; onInitViews replaces these defaults.
     */
    private String enSex = "man";
    private String enColor = "white";
    private String enStyle = "t";

    /**
     * type 1 means buy now and type 2 means add to cart, as chosen in onClick's confirm case.
     */
    public static void entrance(Context context, GoodDetail goodDetail, int type) {
        Intent intent = new Intent(context, GoodActionActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_GOOD_DETAIL, goodDetail);
        context.startActivity(intent);
    }

    @Override
    protected void onInit() {
        super.onInit();
        extraType = getIntent().getIntExtra(EXTRA_TYPE, -1);
        extraGoodDetail = (GoodDetail) getIntent().getSerializableExtra(EXTRA_GOOD_DETAIL);
        if (extraGoodDetail != null) {
            // Missing fields fall back to male and white, so the later equals calls and the colour
            // split get non-null strings.
            currentGender = extraGoodDetail.getSex() == null ? "男" : extraGoodDetail.getSex();
            currentColor = extraGoodDetail.getColor() == null ? "白色" : extraGoodDetail.getColor();
            showColor = extraGoodDetail.getShowColor() == null ? "白色" : extraGoodDetail.getShowColor();
            dgId = extraGoodDetail.getId();
            currentDgId = "" + dgId;
        } else {
            currentGender = "男";
            currentColor = "白色";
            showColor = "白色";
        }
        // The pick starts as the design's own colour, so confirming without tapping a chip orders
        // that colour. Size starts at S.
        selectColor = showColor;
        currentSize = "S";
    }

    @Override
    protected void onRegisterListeners() {
        // Each listener targets a view found in onInitViews, so that method must already have run.
        txtMale.setOnClickListener(this);
        txtFeMale.setOnClickListener(this);
        txtSizeS.setOnClickListener(this);
        txtSizeM.setOnClickListener(this);
        txtSizeL.setOnClickListener(this);
        txtSizeXL.setOnClickListener(this);
        txtSizeXXL.setOnClickListener(this);
        txtColorWhite.setOnClickListener(this);
        cvHeaderTitle.setOnCustomListener(this);
        txtJian.setOnClickListener(this);
        txtPlus.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    protected void onInitViews() {
        img2 = find(R.id.ImageView02);
        layer_rl = find(R.id.layer_rl);

        cvHeaderTitle = find(R.id.cvHeaderTitle);
        txtMale = find(R.id.txtMale);
        txtFeMale = find(R.id.txtFeMale);
        txtUnitPrice = find(R.id.txtUnitPrice);
        txtSizeS = find(R.id.txtSizeS);
        txtSizeM = find(R.id.txtSizeM);
        txtSizeL = find(R.id.txtSizeL);
        txtSizeXL = find(R.id.txtSizeXL);
        txtSizeXXL = find(R.id.txtSizeXXL);
        txtColorWhite = find(R.id.txtColorWhite);
        txtJian = find(R.id.txtJian);
        txtPlus = find(R.id.txtPlus);
        edtCount = find(R.id.edtCount);
        btnConfirm = find(R.id.btnConfirm);

        txtGoodName = find(R.id.txtGoodName);
        txtUnitPrice = find(R.id.txtUnitPrice);
        imgIcon = find(R.id.imgIcon);


        if (extraGoodDetail != null) {
            txtGoodName.setText(extraGoodDetail.getName() == null ? "" : extraGoodDetail.getName());
            txtUnitPrice.setText("￥" + extraGoodDetail.getUnitPrice());
            // A null or unrecognised sex shows male selected; only 女 selects female. The null
            // branch keeps the 男 default set in onInit.
            if (extraGoodDetail.getSex() == null) {
                swapTextViewToSelected(txtMale);
                swapTextViewToUnSelect(txtFeMale);
            } else if (extraGoodDetail.getSex().equals("男")) {
                swapTextViewToSelected(txtMale);
                swapTextViewToUnSelect(txtFeMale);
                currentGender = "男";
            } else if (extraGoodDetail.getSex().equals("女")) {
                swapTextViewToSelected(txtFeMale);
                swapTextViewToUnSelect(txtMale);
                currentGender = "女";
            } else {
                swapTextViewToSelected(txtMale);
                swapTextViewToUnSelect(txtFeMale);
                currentGender = "男";
            }
        }

        // The header wording follows the launch type; other types keep the layout's title.
        if (extraType == 1) {
            cvHeaderTitle.getTvTitle().setText("立即购买");
        } else if (extraType == 2) {
            cvHeaderTitle.getTvTitle().setText("加入购物车");
        }

        // One chip is built per listed colour. For example, 白色,黑色 gives two chips, and the one
        // equal to showColor starts red while the others are gray.
        String[] colors = currentColor.split(",");
        if (colors != null && colors.length != 0) {
            // Removes whatever children the layout already holds, so only the generated chips
            // remain.
            layer_rl.removeAllViews();
            // Shared by every chip's listener so that one tap can repaint all chips.
            final List<TextView> chips = new ArrayList<TextView>();

            for (int i = 0; i < colors.length; i++) {
                // j fixes this chip's index for its listener, because the changing loop variable
                // cannot be captured.
                final int j = i;
                LinearLayout linearLayout = (LinearLayout) getLayoutInflater()
                        .inflate(R.layout.activity_good_action_child, null);
                final TextView textView = linearLayout.findViewById(R.id.txtColorWhite);

                chips.add(textView);
                textView.setText(colors[i]);


                if (showColor.equals(colors[i])) {
                    textView.setTextColor(getResources().getColor(
                            R.color.show_red));
                    textView.setBackgroundResource(R.drawable.btn_shape_e2435f_000);
                } else {
                    textView.setTextColor(getResources().getColor(
                            R.color.show_gray));
                    textView.setBackgroundResource(R.drawable.btn_shape_999999_000);
                }


                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Paints the tapped index red and every other chip gray, so exactly one
                        // chip looks selected.
                        for (int k = 0; k < chips.size(); k++) {
                            if (k == j) {
                                chips.get(k).setTextColor(getResources().getColor(R.color.show_red));
                                chips.get(k).setBackgroundResource(R.drawable.btn_shape_e2435f_000);
                            } else {
                                chips.get(k).setTextColor(getResources().getColor(R.color.show_gray));
                                chips.get(k).setBackgroundResource(R.drawable.btn_shape_999999_000);
                            }
                        }

                        // Stores the pick before redrawing, because gender clicks redraw from
                        // selectColor and both confirm paths send it.
                        selectColor = textView.getText().toString();

                        changeColor(textView.getText().toString());
                    }
                });
                layer_rl.addView(linearLayout);
            }
        }

        // enSex starts from the design's sex; a gender click sets it again and redraws.
        if (currentGender.equals("男")) {
            enSex = "man";
        } else {
            enSex = "woman";
        }

        // Maps the Chinese colour name to the English word used in drawable names; any name not
        // listed falls back to red, e.g. 白色 gives white. changeColor holds the same table, so a
        // colour added here must be added there too.
        if ("麻灰".equals(showColor)) {
            enColor = "gray";
        } else if ("藏青".equals(showColor)) {
            enColor = "navy";
        } else if ("酒红".equals(showColor)) {
            enColor = "winered";
        } else if ("白色".equals(showColor)) {
            enColor = "white";
        } else if ("黄色".equals(showColor)) {
            enColor = "yellow";
        } else if ("黑色".equals(showColor)) {
            enColor = "black";
        } else {
            enColor = "red";
        }

        // 短袖 gives t and 长 gives l; anything else, including a null style, gives c.
        if ("短袖".equals(extraGoodDetail.getStyle())) {
            enStyle = "t";
        } else if ("长".equals(extraGoodDetail.getStyle())) {
            enStyle = "l";
        } else {
            enStyle = "c";
        }

        // Example: male, 白色 and 短袖 give join_bg_man_white_t. If no drawable has that name, the id
        // is 0.
        String imageName = "join_bg_" + enSex + "_" + enColor + "_" + enStyle;
        int id = getImageIdByName(imageName);
        imgIcon.setImageResource(id);
        imgIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Universal Image Loader fetches the design's front image asynchronously, using the app's
        // shared display options.
        ImageLoader.getInstance().displayImage(extraGoodDetail.getFrontUrl(), img2, MeiYinApplication.getDisplayImageOptions());
        img2.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_good_action);
    }

    @Override
    public void onCustomLeftClick() {
        finish();
    }

    @Override
    public void onCustomRightClick() {
    }

    /**
     * Redraws the preview for a tapped colour (or a gender click), using the current enSex and
     * the enStyle set in onInitViews. enColor is left unchanged.
     */
    private void changeColor(String col) {
        String selectedColor;

        // Same name-to-word table and red fallback as in onInitViews, e.g. 藏青 gives navy and an
        // unlisted colour gives red.
        if ("麻灰".equals(col)) {
            selectedColor = "gray";
        } else if ("藏青".equals(col)) {
            selectedColor = "navy";
        } else if ("酒红".equals(col)) {
            selectedColor = "winered";
        } else if ("白色".equals(col)) {
            selectedColor = "white";
        } else if ("黄色".equals(col)) {
            selectedColor = "yellow";
        } else if ("黑色".equals(col)) {
            selectedColor = "black";
        } else {
            selectedColor = "red";
        }

        // Example: enSex woman, col 黑色 and enStyle l give join_bg_woman_black_l.
        String imageName = "join_bg_" + enSex + "_" + selectedColor + "_" + enStyle;
        int id = getImageIdByName(imageName);
        imgIcon.setImageResource(id);
        imgIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }


    /**
     * Looks up a drawable resource id by its field name; returns 0 if not found.
     */
    public static int getImageIdByName(String imgName) {
        int drawableId = 0;
        if (imgName != null) {
            // Drawable ids are static int fields of the generated R.drawable class, so the name is
            // resolved by reflection and read with a null instance.
            Class<R.drawable> drawable = R.drawable.class;
            Field field;
            try {
                field = drawable.getDeclaredField(imgName);
                // Any failure, such as no field with that name, is swallowed and leaves the id at
                // 0.
                drawableId = field.getInt(null);
            } catch (Exception e) {
            }
        }
        return drawableId;
    }

    @Override
    public void onClick(View v) {
        // Parsed once for the minus and plus cases; an empty or non-numeric count is treated as 1.
        int currentValue = 1;
        try {
            currentValue = Integer.valueOf(edtCount.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        switch (v.getId()) {
            case R.id.txtMale:
                swapTextViewToSelected(txtMale);
                swapTextViewToUnSelect(txtFeMale);
                currentGender = "男";
                enSex = "man";
                // Redraws with the new sex but with the colour the user last picked.
                changeColor(selectColor);
                break;
            case R.id.txtFeMale:
                swapTextViewToSelected(txtFeMale);
                swapTextViewToUnSelect(txtMale);
                currentGender = "女";
                enSex = "woman";
                changeColor(selectColor);
                break;
            case R.id.txtSizeS:
                // Each size case highlights its own chip and clears the other four, so only one
                // size stays marked.
                swapTextViewToSelected(txtSizeS);
                swapTextViewToUnSelect(txtSizeM);
                swapTextViewToUnSelect(txtSizeL);
                swapTextViewToUnSelect(txtSizeXL);
                swapTextViewToUnSelect(txtSizeXXL);
                currentSize = "S";
                break;
            case R.id.txtSizeM:
                swapTextViewToSelected(txtSizeM);
                swapTextViewToUnSelect(txtSizeS);
                swapTextViewToUnSelect(txtSizeL);
                swapTextViewToUnSelect(txtSizeXL);
                swapTextViewToUnSelect(txtSizeXXL);
                currentSize = "M";
                break;
            case R.id.txtSizeL:
                swapTextViewToSelected(txtSizeL);
                swapTextViewToUnSelect(txtSizeS);
                swapTextViewToUnSelect(txtSizeM);
                swapTextViewToUnSelect(txtSizeXL);
                swapTextViewToUnSelect(txtSizeXXL);
                currentSize = "L";
                break;
            case R.id.txtSizeXL:
                swapTextViewToSelected(txtSizeXL);
                swapTextViewToUnSelect(txtSizeS);
                swapTextViewToUnSelect(txtSizeL);
                swapTextViewToUnSelect(txtSizeM);
                swapTextViewToUnSelect(txtSizeXXL);
                currentSize = "XL";
                break;
            case R.id.txtSizeXXL:
                swapTextViewToSelected(txtSizeXXL);
                swapTextViewToUnSelect(txtSizeXL);
                swapTextViewToUnSelect(txtSizeS);
                swapTextViewToUnSelect(txtSizeL);
                swapTextViewToUnSelect(txtSizeM);
                currentSize = "XXL";
                break;
            case R.id.txtColorWhite:
                swapTextViewToSelected(txtColorWhite);
                // Only currentColor changes here; selectColor, which the order and the cart
                // request use, keeps its value.
                currentColor = "白色";
                break;
            case R.id.txtJian:
                // Minus never goes below 1. At 1, or with an unparsable count treated as 1, it
                // resets the field to 1 and shows a toast; at 3 it gives 2.
                if (currentValue > 1) {
                    edtCount.setText("" + (currentValue - 1));
                } else {
                    edtCount.setText("1");
                    Toast.makeText(getApplicationContext(), "不能置为0", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.txtPlus:
                // Plus adds one to any count of 0 or more, e.g. 3 becomes 4; a negative typed
                // count resets to 1.
                if (currentValue >= 0) {
                    edtCount.setText("" + (currentValue + 1));
                } else {
                    edtCount.setText("1");
                }
                break;
            case R.id.btnConfirm:
                // Type 1 builds the order locally and moves on; type 2 posts to the server.
                if (extraType == 1) {
                    toPay();
                } else if (extraType == 2) {
                    addIntentShopping();
                }
                break;
        }
    }

    /**
     * 去支付
     */
    private void toPay() {
        OrderPay orderPay = new OrderPay();

        // An empty, unparsable or zero count orders nothing: it is refused, as minus refuses 0.
        int currentValue = 0;
        try {
            currentValue = Integer.valueOf(edtCount.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (currentValue < 1) {
            Toast.makeText(getApplicationContext(), "请输入购买数量", Toast.LENGTH_SHORT).show();
            return;
        }

        String url = "";
        // A missing or empty design URL is sent as an empty string rather than null.
        if (!TextUtils.isEmpty(extraGoodDetail.getUrl())) {
            url = extraGoodDetail.getUrl();
        }
        int price = extraGoodDetail.getUnitPrice();
        // The total is unit price times count in int arithmetic, in the same units getUnitPrice
        // returns; for example, 59 and 3 give 177.
        int totalPrice = price * currentValue;

        List<OrderPayDetail> details = new ArrayList<OrderPayDetail>();
        OrderPayDetail goodDetail = new OrderPayDetail();
        goodDetail.setColor(selectColor);
        goodDetail.setGender(currentGender);
        goodDetail.setSize(currentSize);
        goodDetail.setId(dgId);
        goodDetail.setCount(currentValue);
        // The name is read back from the label, which holds an empty string when the design has no
        // name.
        goodDetail.setName(txtGoodName.getText().toString());
        goodDetail.setdUrl(url);
        goodDetail.setUnitPrice(price);

        details.add(goodDetail);
        orderPay.setDetails(details);
        orderPay.setTotalPrice(totalPrice);

        // The single-item order goes to the confirmation screen with the flag "1"; nothing is sent
        // to the server from this method.
        OrderInfoConfirmActiviy.entrance(this, orderPay, "1");
    }

    /**
     * 添加到意向购物车
     */
    private void addIntentShopping() {
        AddIntentShoppingRequest addIntentShoppingRequest = new AddIntentShoppingRequest();

        addIntentShoppingRequest.setColor(selectColor);
        addIntentShoppingRequest.setDgId(currentDgId);
        addIntentShoppingRequest.setGender(currentGender);
        addIntentShoppingRequest.setSize(currentSize);
        // Count and design id travel as strings, and an empty or non-numeric count is sent as "0".
        int count = 0;
        try {
            count = Integer.valueOf(edtCount.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        addIntentShoppingRequest.setCount("" + count);
        // Only success is handled here: it shows a toast and closes the screen, returning to the
        // caller.
        HttpServerApi.addIntentShopping(this, addIntentShoppingRequest, new SubAsyncHttpResponseHandler<Void, Void>(this) {

            @Override
            public void onSuccess(Void data, Void error) {
                Toast.makeText(GoodActionActivity.this, "已加入购物车", Toast.LENGTH_SHORT).show();
                GoodActionActivity.this.finish();
            }

            @Override
            public Class<Void> onResponseEntity() {
                return Void.class;
            }

            @Override
            public Class<Void> onResponseList() {
                return Void.class;
            }

        });
    }

    private void swapTextViewToSelected(TextView textView) {
        // Same look as the colour chips: the red shape for selected and the gray one for
        // unselected. Here the text colour comes from a literal rather than from resources.
        textView.setTextColor(Color.parseColor("#F2345E"));
        textView.setBackgroundResource(R.drawable.btn_shape_e2435f_000);
    }

    private void swapTextViewToUnSelect(TextView textView) {
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setBackgroundResource(R.drawable.btn_shape_999999_000);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity, rather than being used by a child view, hide the
        // keyboard for the count field.
        hideSoftInput(edtCount);
        return super.onTouchEvent(event);
    }

}
