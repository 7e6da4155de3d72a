/*
 * Shape of the experiments response. Its private fields have no setters, so they are filled by
 * reflection when the body is read. fetchExperiments copies each entry field by field into
 * Experiment and Variation rows.
 */
package com.selsatec.mobile.sdk.ab.network;

import java.util.Map;

public class ExperimentsResult {

    /**
     * The entries are keyed by strings that no shown code reads; only the values are used.
     */
    private Map<String, ExperimentResult> experiments;

    public Map<String, ExperimentResult> getExperimentsResult() {
        return experiments;
    }

    /**
     * One experiment as sent by the server, carrying the same fields that Experiment stores.
     */
    public static class ExperimentResult {
        private int id;
        private String key;
        private String key_for_coinflip;
        private int distribution_percentage;
        private String winning_variation;
        private String forced_variation;
        private String seed_source;
        private int traffic_percentage;
        private int tag;
        /**
         * This may be null; fetchExperiments checks for that before looping.
         */
        private VariationResult[] variations;

        public int getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public String getKey_for_coinflip() {
            return key_for_coinflip;
        }

        public int getTraffic_percentage() {
            return traffic_percentage;
        }

        public String getWinning_variation() {
            return winning_variation;
        }

        public int getTag() {
            return tag;
        }

        public String getSeed_source() {
            return seed_source;
        }

        public VariationResult[] getVariationsResult() {
            return variations;
        }

        public int getDistribution_percentage() {
            return distribution_percentage;
        }

        public String getForced_variation() {
            return forced_variation;
        }
    }

}
