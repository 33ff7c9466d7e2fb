package utils;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import callback.HttpCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Sends one request to the order service and hands the reply body to an HttpCallback, together
 * with the request code (tab) the caller chose.
 *
 * The parameters go out in the map's order, UTF-8 URL-encoded, after the URL's "?". When the
 * system property "backend.url" is set (for example "http://127.0.0.1:40123"), it replaces the
 * scheme and host of every URL, so the app can talk to a service on this machine.
 */
public class HttpUtils {

    private static final String TAG = "HttpUtils";

    private final String url;
    private final int tab;
    private final LinkedHashMap<String, String> params;
    private final HttpCallback httpCallback;

    /**
     * Form used by the activities: the context first, the callback last.
     */
    public HttpUtils(Context context, String url, int tab, LinkedHashMap<String, String> params, HttpCallback httpCallback) {
        this.url = url;
        this.tab = tab;
        this.params = params;
        this.httpCallback = httpCallback;
    }

    /**
     * Form used by the fragments: the fragment, which is the callback, first and its context last.
     */
    public <F extends Fragment & HttpCallback> HttpUtils(F fragment, String url, int tab, LinkedHashMap<String, String> params, Context context) {
        this(context, url, tab, params, fragment);
    }

    public void getHttpData() {
        RequestParams requestParams = new RequestParams(requestUrl());
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                httpCallback.callback(result, tab);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(TAG, "request " + params.get("method") + " failed", ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private String requestUrl() {
        StringBuilder sb = new StringBuilder();
        String backend = System.getProperty("backend.url");
        if (backend != null && !backend.isEmpty()) {
            int pathStart = url.indexOf('/', url.indexOf("://") + 3);
            sb.append(backend).append(pathStart < 0 ? "/" : url.substring(pathStart));
        } else {
            sb.append(url);
        }
        String separator = sb.indexOf("?") < 0 ? "?" : (sb.charAt(sb.length() - 1) == '?' ? "" : "&");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(separator).append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            separator = "&";
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
