package com.torvara.http.model;

import java.util.List;

/**
 * Gson model of a DRS list reply: one entry in Data per DRS.
 */
public class DRSResponse {
    /**
     * Gson matches field names, so the reply's key must be "Data".
     */
    private List<Object> Data;

    public List<Object> getData() {
        return Data;
    }
}
