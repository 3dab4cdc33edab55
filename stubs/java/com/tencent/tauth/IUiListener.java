// Stand-in for the Tencent SDK's UI callback (com.tencent.tauth.IUiListener), called on the main
// thread by the Tencent and UserInfo stand-ins.
package com.tencent.tauth;

/**
 * QQ 界面操作的回调。
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
