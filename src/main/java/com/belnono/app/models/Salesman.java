/*
 * Read-only wrapper for the name of the salesman an order is delivered by.
 */
package com.belnono.app.models;

public class Salesman {
    private String salesmanName;

    public String getSalesmanName() {
        return salesmanName;
    }
}
