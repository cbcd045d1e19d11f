/*
 * Holds a username and password through setters only; nothing here reads them back.
 */
package com.torvara.http.model;

/**
 * Login credentials.
 */
public class LoginRequest {
    private String username, password;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
