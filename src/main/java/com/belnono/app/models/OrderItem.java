/*
 * One line of an order. Amount is its own field and is never worked out from quantity × price; the
 * test expects the row "2 x 50.0 = 100.0". The declared insurance amount is a string while the
 * other charges are doubles; the test hides their rows when they are "0" and 0.
 */
package com.belnono.app.models;

public class OrderItem {
    private String product_name;
    private int quantity;
    private double price;
    private double amount;
    private String declared_insurance_amount;
    private double destination_charges;
    private double additional_price;

    public String getProduct_name() {
        return product_name;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getPrice() {
        return price;
    }

    public double getAmount() {
        return amount;
    }

    public String getDeclared_insurance_amount() {
        return declared_insurance_amount;
    }

    public double getDestination_charges() {
        return destination_charges;
    }

    public double getAdditional_price() {
        return additional_price;
    }
}
