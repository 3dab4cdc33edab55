/*
 * Shows one good, fetched by the id in the launching Intent. onInit fires two independent
 * requests: one loads the good's details and one asks whether the user has already collected it.
 * The detail response fills the shared imgs and imgIds arrays and maps the Chinese color, sex and
 * style fields to English tokens that name local drawables. Only then does it build the views, the
 * three-page image pager and a row of color chips, and tapping a chip swaps the pager drawables.
 * The collected-state response wires the favourite icon, whose taps send collect or uncollect and
 * set MainActivity.isRefresh.
 */
package com.mitemex.meiyin.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvotra.meiyin.R;
import com.mitemex.custom.CircleImageView;
import com.mitemex.meiyin.MeiYinApplication;
import com.mitemex.meiyin.activity.base.BaseActivity;
import com.mitemex.meiyin.api.HttpServerApi;
import com.mitemex.meiyin.beans.response.BaseResponse;
import com.mitemex.meiyin.beans.response.GoodDetail;
import com.mitemex.meiyin.beans.response.GoodDetailResponse;
import com.mitemex.meiyin.event.BusProvider;
import com.mitemex.meiyin.event.ViewpagerSelectedEvent;
import com.mitemex.meiyin.utils.SubAsyncHttpResponseHandler;
import com.mitemex.meiyin.utils.SubAsyncHttpResponseHandlerOne;
import com.mitemex.meiyin.widget.CirclePageIndicator;
import com.mitemex.meiyin.widget.HeaderTitle;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class GoodDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key shared by entrance, which writes the good's id, and onInit, which reads it
     * back.
     */
    private static final String KEY_ID = "id";
    private HeaderTitle cvHeaderTitle;
    private ViewPager mViewPager;
    /**
     * Three image URLs from the response: the item URL, the show URL and the front URL. The pager
     * uses only imgs[2], while the page-selected event posts imgs[position].
     */
    private String[] imgs = new String[3];
    /**
     * Drawable ids for pages 0 and 1, found by name through getImageIdByName. The array length of
     * 3 also sets the pager's page count.
     */
    private int[] imgIds = new int[3];
    private PagerAdapter mPagerAdapter;
    private String extraId;
    private ImageView imageView0, imageView1, imageView2;
    private RelativeLayout part0, part1;
    private View view0, view1;
    private ImageView imgCollect;
    private TextView txtAddShoppingCar, txtBuy;
    private CircleImageView imgHeader;
    private TextView txtUsername, txtUnitPrice, txtGoodName, txtGoodCount, txtGoodTitle;
    /**
     * First entry of the detail response. It stays null until findGoodDetail succeeds, and the buy
     * and add-to-cart buttons pass it on.
     */
    private GoodDetail extraObj;
    /**
     * Chinese values taken from the response; showColor is the color initially highlighted among
     * the chips.
     */
    private String showColor = "", sex = "", style = "";
    /**
     * English tokens used to build drawable names. changeColor reuses enSex and enStyle but builds
     * its own color token.
     */
    private String enColor = "", enSex = "", enStyle = "";
    private LinearLayout layer_rl;
    /**
     * Both stay false until haveCollectGood answers, and the favourite icon has no click listener
     * before then.
     */
    private boolean isCollected;
    private boolean wasCollected;

    /**
     * Starts this screen for the given good id, passed as a String extra under KEY_ID.
     */
    public static void entrance(Context context, String id) {
        Intent intent = new Intent(context, GoodDetailActivity.class);
        intent.putExtra(KEY_ID, id);
        context.startActivity(intent);
    }

    @Override
    protected void onRegisterListeners() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs from the detail response handler, not from onInitViews, so every lookup and listener
     * here is set up only after data has arrived.
     */
    private void initViews() {
        CirclePageIndicator circlePageIndicator = find(R.id.circlePageIndicator);
        part0 = find(R.id.part0);
        part1 = find(R.id.part1);

        view0 = find(R.id.part0_view);
        view1 = find(R.id.part1_view);

        imageView0 = find(R.id.img0);
        imageView1 = find(R.id.img1);
        imageView2 = find(R.id.img2);

        // The two tabs toggle image visibility: part0 shows img0 and img1, part1 shows img2, and
        // the underline views swap between the highlight color and grey.
        part0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView0.setVisibility(View.VISIBLE);
                imageView1.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.GONE);
                view0.setBackgroundResource(R.color.E2435F);
                view1.setBackgroundResource(R.color.color_666);
            }
        });
        part1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView0.setVisibility(View.GONE);
                imageView1.setVisibility(View.GONE);
                imageView2.setVisibility(View.VISIBLE);
                view1.setBackgroundResource(R.color.E2435F);
                view0.setBackgroundResource(R.color.color_666);
            }
        });
        imgHeader = find(R.id.imgHeader);

        txtUsername = find(R.id.txtUsername);
        txtUnitPrice = find(R.id.txtUnitPrice);
        txtGoodName = find(R.id.txtGoodName);
        txtGoodCount = find(R.id.txtGoodCount);
        txtGoodTitle = find(R.id.txtGoodTitle);
        layer_rl = find(R.id.layer_rl);

        txtBuy = find(R.id.txtBuy);
        txtAddShoppingCar = find(R.id.txtAddShoppingCar);
        txtBuy.setOnClickListener(this);
        txtAddShoppingCar.setOnClickListener(this);

        mViewPager = find(R.id.view_pager);
        cvHeaderTitle = find(R.id.cvHeaderTitle);
        cvHeaderTitle.setOnCustomListener(this);

        // With three pages and a limit of three, every page stays instantiated once built.
        mViewPager.setOffscreenPageLimit(3);
        // The adapter reads imgs and imgIds, which findGoodDetail fills before calling initViews.
        initPager();
        mViewPager.setAdapter(mPagerAdapter);

        circlePageIndicator.setViewPager(mViewPager);
        // The indicator takes the pager's change listener; each selection posts that page's URL
        // from imgs on the event bus.
        circlePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                BusProvider.getInstance().post(new ViewpagerSelectedEvent(imgs[position]));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Only a successful response switches the icon to the selected drawable. A failure shows the
     * server message as a toast. Both response types are Void because no body is parsed.
     */
    private void collectGood() {
        HttpServerApi.collect(this, extraId, new SubAsyncHttpResponseHandler<Void, Void>(this) {
            @Override
            public void onSuccess(Void aVoid, Void aVoid2) {
                imgCollect.setImageResource(R.drawable.icon_collect_selected);
            }

            @Override
            public Class<Void> onResponseEntity() {
                return Void.class;
            }

            @Override
            public Class<Void> onResponseList() {
            return Void.class;
        }
            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                Toast.makeText(GoodDetailActivity.this, errorMsg, Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Mirror of collectGood: success restores the normal icon, and failure toasts the message.
     */
    private void unCollectGood() {
        HttpServerApi.unCollect(this, extraId, new SubAsyncHttpResponseHandler<Void, Void>(this) {
            @Override
            public void onSuccess(Void aVoid, Void aVoid2) {
                imgCollect.setImageResource(R.drawable.icon_collect_normal);
            }

            @Override
            public Class<Void> onResponseEntity() {
                return Void.class;
            }

            @Override
            public Class<Void> onResponseList() {
            return Void.class;
        }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                Toast.makeText(GoodDetailActivity.this, errorMsg, Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Reads the collected state from the response's message text. Any message other than the exact
     * collected wording counts as not collected.
     */
    private void haveCollectGood() {
        HttpServerApi.haveCollect(this, extraId, new SubAsyncHttpResponseHandlerOne(this) {
            @Override
            public void onSuccess(BaseResponse content) {

                String msg = content.getMessage();
                if ("已经收藏".equals(msg)) {
                    isCollected = true;
                    // wasCollected keeps the state first reported by the server; isCollected
                    // tracks the state after the user's taps.
                    wasCollected = true;
                    imgCollect.setImageResource(R.drawable.icon_collect_selected);

                } else {
                    isCollected = false;
                    wasCollected = false;
                    imgCollect.setImageResource(R.drawable.icon_collect_normal);
                }

                // The icon gets its listener only here, so taps do nothing until this response
                // arrives.
                imgCollect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!isCollected) {
                            collectGood();
                            // isCollected is flipped as soon as the request is sent, not when it
                            // succeeds.
                            isCollected = true;
                        } else {
                            unCollectGood();
                            isCollected = false;
                        }

                        // isRefresh is true only when the new state differs from the state on
                        // entry. For example, if the good was collected on entry and the user taps
                        // to uncollect, isCollected is false and wasCollected is true, so
                        // isRefresh becomes true; a second tap sets it back to false.
                        if (isCollected) {
                            if (wasCollected) {
                                MainActivity.isRefresh = false;
                            } else {
                                MainActivity.isRefresh = true;
                            }

                        } else {
                            if (wasCollected) {
                                MainActivity.isRefresh = true;
                            } else {
                                MainActivity.isRefresh = false;
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                Toast.makeText(GoodDetailActivity.this, errorMsg, Toast.LENGTH_LONG).show();

            }
        });
    }

    @Override
    protected void onInitViews() {
    }

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_good_detail);
    }

    @Override
    public void onCustomLeftClick() {
        finish();
    }

    @Override
    public void onCustomRightClick() {
    }

    /**
     * Both buttons open GoodActionActivity with the same good, in mode 1 for buy or 2 for add to
     * cart. extraObj is set by then, because these listeners are attached only after it is
     * assigned.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtBuy:
                GoodActionActivity.entrance(this, extraObj, 1);
                break;
            case R.id.txtAddShoppingCar:
                GoodActionActivity.entrance(this, extraObj, 2);
                break;
        }
    }

    /**
     * Only the first list entry is used. A null or empty list leaves every view unbuilt and every
     * listener unset.
     */
    private void findGoodDetail() {
        HttpServerApi.goodDetail(this, extraId, new SubAsyncHttpResponseHandler<Void, GoodDetailResponse>(this) {
            @Override
            public void onSuccess(Void aVoid, GoodDetailResponse response) {
                List<GoodDetail> list = response.getList();
                if (list != null && list.size() > 0) {
                    extraObj = list.get(0);

                    String color = extraObj.getColor();
                    // showColor falls back to the raw color field, which can hold several
                    // comma-separated colors, as the chip loop below shows.
                    showColor = extraObj.getShowColor() == null ? color : extraObj.getShowColor();
                    sex = extraObj.getSex();
                    style = extraObj.getStyle();
                    /**
                     * mPagerAdapter适配器需要的数组数据
                     */
                    imgs[0] = extraObj.getUrl();
                    imgs[1] = extraObj.getShowUrl();
                    imgs[2] = extraObj.getFrontUrl();

                    // Only the one literal maps to man; any other value yields woman.
                    if (sex.equals("男")) {
                        enSex = "man";
                    } else {
                        enSex = "woman";
                    }

                    // Unmatched color values fall back to red.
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

                    // Style tokens are t, l, or c for any other value.
                    if ("短袖".equals(style)) {
                        enStyle = "t";
                    } else if ("长".equals(style)) {
                        enStyle = "l";
                    } else {
                        enStyle = "c";
                    }
                    // For example, man, white and t give join_bg_man_white_t and
                    // join_bg_man_white_t_b. These names must match fields of R.drawable, or the
                    // id comes back as 0.
                    String imageName1 = "join_bg_" + enSex + "_" + enColor + "_" + enStyle;
                    String imageName2 = "join_bg_" + enSex + "_" + enColor + "_" + enStyle + "_b";

                    /**
                     * mPagerAdapter适配器需要的数字数据
                     */
                    imgIds[0] = getImageIdByName(imageName1);
                    // imgIds[2] is never set and stays 0; page 2 loads imgs[2] from its URL
                    // instead.
                    imgIds[1] = getImageIdByName(imageName2);

                    // Must come after imgs and imgIds are filled and after extraObj is set. The
                    // click handlers rely on extraObj.
                    initViews();
                    ImageLoader.getInstance().displayImage(extraObj.getOwner().getHeadPicUrl(), imgHeader, MeiYinApplication.getDisplayImageOptions());
                    txtUsername.setText(extraObj.getOwner().getUsername());
                    txtUnitPrice.setText("￥" + extraObj.getUnitPrice());
                    txtGoodName.setText("" + extraObj.getName());
                    txtGoodCount.setText("成交记录：" + extraObj.getCnt() + "（件）");
                    txtGoodTitle.setText(extraObj.getTitle());

                    // One chip per comma-separated color; the chips from earlier calls are removed
                    // first.
                    String[] colors = color.split(",");
                    if (colors != null && colors.length != 0) {
                        layer_rl.removeAllViews();
                        final List<TextView> chips = new ArrayList<TextView>();
                        for (int i = 0; i < colors.length; i++) {
                            // j captures the loop index so each click handler knows which chip it
                            // belongs to.
                            final int j = i;
                            LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_good_action_child, null);
                            final TextView textView = (TextView) linearLayout.findViewById(R.id.txtColorWhite);
                            chips.add(textView);
                            textView.setText(colors[i]);
                            // The chip whose text equals showColor starts highlighted, and all
                            // others start grey.
                            if (showColor.equals(colors[i])) {
                                textView.setTextColor(getResources().getColor(R.color.show_red));
                                textView.setBackgroundResource(R.drawable.btn_shape_e2435f_000);
                            } else {
                                textView.setTextColor(getResources().getColor(R.color.show_gray));
                                textView.setBackgroundResource(R.drawable.btn_shape_999999_000);
                            }
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Re-styles every chip so only the tapped one is highlighted,
                                    // then swaps the pager drawables to that color.
                                    for (int k = 0; k < chips.size(); k++) {
                                        if (k == j) {
                                            chips.get(k).setTextColor(getResources().getColor(R.color.show_red));
                                            chips.get(k).setBackgroundResource(R.drawable.btn_shape_e2435f_000);
                                        } else {
                                            chips.get(k).setTextColor(getResources().getColor(R.color.show_gray));
                                            chips.get(k).setBackgroundResource(R.drawable.btn_shape_999999_000);
                                        }
                                    }
                                    changeColor(textView.getText().toString());
                                }
                            });
                            layer_rl.addView(linearLayout);
                        }
                    }
                }
            }

            @Override
            public Class<Void> onResponseEntity() {
                return Void.class;
            }

            @Override
            public Class<GoodDetailResponse> onResponseList() {
                return GoodDetailResponse.class;
            }
        });
    }

    /**
     * Rebuilds the drawable ids for pages 0 and 1 from the tapped color, using the sex and style
     * tokens set by findGoodDetail. Its color map matches the one there, including the red
     * fallback, and enColor itself is left unchanged.
     */
    private void changeColor(String col) {
        String selectedColor;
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
        String imageName1 = "join_bg_" + enSex + "_" + selectedColor + "_" + enStyle;
        String imageName2 = "join_bg_" + enSex + "_" + selectedColor + "_" + enStyle + "_b";

        /**
         * mPagerAdapter适配器需要的数字数据
         */
        imgIds[0] = getImageIdByName(imageName1);
        imgIds[1] = getImageIdByName(imageName2);
        // getItemPosition returns POSITION_NONE, so this destroys and re-creates every page and
        // the new ids show.
        mPagerAdapter.notifyDataSetChanged();

    }

    /**
     * Reads a static int field of R.drawable by name through reflection. It returns 0 for a null
     * name or a missing field, because any exception is swallowed.
     */
    public static int getImageIdByName(String imagename) {
        int id = 0;
        if (imagename != null) {
            Class<?> c = R.drawable.class;
            try {
                Field idFiled = c.getDeclaredField(imagename);
                id = idFiled.getInt(null);
            } catch (Exception e) {
            }
        }
        return id;
    }

    @Override
    protected void onInit() {
        super.onInit();
        // imgCollect is looked up before both requests start, so the collected-state handler can
        // use it whichever response returns first.
        extraId = getIntent().getStringExtra(KEY_ID);
        imgCollect = find(R.id.imgCollect);
        findGoodDetail();
        haveCollectGood();
    }

    /**
     * The adapter reads imgs and imgIds directly, so changes to those arrays appear once the pages
     * are rebuilt.
     */
    private void initPager() {
        mPagerAdapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view;
                ImageView imageView = new ImageView(GoodDetailActivity.this);
                FrameLayout frameLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.imageviewtwo, null);
                view = frameLayout;

                // Page 0 stacks the local drawable and the imgs[2] image in one inflated frame.
                // Page 1 shows imgIds[1], and page 2 shows imgs[2] from the network.
                if (position == 0) {
                    ImageView imgShirt = (ImageView) frameLayout.findViewById(R.id.img_userName);
                    ImageView imgFront = (ImageView) frameLayout.findViewById(R.id.ImageView02);
                    imgShirt.setImageResource(imgIds[position]);
                    imgShirt.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImageLoader.getInstance().displayImage(imgs[2], imgFront, MeiYinApplication.getDisplayImageOptions());
                    imgFront.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    container.addView(view);
                } else {
                    if (position == 2) {
                        ImageLoader.getInstance().displayImage(imgs[2], imageView, MeiYinApplication.getDisplayImageOptions());
                    } else {
                        imageView.setImageResource(imgIds[position]);
                    }
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    container.addView(imageView);
                    view = imageView;
                }
                return view;
            }

            @Override
            public int getCount() {
                // The page count is fixed at 3, the length of imgIds.
                return imgIds.length;
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        };
    }
}
