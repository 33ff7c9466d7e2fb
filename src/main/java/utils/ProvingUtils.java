/*
 * Accepts a password only when the whole string is 6 to 18 ASCII letters or digits.
 */
package utils;

public class ProvingUtils {

    /**
     * 6位到18位数字、字母
     */
    public static boolean pWord(String psw) {
        String regex = "[A-Za-z0-9]{6,18}";
        return psw.matches(regex);
    }
}
