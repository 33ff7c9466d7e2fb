package utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The search keys a user entered, newest first, kept in the app's preferences across restarts.
 */
public class SearchHistoryUtils {

    private static final String KEY = "history";
    // Keys are typed into a single-line field, so a line break can't be part of one.
    private static final String SEPARATOR = "\n";

    private final SharedPreferences preferences;

    public SearchHistoryUtils(Context context) {
        preferences = context.getSharedPreferences("search_history", Context.MODE_PRIVATE);
    }

    /**
     * @return the keys, newest first; with no history, an array holding one empty string
     */
    public String[] getSearchHistoryArr() {
        return preferences.getString(KEY, "").split(SEPARATOR);
    }

    /**
     * Puts the key first; an earlier entry of the same key is dropped. An empty key is not kept.
     */
    public void saveSearchHistory(String key) {
        if (key.isEmpty()) {
            return;
        }
        List<String> keys = new ArrayList<>(Arrays.asList(getSearchHistoryArr()));
        keys.remove("");
        keys.remove(key);
        keys.add(0, key);
        preferences.edit().putString(KEY, join(keys)).apply();
    }

    public void cleanSearchHistory() {
        preferences.edit().remove(KEY).apply();
    }

    private static String join(List<String> keys) {
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            if (sb.length() > 0) {
                sb.append(SEPARATOR);
            }
            sb.append(k);
        }
        return sb.toString();
    }
}
