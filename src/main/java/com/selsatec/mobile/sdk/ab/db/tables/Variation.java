/*
 * Holds one variation of an experiment as a row: its name, its distribution percentage and a link
 * to the owning experiment, all filled through the setters.
 */
package com.selsatec.mobile.sdk.ab.db.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One variation of an Experiment, read through its variations collection.
 */
@DatabaseTable
public class Variation {

    /**
     * The database assigns this on insert, so a new Variation keeps 0 until it is created.
     */
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private String name;
    @DatabaseField
    private int distribution_percentage;
    @DatabaseField(foreign = true)
    private Experiment experiment;

    public void setName(String name) {
        this.name = name;
    }

    public void setDistribution_percentage(int distribution_percentage) {
        this.distribution_percentage = distribution_percentage;
    }

    public void setExperiment(Experiment experiment) {
        this.experiment = experiment;
    }
}
