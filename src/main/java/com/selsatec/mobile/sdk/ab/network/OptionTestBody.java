/*
 * Request body for the test notification. It names the experiment and the bucket it was given,
 * plus a Payload with the locale, algorithm, user id and user agent. notifyTest sends it and, on
 * success, reuses its experiment and bucket to store the local ExperimentVariation row.
 */
package com.selsatec.mobile.sdk.ab.network;

import java.util.Locale;

public class OptionTestBody {

    private String experiment;
    private String bucket;
    private Payload payload;
    private String method;
    private String cw_ab_id;

    public String getExperiment() {
        return experiment;
    }

    public void setExperiment(String experiment) {
        this.experiment = experiment;
    }

    public String getBucket() {
        return bucket;
    }

    /**
     * A null bucket is replaced with "A", so once this setter has run, getBucket never returns
     * null. If the setter is never called, the field stays null.
     */
    public void setBucket(String bucket) {
        if (bucket == null) {
            this.bucket = "A";
        } else {
            this.bucket = bucket;
        }
    }

    public Payload getPayload() {
        return payload;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getCw_ab_id() {
        return cw_ab_id;
    }

    public void setCw_ab_id(String cw_ab_id) {
        this.cw_ab_id = cw_ab_id;
    }

    public static class Payload {
        private Locale locale;
        private String algorithm;
        /**
         * A boxed Long, so it can be left null when there is no user id.
         */
        private Long user_id;
        private String user_agent;

        public Locale getLocale() {
            return locale;
        }

        public void setLocale(Locale locale) {
            this.locale = locale;
        }

        public String getAlgorithm() {
            return algorithm;
        }

        public void setAlgorithm(String algorithm) {
            this.algorithm = algorithm;
        }

        public Long getUser_id() {
            return user_id;
        }

        public String getUser_agent() {
            return user_agent;
        }

        public void setUser_id(Long user_id) {
            this.user_id = user_id;
        }

        public void setUser_agent(String user_agent) {
            this.user_agent = user_agent;
        }
    }

}
