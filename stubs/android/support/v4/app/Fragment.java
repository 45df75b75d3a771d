// Stand-in for the support library's Fragment (an AAR, not served): empty, only for Glide 3's with(...) overloads.
package android.support.v4.app;

/**
 * Empty, unlike the library's full Fragment.
 */
public class Fragment {
}
