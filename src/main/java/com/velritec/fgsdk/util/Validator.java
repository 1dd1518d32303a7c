/*
 * Checks a personal name and an 18-character ID number against fixed patterns, and checks the ID's
 * last character against a sum computed from the first 17.
 */
package com.velritec.fgsdk.util;

import java.util.regex.Pattern;

public class Validator {
    /**
     * 2 to 15 characters, all Chinese except '·' inside the name.
     */
    private static final Pattern NAME = Pattern.compile("[\\u4e00-\\u9fa5][\\u4e00-\\u9fa5·]{0,13}[\\u4e00-\\u9fa5]");
    private static final Pattern ID_CARD = Pattern.compile("\\d{17}[\\dX]");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CHARS = "10X98765432";

    public static boolean isValidName(String name) {
        return NAME.matcher(name).matches();
    }

    /**
     * 18 characters: 17 digits, then the ISO 7064 MOD 11-2 check character (a digit or X).
     */
    public static boolean isValidIdCard(String idCard) {
        // The pattern runs first, so the loop sees exactly 17 digits and the charAt(17) call has a
        // character to read.
        if (!ID_CARD.matcher(idCard).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum modulo 11 indexes CHECK_CHARS. Remainder 0 needs '1', 2 needs 'X' and
        // 10 needs '2'. A lowercase x never reaches this line because the pattern rejects it.
        return idCard.charAt(17) == CHECK_CHARS.charAt(sum % 11);
    }
}
