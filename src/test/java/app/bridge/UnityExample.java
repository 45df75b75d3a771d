/*
 * Runs the bridge from end to end inside Robolectric. A contacts provider is registered and given
 * one contact through the game activity's resolver. The activity is assigned to i.c, and one
 * callback collects every JSON string the bridge sends back. The synchronous calls print their
 * return values, while loadContacts and showAlert answer only through the callback. The alert's OK
 * button is clicked on the shadow dialog and the main looper is idled before the final count.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.ContactsContract;

import app.bridge.common.callbacks.ContactsCallback;
import app.bridge.dialog.AlertDialogPlugin;
import app.contacts.ContactsReader;
import app.device.SystemInfo;
import app.locale.LocaleInfo;
import app.permission.PermissionChecker;

import com.android.providers.contacts.ContactsProvider2;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solnevik.loading.LoadingActivity;
import com.stansassets.core.utility.i;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the Unity game's part: with the game activity running it calls the bridge with JSON it
 * builds and prints what comes back. Run: mvn -B test -Dtest=UnityExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    @Test
    public void run() {
        // The device: a contacts provider holding one contact.
        Robolectric.setupContentProvider(ContactsProvider2.class, ContactsContract.AUTHORITY);
        // The provider is registered before this so that the insert below can reach it; the row
        // carries only a display name.
        ContentValues contact = new ContentValues();
        contact.put("display_name", "Anna");
        LoadingActivity game = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        game.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, contact);

        // The game: its current activity, and the callback it implements.
        i.c = game;
        final List<String> received = new ArrayList<>();
        ContactsCallback callback = new ContactsCallback() {
            @Override
            public void onResult(String json) {
                received.add(json);
                System.out.println("callback <- " + json);
            }
        };

        System.out.println("getSystemInfoJson -> " + SystemInfo.getSystemInfoJson());
        System.out.println("getLocaleInfoJson -> " + LocaleInfo.getLocaleInfoJson());
        System.out.println("checkPermission(READ_CONTACTS) -> "
                + PermissionChecker.checkPermission("android.permission.READ_CONTACTS"));
        System.out.println("getContactCount -> " + ContactsReader.getContactCount());
        // Offset 0 and count 10 cover the single inserted contact, and the page comes back through
        // the callback, not as a return value.
        ContactsReader.loadContacts(0, 10, callback);

        JsonObject ok = new JsonObject();
        ok.addProperty("buttonId", "ok");
        ok.addProperty("label", "OK");
        // Type 1 is the button the test presses below as the positive button.
        ok.addProperty("type", 1);
        JsonArray buttons = new JsonArray();
        buttons.add(ok);
        JsonObject alert = new JsonObject();
        alert.addProperty("id", "welcome");
        alert.addProperty("title", "Welcome");
        alert.addProperty("message", "Ready to fly?");
        alert.addProperty("cancelable", true);
        alert.add("buttons", buttons);
        System.out.println("showAlert " + alert);
        // The same callback also receives the pressed button's result, which is why the count at
        // the end is two.
        AlertDialogPlugin.showAlert(alert.toString(), callback);
        // The player presses OK.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // One entry comes from loadContacts and one from the OK press.
        assertEquals(2, received.size());
    }
}
