/*
 * Login response read by field name: a success flag, a message, a token and a small user record;
 * success defaults to false and user_id to 0 when their keys are absent.
 */
package com.selsatec.seller.model;

public class LoginStatus {

    private boolean success;
    private String message;
    private String user_token;
    private UserInfo user_info;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getUser_token() {
        return user_token;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    public static class UserInfo {
        private long user_id;
        private String userName;

        public long getUser_id() {
            return user_id;
        }

        public String getUserName() {
            return userName;
        }
    }
}
