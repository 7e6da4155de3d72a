/*
 * Read-only holder of paging details (total count, ordering, page size and page number), exposed
 * through getters only.
 */
package com.selsatec.mobile.sdk.network;

public class ApiMeta {
    private int total;
    private String order;
    private int per_page;
    private int page;

    public int getTotal() {
        return total;
    }

    public String getOrder() {
        return order;
    }

    public int getPer_page() {
        return per_page;
    }

    public int getPage() {
        return page;
    }
}
