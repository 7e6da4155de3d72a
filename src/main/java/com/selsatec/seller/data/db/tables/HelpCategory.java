package com.selsatec.seller.data.db.tables;

import com.selsatec.seller.model.ICategory;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

/**
 * Help category from the categories tree. Gson fills children from JSON; a row read from the
 * database gets them through HelpSubCategory.category.
 */
@DatabaseTable
public class HelpCategory implements ICategory {

    @DatabaseField(id = true)
    private long id;
    @DatabaseField
    private String name;

    @ForeignCollectionField(eager = true)
    private Collection<HelpSubCategory> children;

    public HelpCategory() {
    }

    public long getId() {
        return id;
    }

    @Override
    public String getLabel() {
        return name;
    }

    public Collection<HelpSubCategory> getChildren() {
        return children;
    }
}
