package com.brilabex.floatingcardata.utils;

/**
 * Time conversion and JSON quoting shared by the records of this library.
 */
public final class Utils {
    /**
     * The Brilabex epoch, 2000-01-01T00:00:00Z, in Unix milliseconds.
     */
    public static final long BRILABEX_EPOCH_MILLIS = 946684800000L;

    private Utils(){}

    /**
     * Whole seconds since the Brilabex epoch. Example: 946684801999 gives 1.
     */
    public static long convertUnixTimeMillisToBrilabexTimeSeconds(long unixTimeMillis) {
        return (unixTimeMillis - BRILABEX_EPOCH_MILLIS) / 1000L;
    }

    /**
     * Returns the value as a JSON string literal, with quotes and backslashes escaped. A null
     * value gives the bare word null.
     */
    public static String quoteString(String value) {
        if (value == null) {
            return "null";
        }

        StringBuilder sb = new StringBuilder(value.length() + 2);
        sb.append('"');
        for (int i = 0; i < value.length(); ++i) {
            char c = value.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\');
            }
            sb.append(c);
        }
        sb.append('"');
        return sb.toString();
    }
}
