package callback;

/**
 * Receives the reply of a request made through utils.HttpUtils, on the main thread.
 */
public interface HttpCallback {

    /**
     * @param result the reply body, a JSON object
     * @param tab    the request code given to HttpUtils, so one screen can tell its requests apart
     */
    void callback(String result, int tab);
}
