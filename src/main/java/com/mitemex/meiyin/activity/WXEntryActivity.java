/*
 * Handles WeChat callbacks entirely through the inherited Umeng WXCallbackActivity behaviour and
 * adds nothing of its own.
 */
package com.mitemex.meiyin.activity;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
