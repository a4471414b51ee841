package com.fenvilix.common.utils;

/**
 * Escapes the characters that have a meaning in markup (&, <, >, quotes) and turns such escapes
 * back into the characters.
 */
public final class CharEncoding {
    private static final String[][] ESCAPES = {
            {"&", "&amp;"}, {"<", "&lt;"}, {">", "&gt;"}, {"\"", "&quot;"}, {"'", "&#39;"}
    };

    private CharEncoding() {
    }

    public static String replaceEscapeChars(String text) {
        if (text == null) return null;
        String result = text;
        for (String[] escape : ESCAPES) {
            result = result.replace(escape[0], escape[1]);
        }
        return result;
    }

    public static String reverseUnescapeChars(String text) {
        if (text == null) return null;
        String result = text;
        for (int index = ESCAPES.length - 1; index >= 0; index--) {
            result = result.replace(ESCAPES[index][1], ESCAPES[index][0]);
        }
        return result;
    }
}
