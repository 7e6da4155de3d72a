/*
 * Maps an auction theme row for ORMLite: a caller-assigned id, a name, the auctionParentId it
 * belongs to, and the next start and close times as Date columns. Themes live in their own table;
 * the auctionThemes array on Auction is not a column, so stored themes are read from here rather
 * than from the auction row.
 */
package com.selsatec.mobile.sdk.db.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable
public class AuctionTheme {

  @DatabaseField(id = true)
  private long id;

  @DatabaseField
  private String name;

  @DatabaseField
  private long auctionParentId;

  @DatabaseField
  private Date nextAuctionStarts;

  @DatabaseField
  private Date nextAuctionCloses;

  public AuctionTheme() {}

  public AuctionTheme(long id) {
    this.id = id;
  }

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public long getAuctionParentId() {
    return auctionParentId;
  }

  public void setAuctionParentId(long auctionParentId) {
    this.auctionParentId = auctionParentId;
  }

  public Date getNextAuctionStarts() {
    return nextAuctionStarts;
  }

  public void setNextAuctionStarts(Date nextAuctionStarts) {
    this.nextAuctionStarts = nextAuctionStarts;
  }

  public Date getNextAuctionCloses() {
    return nextAuctionCloses;
  }

  public void setNextAuctionCloses(Date nextAuctionCloses) {
    this.nextAuctionCloses = nextAuctionCloses;
  }
}
