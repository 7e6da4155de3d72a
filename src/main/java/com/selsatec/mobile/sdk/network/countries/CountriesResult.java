/*
 * Gson data holder for the country list; CountriesResult carries an array of CountriesBody, each
 * filled from a JSON object with matching keys.
 */
package com.selsatec.mobile.sdk.network.countries;

import com.selsatec.mobile.sdk.network.ApiResult;

/**
 * body for fetching countries
 */
public class CountriesResult extends ApiResult<CountriesResult.CountriesBody[]> {

    public class CountriesBody {
        private String iso2_code;
        private boolean prioritize;
        private String name;
        private boolean vat;
        private boolean coc;
        /**
         * Unlike the snake_case iso2_code, this key must be phoneCode exactly unless the Gson
         * instance applies a naming policy.
         */
        private String phoneCode;

        public CountriesBody() {

        }

        public String getIso2_code() {
            return iso2_code;
        }

        public boolean isPrioritize() {
            return prioritize;
        }

        public String getName() {
            return name;
        }

        public boolean isVat() {
            return vat;
        }

        public boolean isCoc() {
            return coc;
        }

        public String getPhoneCode() {
            return phoneCode;
        }
    }
}
