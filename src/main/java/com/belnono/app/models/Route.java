/*
 * Read-only wrapper for a route name, which the test expects in the invoice's route row.
 */
package com.belnono.app.models;

public class Route {
    private String name;

    public String getName() {
        return name;
    }
}
