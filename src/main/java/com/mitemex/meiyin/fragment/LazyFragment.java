package com.mitemex.meiyin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mitemex.meiyin.fragment.base.BaseFragment;

/**
 * 懒加载的 Fragment：只在对用户可见时调用 lazyLoad。
 * lazyLoad runs once the views exist and again each time the page becomes visible (as a ViewPager
 * page); a subclass checks isVisible itself.
 */
public abstract class LazyFragment extends BaseFragment {

    /**
     * 当前是否对用户可见
     */
    protected boolean isVisible;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Outside a ViewPager the hint stays true, so the fragment loads as soon as it is shown.
        isVisible = getUserVisibleHint();
        lazyLoad();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // Before the views exist there is nothing to load into; onCreateView loads then.
        if (isVisible && getView() != null) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();

}
