package com.mitemex.meiyin.mycenter.model;

/**
 * 实体基类。It adds no field; subclasses carry their own data.
 */
public class BaseEntity {
}
