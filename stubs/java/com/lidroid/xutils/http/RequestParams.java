// Stand-in for xUtils' request parameters (com.lidroid.xutils.http.RequestParams): query-string and
// form-body parameters, kept in the order they were added, for HttpUtils.
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求参数：查询参数拼在 URL 后，请求体参数按表单编码发送。
 */
public class RequestParams {

    /** 查询参数，每项为 {name, value} */
    public final List<String[]> queryParams = new ArrayList<String[]>();
    /** 请求体参数，每项为 {name, value} */
    public final List<String[]> bodyParams = new ArrayList<String[]>();

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }
}
