/*
 * Binds each BuyerShowModel in a list to a recycled common_list_item row and turns taps on that
 * row into navigation. The constructor computes one picture height from the screen width. getView
 * fills the owner name, hot count, avatar and picture, and tags the two tappable parts with the
 * model. The adapter is itself the click listener for every row it builds, and onClick reads the
 * tag back to open either the owner's buyer-show page or the detail page of the linked design.
 */
package com.mitemex.meiyin.mycenter.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.androidquery.AQuery;
import com.norvotra.meiyin.R;
import com.mitemex.meiyin.MeiYinApplication;
import com.mitemex.meiyin.activity.GoodDetailActivity;
import com.mitemex.meiyin.mycenter.BuyerShowActivity;
import com.mitemex.meiyin.mycenter.model.BuyerShowModel;
import com.mitemex.meiyin.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BuyerShowArrayAdapter extends ArrayAdapter<BuyerShowModel> implements View.OnClickListener {

    private Activity context;
    private int picH;

    public BuyerShowArrayAdapter(Activity context, List<BuyerShowModel> buyershows) {
        super(context, 0, buyershows);
        this.context = context;
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Takes half of the screen width left after subtracting dip2px(20), scales it by 1.1 and
        // truncates to int; e.g. a width of 1080 and a 60 px margin give (1080 - 60) / 2 * 1.1 =
        // 561.
        picH = (int) ((dm.widthPixels - Utils.dip2px(context, 20f)) / 2 * 1.1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AQuery aQuery;
        // A new row stores its AQuery wrapper as the view tag, so a recycled row reuses that
        // wrapper instead of wrapping the view again.
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.common_list_item, parent, false);
            aQuery = new AQuery(convertView);
            convertView.setTag(aQuery);
        } else {
            aQuery = (AQuery) convertView.getTag();
        }

        BuyerShowModel buyerShow = getItem(position);
        aQuery.find(R.id.userName_text).text(buyerShow.getOwner().getUsername());
        // The name slot shows the comment_ string formatted with the show's hot count. The
        // auto-next text is gone, and the price below is only invisible, so it keeps its space.
        aQuery.find(R.id.name_text).text(context.getString(R.string.comment_, buyerShow.getHot()));
        aQuery.find(R.id.auto_next_text).gone();

        aQuery.find(R.id.item_show_part).height(picH, false);

        ImageLoader.getInstance().displayImage(buyerShow.getOwner().getHeadPicUrl(), aQuery.find(R.id.user_icon).getImageView(),
                MeiYinApplication.getDisplayImageOptions());
        ImageLoader.getInstance().displayImage(buyerShow.getUrl(), aQuery.find(R.id.item_show_part).getImageView(),
                MeiYinApplication.getDisplayImageOptions());

        // Tags and listeners are set again on every bind because a recycled row may still carry
        // the model of an earlier position, and onClick depends on these tags.
        aQuery.find(R.id.item_show_part).tag(buyerShow);
        aQuery.find(R.id.item_show_part).clicked(this);
        aQuery.find(R.id.userinfo_part).tag(buyerShow);
        aQuery.find(R.id.userinfo_part).clicked(this);
        aQuery.find(R.id.price_text).invisible();
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userinfo_part: {
                // The userinfo_part tap opens the owner's buyer-show page with the owner's id,
                // name and avatar URL. The item_show_part tap opens the detail page of the show's
                // design.
                toBuyerShow((BuyerShowModel) v.getTag());
                break;
            }
            case R.id.item_show_part: {
                toDetail((BuyerShowModel) v.getTag());
                break;
            }
            default:
                break;
        }
    }

    private void toBuyerShow(BuyerShowModel model) {
        BuyerShowActivity.entrance(context, model.getOwner().getId(), model.getOwner().getUsername(), model.getOwner().getHeadPicUrl(),
                context.getString(R.string.buyer_show_home_page), false);
    }

    private void toDetail(BuyerShowModel model) {
        // Concatenating with "" turns the Long id into its decimal string. The design must be
        // non-null, and a show parsed without a "design" object has none.
        GoodDetailActivity.entrance(context, model.getDesign().getId() + "");
    }
}
