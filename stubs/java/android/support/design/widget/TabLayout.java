// Stand-in for the support design library's TabLayout (android.support.design.widget.TabLayout),
// which is served only as an AAR with resources: a horizontal LinearLayout of tab views with an
// underline under the selected one. Tapping a tab selects it; once bound with setupWithViewPager,
// the tabs follow the pager's titles, a selected tab switches the pager and a page change selects
// its tab. Written from its caller (MeFragment).
package android.support.design.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签栏：一排标签，选中的标签下画一条线，可与 ViewPager 联动。
 */
public class TabLayout extends LinearLayout {

    /** 标签可滚动 / 固定平分 */
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;
    /** 标签填满宽度 / 居中 */
    public static final int GRAVITY_FILL = 0;
    public static final int GRAVITY_CENTER = 1;

    private static final int COLOR_SELECTED = 0xFF333333;
    private static final int COLOR_NORMAL = 0xFF999999;

    private final List<Tab> tabs = new ArrayList<Tab>();
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private Tab selectedTab;
    private int tabMode = MODE_FIXED;
    private int tabGravity = GRAVITY_FILL;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicatorHeight = (int) (2 * context.getResources().getDisplayMetrics().density);
        indicatorPaint.setColor(0xFFFF4081);
    }

    /**
     * 一个标签：文字或自定义视图
     */
    public static final class Tab {
        private final TabLayout parent;
        private final TextView textView;
        private View view;

        Tab(TabLayout parent) {
            this.parent = parent;
            textView = new TextView(parent.getContext());
            textView.setGravity(Gravity.CENTER);
            int padding = (int) (12 * parent.getContext().getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextColor(COLOR_NORMAL);
            setView(textView);
        }

        private void setView(View v) {
            view = v;
            view.setClickable(true);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    select();
                }
            });
        }

        public Tab setText(CharSequence text) {
            textView.setText(text);
            return this;
        }

        /** Shows the given view instead of the text. */
        public Tab setCustomView(View customView) {
            setView(customView);
            return this;
        }

        public void select() {
            parent.selectTab(this);
        }
    }

    public Tab newTab() {
        return new Tab(this);
    }

    /** Adds the tab at the end; the first tab added becomes the selected one. */
    public void addTab(Tab tab) {
        tabs.add(tab);
        addView(tab.view, tabLayoutParams());
        if (selectedTab == null) {
            selectTab(tab);
        }
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getSelectedTabPosition() {
        return selectedTab == null ? -1 : tabs.indexOf(selectedTab);
    }

    public void removeAllTabs() {
        tabs.clear();
        removeAllViews();
        selectedTab = null;
    }

    public void setTabMode(int mode) {
        tabMode = mode;
        applyTabLayoutParams();
    }

    public void setTabGravity(int gravity) {
        tabGravity = gravity;
        applyTabLayoutParams();
    }

    /**
     * Rebuilds the tabs from the pager's page titles and links tabs and pages both ways.
     */
    public void setupWithViewPager(ViewPager pager) {
        if (viewPager != null && pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        viewPager = pager;
        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Tab tab = getTabAt(position);
                if (tab != null && tab != selectedTab) {
                    selectTab(tab);
                }
            }
        };
        pager.addOnPageChangeListener(pageChangeListener);
        if (pager.getAdapter() != null) {
            setTabsFromPagerAdapter(pager.getAdapter());
        }
    }

    /** Replaces the tabs with one per page, titled by the adapter's page titles. */
    public void setTabsFromPagerAdapter(PagerAdapter adapter) {
        removeAllTabs();
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(newTab().setText(adapter.getPageTitle(i)));
        }
        if (viewPager != null) {
            Tab current = getTabAt(viewPager.getCurrentItem());
            if (current != null) {
                selectTab(current);
            }
        }
    }

    private void selectTab(Tab tab) {
        if (selectedTab != null) {
            selectedTab.view.setSelected(false);
            selectedTab.textView.setTextColor(COLOR_NORMAL);
        }
        selectedTab = tab;
        tab.view.setSelected(true);
        tab.textView.setTextColor(COLOR_SELECTED);
        int position = tabs.indexOf(tab);
        if (viewPager != null && position >= 0 && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
        }
        invalidate();
    }

    /** Fixed tabs that fill share the width equally; otherwise each tab wraps its content. */
    private LayoutParams tabLayoutParams() {
        if (tabMode == MODE_FIXED && tabGravity == GRAVITY_FILL) {
            return new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        }
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    private void applyTabLayoutParams() {
        setGravity(tabGravity == GRAVITY_CENTER ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        for (Tab tab : tabs) {
            tab.view.setLayoutParams(tabLayoutParams());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selectedTab != null && selectedTab.view.getParent() == this) {
            View v = selectedTab.view;
            canvas.drawRect(v.getLeft(), getHeight() - indicatorHeight, v.getRight(), getHeight(), indicatorPaint);
        }
    }
}
