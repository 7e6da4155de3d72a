/*
 * Types ApiResult with LegacyUserInfoBody, which holds a user id and an outstanding payment count.
 */
package com.selsatec.mobile.sdk.network.profile;

import com.selsatec.mobile.sdk.network.ApiResult;

public class LegacyUserInfoResult extends ApiResult<LegacyUserInfoResult.LegacyUserInfoBody> {

  public class LegacyUserInfoBody {

    private int user_id;
    private int number_of_outstanding_payments;

    /**
     * user_id is an int but the getter returns long, widening it without loss.
     */
    public long getUserId() {

      return user_id;
    }

    public int getNumberOfOutstandingPayments() {

      return number_of_outstanding_payments;
    }
  }
}
