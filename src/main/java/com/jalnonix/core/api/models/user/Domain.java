/*
 * Serializable account record whose only readable field is the pending-payment flag; its id has no
 * getter.
 */
package com.jalnonix.core.api.models.user;

import java.io.Serializable;

/**
 * The customer account (domain) that holds the companies.
 */
public class Domain implements Serializable {
    private long id;
    private boolean disabledByPendingPayment;

    public boolean isDisabledByPendingPayment() {
        return disabledByPendingPayment;
    }
}
