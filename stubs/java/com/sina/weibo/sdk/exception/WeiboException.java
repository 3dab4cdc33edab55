// Stand-in for the Weibo SDK's error (com.sina.weibo.sdk.exception.WeiboException) handed to
// WeiboAuthListener.onWeiboException.
package com.sina.weibo.sdk.exception;

/**
 * 微博操作的错误。
 */
public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
