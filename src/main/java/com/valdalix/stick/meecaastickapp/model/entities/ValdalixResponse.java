package com.valdalix.stick.meecaastickapp.model.entities;

/**
 * The backend's reply envelope {status, msg, data}; status 0 means failure.
 */
public class ValdalixResponse<T> {

    private int status;
    private String msg;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
