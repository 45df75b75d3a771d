/*
 * Wraps Uri.encode, which leaves the characters in ALLOWED as they are, then parses the output.
 * For example, "a b?x=1" becomes "a%20b?x=1", because the space is encoded while ? and = are kept.
 */
package app.util;

import android.net.Uri;

/**
 * Builds a Uri from text that may hold characters a URI cannot (spaces, non-ASCII letters):
 * those are percent-encoded, while the URI's delimiters and existing escapes are kept.
 */
public class UriBuilder {
    /**
     * '%' is in this set, so a sequence that is already escaped, such as "%20", is not encoded a
     * second time.
     */
    private static final String ALLOWED = ":/?#[]@!$&'()*+,;=%";

    private final String value;

    public UriBuilder(String value) {
        this.value = value;
    }

    public Uri build() {
        return Uri.parse(Uri.encode(value, ALLOWED));
    }
}
