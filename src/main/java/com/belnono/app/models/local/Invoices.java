/*
 * Read-only invoice record with its order, creation date, amounts before and after tax, and
 * company. The id appears in the expected toolbar title "Invoice - 1001".
 */
package com.belnono.app.models.local;

import com.belnono.app.models.Company;
import com.belnono.app.models.CreatedOn;
import com.belnono.app.models.Order;

public class Invoices {
    private long id;
    private Order order;
    private CreatedOn createdOn;
    private double amount;
    private double tax_amount;
    private double amount_after_tax;
    /**
     * Boxed, so cod and invoice_balance can be null as well as zero, unlike the primitive amounts,
     * which default to 0.0; the test sets both to 0 to hide their rows.
     */
    private Double cod;
    private Double invoice_balance;
    private Company company;

    public long getId() {
        return id;
    }

    public Order getOrder() {
        return order;
    }

    public CreatedOn getCreatedOn() {
        return createdOn;
    }

    public double getAmount() {
        return amount;
    }

    public double getTax_amount() {
        return tax_amount;
    }

    public double getAmount_after_tax() {
        return amount_after_tax;
    }

    public Double getCod() {
        return cod;
    }

    public Double getInvoice_balance() {
        return invoice_balance;
    }

    public Company getCompany() {
        return company;
    }
}
