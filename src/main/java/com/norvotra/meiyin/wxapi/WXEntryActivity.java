/*
 * Handles WeChat authorization and share callbacks; all of the behavior is inherited from the
 * Umeng base class.
 */
package com.norvotra.meiyin.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {   //用于处理微信授权、分享回传成功回调，【微信要求固定写法】
}
