/*
 * Read-only serializable record of a party's postal and fiscal data: organization, NIF, address
 * lines, country and e-mail, plus its id and whether it is a Customer or a Supplier. Every field
 * is reached only through a getter, and this class offers no way to change them.
 */
package com.jalnonix.core.api.models.entity;

import java.io.Serializable;

/**
 * Postal data of a company or a customer; as a document's client, also its name, NIF and e-mail.
 */
public class Entity implements Serializable {
    public enum TYPE { Customer, Supplier }

    private long id;
    /**
     * Null when the type was never set.
     */
    private TYPE entityType;
    private String organization;
    private String nif;
    private String address;
    private String postalCode;
    private String province;
    private String county;
    private String city;
    private String country;
    private String email;

    public long getId() { return id; }
    public TYPE getEntityType() { return entityType; }
    public String getOrganization() { return organization; }
    public String getNif() { return nif; }
    public String getAddress() { return address; }
    public String getPostalCode() { return postalCode; }
    public String getProvince() { return province; }
    public String getCounty() { return county; }
    public String getCity() { return city; }
    public String getCountry() { return country; }
    public String getEmail() { return email; }
}
