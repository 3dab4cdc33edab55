package com.mitemex.meiyin.beans;

import java.util.HashMap;
import java.util.Map;

/**
 * 所有Request基类
 *
 */
public abstract class BaseRequest {

    /**
     * Subclasses fill this map under the keys below.
     */
    protected Map<String, String> mParams = new HashMap<>();
    // 商品ID
    protected static final String KEY_DG_ID = "dgId";
    // 购买数量
    protected static final String KEY_COUNT = "count";

    protected static final String KEY_GENDER = "gender";
    // 所选尺码
    protected static final String KEY_SIZE = "size";
    // 所选颜色
    protected static final String KEY_COLOR = "color";

}
