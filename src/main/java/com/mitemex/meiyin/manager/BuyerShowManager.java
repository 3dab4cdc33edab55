/*
 * Fetches buyer-show records from the server and turns them into BuyerShowBean objects. Each
 * public method builds a GET URL, sometimes with a uid query parameter, and hands it to
 * requestBuyerShowData. That method sends the request synchronously on the calling thread with a
 * client from HttpUtilsManager and parses either a list or a single entity. Because the calls
 * block, they have to run off the Android main thread.
 */
package com.mitemex.meiyin.manager;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mitemex.meiyin.model.BuyerShowBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyerShowManager extends HttpApiManager {

    private static final String TAG = "BuyerShowManager";

    public static final List<BuyerShowBean> requestMyBuyerShow(Context context, Runnable finish) {
        String url = "https://api.backend.example:8081/api/app/my/buyerShows";
        return requestBuyerShowData(url, HttpRequest.HttpMethod.GET, null);
    }

    public static final List<BuyerShowBean> requestMyBuyerShow() {
        String url = "https://api.backend.example:8081/api/app/my/buyerShows";
        return requestBuyerShowData(url, HttpRequest.HttpMethod.GET, null);
    }

    /**
     * Sends uid as a query string parameter; the response may carry several records under the list
     * key.
     */
    public static final List<BuyerShowBean> requestBuyerShow(String uid) {
        String url = "https://api.backend.example:8081/api/app/bs/last";
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid", uid);
        return requestBuyerShowData(url, HttpRequest.HttpMethod.GET, params);
    }
    
    /**
     * Puts the id in the URL path and returns the first parsed record. Returns null when the
     * request failed, the response had neither list nor entity, or parsing threw.
     */
    public static final BuyerShowBean requestBuyerShowById(long id){
    	String url = "https://api.backend.example:8081/api/app/bs/" + id;
        List<BuyerShowBean> list = requestBuyerShowData(url, HttpRequest.HttpMethod.GET, null);
        return (list == null || list.isEmpty()) ? null : list.get(0);
    }

    /**
     * Returns null on a non-200 status or on any exception, including one malformed item, so a
     * single bad record drops the whole result. A 200 response with neither list nor entity gives
     * an empty list. When both keys are present, only list is read.
     */
    private static final List<BuyerShowBean> requestBuyerShowData(String url, HttpRequest.HttpMethod type, RequestParams params) {
    	HttpUtils httpUtils = HttpUtilsManager.getHttpUtils();
        List<BuyerShowBean> list = null;
        try {
        	// Blocks until the response arrives or the client's 20-second timeout expires.
        	ResponseStream responseStream = httpUtils.sendSync(type, url, params);
            if (responseStream.getStatusCode() != 200) {
                Log.i(TAG, "status code not return 200");
            } else {
                String body = responseStream.readString();
                Log.i(TAG, "requestMyDesign: " + body);
                JSONObject jsonObject = new JSONObject(body);

                list = new ArrayList<BuyerShowBean>();
                // isNull is true both for an absent key and for an explicit JSON null, so either
                // case falls through to the entity check.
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
	 * id, design.id, url and hot are required: getLong, getString and getInt throw when one is
	 * missing, which the caller turns into a null result. The owner is optional and stays null
	 * when absent.
	 */
	private static BuyerShowBean parseEntity(JSONObject object) throws JSONException {
		BuyerShowBean item = new BuyerShowBean();
		item.showId = object.getLong("id");
		item.designId = object.getJSONObject("design").getLong("id");
		item.url = object.getString("url");
		item.count = object.getInt("hot");
		item.owner = parseOwnerData(object);
		return item;
	}
}
