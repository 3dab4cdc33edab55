package com.mitemex.meiyin.activity;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * All behaviour is inherited from WXCallbackActivity, and this class adds nothing.
 */
public class WXEntryActivity extends WXCallbackActivity {

}
