package com.solladex.base.util;

public class BUtil {

    /**
     * Joins the decimal digits of the ints in order, e.g. {12, 345} gives "12345".
     */
    public static String converIntsToString(int[] ints) {
        StringBuilder sb = new StringBuilder();
        for (int i : ints) {
            sb.append(i);
        }
        return sb.toString();
    }
}
