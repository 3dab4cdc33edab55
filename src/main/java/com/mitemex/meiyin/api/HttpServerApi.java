/*
 * Static entry points for the app's server calls, with no state of their own. Most methods copy
 * their arguments into a new String-to-String map under the server's key names. They pass that
 * map, an HTTP verb and a relative path to HttpUtil.execute. The three order methods instead take
 * RequestParams built by the caller and go through HttpUtil.executeC. No method returns a value,
 * so results reach the caller only through the handler, and the handler's type arguments name the
 * bean classes expected back. Several paths are shared, and only the verb tells those calls apart.
 */
package com.mitemex.meiyin.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mitemex.meiyin.beans.bean.InComeList;
import com.mitemex.meiyin.beans.bean.LoginBean;
import com.mitemex.meiyin.beans.bean.MessageRecvList;
import com.mitemex.meiyin.beans.bean.MyRecvAddress;
import com.mitemex.meiyin.beans.bean.UserProfileAboutMe;
import com.mitemex.meiyin.beans.request.AddIntentShoppingRequest;
import com.mitemex.meiyin.beans.request.UpdateUserInfoRequest;
import com.mitemex.meiyin.beans.response.BuyShowEnvDetailResponseList;
import com.mitemex.meiyin.beans.response.CollectGood;
import com.mitemex.meiyin.beans.response.GoodDetailResponse;
import com.mitemex.meiyin.beans.response.OrderNotPayList;
import com.mitemex.meiyin.beans.response.OrderPayList;
import com.mitemex.meiyin.beans.response.ShoppingCarEntityContainer;
import com.mitemex.meiyin.utils.HttpUtil;
import com.mitemex.meiyin.utils.PhoneUtil;
import com.mitemex.meiyin.utils.SubAsyncHttpResponseHandler;
import com.mitemex.meiyin.utils.SubAsyncHttpResponseHandlerOne;

import java.util.HashMap;
import java.util.Map;

/**
 * 美音网络服务
 */
public class HttpServerApi {

    /**
     * 登录操作
     *
     * @param username
     * @param password
     */
    public static void login(Context context,String username, String password, SubAsyncHttpResponseHandler<LoginBean, Void> httpResponse) {
        // The server expects the credentials plus a device identity, which PhoneUtil reads from
        // the Context, so a valid Context is needed even before the request is sent.
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("deviceId", PhoneUtil.getDeviceId(context));
        // deviceFlag is sent as the fixed string "1" on every call to this method.
        params.put("deviceFlag", "1");
        HttpUtil.execute(context, HttpUtil.RequestType.POST, "s/login", params, httpResponse);
    }

    /**
     * 列出用户的收入
     *
     * @param context
     * @param httpResponse
     */
    public static void listInComes(Context context, SubAsyncHttpResponseHandler<Void, InComeList> httpResponse) {
        // Null parameters mean nothing beyond the path is sent; the reply is expected to bind to
        // InComeList.
        HttpUtil.execute(context, HttpUtil.RequestType.GET, "my/incomes", null, httpResponse);
    }

    /**
     * 下单接口
     *
     * @param context
     * @param params
     */
    public static void createOrder(Context context, RequestParams params,
                                   SubAsyncHttpResponseHandler<Void, Void> handler) {
        // The caller owns the RequestParams and must fill every order field itself, because no
        // keys are added here.
        HttpUtil.executeC(context, HttpUtil.RequestType.PUT, "od/", params, handler);
    }
    
    /**
     * Deletion is sent as a POST to "od/delete", not with the DELETE verb, and again uses the
     * caller's RequestParams.
     */
    public static void delOrder(Context context, RequestParams params,
            SubAsyncHttpResponseHandler<Void, Void> handler) {
        HttpUtil.executeC(context, HttpUtil.RequestType.POST, "od/delete", params, handler);
    }

    /**
     * Same shape as createOrder, but PUT to "od/multiple"; which fields it needs are set by the
     * caller.
     */
    public static void createOrderMul(Context context, RequestParams params,
            SubAsyncHttpResponseHandler<Void, Void> handler) {
        HttpUtil.executeC(context, HttpUtil.RequestType.PUT, "od/multiple", params, handler);
    }
    /**
     * 加入收藏
     *
     * @param context
     * @param dgId
     * @param handler
     */
    public static void collect(Context context, String dgId, SubAsyncHttpResponseHandler<Void, Void> handler) {
        Map<String, String> params = new HashMap<>();
        params.put("dgId", dgId);
        // Adding a favourite is a PUT to "cf/cadd" keyed by "dgId"; unCollect and haveCollect
        // reuse that key so the three calls line up.
        HttpUtil.execute(context, HttpUtil.RequestType.PUT, "cf/cadd", params, handler);
    }

    /**
     * 取消收藏
     *
     * @param context
     * @param dgId
     * @param handler
     */
    public static void unCollect(Context context, String dgId, SubAsyncHttpResponseHandler<Void, Void> handler) {
        Map<String, String> params = new HashMap<>();
        params.put("dgId", dgId);
        // Mirror of collect: the same "dgId" key, but the DELETE verb on "cf/cdel".
        HttpUtil.execute(context, HttpUtil.RequestType.DELETE, "cf/cdel", params, handler);
    }

    /**
     * Uses SubAsyncHttpResponseHandlerOne rather than the generic handler, so the caller handles
     * this GET's reply through that class.
     */
    public static void haveCollect(Context context, String dgId, SubAsyncHttpResponseHandlerOne handler) {
        Map<String, String> params = new HashMap<>();
        params.put("dgId", dgId);
        HttpUtil.execute(context, HttpUtil.RequestType.GET, "cf/chave", params, handler);
    }

    /**
     * Follow-state check for a user, keyed by "uided" like follow and unFollow, and sent as a GET
     * to "cf/fhave".
     */
    public static void haveCf(Context context, String uided, SubAsyncHttpResponseHandlerOne handler) {
        Map<String, String> params = new HashMap<>();
        params.put("uided", uided);
        HttpUtil.execute(context, HttpUtil.RequestType.GET, "cf/fhave", params, handler);
    }

    /**
     * 添加关注
     *
     * @param context
     * @param uided
     * @param handler
     */
    public static void follow(Context context, String uided, SubAsyncHttpResponseHandler<Void, Void> handler) {
        Map<String, String> params = new HashMap<>();
        params.put("uided", uided);
        // Follow is a PUT to "cf/fadd"; unFollow below undoes it with DELETE on "cf/fdel" and the
        // same "uided" key.
        HttpUtil.execute(context, HttpUtil.RequestType.PUT, "cf/fadd", params, handler);
    }

    /**
     * 取消关注
     *
     * @param context
     * @param uided
     * @param handler
     */
    public static void unFollow(Context context, String uided, SubAsyncHttpResponseHandler<Void, Void> handler) {
        Map<String, String> params = new HashMap<>();
        params.put("uided", uided);
        HttpUtil.execute(context, HttpUtil.RequestType.DELETE, "cf/fdel", params, handler);
    }

    /**
     * 商品详情
     *
     * @param context
     * @param id
     * @param handler
     */
    public static void goodDetail(Context context, String id, SubAsyncHttpResponseHandler<Void, GoodDetailResponse> handler) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // The item id goes under the plain key "id", unlike the "dgId" key the favourite calls
        // use.
        HttpUtil.execute(context, HttpUtil.RequestType.GET, "dg/last", params, handler);
    }

    /**
     * 第三方登录
     *
     * @param context
     * @param type
     * @param username
     */
    public static void thirdLogin(Context context, String type, String username, String token, SubAsyncHttpResponseHandler<LoginBean, Void> handler) {
        // Unlike login, no deviceId or deviceFlag is sent; only the token and username are.
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("username", username);
        // The type is joined onto the path, so a type of "abc" posts to "s/login/abc"; a null type
        // gives "s/login/null" by Java string concatenation.
        HttpUtil.execute(context, HttpUtil.RequestType.POST, "s/login/" + type, params, handler);
    }

    /**
     * 待付款
     *
     * @param context
     * @param handler
     */
    public static void listOrderNotPay(Context context, SubAsyncHttpResponseHandler<Void, OrderNotPayList> handler) {
        // The query is built into the path with null params; this method and listOrderPay differ
        // only in the ty value and the bean the handler expects.
        HttpUtil.execute(context, HttpUtil.RequestType.GET, "my/orders?ty=1", null, handler);
    }

    /**
     * 已付款
     *
     * @param context
     * @param handler
     */
    public static void listOrderPay(Context context, SubAsyncHttpResponseHandler<Void, OrderPayList> handler) {
        HttpUtil.execute(context, HttpUtil.RequestType.GET, "my/orders?ty=2", null, handler);
    }

    /**
     * 我的收货地址
     *
     * @param context
     * @param handler
     */
    public static void getRecvAddress(Context context, SubAsyncHttpResponseHandler<MyRecvAddress, Void> handler) {
        // Reads from the same path that updateRecvAddress writes to with POST.
        HttpUtil.execute(context, HttpUtil.RequestType.GET, "my/recvAddress", null, handler);
    }

    /**
     * 获取关于我
     *
     * @param context
     * @param handler
     */
    public static void getInfoAboutMe(Context context, SubAsyncHttpResponseHandler<UserProfileAboutMe, Void> handler) {
        // GET on "ur/member"; updateUserInfo writes to the same path with PUT.
        HttpUtil.execute(context, HttpUtil.RequestType.GET, "ur/member", null, handler);
    }

    /**
     * 修改用户信息
     *
     * @param context
     * @param builder
     * @param handler
     */
    public static void updateUserInfo(Context context, UpdateUserInfoRequest.Builder builder, SubAsyncHttpResponseHandler<Void, Void> handler) {
        // The builder produces the whole parameter map, so only the fields set on it are sent.
        Map<String, String> params = builder.build();
        HttpUtil.execute(context, HttpUtil.RequestType.PUT, "ur/member", params, handler);
    }

    /**
     * 商品列表集合
     *
     * @param context
     * @param handler
     */
    public static void listCollectGood(Context context, SubAsyncHttpResponseHandler<Void, CollectGood> handler) {
        HttpUtil.execute(context, HttpUtil.RequestType.GET, "cf/clist", null, handler);
    }

    /**
     * 获取七牛上传凭证
     * @param context
     * @param type
     * @param handler
     */
    public static void getQiniuUploadToken(Context context, String type, AsyncHttpResponseHandler handler){
        // Takes a plain AsyncHttpResponseHandler, so the caller gets the raw response for the
        // upload token and no bean is bound here.
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        HttpUtil.execute(context,HttpUtil.RequestType.POST,"com/qiniu/uptoken",params,handler);
    }

    /**
     * 消息中心
     * @param context
     * @param handler
     */
    public static void listMessageRecv(Context context, SubAsyncHttpResponseHandler<Void, MessageRecvList> handler) {
        HttpUtil.execute(context, HttpUtil.RequestType.GET, "my/notices", null, handler);
    }

    /**
     * 拉取购物车数据
     * @param context
     * @param handler
     */
    public static void listShoppingCar(Context context, SubAsyncHttpResponseHandler<Void, ShoppingCarEntityContainer> handler) {
        // GET on "sc/" lists the cart; deleteIntentShopping and addIntentShopping use the same
        // path with DELETE and PUT.
        HttpUtil.execute(context,HttpUtil.RequestType.GET,"sc/",null,handler);
    }

    /**
     * 更新用户收货地址
     * @param context
     * @param subAddress
     * @param recvName
     * @param provinceId
     * @param cityId
     * @param regionId
     * @param mobile
     * @param postCode
     */
    public static void updateRecvAddress(Context context,String subAddress,String recvName,String provinceId,String cityId,
                                         String regionId,String mobile,String postCode,SubAsyncHttpResponseHandler<Void, Void> handler){
        // Argument names differ from the wire keys: recvName is sent as "receiver", provinceId,
        // cityId and regionId as the "...Code" keys, subAddress as "address" and postCode as
        // "postcode". Note that subAddress comes first in the argument list.
        Map<String, String> params = new HashMap<>();
        params.put("receiver", recvName);
        params.put("provinceCode",provinceId);
        params.put("cityCode",cityId);
        params.put("regionCode",regionId);
        params.put("mobile",mobile);
        params.put("postcode",postCode);
        params.put("address",subAddress);
        // A POST to the path getRecvAddress reads from.
        HttpUtil.execute(context,HttpUtil.RequestType.POST,"my/recvAddress",params,handler);
    }

    /**
     * Posting a comment is a PUT to "cm/bs", with the show id under "bsId" and the text under
     * "cm".
     */
    public static void publishBuyerShowComment(Context context, String buyerShowId, String comment, SubAsyncHttpResponseHandler<Void, Void> handler){
        Map<String, String> params = new HashMap<>();
        params.put("bsId", buyerShowId);
        params.put("cm", comment);
        HttpUtil.execute(context,HttpUtil.RequestType.PUT,"cm/bs",params,handler);
    }

    /**
     * Same path as publishBuyerShowComment, but a GET with only "bsId"; the reply binds to
     * BuyShowEnvDetailResponseList.
     */
    public static void listBuyerShowComment(Context context, String buyerShowId, SubAsyncHttpResponseHandler<Void, BuyShowEnvDetailResponseList> handler){
        Map<String, String> params = new HashMap<>();
        params.put("bsId", buyerShowId);
        HttpUtil.execute(context,HttpUtil.RequestType.GET,"cm/bs",params,handler);
    }

    /**
     * 删除购物车数据，可批量删除
     * @param context
     * @param ids
     * @param handler
     */
    public static void deleteIntentShopping(Context context, String ids, SubAsyncHttpResponseHandler<Void, Void> handler){
        // All ids travel as one string under "ids", so the caller must join several ids before
        // calling; the separator is not set here.
        Map<String, String> params = new HashMap<>();
        params.put("ids", ids);
        HttpUtil.execute(context, HttpUtil.RequestType.DELETE, "sc/", params, handler);
    }

    /**
     * 添加购物车信息
     * @param context
     * @param addIntentShoppingRequest
     * @param handler
     */
    public static void addIntentShopping(Context context, AddIntentShoppingRequest addIntentShoppingRequest, SubAsyncHttpResponseHandler<Void, Void> handler) {
        // The request object's build() supplies the parameter map, and the PUT on "sc/" is what
        // separates adding from listing or deleting.
        HttpUtil.execute(context, HttpUtil.RequestType.PUT, "sc/", addIntentShoppingRequest.build(), handler);
    }

    /**
     * 粉丝
     * @param context
     * @param handler
     */
    public static void listFans(Context context,SubAsyncHttpResponseHandler<Void, Void> handler){
        // Sends a PUT to "cf/flist" with no parameters; the handler is typed Void, Void, so no
        // response bean class is named here.
        HttpUtil.execute(context,HttpUtil.RequestType.PUT,"cf/flist",null,handler);
    }

}
