package com.torvara.http.model;

/**
 * Gson model of the DRS generation reply; success is 1 when the DRS was made.
 */
public class DrsGenerationsResponse {
    /**
     * Left at 0 when the reply has no success key.
     */
    private int success;

    public int getSuccess() {
        return success;
    }
}
