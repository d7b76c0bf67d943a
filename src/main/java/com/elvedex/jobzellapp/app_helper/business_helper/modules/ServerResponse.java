package com.elvedex.jobzellapp.app_helper.business_helper.modules;

import java.io.Serializable;

/**
 * Base of the older responses: the status code (200 or 201 on success) and a message to show on
 * failure.
 */
public class ServerResponse implements Serializable {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
