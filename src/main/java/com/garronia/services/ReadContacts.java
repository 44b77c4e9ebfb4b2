/*
 * Reads device contacts into Contact objects, keeping those that have a phone number.
 * fetchAllContacts walks the contacts table and passes each row to fetchRecord. fetchRecord
 * queries that contact's first phone number and keeps only its digits, then getEmail fills in the
 * first non-empty email. Results gather in the contacts field, which each fetchAllContacts call
 * replaces with a new list, so calls on one instance must not overlap.
 */
package com.garronia.services;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ReadContacts {
    private Context context;
    private static ReadContacts readContacts;

    private Uri mContactUri = ContactsContract.Contacts.CONTENT_URI;

    private Uri PHONE_CONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
    private String PHONE_CONTACT_ID = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;

    private Uri EMAIL_CONTENT_URI = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
    private String EMAIL_CONTACT_ID = ContactsContract.CommonDataKinds.Email.CONTACT_ID;
    private String EMAIL_DATA = ContactsContract.CommonDataKinds.Email.DATA;

    public ReadContacts(Context context) {
        this.context = context;
    }

    /**
     * ID and DISPLAY_NAME are column positions in PROJECTION and must stay in step with its order.
     */
    public interface ContactDetailQuery {
        int QUERY_ID = 1;

        @SuppressLint("InlinedApi")
        String[] PROJECTION = {
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.HAS_PHONE_NUMBER,
        };

        int ID = 0;
        int DISPLAY_NAME = 1;

    }

    private List<Contact> contacts;

    public List<Contact> fetchAllContacts() {
        contacts = new ArrayList<>();
        Cursor cur = context.getContentResolver().query(mContactUri,
                ContactDetailQuery.PROJECTION,
                null, null, null);
        if (cur != null) {
            while (cur.moveToNext()) {
                fetchRecord(cur);
            }
            cur.close();
        }
        return contacts;
    }


    private void fetchRecord(Cursor cur) {
        String id = cur.getString(ContactDetailQuery.ID);
        String name = cur.getString(ContactDetailQuery.DISPLAY_NAME);

        // Looked up by column name instead of a fixed index; the value is 1 when the contact has
        // at least one number.
        int hasPhoneNumber = cur.getInt(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
        if (hasPhoneNumber > 0) {
            System.out.println(name + " : " + hasPhoneNumber);
        }

        if (hasPhoneNumber > 0) {
            Cursor pCur = context.getContentResolver().query(PHONE_CONTENT_URI, null, PHONE_CONTACT_ID + " = ?",
                    new String[]{id}, null);
            if (pCur != null) {
                // Only the first phone row is read, so a contact with several numbers gives one
                // entry.
                if (pCur.moveToNext()) {
                    String phone = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    // Keeps digits only, e.g. (555) 010-2000 becomes 5550102000.
                    if (phone != null)
                        phone = phone.replaceAll("\\D+", "");

                    Contact mContact = new Contact();
                    mContact.id = Integer.valueOf(id);
                    mContact.name = name;
                    getEmail(id, mContact);
                    mContact.phone = phone;

                    // A null number column drops the contact, while a number with no digits is
                    // kept as an empty phone.
                    if (mContact.phone != null) {
                        contacts.add(mContact);
                    }

                }
                pCur.close();
            }
        }
    }

    private void getEmail(String id, Contact mContact) {

        Cursor emailCursor = context.getContentResolver().query(EMAIL_CONTENT_URI, null,
                EMAIL_CONTACT_ID + " = ?",
                new String[]{id},
                null);

        if (emailCursor != null) {
            // Stops at the first non-empty address; if there is none, the contact's email stays
            // unset.
            while (emailCursor.moveToNext()) {

                String email = emailCursor.getString(emailCursor.getColumnIndex(EMAIL_DATA));

                if (!TextUtils.isEmpty(email)) {
                    mContact.email = email;
                    break;
                }
            }
            emailCursor.close();
        }
    }
}
