/*
 * Read-only wrapper for a customer type's name.
 */
package com.belnono.app.models;

public class CustomerType {
    private String name;

    public String getName() {
        return name;
    }
}
