/*
 * Reads and writes the A/B experiment tables through the shared database manager from
 * BaseDatabaseManager. A single process-wide instance is created lazily from the first Context
 * passed in. The network layer calls storeExperiments after a fetch, replacing the experiment
 * data, and storeExperimentVariation after a test notification succeeds; the get methods read
 * those rows back.
 */
package com.selsatec.mobile.sdk.ab.db;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selsatec.mobile.sdk.ab.db.tables.Experiment;
import com.selsatec.mobile.sdk.ab.db.tables.ExperimentVariation;
import com.selsatec.mobile.sdk.ab.db.tables.Variation;
import com.selsatec.mobile.sdk.db.managers.BaseDatabaseManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class ExperimentsDatabaseManager extends BaseDatabaseManager {

    private static ExperimentsDatabaseManager sExperimentsDatabaseManager;

    public static ExperimentsDatabaseManager getInstance(@NonNull Context context) {
        if (sExperimentsDatabaseManager == null) {
            sExperimentsDatabaseManager = new ExperimentsDatabaseManager(context);
        }
        return sExperimentsDatabaseManager;
    }

    private ExperimentsDatabaseManager(@NonNull Context context) {
        super(context);
    }

    @Nullable
    public Experiment getExperiment(@NonNull String experimentKey) {
        // Stays null when no row matches or when the query fails.
        Experiment experiment = null;

        try {
            final QueryBuilder<Experiment, Integer> qb = getDatabaseManager().getExperimentDao().queryBuilder();
            final Where<Experiment, Integer> where = qb.where();
            where.eq("key", experimentKey);
            // Returns only the first matching row, so if several rows share a key, the others are
            // ignored.
            experiment = qb.queryForFirst();
        } catch (SQLException e) {
            // A SQL failure is printed and swallowed, so callers see it only as a null result.
            e.printStackTrace();
        }

        return experiment;
    }

    public void storeExperiments(@NonNull final List<Experiment> experiments,
                                 @NonNull final List<Variation> variations) {
        // All steps run inside one ORMLite callBatchTasks call, so the clear and every write form
        // a single unit.
        getDatabaseManager().getExperimentDao().callBatchTasks(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // The clear step runs before any write, so the stored set is just what was passed
                // in, not merged with older data.
                getDatabaseManager().clearExperiments();

                for (Experiment experiment : experiments) {
                    getDatabaseManager().getExperimentDao().createOrUpdate(experiment);
                }

                // Variations are written after the experiments, which ORMLite needs in order to
                // store each variation's experiment reference.
                for (Variation variation : variations) {
                    getDatabaseManager().getVariationDao().createOrUpdate(variation);
                }

                return null;
            }
        });
    }

    public ExperimentVariation getExperimentVariation(@NonNull String experimentKey) {
        // Looks the row up by its id, using the experiment key string passed in. Returns null when
        // no variation has been stored for that key.
        return getDatabaseManager().getExperimentVariationDao().queryForId(experimentKey);
    }

    public void storeExperimentVariation(@NonNull ExperimentVariation experimentVariation) {
        // createOrUpdate overwrites any row with the same id, so storing again for the same
        // experiment replaces the earlier variation.
        getDatabaseManager().getExperimentVariationDao().createOrUpdate(experimentVariation);
    }
}
