// Stand-in for LiteOrm's table manager (com.litesuits.orm.db.TableManager): creates an entity's table
// (SQLBuilder's mapping) the first time the entity's class is written.
package com.litesuits.orm.db;

import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.db.assit.SQLBuilder;

import java.util.HashSet;
import java.util.Set;

/**
 * 表管理：按需建表。
 */
public class TableManager {

    /** 已确认存在的表 */
    private final Set<String> tables = new HashSet<String>();

    public void checkOrCreateTable(SQLiteDatabase db, Object entity) {
        String table = SQLBuilder.getTableName(entity.getClass());
        if (!tables.contains(table)) {
            db.execSQL(SQLBuilder.buildCreateTableSql(entity.getClass()));
            tables.add(table);
        }
    }
}
