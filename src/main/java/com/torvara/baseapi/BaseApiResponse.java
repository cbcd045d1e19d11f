package com.torvara.baseapi;

import com.google.gson.annotations.SerializedName;

/**
 * The part every server reply shares: "success" ("1" on success) and its message.
 */
public class BaseApiResponse {

    private String success;

    /**
     * Filled from "SuccessMessage" or, as its alternate, from "message".
     */
    @SerializedName(value = "SuccessMessage", alternate = {"message"})
    private String message;

    public String getStatus() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
