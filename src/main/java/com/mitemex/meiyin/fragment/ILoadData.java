package com.mitemex.meiyin.fragment;

/**
 * 数据加载的接口
 *
 */
public interface ILoadData {
    /**
     * 初始化加载
     */
    public void intGridList(int type);
}
