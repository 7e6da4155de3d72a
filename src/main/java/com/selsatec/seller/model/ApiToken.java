/*
 * Holds an API token and a user token; nothing in the class assigns them.
 */
package com.selsatec.seller.model;

public class ApiToken {

    private String apiToken;

    private String userToken;

    public String getApiToken() {
        return apiToken;
    }

    public String getUserToken() {
        return userToken;
    }
}
