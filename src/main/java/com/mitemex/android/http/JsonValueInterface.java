package com.mitemex.android.http;

public interface JsonValueInterface {
  public abstract byte[] getEscapedJsonValue();
}
