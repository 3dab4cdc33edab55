package com.mitemex.meiyin.beans.bean;

/**
 * 关注的是什么
 */
public class Attentioned {
}
