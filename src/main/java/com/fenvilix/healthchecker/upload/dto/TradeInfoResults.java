package com.fenvilix.healthchecker.upload.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The quotes handed to a quote listener.
 */
public class TradeInfoResults implements Serializable {
    private ArrayList<TradeInfo> results;

    public void setResults(ArrayList<TradeInfo> results) {
        this.results = results;
    }

    public ArrayList<TradeInfo> getResults() {
        return results;
    }
}
