/*
 * Receives either a failure message or a list of Serializable results.
 */
package com.mitemex.meiyin.view;

import java.io.Serializable;
import java.util.List;

public interface PayNotFragmentView {
    void onFailure(String message);
    void onSuccess(List<Serializable> result);
}
