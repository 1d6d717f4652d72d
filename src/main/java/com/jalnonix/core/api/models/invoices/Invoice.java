/*
 * Serializable invoice holding a number, date, target Entity, Line list, notes and amounts, plus
 * links to the estimate and delivery notes it was made from. Several fields are write-only here:
 * both links and three of the totals. The class only carries these values and computes nothing.
 */
package com.jalnonix.core.api.models.invoices;

import com.jalnonix.core.api.models.entity.Entity;

import java.io.Serializable;
import java.util.List;

public class Invoice implements Serializable {
    private long id;
    /**
     * A boxed Long, unlike the primitive ids elsewhere, so it can hold null when no estimate is
     * linked.
     */
    private Long estimateId;
    /**
     * Ids of the linked delivery notes; setDeliveryNoteIds keeps the caller's list itself rather
     * than a copy.
     */
    private List<Long> deliveryNoteIds;
    private String number;
    private String invoiceDate;
    private Entity target;
    private List<Line> lines;
    private double totalTaxableAmount;
    private double totalVatAmount;
    private double retentionAmount;
    private double totalAmount;
    /**
     * This value and totalAmount are stored separately; nothing here derives one from the other.
     */
    private double totalAmountPerPay;
    private String notes;

    public void setEstimateId(Long estimateId) { this.estimateId = estimateId; }
    public void setDeliveryNoteIds(List<Long> ids) { this.deliveryNoteIds = ids; }
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    public String getInvoiceDate() { return invoiceDate; }
    public void setInvoiceDate(String invoiceDate) { this.invoiceDate = invoiceDate; }
    public Entity getTarget() { return target; }
    public void setTarget(Entity target) { this.target = target; }
    public List<Line> getLines() { return lines; }
    public void setLines(List<Line> lines) { this.lines = lines; }
    public void setTotalTaxableAmount(double v) { this.totalTaxableAmount = v; }
    public void setTotalVatAmount(double v) { this.totalVatAmount = v; }
    public void setRetentionAmount(double v) { this.retentionAmount = v; }
    public double getTotalAmount() { return totalAmount; }
    public void setTotalAmount(double v) { this.totalAmount = v; }
    /** Amount the invoice bills (total to pay after retention). */
    public double getTotalAmountPerPay() { return totalAmountPerPay; }
    public void setTotalAmountPerPay(double v) { this.totalAmountPerPay = v; }
    public String getNotes() { return notes; }
    public void setNotes(String notes) { this.notes = notes; }
}
