package utils;

public class TextViewUtils {

    /**
     * Turns half-width characters into their full-width forms (a space into an ideographic space),
     * so mixed Chinese and Latin text wraps evenly in a TextView.
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] > 32 && c[i] < 127) {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }
}
