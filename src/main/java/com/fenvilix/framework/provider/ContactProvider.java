package com.fenvilix.framework.provider;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

/**
 * Reads contacts the work profile wrote for the device identifiers.
 */
public class ContactProvider {

    /**
     * The phone number of the first contact with this display name; null when there is none or
     * contacts cannot be read.
     */
    public static String retrieveContacts(String name, Context context) {
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " = ?", new String[]{name}, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (SecurityException e) {
            return null;
        }
    }
}
