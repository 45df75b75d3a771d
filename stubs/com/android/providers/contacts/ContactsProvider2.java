// Stand-in for the device's contacts provider (authority com.android.contacts), which Robolectric
// lacks: keeps inserted contacts and data rows in memory and answers the queries ContactsReader makes.
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;

public class ContactsProvider2 extends ContentProvider {
    private static final int CONTACTS = 1;
    private static final int PHOTO = 2;
    private static final int DATA = 3;
    private static final int PHONES = 4;
    private static final int EMAILS = 5;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/#/photo", PHOTO);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data", DATA);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/emails", EMAILS);
    }

    private final List<ContentValues> contacts = new ArrayList<>();
    private final List<ContentValues> data = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Contacts rows take _id and display_name; data rows contact_id, mimetype and data1..data15. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        List<ContentValues> rows = MATCHER.match(uri) == CONTACTS ? contacts : data;
        ContentValues row = new ContentValues(values);
        if (!row.containsKey("_id")) {
            // Ids come from the list size plus one, and a given _id is kept as is, so ids can
            // repeat, unlike the platform provider's database row ids.
            row.put("_id", rows.size() + 1);
        }
        rows.add(row);
        return Uri.withAppendedPath(uri, row.getAsString("_id"));
    }

    /** Selections are "column = ?" terms joined by AND, matched against the arguments in order. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        int match = MATCHER.match(uri);
        String mimeType = match == PHONES ? Phone.CONTENT_ITEM_TYPE
                : match == EMAILS ? Email.CONTENT_ITEM_TYPE
                : match == PHOTO ? Photo.CONTENT_ITEM_TYPE : null;
        if (match == PHOTO) {
            selection = "contact_id = ?";
            selectionArgs = new String[]{uri.getPathSegments().get(1)};
        }
        List<ContentValues> rows = new ArrayList<>();
        for (ContentValues row : match == CONTACTS ? contacts : data) {
            if (mimeType == null || mimeType.equals(row.getAsString("mimetype"))) {
                if (matches(row, selection, selectionArgs)) {
                    rows.add(row);
                }
            }
        }
        // The text of sortOrder is ignored here: any non-null value sorts contacts by display_name
        // with the default Collator, whereas the platform provider applies the order given.
        if (match == CONTACTS && sortOrder != null) {
            final Collator collator = Collator.getInstance();
            rows.sort((a, b) -> collator.compare(a.getAsString("display_name"),
                    b.getAsString("display_name")));
        }
        String[] columns = projection;
        if (columns == null && match == CONTACTS) {
            columns = new String[]{"_id", "display_name"};
        } else if (columns == null) {
            columns = new String[18];
            columns[0] = "_id";
            columns[1] = "contact_id";
            columns[2] = "mimetype";
            for (int k = 1; k <= 15; k++) {
                columns[k + 2] = "data" + k;
            }
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : rows) {
            Object[] values = new Object[columns.length];
            for (int k = 0; k < columns.length; k++) {
                values[k] = row.get(columns[k]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    private static boolean matches(ContentValues row, String selection, String[] args) {
        if (selection == null) {
            return true;
        }
        // Only equality terms with "?" placeholders are understood here, each compared as a string
        // with the argument at its position; the platform provider parses full SQL selections.
        String[] terms = selection.split("(?i) AND ");
        for (int k = 0; k < terms.length; k++) {
            String column = terms[k].split("=")[0].trim();
            if (!args[k].equals(row.getAsString(column))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // The getType, delete and update overrides do nothing here: null type, no rows removed or
        // changed, zero returned.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
