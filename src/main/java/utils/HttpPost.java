package utils;

import android.content.Context;

import callback.HttpCallback;

import java.util.LinkedHashMap;

/**
 * The order actions that the order list and the order screens share. Each sends the token and the
 * order id, and the reply arrives at the callback with the given tab.
 */
public class HttpPost {

    private static final String URL = "https://supplier.example/orderservice/android?";

    /**
     * Puts the order's lines back into the cart.
     */
    public static void HttpOnce(HttpCallback callback, String orderId, int tab, String token, Context context) {
        post("orderAgain", callback, orderId, tab, token, context);
    }

    /**
     * Asks for the delivery; the reply names the courier.
     */
    public static void HttpUrge(HttpCallback callback, String orderId, int tab, String token, Context context) {
        post("orderUrge", callback, orderId, tab, token, context);
    }

    public static void HttpOrderCancel(HttpCallback callback, String orderId, int tab, String token, Context context) {
        post("orderCancel", callback, orderId, tab, token, context);
    }

    /**
     * Confirms the supplier's recheck of an order whose acceptance changed or returned lines.
     */
    public static void HttpReCheck(HttpCallback callback, String orderId, int tab, String token, Context context) {
        post("recheckOrder", callback, orderId, tab, token, context);
    }

    private static void post(String method, HttpCallback callback, String orderId, int tab, String token, Context context) {
        LinkedHashMap<String, String> mapHttp = new LinkedHashMap<>();
        mapHttp.put("method", method);
        mapHttp.put("token", token);
        mapHttp.put("orderId", orderId);
        new HttpUtils(context, URL, tab, mapHttp, callback).getHttpData();
    }
}
