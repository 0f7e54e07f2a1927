package com.sap.sxe.util;

/**
 * Special data type operations
 */

public class string_tools {
    /**
     * This static function cuts the last passed n characters of the input string.
     * If the input string is smaller than the cut characters, the original string value
     * is returned.
     */
    public static String lcut(String s,
                               int len){
        // Returns the last len characters; "abcdef" with len 3 gives "def". A shorter string is
        // returned whole.
        if (s.length() >= len){
            return s.substring(s.length()-len,s.length());
        }
        return s;
    }

    public static String lpad(String is,
                               int len,
                               char character){
        String s = is;
        if (s == null)
            s = "";
        // With len smaller than the string length this is negative and the array allocation
        // throws; the string is never truncated. "7" with len 3 and '0' gives "007".
        int nspaces = len - s.length();
        char[] ca = new char[nspaces];
        for (int ctr = 0; ctr < nspaces; ctr++)
            ca[ctr] = character;

        return new String(ca) + s;
    }

    public static String rpad(String is,
                               int len,
                               char character){
        String s = is;
        if (s == null)
            s = "";
        // Same sizing as lpad, with the fill appended after the string instead of before.
        int nspaces = len - s.length();
        char[] ca = new char[nspaces];
        for (int ctr = 0; ctr < nspaces; ctr++)
            ca[ctr] = character;
        return s + (new String(ca));
    }
}
