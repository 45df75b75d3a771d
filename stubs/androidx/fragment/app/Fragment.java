// Stand-in for androidx.fragment's Fragment (an AAR, not served): the platform fragment, which Glide's with(...) takes.
package androidx.fragment.app;

/**
 * Extends the platform Fragment here; the library's does not.
 */
public class Fragment extends android.app.Fragment {
}
