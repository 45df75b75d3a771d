/*
 * Reads a window of the device's contacts, sorted by display name, and turns each into a
 * ContactData inside a ContactList. queryContacts does the work: it walks the main contacts cursor
 * from a start row and, for each contact, runs separate queries for phone, email, note,
 * organization, photo and postal address, keeping at most the first row of each. loadContacts and
 * getContactsJson both call queryContacts and differ only in how they hand back the list, while
 * getContactCount runs the same sorted query just to count rows.
 */
package app.contacts;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import app.bridge.common.callbacks.ContactsCallback;

import com.stansassets.core.utility.a_2;
import com.stansassets.core.utility.i;

public class ContactsReader {

    /**
     * Runs synchronously on the calling thread: the Runnable is invoked with run(), not started on
     * another thread, so this returns only after i.a has been called with the callback and the
     * list.
     */
    @SuppressLint("InlinedApi")
    public static void loadContacts(final int from, final int to, final ContactsCallback callback) {

        Runnable runnable =
                new Runnable() {
                    public void run() {
                        ContactList contactsList = queryContacts(from, to);
                        i.a(callback, contactsList, true);
                    }
                };
        runnable.run();


    }


    /**
     * Returns up to `to` contacts starting at 0-based row `from` of the name-sorted list; from =
     * 10, to = 5 yields rows 10 to 14, or fewer if the list ends first.
     */
    @SuppressLint("InlinedApi")
    private static final ContactList queryContacts(int from, int to) {
        ContentResolver cr = i.c.getContentResolver();

        Cursor cur = cr.query(
                ContactsContract.Contacts.CONTENT_URI,
                null, null, null,
                ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");

        ContactList contactsList = new ContactList();

        // A start past the row count returns an empty list; when from equals the count, the loop
        // below finds no row and the list is also empty.
        if (cur.getCount() < from) {
            cur.close();
            return contactsList;
        }


        // Stands one row before `from` so the first moveToNext lands on it; with from = 0 this is
        // -1, the before-first position.
        cur.moveToPosition(from - 1);
        // counter counts rows read, so `to` is a maximum count rather than an end index; to <= 0
        // breaks on the first row and yields an empty list.
        int counter = 0;
        while (cur.moveToNext()) {
            counter++;
            if (counter > to) {
                break;
            }

            ContactData contact = new ContactData();
            // The _ID is the selection argument for every per-contact query below and is parsed as
            // a long for the photo URI.
            contact.id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
            contact.displayName = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

            // Only the first phone row is kept; with no rows phone stays null. Each per-contact
            // cursor is closed right after reading so none stay open across the loop.
            Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? ", new String[]{contact.id}, null
            );

            if (phones.moveToFirst()) {
                contact.phone = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
            phones.close();

            Cursor emails = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{contact.id}, null);

            // moveToNext on a fresh cursor moves to the first row, so this behaves like the
            // moveToFirst used by the other lookups.
            if (emails.moveToNext()) {
                contact.email = emails.getString(
                        emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
            }
            emails.close();

            // Note, organization and address rows share the Data table, so each query filters on
            // both contact ID and the row's MIME type.
            String noteWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
            String[] noteWhereParams = new String[]{contact.id,
                    ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE};
            Cursor noteCur = cr.query(ContactsContract.Data.CONTENT_URI, null, noteWhere, noteWhereParams, null);
            if (noteCur.moveToFirst()) {
                contact.note = noteCur.getString(noteCur.getColumnIndex(ContactsContract.CommonDataKinds.Note.NOTE));
            }
            noteCur.close();

            String orgWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
            String[] orgWhereParams = new String[]{contact.id,
                    ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE};
            Cursor orgCur = cr.query(ContactsContract.Data.CONTENT_URI, null, orgWhere, orgWhereParams, null);
            if (orgCur.moveToFirst()) {
                String orgName = orgCur.getString(orgCur.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DATA));
                String title = orgCur.getString(orgCur.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE));
                ContactOrganization organization = new ContactOrganization();
                organization.company = orgName;
                organization.department = title;
                contact.organization = organization;
            }
            orgCur.close();

            Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contact.id));
            Uri photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
            Cursor cursor = cr.query(photoUri,
                    new String[]{ContactsContract.Contacts.Photo.PHOTO}, null, null, null);
            if (cursor.moveToFirst()) {
                // getBlob(0) reads the only projected column, PHOTO; the bytes go to a_2.c and its
                // result is stored as photo, which stays null when the contact has no photo row.
                byte[] data = cursor.getBlob(0);
                contact.photo = a_2.c(data);
            }
            cursor.close();

            String addressWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
            String[] addressWhereParams = new String[]{contact.id,
                    ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE};
            Cursor addrCur = cr.query(ContactsContract.Data.CONTENT_URI, null, addressWhere, addressWhereParams, null);
            // The unconditional break means at most the first address row is read, and
            // postalAddress stays null when there is none.
            while (addrCur.moveToNext()) {
                ContactPostalAddress address = new ContactPostalAddress();
                address.poBox = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POBOX));
                address.street = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
                address.city = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
                address.region = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
                address.postcode = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
                address.country = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));
                address.type = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE));
                contact.postalAddress = address;
                // only the first address is used
                break;
            }
            addrCur.close();

            contactsList.addContact(contact);

        }
        // Closed whether the loop ended by running out of rows or by reaching the count limit.
        cur.close();

        return contactsList;

    }

    /**
     * Same window as loadContacts, but returns the string i.a gives for the list instead of going
     * through a callback.
     */
    public static final String getContactsJson(int from, int to) {
        ContactList list = queryContacts(from, to);
        return i.a(list);
    }

    /**
     * Same sorted query as queryContacts, used only for its row count, which is the exclusive
     * upper bound for useful `from` values.
     */
    @SuppressLint("InlinedApi")
    public static final int getContactCount() {
        ContentResolver cr = i.c.getContentResolver();
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                null, null, null, ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
        int count = cur.getCount();
        cur.close();


        return count;

    }
}
