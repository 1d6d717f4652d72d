package com.jalnonix.core.api.models.entity;

import java.io.Serializable;

/**
 * Postal data of a company or a customer.
 */
public class Entity implements Serializable {
    private String address;
    private String province;
    private String country;
    private String postalCode;
    private String county;

    public String getAddress() {
        return address;
    }

    public String getProvince() {
        return province;
    }

    public String getCountry() {
        return country;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getCounty() {
        return county;
    }
}
