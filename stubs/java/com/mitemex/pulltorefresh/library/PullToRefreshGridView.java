// Stand-in for the pull-to-refresh library's grid (com.mitemex.pulltorefresh.library): a
// PullToRefreshBase around a real GridView, which gets the XML attributes (numColumns, spacing...).
// Written from its callers (HotFragment, LastestFragment).
package com.mitemex.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 可下拉刷新、上拉加载的网格。
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        return new GridView(context, attrs);
    }
}
