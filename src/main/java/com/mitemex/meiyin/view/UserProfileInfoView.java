/*
 * Exposes the avatar, nickname and remark inputs and the save control, so another class can read
 * them and attach behaviour.
 */
package com.mitemex.meiyin.view;

import android.widget.EditText;
import android.widget.RelativeLayout;

import com.mitemex.custom.CircleImageView;

public interface UserProfileInfoView {
    CircleImageView getHeaderView();

    EditText getNicknameView();

    EditText getRemarkView();

    RelativeLayout getSaveView();

}
