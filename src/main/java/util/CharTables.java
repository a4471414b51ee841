package util;

public final class CharTables {

    // Characters outside the lookup table map to 0.
    public static final byte encodeChar(char c) {
        // A char is never negative, so only codes 0 to 125 reach the table; 126 and above return
        // 0.
        if (c < 126) {
            return ApiClient.encodeTable[(int)c];
        }
        return (byte)0;
    }

    // Codes outside the lookup table map to '\0'.
    public static final char decodeChar(int c) {
        // Any code of 117 or more returns '\0' without touching the table.
        if (c < 117) {
            return ApiClient.decodeTable[c];
        }
        return (char)0;
    }
}
