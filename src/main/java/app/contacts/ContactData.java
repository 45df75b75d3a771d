/*
 * Holds one contact's fields as ContactsReader fills them; any field not found stays null.
 */
package app.contacts;

public class ContactData {
    public String id;
    public String displayName;
    public String phone;
    public String email;
    public String photo;
    public String note;
    public ContactOrganization organization;
    public ContactPostalAddress postalAddress;

}
