/*
 * One payment on an order, with id, amount and creation date; the test expects the id in the
 * payment title "Payment # 9001".
 */
package com.belnono.app.models;

public class Transaction {
    private long id;
    private double amount;
    private CreatedOn createdOn;

    public long getId() {
        return id;
    }

    public double getAmount() {
        return amount;
    }

    public CreatedOn getCreatedOn() {
        return createdOn;
    }
}
