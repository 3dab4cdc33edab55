/*
 * Base for the app's screens that fixes the onCreate sequence. It registers the screen with the
 * activity stack and the event bus and drops the window title. Then it calls setLayoutView,
 * onInit, onInitViews and onRegisterListeners in that order. Subclasses look up views in
 * onInitViews, so the views exist when listeners are attached. The bus registration is undone in
 * onDestroy.
 */
package com.mitemex.meiyin.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.mitemex.meiyin.activity.manager.ActivityManager;
import com.mitemex.meiyin.event.BusProvider;
import com.mitemex.meiyin.utils.L;
import com.mitemex.meiyin.widget.HeaderTitle;

public abstract class BaseActivity extends FragmentActivity implements HeaderTitle.OnCustomListener {

    private InputMethodManager inputManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        ActivityManager.getInstance().push(this);

        try{

            // Bus errors are printed and ignored, so they never stop the screen from being
            // created.
            BusProvider.getInstance().register(this);

        }catch (Exception e){

            e.printStackTrace();

        }


        L.i(getClass().getSimpleName());

        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // This must run before any content is set, which is why it precedes both setLayoutView
        // hooks.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The Bundle-taking hook runs first and does nothing by default; subclasses may use either
        // hook or both.
        setLayoutView(savedInstanceState);
        setLayoutView();

        onInit();

        onInitViews();

        onRegisterListeners();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try{

            BusProvider.getInstance().unregister(this);

        }catch (Exception e){

            e.printStackTrace();

        }
    }

    protected void hideSoftInput(EditText editText) {
        // Hiding needs a window token, so a view that is not attached yet is skipped.
        if (editText != null && editText.getWindowToken() != null)
            inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    protected void showSoftInput(EditText editText) {
        if (editText != null)
            inputManager.showSoftInput(editText,0);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    protected void onInit() {

    }

    protected int getLayoutViewId() {

        return 0;

    }

    protected void setLayoutView(Bundle savedInstanceState) {

    }

    protected abstract void setLayoutView();

    protected abstract void onInitViews();

    protected abstract void onRegisterListeners();

    protected <T extends View> T find(int viewId) {

        // A negative id yields null; the cast is unchecked, so a wrong T only fails where the
        // caller assigns the result.
        return viewId < 0 ? null : (T) findViewById(viewId);

    }

    protected <T extends View> T find(View v, int viewId) {

        return viewId < 0 ? null : (T) v.findViewById(viewId);

    }

}
