/*
 * Serializable company record: ids, names, NIF, fiscal region, type, timezone and the
 * pending-payment flag, plus nested extra information holding its postal Entity. All fields are
 * read-only here. The nested UserType and AllPaymentTypes enums are declared in this class, but
 * MeUser holds them, not Company.
 */
package com.jalnonix.core.api.models.user;

import java.io.Serializable;

/**
 * A company the user works in, with its fiscal data and account status.
 */
public class Company implements Serializable {

    /** The plan a user is on. */
    public enum UserType { Basico, Estandar, Premium }

    /** How the plan is paid. */
    public enum AllPaymentTypes { Tarjeta, Domiciliacion, Transferencia }

    private long id;
    private String displayName;
    private String organizationName;
    private String nif;
    private FiscalRegion fiscalRegion;
    /**
     * type is a plain string and is separate from the UserType enum.
     */
    private String type;
    /**
     * A timezone id string, kept apart from the timezone string in User.
     */
    private String timezone;
    private boolean disabledByPendingPayment;

    public long getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public String getNif() {
        return nif;
    }

    public FiscalRegion getFiscalRegion() {
        return fiscalRegion;
    }

    public String getType() {
        return type;
    }

    public String getTimezone() {
        return timezone;
    }

    public boolean isDisabledByPendingPayment() {
        return disabledByPendingPayment;
    }

    /**
     * Null when absent, so callers need a null check before calling getEntity on it.
     */
    private ExtraInformation extraInformation;
    private String expirationDate;

    public ExtraInformation getExtraInformation() {
        return extraInformation;
    }

    /** The end of the paid plan, as an ISO date. */
    public String getExpirationDate() {
        return expirationDate;
    }

    /** The tax territory the company works in. */
    public static class FiscalRegion implements Serializable {
        private long id;
        private String name;

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            // Returning the name lets a region be shown directly in pick lists and text.
            return name;
        }
    }

    /** More company data: its postal data. */
    public static class ExtraInformation implements Serializable {
        private com.jalnonix.core.api.models.entity.Entity entity;

        public com.jalnonix.core.api.models.entity.Entity getEntity() {
            return entity;
        }
    }
}
