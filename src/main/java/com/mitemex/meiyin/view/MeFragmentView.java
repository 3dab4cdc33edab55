/*
 * Exposes the avatar, message-count, description and user-name widgets so another class can fill
 * them directly.
 */
package com.mitemex.meiyin.view;

import android.widget.TextView;

import com.mitemex.custom.CircleImageView;

public interface MeFragmentView {
    public CircleImageView getHeaderView();

    public TextView getMessageCountView();

    public TextView getProfileDesc();

    public TextView getUserNameView();
}
