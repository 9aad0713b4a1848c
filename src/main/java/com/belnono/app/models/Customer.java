/*
 * Read-only customer record with id, name, address, type and route. With no setters, fields keep
 * their defaults (0 and null) unless filled reflectively.
 */
package com.belnono.app.models;

public class Customer {
    private long id;
    private String name;
    private String address;
    private CustomerType customerType;
    private Route route;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public CustomerType getCustomerType() {
        return customerType;
    }

    public Route getRoute() {
        return route;
    }
}
