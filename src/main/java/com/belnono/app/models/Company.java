/*
 * Holds a company's branding: primary colour, secondary text colour, logo URL and type.
 * DatabaseHelper builds these from rows, where an unset column comes back as an empty string.
 * Colours are strings for Color.parseColor, such as "#FF0000".
 */
package com.belnono.app.models;

public class Company {
    private String colorPrimary;
    private String secondaryTextColour;
    private String logoUrl;
    private CompanyType company_type;

    public Company(String colorPrimary, String secondaryTextColour, String logoUrl, CompanyType company_type) {
        this.colorPrimary = colorPrimary;
        this.secondaryTextColour = secondaryTextColour;
        this.logoUrl = logoUrl;
        this.company_type = company_type;
    }

    public String getColorPrimary() {
        return colorPrimary;
    }

    public String getSecondaryTextColour() {
        return secondaryTextColour;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public CompanyType getCompany_type() {
        return company_type;
    }
}
