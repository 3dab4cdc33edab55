/*
 * Side menu that shows the user's avatar and name above a column of entries, each opening another
 * screen through one shared click listener. The name and avatar are only filled in initViews when
 * the application reports a login, and initHeaderImage can be called again later to reload them.
 * The exit entry asks for confirmation, then calls the logout endpoint, and on success opens the
 * login screen and finishes the hosting activity.
 */
package com.mitemex.meiyin.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norvotra.meiyin.R;
import com.mitemex.custom.CircleImageView;
import com.mitemex.meiyin.MeiYinApplication;
import com.mitemex.meiyin.activity.DocumentActivity;
import com.mitemex.meiyin.activity.ListOrderActivity;
import com.mitemex.meiyin.activity.LoginActivity;
import com.mitemex.meiyin.activity.ShippingAddressActivity;
import com.mitemex.meiyin.activity.UserProfileInfoActivity;
import com.mitemex.meiyin.common.CommonUnit;
import com.mitemex.meiyin.fragment.base.BaseFragment;
import com.mitemex.meiyin.http.HttpUtil;
import com.mitemex.meiyin.http.NetCallBack;
import com.mitemex.meiyin.mycenter.MyEarningsMainActivity;
import com.mitemex.meiyin.myshoppying.MyShoppingCartActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MenuLeftFragment extends BaseFragment {
    private TextView tv_left_address;
    private TextView tv_left_order;
    private TextView tv_left_wallet;
    private TextView tv_left_feedback;
    private TextView tv_left_clear;
    private TextView tv_left_about;
    private TextView tv_left_shopcar;
    private TextView tv_left_exit;
    /**
     * Also acts as the profile entry: it opens the login screen when logged out and the profile
     * info screen when logged in.
     */
    private CircleImageView circleImage;

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.left_menu, container, false);
    }

    @Override
    protected void initViews(View view) {
        circleImage = find(R.id.circleImage);
        TextView tv_username = find(R.id.tv_username);
        tv_left_address = find(R.id.tv_left_address);
        tv_left_order = find(R.id.tv_left_order);
        tv_left_shopcar = find(R.id.tv_left_shopcar);
        tv_left_wallet = find(R.id.tv_left_wallet);
        tv_left_feedback = find(R.id.tv_left_feedback);
        tv_left_clear = find(R.id.tv_left_clear);
        tv_left_about = find(R.id.tv_left_about);
        tv_left_exit = find(R.id.tv_left_exit);

        MeiYinApplication application = (MeiYinApplication) getActivity().getApplication();
        // When not logged in, the name and avatar keep their defaults from the layout.
        if (application.isLogin()) {
            initHeaderImage();
            tv_username.setText(CommonUnit.getLoginUserName(getContext()));
        }
    }

    /**
     * Reloads the avatar and the name from the stored login.
     */
    public void initHeaderImage(){
        ((TextView) find(R.id.tv_username)).setText(CommonUnit.getLoginUserName(getContext()));
        // Both the URL and the display options come from the stored login data, and ImageLoader
        // fills circleImage once the image is loaded.
        ImageLoader.getInstance().displayImage(CommonUnit.getLoginHeaderUrl(getContext()),
                circleImage, CommonUnit.getDefaultDisplayImageOptions());
    }

    @Override
    protected void onRegisterListeners() {
        // Every entry shares onClickListenerImpl, which decides what to do from the clicked view's
        // id.
        tv_left_address.setOnClickListener(onClickListenerImpl);
        tv_left_order.setOnClickListener(onClickListenerImpl);
        tv_left_shopcar.setOnClickListener(onClickListenerImpl);
        tv_left_wallet.setOnClickListener(onClickListenerImpl);
        tv_left_feedback.setOnClickListener(onClickListenerImpl);
        tv_left_clear.setOnClickListener(onClickListenerImpl);
        tv_left_about.setOnClickListener(onClickListenerImpl);
        tv_left_exit.setOnClickListener(onClickListenerImpl);
        circleImage.setOnClickListener(onClickListenerImpl);

    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    protected void onSaveState(Bundle outState) {

    }

    /**
     * Dispatches on the clicked view id; an id with no matching case does nothing.
     */
    View.OnClickListener onClickListenerImpl = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.circleImage:
                    // Login state is checked on each tap rather than taken from initViews, so it
                    // reflects a login made after the menu was built.
                    MeiYinApplication application = (MeiYinApplication) getActivity().getApplication();
                    if(!application.isLogin()){
                        LoginActivity.entrance(getActivity());
                    }else{
                        UserProfileInfoActivity.entrance(getActivity(),getActivity());
                    }
                    break;
                case R.id.tv_left_address:
                    Intent addressIntent = new Intent(new Intent(getActivity(), ShippingAddressActivity.class));
                    addressIntent.putExtra("flag", false);
                    startActivity(addressIntent);
                    break;
                case R.id.tv_left_order:
                    Intent orderIntent = new Intent(getActivity(), ListOrderActivity.class);
                    startActivity(orderIntent);
                    break;
                case R.id.tv_left_shopcar:
                    Intent carInent = new Intent(getActivity(), MyShoppingCartActivity.class);
                    startActivity(carInent);
                    break;
                case R.id.tv_left_wallet:
                    Intent walletIntent = new Intent(getActivity(), MyEarningsMainActivity.class);
                    startActivity(walletIntent);
                    break;
                case R.id.tv_left_about:
                    String title = getString(R.string.contact_me);
                    // The current time in milliseconds is appended as a query parameter, so each
                    // open builds a different URL.
                    String url = "https://docs.example:8081/app/resources/contact.html?time=" + System.currentTimeMillis();
                    toDocumentPage(url, title);
                    break;
                case R.id.tv_left_exit:
                    logoutSystem();
                default:
                    break;
            }
        }
    };

    public void logoutSystem() {
        // Nothing is sent until the positive button is pressed; the negative button only closes
        // the dialog.
        new AlertDialog.Builder(getActivity()).setTitle(R.string.notice).setMessage(R.string.config_exit).setPositiveButton(R.string.config, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Logout is a network call. Only a success leaves this screen; a failure shows a
                // toast and keeps the user here.
                HttpUtil.get(getActivity()).logout(getActivity(), new NetCallBack<String, String>() {
                    @Override
                    public void onSuccess(String result) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        // Finishing the host removes it from the back stack, so pressing back on
                        // the login screen does not return to it.
                        getActivity().finish();
                    }

                    @Override
                    public void onFailure(String error) {
                        Toast.makeText(getActivity(), "退出失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    /**
     * Opens DocumentActivity with the URL and title as extras; the about entry uses it.
     */
    private void toDocumentPage(String url, String title) {
        Intent intent = new Intent(getActivity(), DocumentActivity.class);
        intent.putExtra(DocumentActivity.EXTRA_URL, url);
        intent.putExtra(DocumentActivity.EXTRA_TITLE, title);
        startActivity(intent);
    }
}
