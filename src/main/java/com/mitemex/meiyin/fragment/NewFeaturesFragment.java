/*
 * Shows one image from the app's assets and, when the arguments ask for it, makes that image a
 * button that leaves the current activity. onCreate keeps the argument bundle, and onCreateView
 * inflates the layout and passes it to bindData. bindData reads the asset path and the show-button
 * flag from that bundle and decodes the asset into the image view. Only when the flag is set does
 * it attach a click handler that opens the main or login screen, depending on login state, and
 * then finishes the host activity.
 */
package com.mitemex.meiyin.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.norvotra.meiyin.R;
import com.mitemex.meiyin.MeiYinApplication;
import com.mitemex.meiyin.activity.LoginActivity;
import com.mitemex.meiyin.activity.MainActivity;

import java.io.IOException;
import java.io.InputStream;

public class NewFeaturesFragment extends Fragment {
    /**
     * Argument key for a boolean that makes the image clickable; a missing key reads as false.
     */
    public static final String BUNDLE_KEY_SHOW_BT = "show_bt";
    /**
     * Argument key for the asset path that is opened through the activity's AssetManager.
     */
    public static final String BUNDLE_KEY_IMAGE_STR = "image_str";
    private Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for bindData, which runs later from onCreateView; it is null when the fragment was
        // given no arguments.
        bundle = getArguments();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_features, container, false);
        bindData(view);
        return view;
    }

    private void bindData(View view) {
        // Defaults used when there is no bundle: no click handler and no image path.
        boolean showBt = false;
        String imgeStr = null;
        if (bundle != null) {
            showBt = bundle.getBoolean(BUNDLE_KEY_SHOW_BT, false);
            imgeStr = bundle.getString(BUNDLE_KEY_IMAGE_STR);
        }
        InputStream is = null;
        try {
            is = getActivity().getAssets().open(imgeStr);
        } catch (IOException e) {
            // After a failed open, is stays null, so decoding is skipped and the view keeps its
            // layout content.
            e.printStackTrace();
        }
        final AQuery aQuery = new AQuery(view);
        if (is != null) {
            aQuery.find(R.id.img_view).image(BitmapFactory.decodeStream(is));
            // The stream is closed only after decodeStream has consumed it.
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (showBt) {
            aQuery.find(R.id.img_view).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // Both branches set FLAG_ACTIVITY_NEW_TASK; only the target activity changes
                    // with login state.
                    if(MeiYinApplication.getInstance().isLogin()){
                         intent = new Intent(getActivity(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }else{
                        intent = new Intent(getActivity(), LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    startActivity(intent);
                    // Finishing the host takes it off the back stack, so Back from the next screen
                    // does not return here.
                    getActivity().finish();
                }
            });
        }
    }
}
