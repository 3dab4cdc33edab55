/*
 * Callbacks that receive either a loaded list of BuyerShowModel items or a failure message.
 */
package com.mitemex.meiyin.view;

import com.mitemex.meiyin.mycenter.model.BuyerShowModel;

import java.util.List;

public interface BuyerFragmentView {
    public void onSuccess(List<BuyerShowModel> lists);

    void onFailure(String failure);
}
