/*
 * Result object collecting ContactData entries in the order addContact is called, starting empty.
 */
package app.contacts;

import app.bridge.common.models.BaseResult;

import java.util.ArrayList;

public class ContactList extends BaseResult {
    public ArrayList<ContactData> contacts = new ArrayList<>();

    public void addContact(ContactData data) {
        this.contacts.add(data);
    }
}
