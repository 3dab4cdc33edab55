/*
 * Wraps the app's REST API behind one lazily created instance. Each public method packs its
 * arguments into RequestParams and sends them through a single shared AsyncHttpClient to BASE_URL
 * plus a relative path, then reports the outcome to a NetCallBack. Most calls attach an
 * MHttpResponseHandler bound to the calling Activity, whose onSuccess hands over a ResultModel.
 * The method reads that model's entity object or list array, turns it into a model through
 * getObjectForJson or getListForJson, and passes the result on. One PersistentCookieStore carries
 * cookies from one call, such as login, into later ones. The "con_data" SharedPreferences file is
 * also shared state: getMyAddress and modifyMyAddress cache the receiving address there, and
 * logout clears it along with the stored login keys.
 */
package com.mitemex.meiyin.http;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.mitemex.meiyin.MeiYinApplication;
import com.mitemex.meiyin.beans.bean.LoginBean;
import com.mitemex.meiyin.common.model.ResultModel;
import com.mitemex.meiyin.loginregister.model.ComAddressModel;
import com.mitemex.meiyin.loginregister.model.MemberModel;
import com.mitemex.meiyin.mycenter.model.BuyerShowModel;
import com.mitemex.meiyin.mycenter.model.MyCommentModel;
import com.mitemex.meiyin.mycenter.model.MyDesignModel;
import com.mitemex.meiyin.mycenter.model.MyInComeModel;
import com.mitemex.meiyin.mycenter.model.MyInComePayEntity;
import com.mitemex.meiyin.mycenter.model.MyNoticeModel;
import com.mitemex.meiyin.mycenter.model.MyOrderModel;
import com.mitemex.meiyin.mycenter.model.MyShoppingCartModel;
import com.mitemex.meiyin.utils.CommonUtil;
import com.mitemex.meiyin.utils.JsonUtil;
import com.mitemex.meiyin.utils.PhoneUtil;
import com.mitemex.meiyin.utils.SubAsyncHttpResponseHandler;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {

	/**
	 * Every request URL is this prefix followed by a relative path such as "s/login" or "sc/", so
	 * the prefix must keep its trailing slash or every path joins onto the last segment.
	 */
	public static final String BASE_URL = "https://api.printshop.example:8081/print/app/";

	/**
	 * Default page size for the paged list calls; when a caller passes a null size, this value is
	 * sent instead.
	 */
	public static final int CON_SIZE = 20;

	/**
	 * Listed with the HTTP status codes this class knows; failure only checks the 500, 404 and
	 * parse-error codes.
	 */
	public static final int SUCCESS_CODE = 200;
	public static final int ERROR_CODE_HTTP_AUTHORIZATION = 401;// 访问授权错误
	public static final int ERROR_CODE_HTTP_SERVICE = 500;// 服务器错误
	public static final int ERROR_CODE_HTTP_PARAMS = 404;// 参数错误
	/**
	 * Deliberately far outside the HTTP status range, so a local JSON parse error passed to
	 * failure can never be confused with a real response status.
	 */
	public static final int ERROR_CODE_DATA_JSON = 100000;// 数据解析错误

	public static final String ERROR_MSG_DATAERROR = "数据获取失败";

	public static final String CONTENTTYPE = "application/json";
	/**
	 * Single shared instance created on first call to get; every caller then uses the same client
	 * and cookie store.
	 */
	private static HttpUtil sHttpUtil;

	/**
	 * Application context, not an Activity, so the long-lived instance does not keep a screen
	 * alive; it is used to open the "con_data" preferences.
	 */
	private Context mAppContext;
	/**
	 * One client for all requests, so the cookie store and the Accept header set in the
	 * constructor apply to every call made through this class.
	 */
	private AsyncHttpClient asyncHttpClient;
	/**
	 * Backed by persistent storage, so cookies survive an app restart as well as moving between
	 * requests.
	 */
	private PersistentCookieStore myCookieStore;

	private String header_token;

	/**
	 * Private so instances come only from get; it wires the cookie store into the client before
	 * any request can be sent.
	 */
	private HttpUtil(Context appContext) {
		mAppContext = appContext;

		asyncHttpClient = new AsyncHttpClient();

		myCookieStore = new PersistentCookieStore(appContext);
		asyncHttpClient.setCookieStore(myCookieStore);
		asyncHttpClient.addHeader("Accept", "Application/json");
	}

	/**
	 * Lazy creation: the first call builds the instance from c's application context, and later
	 * calls ignore their argument and return the same object.
	 */
	public static HttpUtil get(Context c) {
		if (sHttpUtil == null) {
			sHttpUtil = new HttpUtil(c.getApplicationContext());
		}
		return sHttpUtil;
	}

	public PersistentCookieStore getCookie() {
		return myCookieStore;
	}

	private void success() {
	}

	/**
	 * Shows a Toast for the recognised codes and returns whether the caller should also report
	 * failure. For 500 or 404 it returns false, because the Toast already told the user. For
	 * ERROR_CODE_DATA_JSON it toasts and returns true, so the parse-error paths below also call
	 * netCallBack.onFailure. Any other code shows nothing and returns true.
	 */
	private boolean failure(Activity activity, int statusCode) {
		boolean failureUncommon = true;
		if (ERROR_CODE_HTTP_SERVICE == statusCode) {
			failureUncommon = false;

			Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
		} else if (ERROR_CODE_HTTP_PARAMS == statusCode) {
			failureUncommon = false;
			Toast.makeText(activity, "请检查您的参数是否正确或缺失", Toast.LENGTH_SHORT).show();
		} else if (ERROR_CODE_DATA_JSON == statusCode) {
			failureUncommon = true;
			Toast.makeText(activity, "数据异常", Toast.LENGTH_SHORT).show();
		}
		return failureUncommon;
	}

	public void commentBuyerShow(String content, long buyerId, Activity activity, SubAsyncHttpResponseHandler subAsyncHttpResponseHandler) {

	}

	/**
	 * Posts the credentials with this device's id. The password is sent as received, with no
	 * CommonUtil.encrypt step, so any encoding is the caller's job. The callback gets a LoginBean
	 * parsed from the response entity.
	 */
	public void login(String username, String password, Activity activity, final NetCallBack<LoginBean, String> netCallBack) {
		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("password", password);
		params.put("deviceId", PhoneUtil.getDeviceId(activity));
		params.put("deviceFlag", "1");

		asyncHttpClient.post(BASE_URL + "s/login", params, new MHttpResponseHandler(activity) {

			@Override
			public void onSuccess(Header[] headers, ResultModel resultModel) {
				// Starts from an empty bean, so a response with no entity still reaches onSuccess
				// with a non-null, unfilled LoginBean rather than null.
				LoginBean loginBean = new LoginBean();
				JSONObject jb = resultModel.getEntity();
				if (jb != null) {
					loginBean = JsonUtil.readJson2Entity(jb.toString(), LoginBean.class);
				}
				netCallBack.onSuccess(loginBean);
			}

			@Override
			public void onFailure(String errorMsg) {
				netCallBack.onFailure(errorMsg);
			}
		});
	}

	/**
	 * The login type becomes the last path segment. For example, type "x" posts to BASE_URL +
	 * "s/login/x" with only username and token, and no device fields. Success parsing matches
	 * login.
	 */
	public void thirdLogin(String username, String type, String token, Activity activity, final NetCallBack<LoginBean, String> netCallBack) {
		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("token", token);

		asyncHttpClient.post(BASE_URL + "s/login/" + type, params, new MHttpResponseHandler(activity) {

			@Override
			public void onSuccess(Header[] headers, ResultModel resultModel) {
				LoginBean loginBean = new LoginBean();
				JSONObject jb = resultModel.getEntity();
				if (jb != null) {
					loginBean = JsonUtil.readJson2Entity(jb.toString(), LoginBean.class);
				}
				netCallBack.onSuccess(loginBean);
			}

			@Override
			public void onFailure(String errorMsg) {
				netCallBack.onFailure(errorMsg);
			}
		});
	}

	/**
	 * GET with empty params. On success the callback runs first, and only then are the stored
	 * credentials, third-party login type and cached address removed and the application flag set
	 * to logged out. Code inside the callback therefore still sees the old stored values.
	 */
	public void logout(Activity activity, final NetCallBack<String, String> netCallBack) {
		RequestParams params = new RequestParams();

		asyncHttpClient.get(BASE_URL + "s/logout", params, new MHttpResponseHandler(activity) {

			@Override
			public void onSuccess(Header[] headers, ResultModel resultModel) {
				netCallBack.onSuccess("退出成功");

				SharedPreferences pref = mAppContext.getSharedPreferences("con_data", Context.MODE_PRIVATE);

				pref.getInt("loginType", 0);
				pref.getString("thirdlogintype", null);
				SharedPreferences.Editor edit = pref.edit();
				// Also dropping the four con_address_* keys means getMyAddress fetches from the
				// server again for whoever logs in next, instead of showing this user's cached
				// address.
				edit.remove("loginType");
				edit.remove("username");
				edit.remove("password");
				edit.remove("access_token");

				edit.remove("thirdlogintype");

				edit.remove("con_address_add");
				edit.remove("con_address_ptcd");
				edit.remove("con_address_m");
				edit.remove("con_address_nm");

				// commit writes synchronously, so the keys are gone before setLogin(false) runs.
				edit.commit();

				MeiYinApplication.getInstance().setLogin(false);
			}

			@Override
			public void onFailure(String errorMsg) {
				netCallBack.onFailure(errorMsg);
			}
		});
	}

	/**
	 * The phone number goes into the URL path. An empty or null phone only shows a Toast, and no
	 * request is sent and neither callback fires, so a caller waiting on the callback must handle
	 * that case itself.
	 */
	public void getInviteCode(String phone, Activity activity, final NetCallBack<String, String> netCallBack) {
		if (StringUtils.isEmpty(phone)) {
			Toast.makeText(activity, "手机号不能为空", Toast.LENGTH_SHORT).show();
		} else {
			asyncHttpClient.get(BASE_URL + "ur/inviteCode/" + phone, null, new MHttpResponseHandler(activity) {

				@Override
				public void onSuccess(Header[] headers, ResultModel resultModel) {
					netCallBack.onSuccess("发送成功");
				}

				@Override
				public void onFailure(String errorMsg) {
					netCallBack.onFailure(errorMsg);
				}
			});
		}
	}

	/**
	 * The password passes through CommonUtil.encrypt before it is posted. The callback receives a
	 * fixed confirmation string instead of any server data.
	 */
	public void register(String phone, String inviteCode, String password, Activity activity, final NetCallBack<String, String> netCallBack) {
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("inviteCode", inviteCode);
		params.put("password", CommonUtil.encrypt(password));

		asyncHttpClient.post(BASE_URL + "ur/register", params, new MHttpResponseHandler(activity) {

			@Override
			public void onSuccess(Header[] headers, ResultModel resultModel) {
				netCallBack.onSuccess("注册成功");
			}

			@Override
			public void onFailure(String errorMsg) {
				netCallBack.onFailure(errorMsg);
			}
		});
	}

	/**
	 * Same shape as getInviteCode but hits the validCode path. An empty phone likewise ends with
	 * only a Toast and no callback.
	 */
	public void getValidCode(String phone, Activity activity, final NetCallBack<String, String> netCallBack) {
		if (StringUtils.isEmpty(phone)) {
			Toast.makeText(activity, "手机号不能为空", Toast.LENGTH_SHORT).show();
		} else {
			asyncHttpClient.get(BASE_URL + "ur/validCode/" + phone, null, new MHttpResponseHandler(activity) {

				@Override
				public void onSuccess(Header[] headers, ResultModel resultModel) {
					netCallBack.onSuccess("发送成功");
				}

				@Override
				public void onFailure(String errorMsg) {
					netCallBack.onFailure(errorMsg);
				}
			});
		}

	}

	/**
	 * Typical list call: the response's list array is converted item by item into models. A
	 * missing array leaves the empty list, so the callback gets an empty list instead of null.
	 */
	public void getMyNotices(Activity activity, final NetCallBack<List<MyNoticeModel>, String> netCallBack) {
		RequestParams params = new RequestParams();

		asyncHttpClient.get(BASE_URL + "my/notices", params, new MHttpResponseHandler(activity) {

			@Override
			public void onSuccess(Header[] headers, ResultModel resultModel) {
				List<MyNoticeModel> notices = new ArrayList<MyNoticeModel>();
				JSONArray ja = resultModel.getList();
				if (ja != null) {
					try {
						// On a JSONException, failure shows the data-error Toast and returns true,
						// so onFailure is called here. Execution then carries on to the onSuccess
						// call below with the list still empty.
						notices = MyNoticeModel.getListForJson(ja);
					} catch (JSONException e) {
						if (failure(activity, ERROR_CODE_DATA_JSON))
							netCallBack.onFailure("获取失败");
					}
				}
				netCallBack.onSuccess(notices);
				success();
			}

			@Override
			public void onFailure(String errorMsg) {
				netCallBack.onFailure(errorMsg);
			}
		});
	}

	/**
	 * Uses a plain JsonHttpResponseHandler instead of MHttpResponseHandler, so no ResultModel is
	 * involved and the token is read straight from the raw JSON response.
	 */
	public void getUpToken(final Activity activity, final NetCallBack<String, String> netCallBack) {
		RequestParams params = new RequestParams();
		params.put("type", 1);

		asyncHttpClient.post(BASE_URL + "com/qiniu/uptoken", params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				String token = null;
				try {
					// optString returns an empty string when "entity" is absent, so a response
					// without a token still reaches onSuccess, with "" rather than null.
					token = response.optString("entity");
				} catch (Exception e) {
					failure(activity, ERROR_CODE_DATA_JSON);
					return;
				}
				netCallBack.onSuccess(token);
				success();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				netCallBack.onFailure("上传失败");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				netCallBack.onFailure("上传失败");
			}

		});
	}

	/**
	 * Fetches the current member; the cookies carried by the shared client identify whose record
	 * the server returns. A missing entity yields an empty MemberModel.
	 */
	public void getMyInfo(Activity activity, final NetCallBack<MemberModel, String> netCallBack) {
		RequestParams params = new RequestParams();

		asyncHttpClient.get(BASE_URL + "ur/member", params, new MHttpResponseHandler(activity) {

			@Override
			public void onSuccess(Header[] headers, ResultModel resultModel) {
				MemberModel member = new MemberModel();
				JSONObject jb = resultModel.getEntity();
				if (jb != null) {
					try {
						member = MemberModel.getObjectForJson(jb);
					} catch (JSONException e) {
						if (failure(activity, ERROR_CODE_DATA_JSON))
							netCallBack.onFailure("获取失败");
					}
				}
				netCallBack.onSuccess(member);
				success();
			}

			@Override
			public void onFailure(String errorMsg) {
				netCallBack.onFailure(errorMsg);
			}
		});
	}

	/**
	 * Sends every profile field in a single PUT. Each argument is put under its own key, so the
	 * server receives exactly these thirteen values, including the bank and identity fields.
	 */
	public void modifyUser(String username, String gender, String email, String provincecode, String citycode, String regioncode, String address, String bankCode,
						   String bankAccount, String accountName, String idCardNo, String realName, String token, Activity activity,
						   final NetCallBack<String, String> netCallBack) {
		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("gender", gender);
		params.put("email", email);
		params.put("provincecode", provincecode);
		params.put("citycode", citycode);
		params.put("regioncode", regioncode);
		params.put("address", address);
		params.put("bankCode", bankCode);
		params.put("bankAccount", bankAccount);
		params.put("accountName", accountName);
		params.put("idCardNo", idCardNo);
		params.put("realName", realName);
		params.put("token", token);

		asyncHttpClient.put(BASE_URL + "ur/member", params, new MHttpResponseHandler(activity) {

			@Override
			public void onSuccess(Header[] headers, ResultModel resultModel) {
				netCallBack.onSuccess("修改成功");
				success();
			}

			@Override
			public void onFailure(String errorMsg) {
				netCallBack.onFailure(errorMsg);
			}
		});
	}

	/**
	 * An empty or null picture address stops at a Toast with no request and no callback. Otherwise
	 * the address is sent as given, so any upload must already have finished.
	 */
	public void modifyHeadPic(String headpic, Activity activity, final NetCallBack<String, String> netCallBack) {
		if (StringUtils.isEmpty(headpic)) {
			Toast.makeText(activity, "图片地址不能为空", Toast.LENGTH_SHORT).show();
		} else {
			RequestParams params = new RequestParams();
			params.put("headpic", headpic);

			asyncHttpClient.put(BASE_URL + "ur/headpic", params, new MHttpResponseHandler(activity) {

				@Override
				public void onSuccess(Header[] headers, ResultModel resultModel) {
					netCallBack.onSuccess("修改成功");
					success();
				}

				@Override
				public void onFailure(String errorMsg) {
					netCallBack.onFailure(errorMsg);
				}
			});
		}
	}

	/**
	 * Sends the password unchanged, unlike register and resetPassword; the validation code belongs
	 * to the new number.
	 */
	public void changePhone(String oldPhone, String password, String newPhone, String newValdCode, Activity activity, final NetCallBack<String, String> netCallBack) {
		RequestParams params = new RequestParams();
		params.put("oldPhone", oldPhone);
		params.put("password", password);
		params.put("newPhone", newPhone);
		params.put("newValdCode", newValdCode);

		asyncHttpClient.put(BASE_URL + "ur/changePhone", params, new MHttpResponseHandler(activity) {

			@Override
			public void onSuccess(Header[] headers, ResultModel resultModel) {
				netCallBack.onSuccess("修改成功");
				success();
			}

			@Override
			public void onFailure(String errorMsg) {
				netCallBack.onFailure(errorMsg);
			}
		});
	}

	/**
	 * PUT to ur/resetPassword with the password passed through CommonUtil.encrypt under the key
	 * "passWord".
	 */
	public void resetPassword(String phone, String passWord, String validCode, Activity activity, final NetCallBack<String, String> netCallBack) {
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("passWord", CommonUtil.encrypt(passWord));
		params.put("validCode", validCode);

		asyncHttpClient.put(BASE_URL + "ur/resetPassword", params, new MHttpResponseHandler(activity) {

			@Override
			public void onSuccess(Header[] headers, ResultModel resultModel) {
				netCallBack.onSuccess("修改成功");
				success();
			}

			@Override
			public void onFailure(String errorMsg) {
				netCallBack.onFailure(errorMsg);
			}
		});
	}

	/**
	 * Both old and new passwords are sent as received, with no CommonUtil.encrypt step.
	 */
	public void changePassword(String oldPassword, String newPassword, String validCode, Activity activity, final NetCallBack<String, String> netCallBack) {
		RequestParams params = new RequestParams();
		params.put("oldPassword", oldPassword);
		params.put("newPassword", newPassword);
		params.put("validCode", validCode);

		asyncHttpClient.put(BASE_URL + "ur/password", params, new MHttpResponseHandler(activity) {

			@Override
			public void onSuccess(Header[] headers, ResultModel resultModel) {
				netCallBack.onSuccess("修改成功");
				success();
			}

			@Override
			public void onFailure(String errorMsg) {
				netCallBack.onFailure(errorMsg);
			}
		});
	}

	/**
	 * Read-through cache: the address is served from "con_data" when all four cached parts are
	 * non-empty, otherwise it is fetched from the server and then cached.
	 */
	public void getMyAddress(Activity activity, final NetCallBack<ComAddressModel, String> netCallBack) {
		RequestParams params = new RequestParams();

		SharedPreferences pref = mAppContext.getSharedPreferences("con_data", Context.MODE_PRIVATE);
		String add = pref.getString("con_address_add", null);
		String ptcd = pref.getString("con_address_ptcd", null);
		String m = pref.getString("con_address_m", null);
		String nm = pref.getString("con_address_nm", null);

		// A single empty or missing part forces a network fetch. A cache that only partly
		// survived, or was cleared by logout, is never served as a half-filled address.
		if (StringUtils.isEmpty(add) || StringUtils.isEmpty(ptcd) || StringUtils.isEmpty(m) || StringUtils.isEmpty(nm)) {
			asyncHttpClient.get(BASE_URL + "my/recvAddress", params, new MHttpResponseHandler(activity) {

				@Override
				public void onSuccess(Header[] headers, ResultModel resultModel) {
					ComAddressModel rAddress = new ComAddressModel();
					JSONObject jb = resultModel.getEntity();
					if (jb != null) {
						try {
							rAddress = ComAddressModel.getObjectForJson(jb);
						} catch (JSONException e) {
							if (failure(activity, ERROR_CODE_DATA_JSON))
								netCallBack.onFailure("获取失败");
						}
					}
					// Caches whatever the server model holds, even if some getters return null. A
					// later getMyAddress would then find an empty part and fetch again.
					SharedPreferences pref = mAppContext.getSharedPreferences("con_data", Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = pref.edit();
					edit.putString("con_address_add", rAddress.getAddress());
					edit.putString("con_address_ptcd", rAddress.getPostcode());
					edit.putString("con_address_m", rAddress.getReceiver());
					edit.putString("con_address_nm", rAddress.getMobile());
					edit.commit();

					netCallBack.onSuccess(rAddress);
					success();
				}

				@Override
				public void onFailure(String errorMsg) {
					netCallBack.onFailure(errorMsg);
				}
			});
		} else {
			// Cache hit: the callback runs synchronously, before getMyAddress returns, whereas the
			// network path calls back later. Callers must handle both timings.
			ComAddressModel rAddress = new ComAddressModel();
			rAddress.setAddress(add);
			rAddress.setPostcode(ptcd);
			rAddress.setReceiver(m);
			rAddress.setMobile(nm);

			netCallBack.onSuccess(rAddress);
		}
	}

	/**
	 * POSTs the new address and, only after the server accepts it, writes the same four values
	 * into the cache, so getMyAddress returns them next time without a request.
	 */
	public void modifyMyAddress(String address, String postcode, String receiver, String mobile, Activity activity, final NetCallBack<String, String> netCallBack) {
		RequestParams params = new RequestParams();
		params.put("address", address);
		params.put("postcode", postcode);
		params.put("receiver", receiver);
		params.put("mobile", mobile);

		asyncHttpClient.post(BASE_URL + "my/recvAddress", params, new MHttpResponseHandler(activity) {

			@Override
			public void onSuccess(Header[] headers, ResultModel resultModel) {
				netCallBack.onSuccess("修改成功");

				SharedPreferences pref = mAppContext.getSharedPreferences("con_data", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = pref.edit();
				edit.putString("con_address_add", address);
				edit.putString("con_address_ptcd", postcode);
				edit.putString("con_address_m", receiver);
				edit.putString("con_address_nm", mobile);
				edit.commit();
				success();
			}

			@Override
			public void onFailure(String errorMsg) {
				netCallBack.onFailure(errorMsg);
			}
		});
	}

	/**
	 * Lists the shopping cart from the "sc/" collection path. The response list becomes models,
	 * and a missing list gives an empty one.
	 */
	public void getMyShoppingCart(Activity activity, final NetCallBack<List<MyShoppingCartModel>, String> netCallBack) {
		RequestParams params = new RequestParams();

		asyncHttpClient.get(BASE_URL + "sc/", params, new MHttpResponseHandler(activity) {

			@Override
			public void onSuccess(Header[] headers, ResultModel resultModel) {
				List<MyShoppingCartModel> carts = new ArrayList<MyShoppingCartModel>();
				JSONArray ja = resultModel.getList();
				if (ja != null) {
					try {
						carts = MyShoppingCartModel.getListForJson(ja);
					} catch (JSONException e) {
						if (failure(activity, ERROR_CODE_DATA_JSON))
							netCallBack.onFailure("获取失败");
					}
				}
				netCallBack.onSuccess(carts);
				success();
			}

			@Override
			public void onFailure(String errorMsg) {
				netCallBack.onFailure(errorMsg);
			}
		});
	}

	/**
	 * Appends the id directly to the path, for example id "7" gives BASE_URL + "sc/7". A missing
	 * entity yields an empty MyShoppingCartModel.
	 */
	public void getShoppingDetail(String id, Activity activity, final NetCallBack<MyShoppingCartModel, String> netCallBack) {
		RequestParams params = new RequestParams();

		asyncHttpClient.get(BASE_URL + "sc/" + id, params, new MHttpResponseHandler(activity) {

			@Override
			public void onSuccess(Header[] headers, ResultModel resultModel) {
				MyShoppingCartModel cart = new MyShoppingCartModel();
				JSONObject jb = resultModel.getEntity();
				if (jb != null) {
					try {
						cart = MyShoppingCartModel.getObjectForJson(jb);
					} catch (JSONException e) {
						if (failure(activity, ERROR_CODE_DATA_JSON))
							netCallBack.onFailure("获取失败");
					}
				}
				netCallBack.onSuccess(cart);
				success();
			}

			@Override
			public void onFailure(String errorMsg) {
				netCallBack.onFailure(errorMsg);
			}
		});
	}

	/**
	 * The only method here that accepts a null callback, so it can be fired without waiting for
	 * the result. ids is sent as one string parameter.
	 */
	public void delCartById(String ids, Activity activity, final NetCallBack<String, String> netCallBack) {
		RequestParams params = new RequestParams();
		params.put("ids", ids);

		// Passes the Activity as the request context and null headers; the ids are sent as request
		// parameters rather than in the path.
		asyncHttpClient.delete(activity, BASE_URL + "sc/", null, params, new MHttpResponseHandler(activity) {

			@Override
			public void onSuccess(Header[] headers, ResultModel resultModel) {
				if (netCallBack != null)
					netCallBack.onSuccess("删除成功");
				success();
			}

			@Override
			public void onFailure(String errorMsg) {
				if (netCallBack != null)
					netCallBack.onFailure(errorMsg);
			}
		});
	}

	/**
	 * Adds a cart line with a PUT to the same "sc/" path that GET reads and DELETE clears. All
	 * values are sent as strings as given.
	 */
	public void addNewCart(String gender, String size, String color, String count, String dgId, Activity activity, final NetCallBack<String, String> netCallBack) {
		RequestParams params = new RequestParams();
		params.put("gender", gender);
		params.put("size", size);
		params.put("color", color);
		params.put("count", count);
		params.put("dgId", dgId);

		asyncHttpClient.put(BASE_URL + "sc/", params, new MHttpResponseHandler(activity) {

			@Override
			public void onSuccess(Header[] headers, ResultModel resultModel) {
				netCallBack.onSuccess("生成成功");
				success();
			}

			@Override
			public void onFailure(String errorMsg) {
				netCallBack.onFailure(errorMsg);
			}
		});
	}

	/**
	 * Lists the user's own designs with no paging parameters.
	 */
	public void getMyDesigns(Activity activity, final NetCallBack<List<MyDesignModel>, String> netCallBack) {
		RequestParams params = new RequestParams();

		asyncHttpClient.get(BASE_URL + "my/designs", params, new MHttpResponseHandler(activity) {

			@Override
			public void onSuccess(Header[] headers, ResultModel resultModel) {
				List<MyDesignModel> designs = new ArrayList<MyDesignModel>();
				JSONArray ja = resultModel.getList();
				if (ja != null) {
					try {
						designs = MyDesignModel.getListForJson(ja);
					} catch (JSONException e) {
						if (failure(activity, ERROR_CODE_DATA_JSON))
							netCallBack.onFailure("获取失败");
					}
				}
				netCallBack.onSuccess(designs);
				success();
			}

			@Override
			public void onFailure(String errorMsg) {
				netCallBack.onFailure(errorMsg);
			}
		});
	}

	// 设计列表 热门
	public void getHotDesigns(Integer page, Integer size, Activity activity, final NetCallBack<List<MyDesignModel>, String> netCallBack) {
		// Null paging arguments fall back to defaults. For example, getHotDesigns(null, null, ...)
		// sends size=20 (CON_SIZE) and page=0, while (2, 5) sends page=2 and size=5.
		RequestParams params = new RequestParams();
		if (size != null)
			params.put("size", size);
		else
			params.put("size", CON_SIZE);
		if (page != null)
			params.put("page", page);
		else
			params.put("page", 0);

		asyncHttpClient.get(BASE_URL + "dg/hot", params, new MHttpResponseHandler(activity) {

			@Override
			public void onSuccess(Header[] headers, ResultModel resultModel) {
				List<MyDesignModel> designs = new ArrayList<MyDesignModel>();
				JSONArray ja = resultModel.getList();
				if (ja != null) {
					try {
						designs = MyDesignModel.getListForJson(ja);
					} catch (JSONException e) {
						if (failure(activity, ERROR_CODE_DATA_JSON))
							netCallBack.onFailure("获取失败");
					}
				}
				netCallBack.onSuccess(designs);
				success();
			}

			@Override
			public void onFailure(String errorMsg) {
				netCallBack.onFailure(errorMsg);
			}
		});
	}

	// 设计列表 最新
	public void getLastDesigns(Integer page, Integer size, Activity activity, final NetCallBack<List<MyDesignModel>, String> netCallBack) {
		// Same defaults as getHotDesigns: a null size becomes CON_SIZE and a null page becomes 0.
		// Only the path dg/last differs.
		RequestParams params = new RequestParams();
		if (size != null)
			params.put("size", size);
		else
			params.put("size", CON_SIZE);
		if (page != null)
			params.put("page", page);
		else
			params.put("page", 0);

		asyncHttpClient.get(BASE_URL + "dg/last", params, new MHttpResponseHandler(activity) {

			@Override
			public void onSuccess(Header[] headers, ResultModel resultModel) {
				List<MyDesignModel> designs = new ArrayList<MyDesignModel>();
				JSONArray ja = resultModel.getList();
				if (ja != null) {
					try {
						designs = MyDesignModel.getListForJson(ja);
					} catch (JSONException e) {
						if (failure(activity, ERROR_CODE_DATA_JSON))
							netCallBack.onFailure("获取失败");
					}
				}
				netCallBack.onSuccess(designs);
				success();
			}

			@Override
			public void onFailure(String errorMsg) {
				netCallBack.onFailure(errorMsg);
			}
		});
	}

	/**
	 * Creates a design with a PUT to "dg/". The callback receives the new design's id as text,
	 * taken from the returned entity.
	 */
	public void addNewDesign(String ty, String url, String sUrl, String nm, Activity activity, final NetCallBack<String, String> netCallBack) {
		RequestParams params = new RequestParams();
		params.put("ty", ty);
		params.put("url", url);
		params.put("sUrl", sUrl);
		params.put("nm", nm);

		asyncHttpClient.put(BASE_URL + "dg/", params, new MHttpResponseHandler(activity) {

			@Override
			public void onSuccess(Header[] headers, ResultModel resultModel) {
				JSONObject jb = resultModel.getEntity();
				MyDesignModel design;
				try {
					design = MyDesignModel.getObjectForJson(jb);
					if (design != null)
						netCallBack.onSuccess(design.getId().toString());
				} catch (JSONException e) {
					netCallBack.onFailure("数据异常");
				}
				success();
			}

			@Override
			public void onFailure(String errorMsg) {
				netCallBack.onFailure(errorMsg);
			}
		});
	}

	/**
	 * Posts a comment text against a design id; success carries only a fixed message.
	 */
	public void addNewComment(String cm, String dgId, Activity activity, final NetCallBack<String, String> netCallBack) {
		RequestParams params = new RequestParams();
		params.put("cm", cm);
		params.put("dgId", dgId);

		asyncHttpClient.put(BASE_URL + "cm/dg", params, new MHttpResponseHandler(activity) {

			@Override
			public void onSuccess(Header[] headers, ResultModel resultModel) {
				netCallBack.onSuccess("生成成功");
				success();
			}

			@Override
			public void onFailure(String errorMsg) {
				netCallBack.onFailure(errorMsg);
			}
		});
	}

	/**
	 * Requests up to 9999 comments for one design in a single page, so the caller gets the whole
	 * thread without paging.
	 */
	public void getComments(String dgId, Activity activity, final NetCallBack<List<MyCommentModel>, String> netCallBack) {
		RequestParams params = new RequestParams();
		params.put("dgId", dgId);
		params.put("size", 9999);

		asyncHttpClient.get(BASE_URL + "cm/dg", params, new MHttpResponseHandler(activity) {

			@Override
			public void onSuccess(Header[] headers, ResultModel resultModel) {
				List<MyCommentModel> comments = new ArrayList<MyCommentModel>();
				JSONArray ja = resultModel.getList();
				if (ja != null) {
					try {
						comments = MyCommentModel.getListForJson(ja);
					} catch (JSONException e) {
						if (failure(activity, ERROR_CODE_DATA_JSON))
							netCallBack.onFailure("获取失败");
					}
				}
				netCallBack.onSuccess(comments);
				success();
			}

			@Override
			public void onFailure(String errorMsg) {
				netCallBack.onFailure(errorMsg);
			}
		});
	}

	/**
	 * Lists the current user's buyer shows with no paging parameters.
	 */
	public void listBuyerShow(Activity activity, final NetCallBack<List<BuyerShowModel>, String> netCallBack) {
		RequestParams params = new RequestParams();

		asyncHttpClient.get(BASE_URL + "my/buyerShows", params, new MHttpResponseHandler(activity) {

			@Override
			public void onSuccess(Header[] headers, ResultModel resultModel) {
				List<BuyerShowModel> shows = new ArrayList<BuyerShowModel>();
				JSONArray ja = resultModel.getList();
				if (ja != null) {
					try {
						shows = BuyerShowModel.getListForJson(ja);
					} catch (JSONException e) {
						if (failure(activity, ERROR_CODE_DATA_JSON))
							netCallBack.onFailure("获取失败");
					}
				}
				netCallBack.onSuccess(shows);
				success();
			}

			@Override
			public void onFailure(String errorMsg) {
				netCallBack.onFailure(errorMsg);
			}
		});

	}

	/**
	 * Uses the same bs/last path as getLastBuyerShow but sends only a sort by creation time
	 * descending, with no page or size.
	 */
	public void listAllBuyerShow(Activity activity, final NetCallBack<List<BuyerShowModel>, String> netCallBack) {
		RequestParams params = new RequestParams();
		params.put("sort", "createtime,desc");

		asyncHttpClient.get(BASE_URL + "bs/last", params, new MHttpResponseHandler(activity) {

			@Override
			public void onSuccess(Header[] headers, ResultModel resultModel) {
				List<BuyerShowModel> shows = new ArrayList<BuyerShowModel>();
				JSONArray ja = resultModel.getList();
				if (ja != null) {
					try {
						shows = BuyerShowModel.getListForJson(ja);
					} catch (JSONException e) {
						if (failure(activity, ERROR_CODE_DATA_JSON))
							netCallBack.onFailure("获取失败");
					}
				}
				netCallBack.onSuccess(shows);
				success();
			}

			@Override
			public void onFailure(String errorMsg) {
				netCallBack.onFailure(errorMsg);
			}
		});

	}

	// 买家秀列表 热门
	public void getHotBuyerShow(Integer page, Integer size, Activity activity, final NetCallBack<List<BuyerShowModel>, String> netCallBack) {
		// A null size becomes CON_SIZE and a null page becomes 0 before the GET to bs/hot.
		RequestParams params = new RequestParams();
		if (size != null)
			params.put("size", size);
		else
			params.put("size", CON_SIZE);
		if (page != null)
			params.put("page", page);
		else
			params.put("page", 0);

		asyncHttpClient.get(BASE_URL + "bs/hot", params, new MHttpResponseHandler(activity) {

			@Override
			public void onSuccess(Header[] headers, ResultModel resultModel) {
				List<BuyerShowModel> shows = new ArrayList<BuyerShowModel>();
				JSONArray ja = resultModel.getList();
				if (ja != null) {
					try {
						shows = BuyerShowModel.getListForJson(ja);
					} catch (JSONException e) {
						if (failure(activity, ERROR_CODE_DATA_JSON))
							netCallBack.onFailure("获取失败");
					}
				}
				netCallBack.onSuccess(shows);
				success();
			}

			@Override
			public void onFailure(String errorMsg) {
				netCallBack.onFailure(errorMsg);
			}
		});
	}

	// 买家秀列表 最新
	public void getLastBuyerShow(Integer page, Integer size, Activity activity, final NetCallBack<List<BuyerShowModel>, String> netCallBack) {
		// A null size becomes CON_SIZE and a null page becomes 0 before the GET to bs/last.
		RequestParams params = new RequestParams();
		if (size != null)
			params.put("size", size);
		else
			params.put("size", CON_SIZE);
		if (page != null)
			params.put("page", page);
		else
			params.put("page", 0);

		asyncHttpClient.get(BASE_URL + "bs/last", params, new MHttpResponseHandler(activity) {

			@Override
			public void onSuccess(Header[] headers, ResultModel resultModel) {
				List<BuyerShowModel> shows = new ArrayList<BuyerShowModel>();
				JSONArray ja = resultModel.getList();
				if (ja != null) {
					try {
						shows = BuyerShowModel.getListForJson(ja);
					} catch (JSONException e) {
						if (failure(activity, ERROR_CODE_DATA_JSON))
							netCallBack.onFailure("获取失败");
					}
				}
				netCallBack.onSuccess(shows);
				success();
			}

			@Override
			public void onFailure(String errorMsg) {
				netCallBack.onFailure(errorMsg);
			}
		});
	}

	/**
	 * Appends the id to "bs/" and parses the single entity; a missing entity yields an empty
	 * BuyerShowModel.
	 */
	public void getBuyerShowById(String id, Activity activity, final NetCallBack<BuyerShowModel, String> netCallBack) {
		RequestParams params = new RequestParams();

		asyncHttpClient.get(BASE_URL + "bs/" + id, params, new MHttpResponseHandler(activity) {

			@Override
			public void onSuccess(Header[] headers, ResultModel resultModel) {
				BuyerShowModel show = new BuyerShowModel();
				JSONObject jb = resultModel.getEntity();
				if (jb != null) {
					try {
						show = BuyerShowModel.getObjectForJson(jb);
					} catch (JSONException e) {
						if (failure(activity, ERROR_CODE_DATA_JSON))
							netCallBack.onFailure("获取失败");
					}
				}
				netCallBack.onSuccess(show);
				success();
			}

			@Override
			public void onFailure(String errorMsg) {
				netCallBack.onFailure(errorMsg);
			}
		});
	}

	/**
	 * Creates a buyer show tied to an order id and an image URL. The callback gets only a fixed
	 * message, not the new record.
	 */
	public void addBuyerShow(String oid, String url, String remark, Activity activity, final NetCallBack<String, String> netCallBack) {
		RequestParams params = new RequestParams();
		params.put("oid", oid);
		params.put("url", url);
		params.put("remark", remark);

		asyncHttpClient.put(BASE_URL + "bs/", params, new MHttpResponseHandler(activity) {

			@Override
			public void onSuccess(Header[] headers, ResultModel resultModel) {
				netCallBack.onSuccess("生成成功");
				success();
			}

			@Override
			public void onFailure(String errorMsg) {
				netCallBack.onFailure(errorMsg);
			}
		});
	}

	/**
	 * Mirrors addNewComment but targets a buyer show through "cm/bs" and the key "bsId".
	 */
	public void addNewBuyerShowComment(String cm, String bsId, Activity activity, final NetCallBack<String, String> netCallBack) {
		RequestParams params = new RequestParams();
		params.put("cm", cm);
		params.put("bsId", bsId);

		asyncHttpClient.put(BASE_URL + "cm/bs", params, new MHttpResponseHandler(activity) {

			@Override
			public void onSuccess(Header[] headers, ResultModel resultModel) {
				netCallBack.onSuccess("生成成功");
				success();
			}

			@Override
			public void onFailure(String errorMsg) {
				netCallBack.onFailure(errorMsg);
			}
		});
	}

	/**
	 * Like getComments, asks for up to 9999 entries so one call returns all comments on the show.
	 */
	public void getBuyerShowComments(String bsId, Activity activity, final NetCallBack<List<MyCommentModel>, String> netCallBack) {
		RequestParams params = new RequestParams();
		params.put("bsId", bsId);
		params.put("size", 9999);

		asyncHttpClient.get(BASE_URL + "cm/bs", params, new MHttpResponseHandler(activity) {

			@Override
			public void onSuccess(Header[] headers, ResultModel resultModel) {
				List<MyCommentModel> comments = new ArrayList<MyCommentModel>();
				JSONArray ja = resultModel.getList();
				if (ja != null) {
					try {
						comments = MyCommentModel.getListForJson(ja);
					} catch (JSONException e) {
						if (failure(activity, ERROR_CODE_DATA_JSON))
							netCallBack.onFailure("获取失败");
					}
				}
				netCallBack.onSuccess(comments);
				success();
			}

			@Override
			public void onFailure(String errorMsg) {
				netCallBack.onFailure(errorMsg);
			}
		});
	}

	/**
	 * The ty value is passed through as a query parameter to filter the order list. A missing list
	 * yields an empty one.
	 */
	public void getMyOrders(String ty, Activity activity, final NetCallBack<List<MyOrderModel>, String> netCallBack) {
		RequestParams params = new RequestParams();
		params.put("ty", ty);

		asyncHttpClient.get(BASE_URL + "my/orders", params, new MHttpResponseHandler(activity) {

			@Override
			public void onSuccess(Header[] headers, ResultModel resultModel) {
				List<MyOrderModel> orders = new ArrayList<MyOrderModel>();
				JSONArray ja = resultModel.getList();
				if (ja != null) {
					try {
						orders = MyOrderModel.getListForJson(ja);
					} catch (JSONException e) {
						if (failure(activity, ERROR_CODE_DATA_JSON))
							netCallBack.onFailure("获取失败");
					}
				}
				netCallBack.onSuccess(orders);
				success();
			}

			@Override
			public void onFailure(String errorMsg) {
				netCallBack.onFailure(errorMsg);
			}
		});
	}

	/**
	 * Reuses the list endpoint with an id filter and keeps only the first element of the returned
	 * array.
	 */
	public void getOrderById(long id, Activity activity, final NetCallBack<MyOrderModel, String> netCallBack) {
		RequestParams params = new RequestParams();
		params.put("id", id);

		asyncHttpClient.get(BASE_URL + "my/orders", params, new MHttpResponseHandler(activity) {

			@Override
			public void onSuccess(Header[] headers, ResultModel resultModel) {
				MyOrderModel model = new MyOrderModel();
				JSONArray ja = resultModel.getList();
				if (ja != null) {
					try {
						// An empty array makes getJSONObject(0) throw a JSONException, so a
						// missing order ends in the parse-error branch, not in an index error.
						model = MyOrderModel.getObjectForJson(ja.getJSONObject(0));
					} catch (JSONException e) {
						if (failure(activity, ERROR_CODE_DATA_JSON))
							netCallBack.onFailure("获取失败");
					}
				}
				netCallBack.onSuccess(model);
				success();
			}

			@Override
			public void onFailure(String errorMsg) {
				netCallBack.onFailure(errorMsg);
			}
		});
	}

	/**
	 * Targets the same endpoint and field names as resetPassword, but the new password is sent as
	 * received, without CommonUtil.encrypt.
	 */
	public void modifyPassword(String phone, String newPassword, String verifyCode, Activity act, final NetCallBack<String, String> netCallBack) {
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("passWord", newPassword);
		params.put("validCode", verifyCode);

		asyncHttpClient.put(BASE_URL + "ur/resetPassword", params, new MHttpResponseHandler(act) {

			@Override
			public void onSuccess(Header[] headers, ResultModel resultModel) {
				netCallBack.onSuccess("修改密码成功");
			}

			@Override
			public void onFailure(String errorMsg) {
				netCallBack.onFailure(errorMsg);
			}
		});

	}

	/**
	 * Creates one order from individual fields with a PUT to "od/". The callback receives only the
	 * new order's id.
	 */
	public void createOrder(String gd, String sz, String cl, String cnt, String dgId, String add, String ptcd, String receiver, String mobile, String dUrl, Activity activity,
							final NetCallBack<Long, String> netCallBack) {
		RequestParams params = new RequestParams();
		params.put("gd", gd);
		params.put("sz", sz);
		params.put("cl", cl);
		params.put("cnt", cnt);
		params.put("dgId", dgId);
		params.put("add", add);
		params.put("ptcd", ptcd);
		// The mobile argument goes under "m" and the receiver under "nm"; keep this pairing if the
		// parameter order changes.
		params.put("m", mobile);
		params.put("nm", receiver);
		params.put("dUrl", dUrl);

		asyncHttpClient.put(BASE_URL + "od/", params, new MHttpResponseHandler(activity) {

			@Override
			public void onSuccess(Header[] headers, ResultModel resultModel) {
				JSONObject jb = resultModel.getEntity();
				MyOrderModel order;
				try {
					order = MyOrderModel.getObjectForJson(jb);
					if (order != null)
						netCallBack.onSuccess(order.getId());
				} catch (JSONException e) {
					netCallBack.onFailure("数据异常");
				}
				success();
			}

			@Override
			public void onFailure(String errorMsg) {
				netCallBack.onFailure(errorMsg);
			}
		});
	}

	/**
	 * Lists income records with no parameters; a missing list yields an empty one.
	 */
	public void getMyInComes(Activity activity, final NetCallBack<List<MyInComeModel>, String> netCallBack) {
		RequestParams params = new RequestParams();

		asyncHttpClient.get(BASE_URL + "my/incomes", params, new MHttpResponseHandler(activity) {

			@Override
			public void onSuccess(Header[] headers, ResultModel resultModel) {
				List<MyInComeModel> incomes = new ArrayList<MyInComeModel>();
				JSONArray ja = resultModel.getList();
				if (ja != null) {
					try {
						incomes = MyInComeModel.getListForJson(ja);
					} catch (JSONException e) {
						if (failure(activity, ERROR_CODE_DATA_JSON))
							netCallBack.onFailure("获取失败");
					}
				}
				netCallBack.onSuccess(incomes);
				success();
			}

			@Override
			public void onFailure(String errorMsg) {
				netCallBack.onFailure(errorMsg);
			}
		});
	}

	/**
	 * st is passed through unchanged as a filter on the im/list request.
	 */
	public void getInComesList(String st, Activity activity, final NetCallBack<List<MyInComePayEntity>, String> netCallBack) {
		RequestParams params = new RequestParams();
		params.put("st", st);

		asyncHttpClient.get(BASE_URL + "im/list", params, new MHttpResponseHandler(activity) {

			@Override
			public void onSuccess(Header[] headers, ResultModel resultModel) {
				List<MyInComePayEntity> incomes = new ArrayList<MyInComePayEntity>();
				JSONArray ja = resultModel.getList();
				if (ja != null) {
					try {
						incomes = MyInComePayEntity.getListForJson(ja);
					} catch (JSONException e) {
						if (failure(activity, ERROR_CODE_DATA_JSON))
							netCallBack.onFailure("获取失败");
					}
				}
				netCallBack.onSuccess(incomes);
				success();
			}

			@Override
			public void onFailure(String errorMsg) {
				netCallBack.onFailure(errorMsg);
			}
		});
	}

	/**
	 * Sends the withdrawal details with a PUT to im/pay. The callback receives the server's
	 * message text rather than a fixed string.
	 */
	public void withdraw(String actp, String alpAc, String bkAc, String bkNm, String m, String nm, Activity activity, final NetCallBack<String, String> netCallBack) {
		RequestParams params = new RequestParams();
		params.put("actp", actp);
		params.put("alpAc", alpAc);
		params.put("bkAc", bkAc);
		params.put("bkNm", bkNm);
		params.put("m", m);
		params.put("nm", nm);

		// Uses MHttpResponseHandlerOne rather than MHttpResponseHandler, as delOrder does.
		asyncHttpClient.put(BASE_URL + "im/pay", params, new MHttpResponseHandlerOne(activity) {

			@Override
			public void onSuccess(Header[] headers, ResultModel resultModel) {
				netCallBack.onSuccess(resultModel.getMessage());
				success();
			}

			@Override
			public void onFailure(String errorMsg) {
				netCallBack.onFailure(errorMsg);
			}
		});
	}

	/**
	 * @Description 将参数转化为JSON字符串实体
	 */
	private HttpEntity transformMap(Activity activity, Map<String, Object> params) {
		// Serialises the map to a UTF-8 JSON string entity through CommonUtil.getJSON. If that
		// throws, it shows the data-error Toast and returns null, so callers must handle a null
		// entity.
		HttpEntity httpEntity = null;
		try {
			JSONObject jb = CommonUtil.getJSON(params);
			httpEntity = new StringEntity(jb.toString(), "utf-8");
		} catch (Exception e) {
			failure(activity, ERROR_CODE_DATA_JSON);
		}
		return httpEntity;
	}

	/**
	 * Overload that takes ready-made params. The callback receives the full parsed MyOrderModel
	 * instead of just its id.
	 */
	public void createOrder(RequestParams params, Activity activity, final NetCallBack<MyOrderModel, String> netCallBack) {

		asyncHttpClient.put(BASE_URL + "od/", params, new MHttpResponseHandler(activity) {

			@Override
			public void onSuccess(Header[] headers, ResultModel resultModel) {
				JSONObject jb = resultModel.getEntity();
				MyOrderModel order;
				try {
					order = MyOrderModel.getObjectForJson(jb);
					if (order != null) {
						netCallBack.onSuccess(order);
					}
				} catch (JSONException e) {
					netCallBack.onFailure("数据异常");
				}
				success();
			}

			@Override
			public void onFailure(String errorMsg) {
				netCallBack.onFailure(errorMsg);
			}
		});
	}

	/**
	 * Same flow as the RequestParams form of createOrder but sent to "od/multiple". The callback
	 * still receives a single MyOrderModel built from the response entity.
	 */
	public void createMulOrder(RequestParams params, Activity activity, final NetCallBack<MyOrderModel, String> netCallBack) {

		asyncHttpClient.put(BASE_URL + "od/multiple", params, new MHttpResponseHandler(activity) {

			@Override
			public void onSuccess(Header[] headers, ResultModel resultModel) {
				JSONObject jb = resultModel.getEntity();
				MyOrderModel order;
				try {
					order = MyOrderModel.getObjectForJson(jb);
					if (order != null) {
						netCallBack.onSuccess(order);
					}
				} catch (JSONException e) {
					netCallBack.onFailure("数据异常");
				}
				success();
			}

			@Override
			public void onFailure(String errorMsg) {
				netCallBack.onFailure(errorMsg);
			}
		});
	}

	/**
	 * Deletes with a POST to "od/delete" rather than an HTTP DELETE, and uses
	 * MHttpResponseHandlerOne.
	 */
	public void delOrder(RequestParams params, Activity activity, final NetCallBack<Long, String> netCallBack) {

		asyncHttpClient.post(BASE_URL + "od/delete", params, new MHttpResponseHandlerOne(activity) {

			@Override
			public void onSuccess(Header[] headers, ResultModel resultModel) {
				JSONObject jb = resultModel.getEntity();
				MyOrderModel order;
				try {
					order = MyOrderModel.getObjectForJson(jb);
					if (order != null) {
						netCallBack.onSuccess(order.getId());
					} else {
						// A null parse result is still reported as success with a null id, so
						// callers must accept null to learn that the deletion went through.
						netCallBack.onSuccess(null);
					}
				} catch (JSONException e) {
					netCallBack.onFailure("数据异常");
				}
				success();
			}

			@Override
			public void onFailure(String errorMsg) {
				netCallBack.onFailure(errorMsg);
			}
		});
	}

}
