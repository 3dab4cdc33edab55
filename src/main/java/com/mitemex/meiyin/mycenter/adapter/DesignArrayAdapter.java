/*
 * Binds each MyDesignModel to a common_list_item row and routes taps on the row to the designer's
 * home page or to the design's detail page. The row picture height is computed once from the
 * screen width in the constructor. getView fills the owner name, formatted unit price, design name
 * and two images, and stores the model as the tag of the user-info and picture parts. onClick
 * switches on the tapped view's id and reads that tag, so a row must be bound before its taps are
 * handled. A third branch starts the customization settings screen from a view whose tag is a Long
 * design id.
 */
package com.mitemex.meiyin.mycenter.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.androidquery.AQuery;
import com.norvotra.meiyin.R;
import com.mitemex.meiyin.MeiYinApplication;
import com.mitemex.meiyin.activity.GoodDetailActivity;
import com.mitemex.meiyin.designer.DesignSettingActivity;
import com.mitemex.meiyin.mycenter.DesignerActivity;
import com.mitemex.meiyin.mycenter.model.MyDesignModel;
import com.mitemex.meiyin.utils.Utils;
import com.mitemex.meiyin.view.AutoNextTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DesignArrayAdapter extends ArrayAdapter<MyDesignModel> implements View.OnClickListener {

    private Activity activity;
    private int picH;

    public DesignArrayAdapter(Activity context, List<MyDesignModel> designs) {
        super(context, 0, designs);
        this.activity = context;

        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Uses the same sizing as the buyer-show list, (widthPixels - dip2px(20)) / 2 * 1.1
        // truncated to int; e.g. 1080 and 60 give 561.
        picH = (int) ((dm.widthPixels - Utils.dip2px(context, 20f)) / 2 * 1.1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AQuery aQuery;
        // The AQuery wrapper is kept on the row's tag, so recycled rows do not build a new
        // wrapper.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.common_list_item, null);
            aQuery = new AQuery(convertView);
            convertView.setTag(aQuery);
        } else {
            aQuery = (AQuery) convertView.getTag();
        }

        MyDesignModel design = getItem(position);
        aQuery.find(R.id.userName_text).text(design.getOwner().getUsername());
        // The int unit price is passed as the argument of the price_format string resource.
        aQuery.find(R.id.price_text).text(activity.getString(R.string.price_format, design.getUnitPrice()));
        aQuery.find(R.id.name_text).gone(); // 自定义View autoNext设置同时设置了name

        AutoNextTextView autoNextTextView = (AutoNextTextView) aQuery.find(R.id.auto_next_text).getView();
        autoNextTextView.setText(design.getName(), 7, 12);

        // Every row's picture part gets the same height, picH.
        aQuery.find(R.id.item_show_part).height(picH, false);

        ImageLoader.getInstance().displayImage(design.getOwner().getHeadPicUrl(), aQuery.find(R.id.user_icon).getImageView(),
                MeiYinApplication.getDisplayImageOptions());
        ImageLoader.getInstance().displayImage(design.getUrl(), aQuery.find(R.id.item_show_part).getImageView(),
                MeiYinApplication.getDisplayImageOptions());

        // These tags are rewritten on each bind because a recycled row could still hold the model
        // of an earlier position.
        aQuery.find(R.id.userinfo_part).tag(design);
        aQuery.find(R.id.userinfo_part).clicked(this);
        aQuery.find(R.id.item_show_part).tag(design);
        aQuery.find(R.id.item_show_part).clicked(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userinfo_part: {
                toDesignerHomePage((MyDesignModel) v.getTag());
                break;
            }

            case R.id.item_show_part: {
                MyDesignModel design = (MyDesignModel) v.getTag();
                // The design id goes to the detail screen as a string, and a null id would become
                // "null".
                GoodDetailActivity.entrance(activity, design.getId() + "");

                break;
            }
            case R.id.cart_btn: {
                //马上定制 ，去定制设置页面
                Intent setIntent = new Intent(activity, DesignSettingActivity.class);
                // This branch expects the clicked view's tag to be a Long design id rather than a
                // MyDesignModel. The id is sent as the extra "dgId" together with the main request
                // type.
                Long designId = (Long) v.getTag();
                setIntent.putExtra("dgId", designId);
                setIntent.putExtra(DesignSettingActivity.CON_REQUESTTYPE, DesignSettingActivity.REQUESTTYPE_MAIN);
                activity.startActivity(setIntent);
                break;
            }
            default:
                break;
        }
    }

    private void toDesignerHomePage(MyDesignModel model) {
        // Opens DesignerActivity for another user's profile (EXTRA_IS_MY false), passing the
        // owner's avatar URL, id and name and the designer_home_page title. The owner must be
        // non-null.
        Intent intent = new Intent(activity, DesignerActivity.class);
        intent.putExtra(DesignerActivity.EXTRA_IS_MY, false);
        intent.putExtra(DesignerActivity.EXTRA_HEAD_URL, model.getOwner().getHeadPicUrl());
        intent.putExtra(DesignerActivity.EXTRA_UID, model.getOwner().getId());
        intent.putExtra(DesignerActivity.EXTRA_NAME, model.getOwner().getUsername());
        intent.putExtra(DesignerActivity.EXTRA_TITLE, activity.getString(R.string.designer_home_page));
        activity.startActivity(intent);
    }
}
