// Stand-in for the app's server: its in-memory data, loaded from stubs/server/seed.json.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * The server's tables (users, designs, orders, buyerShows, comments, notices, addresses, carts,
 * collects, follows, withdrawals), each a JSON array of rows, as in the seed file.
 */
public class Data {

    /** The seed file, relative to the working directory (the project root under Maven). */
    public static final String SEED = "stubs/server/seed.json";

    private final JSONObject tables;

    public Data() {
        try {
            tables = JSON.parseObject(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + SEED, e);
        }
    }

    /** The rows of a table. */
    public JSONArray table(String name) {
        return tables.getJSONArray(name);
    }

    /** The rows of a table as a list, in table order. */
    public List<JSONObject> rows(String name) {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < table(name).size(); i++) {
            rows.add(table(name).getJSONObject(i));
        }
        return rows;
    }

    /** The first row of the table whose key equals value (compared as text), or null. */
    public JSONObject find(String table, String key, Object value) {
        for (int i = 0; i < table(table).size(); i++) {
            JSONObject row = table(table).getJSONObject(i);
            if (String.valueOf(value).equals(row.getString(key))) {
                return row;
            }
        }
        return null;
    }

    /** The next free id of a table. */
    public long nextId(String table) {
        long max = 0;
        for (int i = 0; i < table(table).size(); i++) {
            max = Math.max(max, table(table).getJSONObject(i).getLongValue("id"));
        }
        return max + 1;
    }

    /** The user whose username or phone (telphone) is name, or null. */
    public JSONObject userByName(String name) {
        JSONObject user = find("users", "username", name);
        return user != null ? user : find("users", "telphone", name);
    }

    /** A user as the app reads it (MemberModel, LoginBean, UserProfileAboutMe): no password; the header under each name the app uses. */
    public static JSONObject member(JSONObject user) {
        JSONObject member = new JSONObject(true);
        member.putAll(user);
        member.remove("password");
        member.put("headUrl", user.getString("headPicUrl"));
        member.put("headerUrl", user.getString("headPicUrl"));
        return member;
    }

    /** Whether the typed password is the user's (stored encrypted). */
    public static boolean passwordOk(JSONObject user, String typed) {
        return typed != null && md5(typed).equals(user.getString("password"));
    }

    /** Lower-case hex MD5 of the UTF-8 text: the app's CommonUtil.encrypt, in which passwords are stored. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
