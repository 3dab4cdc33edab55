package com.mitemex.meiyin.http;

/**
 * Callback for network requests.
 *
 * @param <T> result type passed on success
 * @param <K> result type passed on failure
 */
public interface NetCallBack<T, K> {
    public void onSuccess(T t);

    public void onFailure(K t);
}
