/*
 * Receives either a failure message or a list of Serializable results together with an
 * OrderPayList.
 */
package com.mitemex.meiyin.view;

import com.mitemex.meiyin.beans.response.OrderPayList;

import java.io.Serializable;
import java.util.List;

public interface PayFragmentView {
    void onFailure(String message);

    void onSuccess(List<Serializable> result, OrderPayList allPayEntity);
}
