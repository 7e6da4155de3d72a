/*
 * ORMLite table whose rows hold only an author id as their key.
 */
package com.selsatec.seller.data.db.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class MessageAuthor {

    @DatabaseField(id = true)
    private long id;

    public MessageAuthor() {
    }
}
