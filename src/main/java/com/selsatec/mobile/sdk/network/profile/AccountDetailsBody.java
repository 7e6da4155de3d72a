package com.selsatec.mobile.sdk.network.profile;

import com.selsatec.mobile.sdk.db.tables.UserInfo;

/**
 * Body of the account PATCH. Gson writes unset fields as null too.
 */
public class AccountDetailsBody {

  private String first_name;
  private String last_name;
  private String date_of_birth;
  private String type;

  public AccountDetailsBody() {
  }

  public AccountDetailsBody(UserInfo userInfo) {
    first_name = userInfo.getFirstName();
    last_name = userInfo.getLastName();
    date_of_birth = userInfo.getDateOfBirth();
    type = userInfo.getType();
  }

  public void setType(String type) {
    this.type = type;
  }
}
