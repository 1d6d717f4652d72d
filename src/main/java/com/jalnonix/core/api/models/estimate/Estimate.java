/*
 * Serializable estimate with a number, dates, status, target Entity, Line list and stored totals;
 * it has the layout of a delivery note plus an expiration date. Id, number, dates, status, target
 * and notes have setters. Lines, totals, footer and culture have getters only, so outside code can
 * read those fields but cannot replace them.
 */
package com.jalnonix.core.api.models.estimate;

import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.api.models.invoices.Line;

import java.io.Serializable;
import java.util.List;

public class Estimate implements Serializable {
    public enum EstimateStatus { Pendiente, Aceptado, Rechazado, Facturado, Parcial, Albaranado, ParcialAlbaranado }

    /**
     * An id of 7 makes getDownloadUrl return "estimates/7/pdf".
     */
    private long id;
    private String number;
    /**
     * Both dates are kept as strings, and this class neither parses nor compares them. Nothing
     * here checks that the expiration comes after presupuestoDate.
     */
    private String presupuestoDate;
    private String expirationDate;
    private EstimateStatus status;
    private Entity target;
    /**
     * getLines returns the stored list itself, so callers can edit its elements even though there
     * is no setter.
     */
    private List<Line> lines;
    private double totalTaxableAmount;
    private double totalVatAmount;
    private double retentionPercentage;
    private double retentionAmount;
    private double totalAmount;
    private String notes;
    private String footer;
    private String uiCulture;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    public String getPresupuestoDate() { return presupuestoDate; }
    public void setPresupuestoDate(String presupuestoDate) { this.presupuestoDate = presupuestoDate; }
    public String getExpirationDate() { return expirationDate; }
    public void setExpirationDate(String expirationDate) { this.expirationDate = expirationDate; }
    public EstimateStatus getStatus() { return status; }
    public void setStatus(EstimateStatus status) { this.status = status; }
    public Entity getTarget() { return target; }
    public void setTarget(Entity target) { this.target = target; }
    public List<Line> getLines() { return lines; }
    public double getTotalTaxableAmount() { return totalTaxableAmount; }
    public double getTotalVatAmount() { return totalVatAmount; }
    public double getRetentionPercentage() { return retentionPercentage; }
    public double getRetentionAmount() { return retentionAmount; }
    public double getTotalAmount() { return totalAmount; }
    public String getNotes() { return notes; }
    public void setNotes(String notes) { this.notes = notes; }
    public String getFooter() { return footer; }
    public String getUiCulture() { return uiCulture; }

    /** Path (relative to the API base URL) where the server renders this estimate as a PDF. */
    public String getDownloadUrl() { return "estimates/" + id + "/pdf"; }
}
