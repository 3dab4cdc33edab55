// Stand-in for the Umeng social platforms (com.umeng.socialize.bean.SHARE_MEDIA): the three sign-in
// platforms the login screen offers; toString() gives the name ("QQ", "SINA", "WEIXIN").
package com.umeng.socialize.bean;

/**
 * 第三方平台。
 */
public enum SHARE_MEDIA {
    QQ, SINA, WEIXIN
}
