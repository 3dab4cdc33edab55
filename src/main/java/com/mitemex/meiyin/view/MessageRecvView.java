/*
 * Hands out a single ListView for another class to populate.
 */
package com.mitemex.meiyin.view;

import android.widget.ListView;

public interface MessageRecvView {
    public ListView getMessageRecvListView();
}
