/*
 * Response read by field name into an array of codes, each carrying only a message string.
 */
package com.selsatec.seller.data.network.account;

public class ConfirmationCodesResult {

    private Code[] codes;

    public Code[] getCodes() {
        return codes;
    }

    public static class Code {
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
