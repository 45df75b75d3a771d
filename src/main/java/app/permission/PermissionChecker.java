/*
 * Returns ContextCompat's PERMISSION_GRANTED or PERMISSION_DENIED for the named permission,
 * checked against i.c.
 */
package app.permission;

import androidx.core.content.ContextCompat;

import com.stansassets.core.utility.i;

public class PermissionChecker {
    public static int checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(i.c, permission);
    }
}
