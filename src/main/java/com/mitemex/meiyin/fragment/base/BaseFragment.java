/*
 * Gives subclasses a fixed sequence for building their views and ties each fragment to the shared
 * event bus for its whole life. Registering happens in onCreate and unregistering in onDestroy.
 * Subscriber methods in a subclass therefore keep receiving events even while its view is torn
 * down and built again.
 */
package com.mitemex.meiyin.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mitemex.meiyin.event.BusProvider;

/**
 * The fragment twin of BaseActivity. onCreateView fixes the order: inflateView, init, initViews,
 * onRegisterListeners, then onRestoreState when there is a saved state.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 根视图，find 在其中查找，所以 initViews 里 getView() 还是 null 时也能用
     */
    private View mContentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A failed register is printed and swallowed, so the fragment still opens, just without
        // bus events.
        try{

            BusProvider.getInstance().register(this);

        }catch (Exception e){

            e.printStackTrace();

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mContentView = inflateView(inflater, container);

        init();

        initViews(mContentView);

        onRegisterListeners();

        if (savedInstanceState != null) {
            onRestoreState(savedInstanceState);
        }

        return mContentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        onSaveState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try{

            BusProvider.getInstance().unregister(this);

        }catch (Exception e){

            e.printStackTrace();

        }
    }

    /**
     * Empty hook that runs before initViews, so fields set here are ready when the views are
     * wired.
     */
    protected void init() {

    }

    protected abstract View inflateView(LayoutInflater inflater, ViewGroup container);

    protected abstract void initViews(View contentView);

    protected abstract void onRegisterListeners();

    protected abstract void onRestoreState(Bundle savedInstanceState);

    protected abstract void onSaveState(Bundle outState);

    protected <T extends View> T find(int viewId) {

        // A negative id returns null at once; any other id is looked up only inside this
        // fragment's inflated view.
        return viewId < 0 ? null : (T) mContentView.findViewById(viewId);

    }

}
