/*
 * Company and department pair; department is filled from the organization's title.
 */
package app.contacts;

public class ContactOrganization {
    public String company;
    public String department;
}
