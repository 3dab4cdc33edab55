/*
 * Shows one bundled drawable as the background of an image view: newInstance puts the resource id
 * into the arguments, init reads it into drawableId and initViews applies it.
 */
package com.mitemex.meiyin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.fragment.base.BaseFragment;

public class GoodDetailDescFragment extends BaseFragment {
    private ImageView img;
    private int drawableId;
    private static final String ARG_PARAM1 = "ARG_PARAM1";

    @Override
    protected void onRegisterListeners() {

    }

    @Override
    protected void init() {
        super.init();
        if (getArguments() != null) {
            // getInt returns 0 when the key is missing, the same value drawableId keeps when there
            // are no arguments at all.
            drawableId = getArguments().getInt(ARG_PARAM1);

        }
    }

    @Override
    protected void initViews(View contentView) {
        img = find(R.id.img);
        // 0 is never a valid resource id, so a missing id leaves the background as the layout sets
        // it.
        if(drawableId != 0){
            img.setBackgroundResource(drawableId);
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
        return inflater.inflate(R.layout.good_detail_img_show_desc, container, false);
    }

    /**
     * The framework needs a public no-argument constructor to re-create the fragment; data must go
     * through newInstance to survive that.
     */
    public GoodDetailDescFragment(){}
    public static GoodDetailDescFragment newInstance(int drawableId) {
        GoodDetailDescFragment fragment = new GoodDetailDescFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, drawableId);
        fragment.setArguments(args);
        return fragment;
    }

}
