/*
 * Holds one order status as a row, with how many orders have it and a position for sorting.
 */
package com.selsatec.mobile.sdk.db.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Number of orders with one status, keyed by the status name.
 */
@DatabaseTable
public class OrderStatusCount {

    @DatabaseField(id = true)
    private String status;

    /**
     * Boxed, so a status without a known count stays null instead of reading as 0.
     */
    @DatabaseField
    private Integer count;

    @DatabaseField
    private int sortOrder;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
}
