/*
 * Null-tolerant string helpers. Blank means null or empty after trim, and isNullOrBlankString also
 * counts the text "null" in any case. EventReporter uses that check to filter event attributes.
 * Other helpers join parts, pick the first non-blank value, shorten text with an ellipsis and turn
 * bytes into lowercase hex.
 */
package app.sdk;

import android.text.Editable;

public class StringUtils {
    private static char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static boolean isEmpty(String string) {
        if (string == null) {
            return true;
        }

        return (string.trim().length() == 0);
    }

    public static boolean isBlank(String cs) {
        return cs == null || "".equals(cs.trim());
    }

    public static boolean isNullOrBlankString(String str) {
        // For example "NULL", "Null" and "  " all return true, while "-" returns false.
        return isBlank(str) || "null".equalsIgnoreCase(str);
    }

    public static boolean isEmpty(Editable editable) {

        // The editable must be non-null, as toString() is called on it directly.
        return isEmpty(editable.toString());
    }

    public static boolean containsQuoted(String message, String quoted, String... roles) {
        // Looks for the role wrapped in quoted on both sides, for example quoted "'" and role "x"
        // searches for "'x'"; an empty roles array returns false.
        for (String role : roles) {
            if (message.contains(quoted + role + quoted))
                return true;
        }
        return false;
    }

    public static String join(String delimiter, String... parts) {
        // A null array gives null and an empty one gives "", so callers must handle both.
        if (parts == null) {
            return null;
        }

        int length = parts.length;
        if (length <= 0) {
            return "";
        }
        StringBuilder buf = new StringBuilder(length * 16);

        boolean notFirst = false;
        // The delimiter is added only once a non-null part has been written, so leading nulls add
        // nothing; join("-", "a", "b") gives "a-b".
        for (int i = 0; i < parts.length; i++) {
            if (notFirst) {
                buf.append(delimiter);
            }
            Object obj = parts[i];
            if (obj != null) {
                buf.append(obj);
                notFirst = true;
            }
        }

        return buf.toString();
    }

    public static String safeToString(Object object) {
        if (object == null) {
            return "";
        }
        return object.toString();
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes != null && bytes.length > 0) {
            char[] result = new char[bytes.length * 2];
            int idx = 0;
            int len = bytes.length;

            for (int i = 0; i < len; ++i) {
                byte b = bytes[i];
                // The mask after the unsigned shift removes sign-extended bits, so byte 0xFF gives
                // 'f','f' and 0x1A gives '1','a'.
                result[idx++] = HEX_DIGITS[b >>> 4 & 15];
                result[idx++] = HEX_DIGITS[b & 15];
            }

            return new String(result);
        } else {
            return "";
        }
    }

    public static boolean contains(String text, String key) {
        // text must be non-null; key is checked with indexOf, so an empty key always matches.
        return text.indexOf(key) >= 0;
    }

    public static boolean isNullOrDash(CharSequence s) {
        // Only these exact spellings match, so "Null" returns false.
        return s == null || "null".contentEquals(s) || "NULL".contentEquals(s) || "-".contentEquals(s);
    }

    public static String firstNonBlank(String... values) {
        if (values == null) {
            return "";
        }
        for (String value : values) {
            if (!isBlank(value))
                return value;
        }
        return "";
    }

    /**
     * A suffixWidth of -1 means the suffix's own length is used. For example "hello world" with an
     * empty suffix and wordWidth 8 gives extra 3 and cut index 7, so the result is "hello w…".
     */
    public static String ellipsize(String src, String suffix, int suffixWidth, int wordWidth) {
        int src_length = src.length();
        if (suffixWidth == -1) {
            suffixWidth = suffix.length();
        }
        int extra = src_length + suffixWidth - wordWidth;
        if (extra > 0) {
            int i = src_length - extra - 1;
            // If the suffix is too wide for the cut index to be valid, the text is returned whole
            // with the suffix.
            if (i >= 0 && i < src_length) {
                return src.substring(0, i) + "\u2026" + suffix;
            }
        }
        return src + suffix;
    }

    public static String nullToEmpty(String string) {
        return string == null ? "" : string;
    }

}
