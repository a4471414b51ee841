/*
 * Gson-mapped user record with a user id, a registration number and a nested customer object. All
 * three fields are marked @Expose, so Gson reads and writes them even when set to handle only
 * exposed fields.
 */
package com.fenvilix.healthchecker.lease.webservices.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable
{

    @Expose
    @SerializedName("UserId")
    private String UserId;

    @Expose
    @SerializedName("RegistrationNumber")
    private String registrationNumber;

    /**
     * Filled by Gson as a nested object from the "Customer" key. It stays null if the key is
     * absent.
     */
    @Expose
    @SerializedName("Customer")
    private Customer customer;

    public Customer getCustomer() {
        return customer;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }


    public String getUserId() {
        return UserId;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }


    public void setRegistrationNumber(String registrationNumber) {
        this.registrationNumber = registrationNumber;
    }


    public void setUserId(String userId) {
        UserId = userId;
    }
}
