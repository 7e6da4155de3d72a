/*
 * Maps a per-user record for ORMLite keyed by a caller-supplied id, holding a count of outstanding
 * payments and a timestamp of the last server update. It has only plain getters and setters, and
 * the no-arg constructor lets ORMLite build instances when reading rows.
 */
package com.selsatec.mobile.sdk.db.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class LegacyUserInfo {

  @DatabaseField(id = true)
  private long id;

  @DatabaseField
  private int numberOfOutstandingPayments;

  @DatabaseField
  private long lastServerUpdateTimestamp;

  public LegacyUserInfo() {}

  public LegacyUserInfo(long id) {
    this.id = id;
  }

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public int getNumberOfOutstandingPayments() {
    return numberOfOutstandingPayments;
  }

  public void setNumberOfOutstandingPayments(int numberOfOutstandingPayments) {
    this.numberOfOutstandingPayments = numberOfOutstandingPayments;
  }

  public long getLastServerUpdateTimestamp() {
    return lastServerUpdateTimestamp;
  }

  public void setLastServerUpdateTimestamp(long lastServerUpdateTimestamp) {
    this.lastServerUpdateTimestamp = lastServerUpdateTimestamp;
  }
}
