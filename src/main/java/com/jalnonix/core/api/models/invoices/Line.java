/*
 * Read-only line of a document: description, quantity, unit price, VAT percentage and total. The
 * total is stored as a value and is not computed here from quantity and price.
 */
package com.jalnonix.core.api.models.invoices;

import java.io.Serializable;

public class Line implements Serializable {
    private String description;
    private double quantity;
    private double unitPrice;
    private double vatPercentage;
    private double totalAmount;

    public String getDescription() { return description; }
    public double getQuantity() { return quantity; }
    public double getUnitPrice() { return unitPrice; }
    public double getVatPercentage() { return vatPercentage; }
    public double getTotalAmount() { return totalAmount; }
}
