package com.mitemex.meiyin.mycenter.model;

/**
 * 实体基类
 */
public class BaseEntity {
}
