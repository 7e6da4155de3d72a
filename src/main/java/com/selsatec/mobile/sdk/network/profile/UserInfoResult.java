/*
 * Response model for a user profile: the wrapper holds one UserResult, which carries identity
 * fields and six nested value types for phone, email, addresses, bank details, company and
 * identity document status. The nested types are inner classes, and AddressDetailsResult,
 * BusinessDetailsResult, EmailResult, PhoneDetailsResult and IdReferenceResult each wrap one of
 * them by qualified name. Only getters are exposed, plus one derived check in
 * IdentityDocumentStatus; unset object fields read as null and unset flags as false.
 */
package com.selsatec.mobile.sdk.network.profile;

public class UserInfoResult {

  private UserResult user;

  public UserResult getUserResult() {

    return user;
  }

  /**
   * Inner class, so building it with new needs an enclosing instance, as in info.new UserResult(),
   * and each of its nested types in turn needs a UserResult, as in user.new Phone().
   */
  public class UserResult {

    private long id;
    private String type;
    private Phone phone;
    private String user_name;
    private String first_name;
    private String last_name;
    /**
     * Null when unset, and getAddresses hands back the stored array, so writing into it changes
     * this object.
     */
    private Address[] addresses;
    private boolean auction_pickup_possible;
    private Email email;
    private BankDetails bank_details;
    private Company company;
    private IdentityDocumentStatus identity_document_status;
    /**
     * Kept as a plain String; no date parsing or format check happens here.
     */
    private String date_of_birth;
    private String one_time_access_token;

    public long getId() {

      return id;
    }

    public String getType() {

      return type;
    }

    public Phone getPhone() {

      return phone;
    }

    public String getUser_name() {

      return user_name;
    }

    public String getFirst_name() {

      return first_name;
    }

    public String getLast_name() {

      return last_name;
    }

    public boolean isAuction_pickup_possible() {

      return auction_pickup_possible;
    }

    public Email getEmail() {

      return email;
    }

    public Address[] getAddresses() {

      return addresses;
    }

    public BankDetails getBank_details() {

      return bank_details;
    }

    public IdentityDocumentStatus getIdentity_document_status() {

      return identity_document_status;
    }

    public Company getCompany() {

      return company;
    }

    public String getDate_of_birth() {

      return date_of_birth;
    }

    public String getOne_time_access_token() {
      return one_time_access_token;
    }

    public class Email {

      private String address;
      /**
       * Reads as false by default, including when the email object is present but confirmed was
       * never set.
       */
      private boolean confirmed;

      public boolean isConfirmed() {

        return confirmed;
      }

      public String getAddress() {

        return address;
      }
    }

    public class Company {

      private String organisation_name;
      private String vat_number;
      private String ssn;
      private String coc;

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

    public class IdentityDocumentStatus {

      private String status;
      private String message;

      public String getStatus() {

        return status;
      }

      public String getMessage() {

        return message;
      }

      /**
       * Compares with the literal first, so a null status gives false instead of throwing; the
       * match is exact and case-sensitive, so Approved, or approved with a trailing space, also
       * gives false.
       */
      public boolean isVerified() {

        return "approved".equals(status);
      }
    }

    public class BankDetails {

      private String account_holder_name;
      private String iban;

      public String getAccount_holder_name() {

        return account_holder_name;
      }

      public String getIban() {

        return iban;
      }
    }

    public class Address {

      private long id;
      private String line1;
      private String line2;
      private String line3;
      private String state;
      private String city;
      private String country_code;
      private String zip_code;
      private String type;
      private String first_name;
      private String last_name;
      /**
       * Address text returned as stored; the class does not build it from the line fields.
       */
      private String print_text;

      public long getId() {

        return id;
      }

      public String getFirst_name() {

        return first_name;
      }

      public String getLast_name() {

        return last_name;
      }

      public String getLine1() {

        return line1;
      }

      public String getLine2() {

        return line2;
      }

      public String getLine3() {

        return line3;
      }

      public String getState() {

        return state;
      }

      public String getCity() {

        return city;
      }

      public String getCountry_code() {

        return country_code;
      }

      public String getZip_code() {

        return zip_code;
      }

      public String getType() {

        return type;
      }

      public String getPrint_text() {

        return print_text;
      }
    }

    public class Phone {

      private String number;
      private boolean confirmed;

      public boolean isConfirmed() {

        return confirmed;
      }

      public String getNumber() {

        return number;
      }
    }
  }
}
