/*
 * Shows the activity_shopping_car layout and nothing more: view setup, listener registration and
 * both header click handlers are empty, so neither header button does anything here.
 */
package com.mitemex.meiyin.activity;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.activity.base.BaseActivity;

public class ShoppingCarActivity extends BaseActivity {


    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_shopping_car);
    }

    @Override
    protected void onInitViews() {

    }

    @Override
    protected void onRegisterListeners() {

    }

    @Override
    public void onCustomLeftClick() {

    }

    @Override
    public void onCustomRightClick() {

    }
}
