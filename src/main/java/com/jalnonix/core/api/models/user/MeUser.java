/*
 * Read-only serializable bundle of the signed-in User, Company, Permissions and Domain. It also
 * holds the plan and payment type as Company's enums, the VAT name and the currency symbol. Each
 * part is a separate object, and nothing here ties the pending-payment flags of Company and Domain
 * together.
 */
package com.jalnonix.core.api.models.user;

import java.io.Serializable;

/**
 * The signed-in user as the server describes it: user, company, permissions, domain and plan.
 */
public class MeUser implements Serializable {
    private User user;
    private Company company;
    private Permissions permissions;
    private Domain domain;
    private Company.UserType userType;
    private Company.AllPaymentTypes userPaymentType;
    private String vatName;
    private String currencySymbol;

    public User getUser() {
        return user;
    }

    public Company getCompany() {
        return company;
    }

    public Permissions getPermissions() {
        return permissions;
    }

    public Domain getDomain() {
        return domain;
    }

    public Company.UserType getUserType() {
        return userType;
    }

    public Company.AllPaymentTypes getUserPaymentType() {
        return userPaymentType;
    }

    public String getVatName() {
        return vatName;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }
}
