// Stand-in for the sliding menu library's FragmentActivity base
// (com.mitemex.slidingmenu.lib.app.SlidingFragmentActivity): a support FragmentActivity whose
// setBehindContentView inflates the menu layout into a SlidingMenu laid over the content view, so
// the menu's views (and fragment containers) are in the activity's view tree at once. Written from
// its caller (MainActivity), which sets its content view first.
package com.mitemex.slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.mitemex.slidingmenu.lib.SlidingMenu;

/**
 * 带侧滑菜单的 FragmentActivity。
 */
public class SlidingFragmentActivity extends FragmentActivity {

    private SlidingMenu slidingMenu;

    public SlidingMenu getSlidingMenu() {
        if (slidingMenu == null) {
            slidingMenu = new SlidingMenu(this);
        }
        return slidingMenu;
    }

    /**
     * Inflates the layout as the menu and lays the menu over the content (hidden until shown).
     */
    public void setBehindContentView(int layoutResID) {
        SlidingMenu menu = getSlidingMenu();
        menu.setMenu(getLayoutInflater().inflate(layoutResID, null));
        if (menu.getParent() == null) {
            addContentView(menu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
