/*
 * Runs three utilities under Robolectric: full-width conversion, the quantity filter and watcher
 * working together on a real EditText, and search history order and persistence.
 */
package utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules that the catalogue, cart and search screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void toDBC_widensHalfWidthCharacters_andLeavesChineseAlone() {
        // ':' (58) plus 65248 is 65306, the full-width colon. The space becomes U+3000, and the
        // Chinese characters, above 126, stay unchanged.
        assertEquals("配送指数：４．８　Ａｂ", TextViewUtils.ToDBC("配送指数:4.8 Ab"));
    }

    @Test
    public void aQuantityFieldStaysAWholeNumberFrom0To9999() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setFilters(new InputFilter[]{new CashierInputFilterUtils()});
        EditTextProvingUtils.addProving(field);
        assertEquals("an empty field starts at 0", "0", field.getText().toString());
        // The filter refuses "-1" and keeps "0". Appending 7 gives "07", which the watcher trims.
        field.setText("-1");
        assertEquals("0", field.getText().toString());
        field.getText().append("7");
        assertEquals("the leading zero goes", "7", field.getText().toString());
        field.setText("9999");
        field.getText().append("1");
        field.getText().append(".");
        assertEquals("9999", field.getText().toString());
        // An empty result passes the filter, then the watcher refills the field with "0".
        field.getText().clear();
        assertEquals("0", field.getText().toString());
    }

    @Test
    public void searchHistoryPutsTheNewestFirst_onceEach_andSurvivesARestart() {
        SearchHistoryUtils history = new SearchHistoryUtils(RuntimeEnvironment.getApplication());
        assertArrayEquals(new String[]{""}, history.getSearchHistoryArr());
        history.saveSearchHistory("白菜");
        history.saveSearchHistory("猪肉");
        history.saveSearchHistory("");
        history.saveSearchHistory("白菜");
        // The empty key is ignored, and the repeated 白菜 moves back to the front. A new instance
        // reads the same preferences.
        assertArrayEquals(new String[]{"白菜", "猪肉"}, new SearchHistoryUtils(RuntimeEnvironment.getApplication()).getSearchHistoryArr());
        history.cleanSearchHistory();
        assertArrayEquals(new String[]{""}, history.getSearchHistoryArr());
    }
}
