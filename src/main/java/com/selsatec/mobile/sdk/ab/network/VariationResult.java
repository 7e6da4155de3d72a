/*
 * One variation entry in the response; fetchExperiments copies its name and percentage into a
 * Variation row.
 */
package com.selsatec.mobile.sdk.ab.network;

public class VariationResult {

    private String name;
    private int distribution_percentage;

    public String getName() {
        return name;
    }

    public int getDistribution_percentage() {
        return distribution_percentage;
    }

}
