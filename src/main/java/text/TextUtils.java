package text;

public final class TextUtils {
    public static boolean contains(String text, String other) {
        return text.contains(other);
    }

    /** The part after the last dot, or missingDelimiterValue when text has no dot. */
    public static String substringAfterLastDot(String text, String missingDelimiterValue) {
        int dot = text.lastIndexOf('.');
        return dot == -1 ? missingDelimiterValue : text.substring(dot + 1);
    }
}
