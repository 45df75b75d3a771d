/*
 * Checks ContactsReader against a Robolectric contacts provider seeded with three contacts, of
 * which only Bob (id 3) has data rows. setUp writes raw column names, so each detail field is read
 * from the generic data column that its MIME type uses. The first test takes one full contact page
 * through the callback. The second calls getContactsJson directly to check paging by offset and
 * count over a name order that ignores case.
 */
package app.contacts;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

import com.android.providers.contacts.ContactsProvider2;
import com.stansassets.core.utility.i;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactsReaderTest {
    private ContentResolver resolver;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(ContactsProvider2.class, ContactsContract.AUTHORITY);
        i.c = Robolectric.buildActivity(Activity.class).setup().get();
        resolver = i.c.getContentResolver();
        contact(1, "Cleo");
        contact(2, "anna");
        contact(3, "Bob");
        data(3, CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "data1", "555");
        data(3, CommonDataKinds.Email.CONTENT_ITEM_TYPE, "data1", "bob@example.com");
        data(3, CommonDataKinds.Note.CONTENT_ITEM_TYPE, "data1", "a note");
        // For organization rows, data1 holds the company and data4 the department.
        data(3, CommonDataKinds.Organization.CONTENT_ITEM_TYPE, "data1", "Acme", "data4", "Dev");
        // For postal rows, data4 is the street, data7 the city and data2 the type.
        data(3, CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE, "data4", "Main 1", "data7", "Town", "data2", 1);
        ContentValues photo = new ContentValues();
        photo.put("contact_id", "3");
        photo.put("mimetype", CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
        // The photo bytes 1, 2, 3 appear in the JSON Base64-encoded as "AQID".
        photo.put("data15", new byte[]{1, 2, 3});
        resolver.insert(ContactsContract.Data.CONTENT_URI, photo);
    }

    private void contact(int id, String name) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("display_name", name);
        resolver.insert(ContactsContract.Contacts.CONTENT_URI, values);
    }

    /**
     * pairs alternate column name and value and must come in twos; every value is stored as a
     * string, so postal type 1 reaches the JSON as "1".
     */
    private void data(int contactId, String mimeType, Object... pairs) {
        ContentValues values = new ContentValues();
        values.put("contact_id", String.valueOf(contactId));
        values.put("mimetype", mimeType);
        for (int k = 0; k < pairs.length; k += 2) {
            values.put((String) pairs[k], String.valueOf(pairs[k + 1]));
        }
        resolver.insert(ContactsContract.Data.CONTENT_URI, values);
    }

    @Test
    public void loadsOnePageWithEveryField() {
        List<String> got = new ArrayList<>();
        // Offset 1 and count 1 over anna, Bob, Cleo select Bob, the only contact with every field.
        ContactsReader.loadContacts(1, 1, got::add);
        assertEquals("[{\"contacts\":[{\"id\":\"3\",\"displayName\":\"Bob\",\"phone\":\"555\","
                + "\"email\":\"bob@example.com\",\"photo\":\"AQID\",\"note\":\"a note\","
                + "\"organization\":{\"company\":\"Acme\",\"department\":\"Dev\"},"
                + "\"postalAddress\":{\"street\":\"Main 1\",\"city\":\"Town\",\"type\":\"1\"}}],\"code\":0}]",
                got.toString());
        // The count covers all three contacts, not just the page.
        assertEquals(3, ContactsReader.getContactCount());
    }

    @Test
    public void pagesByOffsetAndCountInNameOrder() {
        assertEquals("anna,Bob", names(ContactsReader.getContactsJson(0, 2)));
        // Count 10 from offset 2 is cut down to the one contact left.
        assertEquals("Cleo", names(ContactsReader.getContactsJson(2, 10)));
        assertEquals("", names(ContactsReader.getContactsJson(0, 0)));
        assertEquals("", names(ContactsReader.getContactsJson(3, 1)));
        // An offset past the end still returns an empty list with code 0.
        assertEquals("{\"contacts\":[],\"code\":0}", ContactsReader.getContactsJson(9, 1));
    }

    /**
     * Joins display names with commas; an empty page gives the empty string.
     */
    private static String names(String json) {
        ContactList list = i.a(json, ContactList.class);
        StringBuilder out = new StringBuilder();
        for (ContactData data : list.contacts) {
            out.append(out.length() > 0 ? "," : "").append(data.displayName);
        }
        return out.toString();
    }
}
