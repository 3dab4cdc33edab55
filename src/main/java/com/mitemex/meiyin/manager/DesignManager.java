/*
 * Fetches design records from the server and maps them to DesignBean objects. The public methods
 * differ only in the URL and query parameters they pass to requestDesignData. That method sends a
 * blocking request through an HttpUtilsManager client, accepts either a list or a single entity in
 * the JSON body, and hands each item to parseEntity. Callers must stay off the Android main
 * thread.
 */
package com.mitemex.meiyin.manager;

import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mitemex.meiyin.model.DesignBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DesignManager extends HttpApiManager {

    private static final String TAG = "DesignManager";

    public static final List<DesignBean> requestMyDesign() {
        return requestDesignData("https://api.backend.example:8081/api/app/my/designs", HttpRequest.HttpMethod.GET, null);
    }

    /**
     * Unlike the no-argument overload, this sends a uid query parameter to a different endpoint.
     */
    public static final List<DesignBean> requestMyDesign(String uid) {
        String url = "https://api.backend.example:8081/api/app/dg/last";
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid", uid);
        return requestDesignData(url, HttpRequest.HttpMethod.GET, params);
    }

    /**
     * Sends the id as an Id query parameter and returns the first parsed design. Returns null for
     * any failure or an empty result.
     */
    public static final DesignBean requestDesign(long id){

    	String url = "https://api.backend.example:8081/api/app/dg/last";
    	RequestParams params = new RequestParams();
    	params.addQueryStringParameter("Id", String.valueOf(id));
    	List<DesignBean> list = requestDesignData(url, HttpRequest.HttpMethod.GET, params);
    	
        return (list == null || list.isEmpty()) ? null : list.get(0);
    }
    
    /**
     * Returns null on a non-200 status or on any exception, so one malformed item discards all
     * items. Returns an empty list for a 200 body with neither list nor entity. When both keys are
     * present, only list is read.
     */
    private static final List<DesignBean> requestDesignData(String url, HttpRequest.HttpMethod type, RequestParams params) {
    	HttpUtils httpUtils = HttpUtilsManager.getHttpUtils();
        List<DesignBean> list = null;
        try {
        	ResponseStream responseStream = httpUtils.sendSync(type, url, params);
            if (responseStream.getStatusCode() != 200) {
                Log.i(TAG, "status code not return 200");
            } else {
                String body = responseStream.readString();
                Log.i(TAG, "requestMyDesign: " + body);
                JSONObject jsonObject = new JSONObject(body);

                list = new ArrayList<DesignBean>();
                if (!jsonObject.isNull("list")) {
                    JSONArray array = jsonObject.getJSONArray("list");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        list.add(parseEntity(object));
                    }
                	
                } else if (!jsonObject.isNull("entity")) {
                	JSONObject object = jsonObject.getJSONObject("entity");
                	list.add(parseEntity(object));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    /**
     * Requires id, name, url, showUrl, unitPrice and hot; a missing one throws and the whole
     * request yields null. unitPrice is read with getInt, so a value of 19.9 becomes 19. The owner
     * is optional.
     */
    private static DesignBean parseEntity(JSONObject object) throws JSONException {
        DesignBean item = new DesignBean();
        item.designId = object.getLong("id");
        item.name = object.getString("name");
        item.url = object.getString("url");
        item.showUrl = object.getString("showUrl");
        item.price = object.getInt("unitPrice");
        item.count = object.getInt("hot");
        item.owner = parseOwnerData(object);
        return item;
    }
}
