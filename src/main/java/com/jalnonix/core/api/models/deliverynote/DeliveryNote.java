/*
 * Serializable delivery note holding its number, date, status, target Entity, Line list, stored
 * totals, notes, footer and culture, all as plain fields behind getters and setters. It can point
 * to the estimate it came from through estimateId, which can be set but not read here. Nothing
 * here computes or checks the totals; they hold whatever was last set.
 */
package com.jalnonix.core.api.models.deliverynote;

import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.api.models.invoices.Line;

import java.io.Serializable;
import java.util.List;

public class DeliveryNote implements Serializable {
    public enum DeliveryNoteStatus { Pendiente, Facturado, Parcial }

    /**
     * The id also builds the PDF path: id 42 gives "deliverynotes/42/pdf", and an unset id gives
     * "deliverynotes/0/pdf".
     */
    private long id;
    /**
     * This is a primitive long, so a note with no estimate set reads as 0.
     */
    private long estimateId;
    private String number;
    private String deliveryNoteDate;
    private DeliveryNoteStatus status;
    private Entity target;
    /**
     * The list is stored by reference: setLines keeps the caller's list and getLines hands back
     * the same one, so an edit on either side shows in the note.
     */
    private List<Line> lines;
    private double totalTaxableAmount;
    private double totalVatAmount;
    /**
     * The percentage and the amount are set separately; nothing here derives one from the other.
     */
    private double retentionPercentage;
    private double retentionAmount;
    private double totalAmount;
    private String notes;
    private String footer;
    private String uiCulture;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public void setEstimateId(long estimateId) { this.estimateId = estimateId; }
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    public String getDeliveryNoteDate() { return deliveryNoteDate; }
    public void setDeliveryNoteDate(String deliveryNoteDate) { this.deliveryNoteDate = deliveryNoteDate; }
    public DeliveryNoteStatus getStatus() { return status; }
    public void setStatus(DeliveryNoteStatus status) { this.status = status; }
    public Entity getTarget() { return target; }
    public void setTarget(Entity target) { this.target = target; }
    public List<Line> getLines() { return lines; }
    public void setLines(List<Line> lines) { this.lines = lines; }
    public double getTotalTaxableAmount() { return totalTaxableAmount; }
    public void setTotalTaxableAmount(double v) { this.totalTaxableAmount = v; }
    public double getTotalVatAmount() { return totalVatAmount; }
    public void setTotalVatAmount(double v) { this.totalVatAmount = v; }
    public double getRetentionPercentage() { return retentionPercentage; }
    public void setRetentionPercentage(double v) { this.retentionPercentage = v; }
    public double getRetentionAmount() { return retentionAmount; }
    public void setRetentionAmount(double v) { this.retentionAmount = v; }
    public double getTotalAmount() { return totalAmount; }
    public void setTotalAmount(double v) { this.totalAmount = v; }
    public String getNotes() { return notes; }
    public void setNotes(String notes) { this.notes = notes; }
    public String getFooter() { return footer; }
    public void setFooter(String footer) { this.footer = footer; }
    public String getUiCulture() { return uiCulture; }
    public void setUiCulture(String uiCulture) { this.uiCulture = uiCulture; }

    /** Path (relative to the API base URL) where the server renders this note as a PDF. */
    public String getDownloadUrl() { return "deliverynotes/" + id + "/pdf"; }
}
