/*
 * ORMLite row for one child entry of a help category, labelled by its name through ICategory.
 */
package com.selsatec.seller.data.db.tables;

import com.selsatec.seller.model.ICategory;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class HelpSubCategory implements ICategory {

    @DatabaseField(id = true)
    private long id;
    @DatabaseField
    private String name;
    /**
     * The parent's eager children collection is filled by matching this column, so a row saved
     * without setCategory appears under no parent.
     */
    @DatabaseField(foreign = true)
    private HelpCategory category;

    public HelpSubCategory() {
    }

    public long getId() {
        return id;
    }

    @Override
    public String getLabel() {
        return name;
    }

    public void setCategory(HelpCategory category) {
        this.category = category;
    }
}
