/*
 * Provides the owner-parsing step shared by the request managers that extend this class.
 */
package com.mitemex.meiyin.manager;

import com.mitemex.meiyin.model.UserBean;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpApiManager {

    /**
     * Returns null when the response has no owner object. Otherwise username, id and headPicUrl
     * are all required, and a missing one throws JSONException.
     */
    protected static UserBean parseOwnerData(JSONObject response) throws JSONException {
        JSONObject object = response.optJSONObject("owner");
        if (object == null) {
            return null;
        }

        UserBean user = new UserBean();
        user.ownerName = object.getString("username");
        user.ownerId = object.getLong("id");
        user.headUrl = object.getString("headPicUrl");
        return user;
    }
}
