/*
 * Gson-mapped result of a lease status call: eligibility, a session id and a punch-out URL. The
 * service may send the URL under either of two keys.
 */
package com.fenvilix.healthchecker.lease.webservices.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LeaseStatusDTO implements Serializable
{
    /**
     * A boxed Boolean, so a response without "Eligible" leaves it null rather than false.
     */
    @SerializedName("Eligible")
    private Boolean eligible;

    @SerializedName("SessionId")
    public String SessionId;

    @SerializedName("Punchout")
    public String Punchout;

    @SerializedName("PunchOutUrl")
    public String PunchOutUrl;

    public Boolean getEligible() {
        return eligible;
    }

    /**
     * Prefers "PunchOutUrl" and falls back to "Punchout". If both are absent, the result is null.
     */
    public String getPunchOutUrl()
    {
        if(this.PunchOutUrl==null)
        {
           return  this.Punchout;
        }
        return  this.PunchOutUrl;
    }


    public String getSessionId() {
        return SessionId;
    }

    public void setEligible(Boolean eligible) {
        this.eligible = eligible;
    }

    public void setSessionId(String sessionId) {
        SessionId = sessionId;
    }

}
