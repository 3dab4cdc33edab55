/*
 * Shows one remote image. newInstance stores its URL in the arguments, init reads it, and
 * initViews starts the load. Afterwards each ViewpagerSelectedEvent delivered through the Otto bus
 * loads that event's URL into the same view. Both paths use Universal Image Loader with the
 * application's shared display options.
 */
package com.mitemex.meiyin.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.MeiYinApplication;
import com.mitemex.meiyin.event.ViewpagerSelectedEvent;
import com.mitemex.meiyin.fragment.base.BaseFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.otto.Subscribe;

public class GoodDetailFragment extends BaseFragment {
    private ImageView img;
    private String fragmentUrl;
    private static final String ARG_PARAM1 = "ARG_PARAM1";

    @Override
    protected void onRegisterListeners() {

    }

    /**
     * Otto calls this only while the fragment is registered on a bus; an empty or null url keeps
     * the image already shown.
     */
    @Subscribe
    public void onEvent(ViewpagerSelectedEvent event) {
        if (!TextUtils.isEmpty(event.url)) {
           ImageLoader.getInstance().displayImage(event.url, img, MeiYinApplication.getDisplayImageOptions());
        }
    }

    @Override
    protected void init() {
        super.init();
        if (getArguments() != null) {
            // getString gives null when the key is absent; TextUtils.isEmpty treats null and ""
            // alike, so then no load starts.
            fragmentUrl = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    protected void initViews(View contentView) {
        img = find(R.id.img);
        if (!TextUtils.isEmpty(fragmentUrl)) {
            ImageLoader.getInstance().displayImage(fragmentUrl, img, MeiYinApplication.getDisplayImageOptions());
        }
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    protected void onSaveState(Bundle outState) {

    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.good_detail_img_show, container, false);
    }

    /**
     * Public no-argument constructor for framework re-creation; the URL survives it only when
     * passed through newInstance.
     */
    public GoodDetailFragment(){}
    public static GoodDetailFragment newInstance(String url) {
        GoodDetailFragment fragment = new GoodDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, url);
        fragment.setArguments(args);
        return fragment;
    }

}
