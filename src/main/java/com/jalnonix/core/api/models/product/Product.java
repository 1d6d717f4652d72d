/*
 * Serializable catalogue product with plain fields for identity, text, custom fields, categories
 * and tags, stock flags and prices. Every field except id and tags has both a getter and a setter.
 * toString gives the name so that pickers can show a product directly. The class only stores
 * values and holds no pricing, stock or validation logic.
 */
package com.jalnonix.core.api.models.product;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A catalogue product as the server stores it (JSON collection "products"). */
public class Product implements Serializable {
    /**
     * id has no setter, so it keeps whatever value the object was filled with; a newly built
     * Product has id 0.
     */
    private long id, familyId;
    /**
     * family holds a name while familyId holds an id. The two are set separately, and nothing here
     * keeps them in step.
     */
    private String name, description, privateNotes, code, supplierReference, family;
    private String customField1, customField2, customField3, customField4;
    /**
     * Both lists start empty rather than null, so a new Product can be iterated at once. getTags
     * and getCategories return these lists themselves, so adding to them changes the product.
     * setCategories stores the caller's list rather than a copy.
     */
    private List<String> categories = new ArrayList<>(), tags = new ArrayList<>();
    /**
     * unitType is a bare int; this class gives its values no meaning and checks no range.
     */
    private int unitType;
    /**
     * A new Product starts with visible true and every other flag false.
     */
    private boolean visible = true, stockControl, sellWithoutStock, stockAlarm, notifyDashboard, sendNotifications, sendEmail;
    /**
     * Every amount is a double starting at 0 with no range check, so any value, negative ones
     * included, is stored as given.
     */
    private double price, discount, vat, re, cost, costVat, costRe, stock, adviceBefore;

    public long getId() { return id; }
    public long getFamilyId() { return familyId; }
    public void setFamilyId(long familyId) { this.familyId = familyId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getPrivateNotes() { return privateNotes; }
    public void setPrivateNotes(String privateNotes) { this.privateNotes = privateNotes; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getSupplierReference() { return supplierReference; }
    public void setSupplierReference(String supplierReference) { this.supplierReference = supplierReference; }
    public String getFamily() { return family; }
    public void setFamily(String family) { this.family = family; }
    public String getCustomField1() { return customField1; }
    public void setCustomField1(String customField1) { this.customField1 = customField1; }
    public String getCustomField2() { return customField2; }
    public void setCustomField2(String customField2) { this.customField2 = customField2; }
    public String getCustomField3() { return customField3; }
    public void setCustomField3(String customField3) { this.customField3 = customField3; }
    public String getCustomField4() { return customField4; }
    public void setCustomField4(String customField4) { this.customField4 = customField4; }
    public List<String> getCategories() { return categories; }
    public void setCategories(List<String> categories) { this.categories = categories; }
    public List<String> getTags() { return tags; }
    public int getUnitType() { return unitType; }
    public void setUnitType(int unitType) { this.unitType = unitType; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isStockControl() { return stockControl; }
    public void setStockControl(boolean stockControl) { this.stockControl = stockControl; }
    public boolean isSellWithoutStock() { return sellWithoutStock; }
    public void setSellWithoutStock(boolean sellWithoutStock) { this.sellWithoutStock = sellWithoutStock; }
    public boolean isStockAlarm() { return stockAlarm; }
    public void setStockAlarm(boolean stockAlarm) { this.stockAlarm = stockAlarm; }
    public boolean isNotifyDashboard() { return notifyDashboard; }
    public void setNotifyDashboard(boolean notifyDashboard) { this.notifyDashboard = notifyDashboard; }
    public boolean isSendNotifications() { return sendNotifications; }
    public void setSendNotifications(boolean sendNotifications) { this.sendNotifications = sendNotifications; }
    public boolean isSendEmail() { return sendEmail; }
    public void setSendEmail(boolean sendEmail) { this.sendEmail = sendEmail; }
    public double getPrice() { return price; }
    public void setPrice(double price) { this.price = price; }
    /**
     * discount is kept beside price, and nothing here applies it.
     */
    public double getDiscount() { return discount; }
    public void setDiscount(double discount) { this.discount = discount; }
    public double getVat() { return vat; }
    public void setVat(double vat) { this.vat = vat; }
    public double getRe() { return re; }
    public void setRe(double re) { this.re = re; }
    public double getCost() { return cost; }
    public void setCost(double cost) { this.cost = cost; }
    public double getCostVat() { return costVat; }
    public void setCostVat(double costVat) { this.costVat = costVat; }
    public double getCostRe() { return costRe; }
    public void setCostRe(double costRe) { this.costRe = costRe; }
    /**
     * stock is a double, so fractional quantities fit.
     */
    public double getStock() { return stock; }
    public void setStock(double stock) { this.stock = stock; }
    public double getAdviceBefore() { return adviceBefore; }
    public void setAdviceBefore(double adviceBefore) { this.adviceBefore = adviceBefore; }

    /** The name shown by the regularization's product picker. */
    @Override
    public String toString() { return name; }
}
