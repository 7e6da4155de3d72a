package com.selsatec.seller.model;

import java.util.Date;

/**
 * Envelope of the api/v1 routes: status "ok" marks success, result holds the payload.
 */
public class ApiResult<T> {

    private String status;
    private T result;
    private String errorMessage;
    private Integer nextFetchOffset;
    private Date timestamp;

    public boolean isOKStatus() {
        return "ok".equalsIgnoreCase(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public Integer getNextFetchOffset() {
        return nextFetchOffset;
    }

    public Date getTimestamp() {
        return timestamp;
    }
}
