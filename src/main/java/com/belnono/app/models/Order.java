/*
 * Read-only order with its id, customer, delivering salesman, items and payment transactions.
 * Nothing initializes the lists, so they stay null unless filled.
 */
package com.belnono.app.models;

import java.util.List;

public class Order {
    private long id;
    private Customer customer;
    private Salesman deliverBy;
    private List<OrderItem> orderItems;
    private List<Transaction> transactions;

    public long getId() {
        return id;
    }

    public Customer getCustomer() {
        return customer;
    }

    public Salesman getDeliverBy() {
        return deliverBy;
    }

    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    public List<Transaction> getTransactions() {
        return transactions;
    }
}
