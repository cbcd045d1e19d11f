package com.torvara.http.model;

/**
 * Gson model of a login reply; success is "1" on success.
 */
public class LoginResponse {
    /**
     * A string, so it must be compared with "1", not 1.
     */
    private String success;

    public String getSuccess() {
        return success;
    }
}
