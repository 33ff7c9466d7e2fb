package utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps a quantity field a whole number from 0 to 9999: an edit that would leave anything else,
 * such as a minus sign, a decimal point or a fifth digit, is refused and the text stays as it was.
 */
public class CashierInputFilterUtils implements InputFilter {

    private static final int MAX_DIGITS = 4;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        if (result.length() <= MAX_DIGITS && result.matches("[0-9]*")) {
            return null;
        }
        return dest.subSequence(dstart, dend);
    }
}
