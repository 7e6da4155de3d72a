/*
 * Persists a Draft's position as an ORMLite row whose id is the draft's own id, so each draft has
 * at most one row. The no-argument constructor lets ORMLite build instances when it reads rows.
 */
package com.selsatec.seller.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class LotHome {

    @DatabaseField(id = true)
    private long id;

    @DatabaseField(foreign = true)
    private Draft draft;

    @DatabaseField
    private int position;

    public LotHome(Draft draft, int position) {
        this.id = draft.getId();
        this.draft = draft;
        this.position = position;
    }

    public LotHome() {
    }
}
