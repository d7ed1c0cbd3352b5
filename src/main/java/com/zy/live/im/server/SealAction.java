/*
 * Builds signed GET requests to the login and user-info endpoints, runs them on the calling thread
 * and turns each JSON answer into a response object. login() remembers its arguments so that
 * getToken() can replay the same login and repackage its TOKEN as a GetTokenResponse. getToken()
 * therefore fails until login() has been called once on the same instance. Transport and parsing
 * failures surface as HttpException.
 */
package com.zy.live.im.server;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zy.live.http.InterfaceConstants;
import com.zy.live.pub.GlobalVar;
import com.zy.live.im.server.network.http.HttpException;
import com.zy.live.im.server.response.GetTokenResponse;
import com.zy.live.im.server.response.GetUserInfoByIdResponse;
import com.zy.live.im.server.response.LoginResponse;
import com.zy.live.tools.MD5Util;
import com.zy.live.tools.SignUtil;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Backend calls behind the login flow. Synchronous: they run in OnDataListener.doInBackground.
 */
public class SealAction {

    /** Arguments of the last login, so getToken() can ask again. */
    private String lastPhone;
    private String lastPassword;
    private String lastLoginType;
    private String lastCode;

    public SealAction(Context context) {
    }

    /**
     * Login.do: TEL, PWD (MD5), LOGIN_TYPE ("0" password, "1" SMS code), CHECK_CODE.
     * The region is not sent.
     */
    public LoginResponse login(String region, String phone, String password, String loginType, String code) throws HttpException {
        // Stored before the request is sent, so even a failed login becomes the one that
        // getToken() replays.
        lastPhone = phone;
        lastPassword = password;
        lastLoginType = loginType;
        lastCode = code;
        RequestParams params = new RequestParams(InterfaceConstants.interface_login);
        params.addQueryStringParameter("TEL", nonNull(phone));
        // A null or empty password is sent as an empty PWD, as for a code login; otherwise the MD5
        // hex of its UTF-8 bytes is sent.
        params.addQueryStringParameter("PWD", TextUtils.isEmpty(password) ? "" : MD5Util.MD5Encode(password, "utf-8"));
        params.addQueryStringParameter("LOGIN_TYPE", nonNull(loginType));
        params.addQueryStringParameter("CHECK_CODE", nonNull(code));
        return parse(get(params), LoginResponse.class);
    }

    /**
     * IM token: Login.do again with the last login's arguments, its TOKEN mapped to {code 200, result.token}.
     */
    public GetTokenResponse getToken() throws HttpException {
        if (lastPhone == null) {
            throw new HttpException("no login to renew the token from");
        }
        // login() does not send the region, so "86" does not change the request; this call also
        // rewrites the last* fields with the same values.
        LoginResponse login = login("86", lastPhone, lastPassword, lastLoginType, lastCode);
        GetTokenResponse response = new GetTokenResponse();
        // Example: RESULT_CODE 0 with a user object gives code 200 with its USER_ID and TOKEN.
        // RESULT_CODE 0 without an object gives code 0 and no result. Any other code, say 5, is
        // copied as 5.
        if (login.getRESULT_CODE() == 0 && login.getRESULT_OBJECT() != null) {
            response.setCode(200);
            GetTokenResponse.ResultEntity result = new GetTokenResponse.ResultEntity();
            result.setUserId(login.getRESULT_OBJECT().getUSER_ID());
            result.setToken(login.getRESULT_OBJECT().getTOKEN());
            response.setResult(result);
        } else {
            response.setCode(login.getRESULT_CODE());
        }
        return response;
    }

    /**
     * appUserSystem/getUserInfo.do: USER_ID.
     */
    public GetUserInfoByIdResponse getUserInfoById(String userId) throws HttpException {
        RequestParams params = new RequestParams(InterfaceConstants.interface_user_info);
        params.addQueryStringParameter("USER_ID", nonNull(userId));
        return parse(get(params), GetUserInfoByIdResponse.class);
    }

    private static String get(RequestParams params) throws HttpException {
        try {
            // SignUtil signs the parameters first, then the answer is fetched synchronously as a
            // String. Any Throwable is wrapped, so AsyncTaskManager reports it as HTTP_ERROR_CODE.
            return x.http().getSync(SignUtil.getSign(params), String.class);
        } catch (Throwable e) {
            throw new HttpException(e.getMessage(), e);
        }
    }

    private static <T> T parse(String json, Class<T> type) throws HttpException {
        T t;
        try {
            // A failed call answers RESULT_OBJECT "": only an object is read into the response.
            JsonObject tree = JsonParser.parseString(json).getAsJsonObject();
            if (tree.has("RESULT_OBJECT") && !tree.get("RESULT_OBJECT").isJsonObject()) {
                tree.remove("RESULT_OBJECT");
            }
            t = GlobalVar.gson.fromJson(tree, type);
        } catch (RuntimeException e) {
            // Malformed JSON, a top level that is not an object, or a field of the wrong type all
            // end up here.
            throw new HttpException("unreadable answer", e);
        }
        if (t == null) {
            throw new HttpException("empty answer");
        }
        return t;
    }

    private static String nonNull(String s) {
        // A missing value is still sent, as an empty parameter.
        return s == null ? "" : s;
    }
}
