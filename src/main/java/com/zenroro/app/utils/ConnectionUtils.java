/*
 * Sends the app's HTTP requests through two shared clients, one asynchronous and one synchronous.
 * The public doGetRequest, doPostRequest, checkLogin and uploadFile methods fill in defaults and
 * reach a generic doRequest, which wraps the caller's ResponseHandler in a JSON handler. That in
 * turn calls a low-level doRequest that checks connectivity and dispatches GET or POST. Bodies are
 * parsed into a Normal and then into the requested Domain class, and a failed request with caching
 * on also reads an encrypted cache file keyed by the MD5 of url and params. Login prompts are
 * limited to one dialog per activity at a time.
 */
package com.zenroro.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.zenroro.app.Constants;
import com.zenroro.app.R;
import com.zenroro.app.activity.BaseActivity;
import com.zenroro.app.activity.LoginActivity;
import com.zenroro.app.domain.Domain;
import com.zenroro.app.domain.JSON;
import com.zenroro.app.domain.Normal;
import com.zenroro.app.global.Global;
import com.zenroro.app.utils.http.AsyncHttpClient;
import com.zenroro.app.utils.http.AsyncHttpResponseHandler;
import com.zenroro.app.utils.http.BaseJsonHttpResponseHandler;
import com.zenroro.app.utils.http.RequestHandle;
import com.zenroro.app.utils.http.RequestParams;
import com.zenroro.app.utils.http.SyncHttpClient;
import com.zenroro.app.utils.log.LogManager;
import com.zenroro.app.widget.AlertDialogExp;

import java.net.ConnectException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求网络连接
 */
public class ConnectionUtils {
    /**
     * Code sent to ResponseHandler.onFailure for a false body, for parse or runtime errors, and
     * for every HTTP failure, whatever the status.
     */
    public static final int ERR_CODE = -100;
    public static final int ERR_NOT_LOGIN_CODE = -1001;	//未登录
    /**
     * Passed straight to the low-level handler when no connection is detected, before either
     * client is used.
     */
    public static final int ERR_NETWORK_CODE = -1002;	//网络未连接
    /**
     * Key given to EncryptUtils.decrypt when a cached response file is read after a failure.
     */
    private final static String ENCRYPT_KEY = "ENCRYPT_KEY_PLACEHOLDER";

    /**
     * Both clients are static and shared by all requests, so headers and settings applied to them
     * last for the life of the process.
     */
    public static final AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
    public static final SyncHttpClient syncHttpClient = new SyncHttpClient();
    /**
     * One worker thread runs the cache reads of asynchronous requests one at a time, in submission
     * order.
     */
    protected static ExecutorService executorService = Executors.newSingleThreadExecutor();

    static{
        // A 10-second connect timeout on both clients.
        asyncHttpClient.setConnectTimeout(Constants.URL.CLIENT_GET_TIMEOUT);
        asyncHttpClient.setURLEncodingEnabled(false);

        syncHttpClient.setConnectTimeout(Constants.URL.CLIENT_GET_TIMEOUT);
        syncHttpClient.setURLEncodingEnabled(false);
    }

    /**
     * 添加http头
     */
    public static void addHttpHeader(String headerName, String headerValue){
        // The header goes onto both shared clients, so it is sent with every later request of
        // either kind.
        syncHttpClient.addHeader(headerName, headerValue);
        asyncHttpClient.addHeader(headerName, headerValue);
    }

    /**
     * Values for the GET_POST argument; any value other than POST is sent as GET.
     */
    private static final int POST = 0;
    private static final int GET = 1;

    /**
     * Lowest layer: it resolves a context, checks connectivity, then picks the async or sync
     * client and GET or POST, and returns that client's handle.
     */
    private static RequestHandle doRequest(Context mContext, String url, RequestParams params, int GET_POST, final AsyncHttpResponseHandler asyncHttpResponseHandler, boolean isAsync){
        boolean networkIsOpen = true;

        // A null context falls back to the global application context so that the connectivity
        // check can still run.
        if(mContext == null){
            mContext = Global.getInstance().getApplicationContext();
        }
        // If no context is available at all, networkIsOpen stays true and the request is sent
        // without a check.
        if(mContext != null){
            networkIsOpen = SystemUtils.isNetworkConnected(mContext);
        }

        RequestHandle requestHandle;
        if(!networkIsOpen){
            if(asyncHttpResponseHandler != null) {
                // When offline, the handler is failed at once on the calling thread with
                // ERR_NETWORK_CODE and null headers and body, and no client is touched.
                asyncHttpResponseHandler.onFailure(ERR_NETWORK_CODE, null, null,
                        new ConnectException("未开启网络,请检查网络连接状态"));
            }
            requestHandle = new RequestHandle(null);
        }else{
            if(isAsync){
                if(GET_POST == POST){
                    requestHandle = asyncHttpClient.post(mContext, url, params, asyncHttpResponseHandler);
                }else{
                    requestHandle = asyncHttpClient.get(mContext, url, params, asyncHttpResponseHandler);
                }
            }else{
                // The sync client handles the whole request, callbacks included, before returning,
                // so the calling thread waits for it.
                if(GET_POST == POST){
                    requestHandle = syncHttpClient.post(mContext, url, params, asyncHttpResponseHandler);
                }else{
                    requestHandle = syncHttpClient.get(mContext, url, params, asyncHttpResponseHandler);
                }
            }
        }

        return requestHandle;
    }


    /**
     * http 请求
     */
    private static <T extends Domain> RequestHandle doRequest(Context mContext, final Class<T> clazz, final String url, RequestParams params, int GET_POST, final ResponseHandler<T> responseHandler, final boolean isAsync, final boolean isCache){
        // Built as url plus '?' plus the params' string form, e.g. 'u?a=1'; it is used only to
        // name the cache file below.
        String paramsStr = url+"?"+params; //当前真实请求URL
        LogManager.getLogger().d("doctorHome_app", "ConnectionUtils doRequestAddPublicParams["+url+"]");

        // Hashing the full URL with its params gives each distinct params set its own cache file
        // under DATA_CACHE_PATH.
        final String cacheFile = Constants.Path.DATA_CACHE_PATH + MD5Utils.md5(paramsStr);

        // The base handler first parses any body into a Normal through parseResponse below, and
        // onSuccess and onFailure then adapt that result for responseHandler.
        AsyncHttpResponseHandler asyncHttpResponseHandler = new BaseJsonHttpResponseHandler<Normal>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Normal response) {

                if(responseHandler != null){
                    try {
                        // A body of exactly false counts as a failure despite a success status.
                        // parseResponse has already returned null for it, so errorResponse is
                        // null. A null body throws here and is reported by the last catch as a
                        // runtime error.
                        if(rawJsonResponse.equals("false")){
                            responseHandler.onFailure(ERR_CODE, "失败", response, null);
                            return;
                        }
                        Domain t = null;
                        // For Normal, the object already parsed by parseResponse is delivered as
                        // is. Any other class is built with its no-argument constructor and fills
                        // itself from a second parse of the raw body.
                        if (Normal.class == clazz) {
                            t = response;
                            responseHandler.onSuccess((T)t);
                        } else {
                            JSONObject jsonObject = new JSONObject(rawJsonResponse);
                            t = clazz.newInstance();
                            t.parseJson(jsonObject);
                            responseHandler.onSuccess((T)t);
                        }
                    } catch (InstantiationException e) {
                        LogManager.getLogger().d("doctorHome_app", "doRequest onSuccess InstantiationException", e);
                        responseHandler.onFailure(ERR_CODE, "解析数据出错", response, e);
                    } catch (JSONException e) {
                        LogManager.getLogger().d("doctorHome_app", "doRequest onSuccess JSONException", e);
                        responseHandler.onFailure(ERR_CODE, "解析数据出错", response, e);
                    } catch (IllegalAccessException e) {
                        LogManager.getLogger().d("doctorHome_app", "doRequest onSuccess IllegalAccessException", e);
                        responseHandler.onFailure(ERR_CODE, "解析数据出错", response, e);
                    }catch (Exception e){
                        LogManager.getLogger().d("doctorHome_app", "doRequest onSuccess Exception", e);
                        responseHandler.onFailure(ERR_CODE, "运行时出错", response, e);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Normal errorResponse) {
                LogManager.getLogger().d("doctorHome_app", "ConnectionUtils doRequest onFailure statusCode = ["+statusCode+"], headers = ["+ Arrays.toString(headers)+"], throwable = ["+throwable+"], rawJsonData = ["+rawJsonData+"], errorResponse = ["+errorResponse+"]", throwable);

                // A failure with no response headers is reported as a timeout. An empty body is
                // reported as a parse error, and any other body (an error page, say) as a failure.
                if(responseHandler != null){
                    if(headers == null){
                        responseHandler.onFailure(ERR_CODE, "链接超时", errorResponse, throwable);
                    }else if(TextUtils.isEmpty(rawJsonData)){
                        responseHandler.onFailure(ERR_CODE, "解析数据出错", errorResponse, throwable);
                    }else{
                        responseHandler.onFailure(ERR_CODE, "失败", errorResponse, throwable);
                    }
                    // The failure is always reported first, and the cache is read afterwards only
                    // when isCache is set.
                    if(isCache){
                        LogManager.getLogger().d("doctorHome_app", "ConnectionUtils doRequest onFailure use cache");
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Reads the file named by cacheFile, decrypts it with
                                    // ENCRYPT_KEY and parses it into a JSON marked as cached; a
                                    // missing file or bad content is silently swallowed.
                                    String json = EncryptUtils.decrypt(FileUtils.readFile(cacheFile).toString(), ENCRYPT_KEY);
                                    JSONObject jsonObject = new JSONObject(json);
                                    JSON t = new JSON();
                                    t.setCache(true);
                                    t.parseJson(jsonObject);
                                } catch (Exception e) {
                                }
                            }
                        };
                        // Async requests read the cache on the single-thread executor, while sync
                        // requests read it inline on the current thread.
                        if(isAsync){
                            executorService.submit(runnable);
                        }else{
                            runnable.run();
                        }
                    }
                }

            }

            @Override
            protected Normal parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Normal t = new Normal();
                // A body of exactly false gives null; any other body must be a JSON object, or the
                // JSONObject constructor throws and parsing fails.
                if(rawJsonData.equals("false")){
                    t = null;
                }else{
                    LogManager.getLogger().d("doctorHome_app", "ConnectionUtils parseResponse rawJsonData = [" + rawJsonData + "], isFailure = [" + isFailure + "]");
                    JSONObject jsonObject = new JSONObject(rawJsonData);
                    t.parseJson(jsonObject);
                }
                return t;
            }
        };

        return doRequest(mContext, url, params, GET_POST, asyncHttpResponseHandler, isAsync);
    }

    /**
     * A null params becomes an empty RequestParams, so the cache key is built from real params
     * rather than from the text null.
     */
    private static RequestHandle doRequestAddPublicParams(Context mContext, Class clazz, String url, RequestParams params, boolean isSign, boolean isSignToken, boolean isSignUid, int GET_POST, ResponseHandler responseHandler, boolean isAsync, boolean isCache){

        if (params == null) {
            params = new RequestParams();
        }


        return doRequest(mContext,  clazz, url, params, GET_POST, responseHandler, isAsync, isCache);
    }

    /**
     * Shows the login dialog when the context is an Activity, then fails the handler with
     * ERR_NOT_LOGIN_CODE and no body or cause; no request is sent.
     */
    private static RequestHandle backOnLoginFailure(Context mContext, ResponseHandler responseHandler) {
        if(mContext != null){
            if(mContext instanceof Activity){
                Activity activity = (Activity)mContext;
                showLoginDialog(activity);
            }
        }
        if(responseHandler != null){
            responseHandler.onFailure(ERR_NOT_LOGIN_CODE, "not login in", null, null);
        }
        return new RequestHandle(null);
    }



    /**
     * Holds activities whose login dialog is pending or showing, and each one stays until its
     * dialog is dismissed. The synchronized wrapper keeps add and remove consistent across
     * threads.
     */
    static Set loginDialogHashSet = Collections.synchronizedSet(new HashSet());
    public static void showLoginDialog(final Activity activity, final String eventId){
        // add returns false for an activity already in the set, so repeat calls made while its
        // dialog is up show nothing more.
        if(loginDialogHashSet.add(activity)){
            // The dialog is built through the activity's main looper because Android views must be
            // created on the UI thread, which lets callers use any thread.
            Handler mHandler = new android.os.Handler(activity.getMainLooper());
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    AlertDialogExp builder = new AlertDialogExp(activity);
                    builder.setTitle(R.string.dialog_title)
                            .setMessage(R.string.not_login_message_tip)
                            .setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    if(TextUtils.isEmpty(eventId)){
                                    }
                                    // Confirming opens LoginActivity from the activity that owns
                                    // the dialog, while cancel only dismisses it.
                                    Intent intent = new Intent(activity,LoginActivity.class);
                                    activity.startActivity(intent);
                                }
                            })
                            .setNegativeButton(R.string.cancel, null);
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Freeing the slot on dismiss, whether by either button or by back,
                            // lets a later call show the dialog again.
                            loginDialogHashSet.remove(activity);
                        }
                    });

                    builder.show();
                }
            };
            mHandler.post(r);
        }
    }

    public static void showLoginDialog(Activity activity){
        String eventId = null;
        if(activity instanceof BaseActivity){
            BaseActivity baseActivity = (BaseActivity)activity;
            eventId = baseActivity.getStatisticsLoginEventID();
        }
        showLoginDialog(activity, eventId);
    }


    public static RequestHandle doGetRequest(Context mContext, Class clazz, String url, ResponseHandler responseHandler, boolean isAsync){
        return doGetRequest(mContext, clazz, url, null, responseHandler, isAsync);
    }

    public static RequestHandle doGetRequest(Context mContext, Class clazz, String url, RequestParams params, ResponseHandler responseHandler, boolean isAsync){
        return doRequestAddPublicParams(mContext, clazz, url, params, false, false, false, GET, responseHandler, isAsync, false);
    }

    /**
     * In the overloads that take a context, a missing isSign defaults to true, a missing
     * isSignToken or isSignUid to false, and a missing isCache to false.
     */
    public static RequestHandle doPostRequest(Context mContext, Class clazz, String url, ResponseHandler responseHandler, boolean isAsync){
        return doPostRequest(mContext, clazz, url, true, responseHandler, isAsync);
    }

    public static RequestHandle doPostRequest(Context mContext, Class clazz, String url, boolean isSign, ResponseHandler responseHandler, boolean isAsync){
        return doPostRequest(mContext, clazz, url, isSign, responseHandler, isAsync, false);
    }

    public static RequestHandle doPostRequest(Context mContext, Class clazz, String url, boolean isSign, ResponseHandler responseHandler, boolean isAsync, boolean isCache){
        return doPostRequest(mContext, clazz, url, null, isSign, responseHandler, isAsync, isCache);
    }

    public static RequestHandle doPostRequest(Context mContext, Class clazz, String url, RequestParams params, boolean isSign, ResponseHandler responseHandler, boolean isAsync){
        return doPostRequest(mContext, clazz, url, params, isSign, responseHandler, isAsync, false);
    }

    public static RequestHandle doPostRequest(Context mContext, Class clazz, String url, RequestParams params, boolean isSign, ResponseHandler responseHandler, boolean isAsync, boolean isCache){
        return doPostRequest(mContext, clazz, url, params, isSign, false, responseHandler, isAsync, isCache);
    }

    public static RequestHandle doPostRequest(Context mContext, Class clazz, String url, RequestParams params, ResponseHandler responseHandler, boolean isAsync){
        return doPostRequest(mContext, clazz, url, params, true, responseHandler, isAsync);
    }

    public static RequestHandle doPostRequest(Context mContext, Class clazz, String url, RequestParams params, boolean isSign, boolean isSignToken, ResponseHandler responseHandler, boolean isAsync){
        return doPostRequest(mContext, clazz, url, params, isSign, isSignToken, responseHandler, isAsync, false);
    }

    public static RequestHandle doPostRequest(Context mContext, Class clazz, String url, RequestParams params, boolean isSign, boolean isSignToken, ResponseHandler responseHandler, boolean isAsync, boolean isCache){
        return doPostRequest(mContext, clazz, url, params, isSign, isSignToken, false, responseHandler, isAsync, isCache);
    }

    /**
     * Context-less overloads pass a null context, which the low-level doRequest replaces with the
     * global application context.
     */
    public static RequestHandle doGetRequest(Class clazz, String url, ResponseHandler responseHandler, boolean isAsync){
        return doGetRequest(clazz, url, null, responseHandler, isAsync);
    }

    public static RequestHandle doGetRequest(Class clazz, String url, RequestParams params, ResponseHandler responseHandler, boolean isAsync){
        return doRequestAddPublicParams(null, clazz, url, params, false, false, false, GET, responseHandler, isAsync, false);
    }

    public static RequestHandle doPostRequest(Class clazz, String url, ResponseHandler responseHandler, boolean isAsync){
        return doPostRequest(clazz, url, true, responseHandler, isAsync);
    }

    public static RequestHandle doPostRequest(Class clazz, String url, boolean isSign, ResponseHandler responseHandler, boolean isAsync){
        return doPostRequest(clazz, url, null, isSign, responseHandler, isAsync);
    }

    public static RequestHandle doPostRequest(Class clazz, String url, RequestParams params, ResponseHandler responseHandler, boolean isAsync){
        return doPostRequest(clazz, url, params, true, responseHandler, isAsync);
    }

    /**
     * Unlike the context overloads, this chain defaults isSignToken to true: doPostRequest(clazz,
     * url, handler, true) ends with isSign true, isSignToken true, isSignUid false and isCache
     * false.
     */
    public static RequestHandle doPostRequest(Class clazz, String url, RequestParams params, boolean isSign, ResponseHandler responseHandler, boolean isAsync){
        return doPostRequest(clazz, url, params, isSign, true, responseHandler, isAsync);
    }

    public static RequestHandle doPostRequest(Class clazz, String url, RequestParams params, boolean isSign, boolean isSignToken, ResponseHandler responseHandler, boolean isAsync){
        return doPostRequest(null, clazz, url, params, isSign, isSignToken, false, responseHandler, isAsync);
    }

    public static RequestHandle doPostRequest(Context mContext, Class clazz, String url, RequestParams params, boolean isSign, boolean isSignToken, boolean isSignUid, ResponseHandler responseHandler, boolean isAsync){
        return doPostRequest(mContext, clazz, url, params, isSign, isSignToken, isSignUid, responseHandler, isAsync, false);
    }

    /**
     * post 请求
     */
    public static RequestHandle doPostRequest(Context mContext, Class clazz, String url, RequestParams params, boolean isSign, boolean isSignToken, boolean isSignUid, ResponseHandler responseHandler, boolean isAsync, boolean isCache){
        // Every POST overload ends here, and the request then goes through
        // doRequestAddPublicParams as POST.
        return doRequestAddPublicParams(mContext, clazz, url, params, isSign, isSignToken, isSignUid, POST, responseHandler, isAsync, isCache);
    }

    /**
     * 登录验证
     */
    public static RequestHandle checkLogin(Context mContext, String token ,ResponseHandler<JSON> responseHandler,boolean isAsync) {
        // Posts the token and the app version name to a fixed login URL with isCache on, so a
        // failed check also triggers the cache read keyed on these params.
        RequestParams params = new RequestParams();
        params.put("access_token", token);
        params.put("version", Global.getInstance().getAppVersionName());


        return ConnectionUtils.doPostRequest(mContext, JSON.class, "https://app.example/opo/receiveHX/login",
                params, true,
                responseHandler, isAsync, true);

    }


    /**
     * 上传文件
     */
    public static RequestHandle uploadFile(Context mContext, Class clazz, boolean isAsync, ResponseHandler resultResponseHandler, RequestParams params, String url){
        // Bypasses doRequestAddPublicParams, so a null params is not replaced; uploads always use
        // POST and never read the cache.
        return doRequest(mContext, clazz, url, params, POST, resultResponseHandler, isAsync, false);
    }

    /**
     * onSuccess receives an instance of the class given to the request. onFailure receives a code,
     * a message, the Normal parsed from the body when there is one (often null), and the cause.
     */
    public interface ResponseHandler<T extends Domain>{
        void onSuccess(T response);
        void onFailure(int code, String msg, Normal errorResponse, Throwable throwable);
    }



}
