/*
 * Declares an empty public class with no fields or methods.
 */
package com.mitemex.meiyin.common;

public class Test {

}
