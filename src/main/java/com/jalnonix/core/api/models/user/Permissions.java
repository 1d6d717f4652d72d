/*
 * Read-only serializable holder of the companyUserWorkHoursRegister flag, which is false unless
 * set.
 */
package com.jalnonix.core.api.models.user;

import java.io.Serializable;

/**
 * What the signed-in user may do in the company.
 */
public class Permissions implements Serializable {
    private boolean companyUserWorkHoursRegister;

    public boolean isCompanyUserWorkHoursRegister() {
        return companyUserWorkHoursRegister;
    }
}
