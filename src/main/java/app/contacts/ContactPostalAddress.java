/*
 * Plain holder with public string fields for one postal address; every field stays null until it
 * is assigned.
 */
package app.contacts;

/**
 * The first StructuredPostal row of a contact; type is the row's TYPE code as text.
 */
public class ContactPostalAddress {
    public String poBox;
    public String street;
    public String city;
    public String region;
    public String postcode;
    public String country;
    public String type;
}
