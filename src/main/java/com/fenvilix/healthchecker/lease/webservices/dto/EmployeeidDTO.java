/*
 * Gson-mapped holder for an employee id and a flag saying whether that id is valid.
 */
package com.fenvilix.healthchecker.lease.webservices.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EmployeeidDTO implements Serializable
{

    @Expose
    @SerializedName("EmployeeID")
    private String EmployeeID;

    @SerializedName("IsIDValid")
    public boolean isIDValid;

    public String getEmployeeID() {
        return EmployeeID;
    }


    public boolean isIDValid() {
        return isIDValid;
    }


    public void setEmployeeID(String employeeID) {
        EmployeeID = employeeID;
    }


    public void setIDValid(boolean IDValid) {
        isIDValid = IDValid;
    }
}
