/*
 * Holds an id, an updater value and two member-less Attention and Attentioned objects.
 */
package com.mitemex.meiyin.beans.bean;

import java.io.Serializable;

/**
 * 用户信息
 */
public class FansEntity implements Serializable {

    private int id;

    private int updater;

    private Attention attention;

    private Attentioned attentioned;
}
