/*
 * Backs the order list, where each row shows the order's image, name and a price line. getView
 * inflates a fresh row on every call and loads the image through the Universal Image Loader
 * singleton, using the placeholder options set in the constructor. addItem and clearData change
 * the list without notifying the view, while removeData redraws at once.
 */
package com.mitemex.meiyin.mycenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.mycenter.model.MyOrder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class MyOrderAdapter extends BaseAdapter{

    private DisplayImageOptions options;
    private List<MyOrder> myOrders = new ArrayList<>();
    private Context context;
    public MyOrderAdapter(Context context)
    {
        this.context = context;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.meiyin) // 加载图片时的图片
                .showImageForEmptyUri(R.drawable.meiyin) // 没有图片资源时的图片
                .showImageOnFail(R.drawable.meiyin) // 加载失败时的图片
                .cacheInMemory(true) // 启用内存缓存
                .cacheOnDisk(true) // 启用外存缓存
                .considerExifParams(true) // 启用EXIF和JPEG图像格式
                .bitmapConfig(Bitmap.Config.RGB_565) // 使用的图像解码类型
                .build();
    }

    public void addItem(List<MyOrder> myOrders)
    {
        this.myOrders.addAll(myOrders);
    }

    public void clearData()
    {
        this.myOrders.clear();
    }

    /**
     * The view refreshes at once.
     */
    public void removeData(MyOrder model)
    {
        // List.remove drops the first element that equals the model by its equals method; nothing
        // happens if none matches.
        this.myOrders.remove(model);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return myOrders.size();
    }

    @Override
    public Object getItem(int position) {
        return myOrders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated each time and convertView is ignored. No parent is passed, so the
        // layout params on the root of the row layout are not applied.
        convertView = LayoutInflater.from(context).inflate(R.layout.news_item, null);
        MyOrder model = myOrders.get(position);
        // A null model leaves the freshly inflated row blank.
        if(model!=null)
        {
            ImageView itemImg=(ImageView)convertView.findViewById(R.id.itemImg);
            String photoUrl = model.getPhotoUrl();
            if(!StringUtils.isEmpty(photoUrl))
            {
                // 地址缺少协议时补上 http://
                if(photoUrl.indexOf("http")==-1)
                {
                    photoUrl = "http://"+photoUrl;
                }
                // These options show the placeholder image while loading, for an empty URI and on
                // failure, and cache in memory and on disk. An empty URL skips loading altogether.
                ImageLoader.getInstance().displayImage(photoUrl, itemImg, options);
            }
            TextView textView=(TextView)convertView.findViewById(R.id.itemText);
            // Null, empty or the literal text "null" is replaced with "" on the model itself, so
            // the change persists for later draws.
            if(StringUtils.isEmpty(model.getName())||"null".equals(model.getName()))
            {
                model.setName("");
            }
            textView.setText(model.getName());
            TextView contextView=(TextView)convertView.findViewById(R.id.context);
            // Price and context are joined by string concatenation, so a null value prints as
            // "null".
            contextView.setText("￥："+model.getPriece()+"  "+model.getContext());
            contextView.setTextColor(convertView.getResources().getColor(R.color.red));
        }
        return convertView;
    }
}
