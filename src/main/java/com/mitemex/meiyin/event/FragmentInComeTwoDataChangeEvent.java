/*
 * A second event type of the same shape, holding a lone public count field.
 */
package com.mitemex.meiyin.event;

public class FragmentInComeTwoDataChangeEvent {

    public int  count;

}
