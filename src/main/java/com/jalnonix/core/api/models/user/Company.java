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
    private String fiscalRegion;
    private String type;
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

    public String getFiscalRegion() {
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
}
