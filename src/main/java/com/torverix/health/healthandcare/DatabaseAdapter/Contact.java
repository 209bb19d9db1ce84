package com.torverix.health.healthandcare.DatabaseAdapter;

/**
 * One pharmacy's stock of a drug, as the server's drug search answers it (filled by Gson).
 */
public class Contact {

    /**
     * Gson fills these fields by matching their names to the JSON keys, so a rename loses the
     * value. A missing key leaves its field null.
     */
    String scientificNname, concentration, form, price, pharmacyName, locationLength, locationWidth;

    public String getScientificNname() {
        return scientificNname;
    }

    public String getConcentration() {
        return concentration;
    }

    public String getForm() {
        return form;
    }

    public String getPrice() {
        return price;
    }

    public String getPharmacyName() {
        return pharmacyName;
    }

    public String getLocationLength() {
        return locationLength;
    }

    public String getLocationWidth() {
        return locationWidth;
    }
}
