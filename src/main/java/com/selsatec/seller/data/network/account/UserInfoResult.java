/*
 * Read-only model of the user returned by the account routes: nested static types mirror the JSON
 * objects, every field is private, and getters are the only access. Gson fills fields by their own
 * names, so field names must match the JSON keys exactly, except bank_account, which the
 * annotation reads from bank_details. IdentityDocumentStatus turns its status string into a
 * boolean and keeps the string itself hidden.
 */
package com.selsatec.seller.data.network.account;

import com.selsatec.seller.data.db.tables.Address;
import com.google.gson.annotations.SerializedName;

/**
 * User returned by the account routes. Addresses are read straight into the database table type.
 */
public class UserInfoResult {

    /**
     * Stays null when the response has no user key, so callers check before reading it.
     */
    private User user;

    public User getUser() {
        return user;
    }

    public static class User {

        /**
         * Primitive fields fall back to 0 or false when their key is missing, so an absent id
         * reads as 0.
         */
        private long id;
        private String type;
        private String user_name;
        /**
         * These two keys are camelCase while the fields around them are snake_case; each key is
         * matched exactly as the field is named.
         */
        private String firstName;
        private String lastName;
        private boolean auction_pickup_possible;
        private String date_of_birth;
        private String one_time_access_token;
        private Email email;
        private Phone phone;
        private Company company;
        /**
         * Null, not empty, when the key is missing.
         */
        private Address[] addresses;
        /**
         * The JSON key is bank_details; a key named bank_account would not fill this field.
         */
        @SerializedName("bank_details")
        private BankAccount bank_account;
        private IdentityDocumentStatus identity_document_status;

        public long getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public boolean isAuction_pickup_possible() {
            return auction_pickup_possible;
        }

        public String getDate_of_birth() {
            return date_of_birth;
        }

        public String getOne_time_access_token() {
            return one_time_access_token;
        }

        public Email getEmail() {
            return email;
        }

        public Phone getPhone() {
            return phone;
        }

        public Company getCompany() {
            return company;
        }

        /**
         * Returns the stored array itself, so changes made through it are seen by every later
         * caller.
         */
        public Address[] getAddresses() {
            return addresses;
        }

        public BankAccount getBank_account() {
            return bank_account;
        }

        public IdentityDocumentStatus getIdentity_document_status() {
            return identity_document_status;
        }

        public static class Email {
            private String address;
            /**
             * False when the key is missing, which reads the same as unconfirmed.
             */
            private boolean confirmed;

            public String getAddress() {
                return address;
            }

            public boolean isConfirmed() {
                return confirmed;
            }
        }

        public static class Phone {
            private String number;
            private boolean confirmed;

            public String getNumber() {
                return number;
            }

            public boolean isConfirmed() {
                return confirmed;
            }
        }

        public static class Company {
            private String organisation_name;
            private String vat_number;
            private String coc;
            private String ssn;

            public String getOrganisation_name() {
                return organisation_name;
            }

            public String getVat_number() {
                return vat_number;
            }

            public String getCoc() {
                return coc;
            }

            public String getSsn() {
                return ssn;
            }
        }

        public static class BankAccount {
            private String account_holder_name;
            private String iban;

            public String getAccount_holder_name() {
                return account_holder_name;
            }

            public String getIban() {
                return iban;
            }
        }

        public static class IdentityDocumentStatus {
            private String status;
            private String message;

            /**
             * Same rule as the SDK's: only the status "approved" counts as verified.
             */
            public boolean isVerified() {
                // The literal comes first so a null or missing status gives false instead of
                // throwing.
                return "approved".equals(status);
            }

            public String getMessage() {
                return message;
            }
        }
    }
}
