package com.selsatec.mobile.sdk.ab.db.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The variation (bucket) reported for an experiment, keyed by the experiment key.
 */
@DatabaseTable
public class ExperimentVariation {

    @DatabaseField(id = true)
    private String experiment;
    @DatabaseField
    private String variation;

    public ExperimentVariation() {
    }

    public ExperimentVariation(String experiment) {
        this.experiment = experiment;
    }

    public void setVariation(String variation) {
        this.variation = variation;
    }
}
