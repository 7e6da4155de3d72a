package com.selsatec.mobile.sdk.ab.network;

/**
 * Body for doNotifyConversionOptions: a reached goal, with an optional value, for the device
 * identified by cw_ab_id.
 */
public class OptionBody {

    private String goal;
    private Integer value;
    private String cw_ab_id;

    public OptionBody(String goal, Integer value, String cw_ab_id) {
        this.goal = goal;
        this.value = value;
        this.cw_ab_id = cw_ab_id;
    }
}
