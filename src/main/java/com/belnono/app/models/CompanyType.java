/*
 * Wraps the company type name; the test expects "Water", "Retail Outlet" and "Gas" to hide
 * different charge rows.
 */
package com.belnono.app.models;

public class CompanyType {
    private String company_type_name;

    public CompanyType(String company_type_name) {
        this.company_type_name = company_type_name;
    }

    public String getCompany_type_name() {
        return company_type_name;
    }
}
