// Stand-in for the app's server: the reply envelope every API call answers with.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * {"result": 1|2|0, "message": "...", "count": n, "entity": ..., "list": [...]}:
 * 1 success, 2 refused with a message, 0 not logged in. result, message, count and list are always there.
 */
public class Reply {

    public static final int SUCCESS = 1;
    public static final int FAIL = 2;
    public static final int NOT_LOGGED_IN = 0;

    private static JSONObject envelope(int result, String message, int count, Object entity, List<?> list) {
        JSONObject reply = new JSONObject(true);
        reply.put("result", result);
        reply.put("message", message);
        reply.put("count", count);
        reply.put("entity", entity);
        reply.put("list", list != null ? list : new JSONArray());
        return reply;
    }

    /** Success with a message and nothing else. */
    public static JSONObject ok(String message) {
        return envelope(SUCCESS, message, 0, null, null);
    }

    /** Success with an entity (an object, or a string such as an upload token). */
    public static JSONObject entity(Object entity) {
        return envelope(SUCCESS, "成功", entity != null ? 1 : 0, entity, null);
    }

    /** Success with a list; count is its size. */
    public static JSONObject list(List<?> list) {
        return envelope(SUCCESS, "成功", list.size(), null, list);
    }

    /** Refused, with the message the app shows. */
    public static JSONObject fail(String message) {
        return envelope(FAIL, message, 0, null, null);
    }

    /** No valid session. */
    public static JSONObject notLoggedIn() {
        return envelope(NOT_LOGGED_IN, "请先登录", 0, null, null);
    }
}
