package com.fenvilix.healthchecker.fenlalin.webservices.dto;

import java.io.Serializable;

/**
 * One row of the test selection list: a test's title, its USDK test id and whether it is selected.
 */
public class UsdkTestSelectionAdapterDTO implements Serializable {
    private String name;
    private int usdkName;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUsdkName(int usdkName) {
        this.usdkName = usdkName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int UsdkId() {
        return usdkName;
    }
}
