package com.mitemex.meiyin.loginregister.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 角色的一项权限（role 的 permissions 数组）。
 */
public class ComPermissionModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public ComPermissionModel() {
    }

    /**
     * One model per array item, in array order; a null array gives an empty list.
     */
    public static List<ComPermissionModel> getListForJson(JSONArray jArray) throws JSONException {
        List<ComPermissionModel> pers = new ArrayList<ComPermissionModel>();
        if (jArray != null)
        {
            for (int i = 0; i < jArray.length(); i++)
            {
                pers.add(new ComPermissionModel());
            }
        }
        return pers;
    }

}
