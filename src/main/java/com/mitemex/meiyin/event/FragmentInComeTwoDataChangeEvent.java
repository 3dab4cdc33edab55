package com.mitemex.meiyin.event;

/**
 * Same shape as the "One" event: a bare public count set directly.
 */
public class FragmentInComeTwoDataChangeEvent {

    public int  count;

}
