/*
 * Reports the provider type "weixin" for ThirdAuthBase; its token and activity getters return
 * null, and auth and onActivityResult have empty bodies.
 */
package com.mitemex.meiyin.content;

import android.app.Activity;
import android.content.Intent;

public class WeixinAuth extends ThirdAuthBase {
    @Override
    public String getType() {
        return "weixin";
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public Activity getActivity() {
        return null;
    }

    @Override
    public void auth() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }



}
