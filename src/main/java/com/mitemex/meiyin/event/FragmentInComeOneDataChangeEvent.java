package com.mitemex.meiyin.event;

/**
 * Plain holder with one public count and no constructor; senders assign count after creating it.
 */
public class FragmentInComeOneDataChangeEvent {

    public int  count;

}
