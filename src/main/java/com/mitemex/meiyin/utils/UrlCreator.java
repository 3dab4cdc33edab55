/*
 * Holds the server addresses as string constants built by concatenation. Static pages and
 * downloads hang off HOST, and API calls hang off BASE_API_URL, so changing HOST moves every
 * address.
 */
package com.mitemex.meiyin.utils;

/**
 * 生成URL工具类
 */
public class UrlCreator {
    /**
     * HOST
     */
 public static final String HOST = "https://app-server.example:8081/";

    /**
     * URL
     */
    public static final String TRUING_URL = HOST + "meiyin/resources/designer.html" ;
    public static final String CONTACT_ME_URL = HOST + "meiyin/resources/contact.html" ;
    public static final String VERSION_URL = HOST + "meiyin/resources/version.json" ;
    public static final String APK_URL = HOST + "meiyin.apk" ;

    /**
     * Ends in a slash, so each API path below is appended without a leading one.
     */
    public static final String BASE_API_URL = HOST + "meiyin/app/" ;
    public static final String BUYER_SHOW_URL = BASE_API_URL + "bs/last" ;
    /**
     * Unlike its neighbours, this ends in a slash, so whatever a caller appends becomes the next
     * path segment.
     */
    public static final String BUYER_SHOW_DETAIL_URL = BASE_API_URL + "bs/" ;
    public static final String DESIGN_DETAIL_URL = BASE_API_URL + "dg/last" ;

    public static final String LOGIN_URL = BASE_API_URL + "s/login" ;
    public static final String  MOTIFY_HEAD_PIC_URL = BASE_API_URL + "ur/headpic" ;
    public static final String  MY_DESIGN_URL = BASE_API_URL + "my/designs" ;
    public static final String  MY_BUYER_SHOW_URL = BASE_API_URL + "my/buyerShows" ;
    public static final String  MY_INFO_URL = BASE_API_URL + "ur/member" ;
    public static final String  UP_TOKEN_URL = BASE_API_URL + "com/qiniu/uptoken" ;

}
