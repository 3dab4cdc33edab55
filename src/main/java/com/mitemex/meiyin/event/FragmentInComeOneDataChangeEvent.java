/*
 * Event object that carries a single public count value for subscribers to read.
 */
package com.mitemex.meiyin.event;

public class FragmentInComeOneDataChangeEvent {

    public int  count;

}
