package com.mitemex.android.http;

import java.io.IOException;

/**
 * 一个Base64格式不正确的IOException的子类
 */
public class Base64DataException extends IOException {
  public Base64DataException(String detailMessage) {
    super(detailMessage);
  }
}
