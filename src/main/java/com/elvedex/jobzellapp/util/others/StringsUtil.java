package com.elvedex.jobzellapp.util.others;

public class StringsUtil {

    public static boolean isNullOrEmpty(String string) {
        return string == null || string.isEmpty();
    }

    /**
     * NumbersUtil.parseInt on the trimmed text: 0 for null or unparsable input.
     */
    public static int convertToInt(String string) {
        return NumbersUtil.parseInt(string == null ? null : string.trim());
    }

    /**
     * Returns 0 for null or unparsable input.
     */
    public static long convertToLong(String string) {
        try {
            return Long.parseLong(string.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Makes a stored link openable: trims it and adds "http://" when it has no http or https
     * scheme. Null and empty values are returned unchanged.
     */
    public static String formatUrl(String url) {
        if (isNullOrEmpty(url)) {
            return url;
        }
        String trimmed = url.trim();
        String lower = trimmed.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            return trimmed;
        }
        return "http://" + trimmed;
    }

    /**
     * For display: drops a leading "http://" or "https://".
     */
    public static String removeHTTP(String url) {
        if (isNullOrEmpty(url)) {
            return url;
        }
        String trimmed = url.trim();
        String lower = trimmed.toLowerCase();
        if (lower.startsWith("http://")) {
            return trimmed.substring("http://".length());
        } else if (lower.startsWith("https://")) {
            return trimmed.substring("https://".length());
        }
        return trimmed;
    }

    /**
     * For display: drops a leading "http://" or "https://" and then a leading "www.".
     */
    public static String removeHTTPWWW(String url) {
        String withoutHttp = removeHTTP(url);
        if (withoutHttp != null && withoutHttp.toLowerCase().startsWith("www.")) {
            return withoutHttp.substring("www.".length());
        }
        return withoutHttp;
    }
}
