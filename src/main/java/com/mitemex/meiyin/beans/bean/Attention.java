package com.mitemex.meiyin.beans.bean;

/**
 * 被关注的是什么
 */
public class Attention {
}
