package utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a quantity field parseable as a number: an emptied field shows "0", and a leading zero
 * before another digit is dropped, so "07" becomes "7".
 */
public class EditTextProvingUtils {

    public static void addProving(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    s.append("0");
                } else if (s.length() > 1 && s.charAt(0) == '0') {
                    s.delete(0, 1);
                }
            }
        });
        if (editText.getText().length() == 0) {
            editText.setText("0");
        }
    }
}
