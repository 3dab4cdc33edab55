// Stand-in for the pull-to-refresh library's base view (com.mitemex.pulltorefresh.library): a
// vertical LinearLayout holding a start loading label, the refreshable view (a GridView or
// ListView made by the subclass) and an end loading label. Dragging down at the top of the view,
// or up at its end, past a threshold and letting go starts a refresh: the loading label shows and
// the OnRefreshListener2 is called; the caller ends it with onRefreshComplete(). pullDown() and
// pullUp() are the plain public triggers a finished drag goes through (tests call them too).
// Written from the callers (HotFragment, LastestFragment, MyAddressMainActivity).
package com.mitemex.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新 / 上拉加载的基类，T 为被包裹的可刷新视图。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * 允许的拉动方向
     */
    public enum Mode {
        /** 只允许从顶部下拉 */
        PULL_FROM_START,
        /** 只允许从底部上拉 */
        PULL_FROM_END,
        /** 两个方向都允许 */
        BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * 两个方向的刷新回调
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * 加载提示的文字设置
     */
    public interface ILoadingLayout {
        void setPullLabel(CharSequence pullLabel);

        void setRefreshingLabel(CharSequence refreshingLabel);

        void setReleaseLabel(CharSequence releaseLabel);

        void setLastUpdatedLabel(CharSequence label);
    }

    /** 拉动时的状态 */
    private static final int STATE_PULL = 0;
    private static final int STATE_RELEASE = 1;
    private static final int STATE_REFRESHING = 2;

    private final T refreshableView;
    private final LoadingLayout startLayout;
    private final LoadingLayout endLayout;
    /** Both directions by default: the grids' callers never set a mode yet page with pull-up. */
    private Mode mode = Mode.BOTH;
    private OnRefreshListener2<T> onRefreshListener;
    private boolean refreshing;

    /** 手势：按下的位置，正在拉动的一端（null 为未拉动），触发刷新需要的距离 */
    private float downY;
    private LoadingLayout pulling;
    private final int touchSlop;
    private final float refreshDistance;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = 60 * context.getResources().getDisplayMetrics().density;

        startLayout = new LoadingLayout(context, "下拉刷新", "松开刷新");
        refreshableView = createRefreshableView(context, attrs);
        // The XML id belongs to this wrapper only.
        refreshableView.setId(View.NO_ID);
        endLayout = new LoadingLayout(context, "上拉加载更多", "松开加载");
        addView(startLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(endLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Makes the wrapped view; the XML attributes are handed on, so e.g. numColumns reaches a grid.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Labels of both ends. */
    public ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    /** Labels of the chosen ends: the proxy sets each label on those ends only. */
    public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence pullLabel) {
                if (includeStart) startLayout.labels[STATE_PULL] = pullLabel;
                if (includeEnd) endLayout.labels[STATE_PULL] = pullLabel;
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                if (includeStart) startLayout.labels[STATE_REFRESHING] = refreshingLabel;
                if (includeEnd) endLayout.labels[STATE_REFRESHING] = refreshingLabel;
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                if (includeStart) startLayout.labels[STATE_RELEASE] = releaseLabel;
                if (includeEnd) endLayout.labels[STATE_RELEASE] = releaseLabel;
            }

            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                if (includeStart) startLayout.lastUpdated = label;
                if (includeEnd) endLayout.lastUpdated = label;
            }
        };
    }

    /**
     * A finished pull down from the top: starts a refresh and calls onPullDownToRefresh, unless the
     * mode forbids it or a refresh is already running.
     *
     * @return whether a refresh started
     */
    public boolean pullDown() {
        if (refreshing || !mode.allowsStart()) {
            return false;
        }
        startRefreshing(startLayout);
        if (onRefreshListener != null) {
            onRefreshListener.onPullDownToRefresh(this);
        }
        return true;
    }

    /**
     * A finished pull up from the end: starts a refresh and calls onPullUpToRefresh, unless the
     * mode forbids it or a refresh is already running.
     *
     * @return whether a refresh started
     */
    public boolean pullUp() {
        if (refreshing || !mode.allowsEnd()) {
            return false;
        }
        startRefreshing(endLayout);
        if (onRefreshListener != null) {
            onRefreshListener.onPullUpToRefresh(this);
        }
        return true;
    }

    /** Ends the running refresh and hides the loading labels. */
    public void onRefreshComplete() {
        refreshing = false;
        pulling = null;
        startLayout.setVisibility(GONE);
        endLayout.setVisibility(GONE);
    }

    private void startRefreshing(LoadingLayout layout) {
        refreshing = true;
        pulling = null;
        layout.show(STATE_REFRESHING);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing && pulling == null) {
                    float dy = ev.getY() - downY;
                    if (dy > touchSlop && mode.allowsStart() && !refreshableView.canScrollVertically(-1)) {
                        pulling = startLayout;
                    } else if (-dy > touchSlop && mode.allowsEnd() && !refreshableView.canScrollVertically(1)) {
                        pulling = endLayout;
                    }
                    if (pulling != null) {
                        pulling.show(STATE_PULL);
                    }
                }
                break;
            default:
                break;
        }
        return pulling != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pulling == null) {
            return super.onTouchEvent(ev);
        }
        float distance = Math.abs(ev.getY() - downY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                pulling.show(distance >= refreshDistance ? STATE_RELEASE : STATE_PULL);
                return true;
            case MotionEvent.ACTION_UP:
                LoadingLayout released = pulling;
                pulling = null;
                if (distance >= refreshDistance) {
                    if (released == startLayout) {
                        pullDown();
                    } else {
                        pullUp();
                    }
                } else {
                    released.setVisibility(GONE);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling.setVisibility(GONE);
                pulling = null;
                return true;
            default:
                return true;
        }
    }

    /**
     * One end's loading label: a line of text for the current state, plus the last-updated line.
     */
    private static class LoadingLayout extends TextView {
        /** 按状态排列：拉动、松开、刷新中 */
        final CharSequence[] labels;
        CharSequence lastUpdated;

        LoadingLayout(Context context, CharSequence pullLabel, CharSequence releaseLabel) {
            super(context);
            labels = new CharSequence[]{pullLabel, releaseLabel, "正在加载…"};
            setGravity(Gravity.CENTER);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(padding, padding, padding, padding);
            setVisibility(GONE);
        }

        void show(int state) {
            CharSequence label = labels[state];
            setText(lastUpdated == null ? label : label + "\n" + lastUpdated);
            setVisibility(VISIBLE);
        }
    }
}
