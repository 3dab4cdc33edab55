/*
 * Posts form logins to the s/login path under HttpUtil.BASE_URL and checks how
 * ResultModelUtils.parse reads the JSON reply: with the right password the reply gives result 1
 * and the user as the entity, and with a wrong one it gives result 2, the server's message and no
 * entity.
 */
package com.mitemex.meiyin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mitemex.meiyin.ServerTest;
import com.mitemex.meiyin.common.model.ResultModel;

import org.json.JSONObject;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The stand-in server's login reply, read by the parser behind every http.HttpUtil call. */
public class ResultModelUtilsTest extends ServerTest {

    /**
     * The username and password are written into the form body without URL encoding, so they must
     * not contain characters such as & or =.
     */
    private static ResultModel postLogin(String username, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(com.mitemex.meiyin.http.HttpUtil.BASE_URL + "s/login").openConnection();
        // Opening the output stream turns the default GET into a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("username=" + username + "&password=" + password).getBytes("UTF-8"));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
        }
        // The body is decoded as UTF-8, so the Chinese error message can be compared exactly with
        // the test's string.
        return ResultModelUtils.parse(new JSONObject(body.toString("UTF-8")));
    }

    @Test
    public void rightPasswordGivesTheUser() throws Exception {
        ResultModel model = postLogin("buyer", "buyer123");
        assertEquals(1, model.getResult());
        assertEquals("buyer", model.getEntity().getString("username"));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        ResultModel model = postLogin("buyer", "wrong");
        assertEquals(2, model.getResult());
        // This text comes from the server's reply; the parser passes it through unchanged.
        assertEquals("用户名或密码错误", model.getMessage());
        assertNull(model.getEntity());
    }
}
