/*
 * ORMLite table for one experiment, filled by fetchExperiments from the server response and read
 * back by key through getExperiment. Its variations are not stored in this row. Each Variation row
 * points back to its experiment, and ORMLite gathers those rows into the variations collection
 * when an Experiment is read. The getters and setters use the same underscored names as the
 * columns.
 */
package com.selsatec.mobile.sdk.ab.db.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

@DatabaseTable
public class Experiment {

    /**
     * The primary key is the id from the server, not a generated one, so createOrUpdate on a later
     * fetch matches rows by that id.
     */
    @DatabaseField(id = true)
    private int id;
    /**
     * getExperiment filters on a column named "key", which ORMLite takes from this field name;
     * renaming the field breaks that query.
     */
    @DatabaseField
    private String key;
    @DatabaseField
    private String key_for_coinflip;
    @DatabaseField
    private int distribution_percentage;
    @DatabaseField
    private String winning_variation;
    @DatabaseField
    private String forced_variation;
    /**
     * This is not a column. ORMLite fills it from Variation rows whose experiment points here.
     * fetchExperiments never sets it and builds the link from the Variation side instead.
     */
    @ForeignCollectionField
    private Collection<Variation> variations;
    @DatabaseField
    private String seed_source;
    @DatabaseField
    private int traffic_percentage;
    @DatabaseField
    private int tag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey_for_coinflip() {
        return key_for_coinflip;
    }

    public void setKey_for_coinflip(String key_for_coinflip) {
        this.key_for_coinflip = key_for_coinflip;
    }

    public int getDistribution_percentage() {
        return distribution_percentage;
    }

    public void setDistribution_percentage(int distribution_percentage) {
        this.distribution_percentage = distribution_percentage;
    }

    public String getWinning_variation() {
        return winning_variation;
    }

    public void setWinning_variation(String winning_variation) {
        this.winning_variation = winning_variation;
    }

    public String getForced_variation() {
        return forced_variation;
    }

    public void setForced_variation(String forced_variation) {
        this.forced_variation = forced_variation;
    }

    public Collection<Variation> getVariations() {
        return variations;
    }

    public void setVariations(Collection<Variation> variations) {
        this.variations = variations;
    }

    public String getSeed_source() {
        return seed_source;
    }

    public void setSeed_source(String seed_source) {
        this.seed_source = seed_source;
    }

    public int getTraffic_percentage() {
        return traffic_percentage;
    }

    public void setTraffic_percentage(int traffic_percentage) {
        this.traffic_percentage = traffic_percentage;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
