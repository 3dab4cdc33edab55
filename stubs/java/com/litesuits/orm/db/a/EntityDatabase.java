// Stand-in for LiteOrm's database object, the owner that
// ReplaceCollectionWorker uses: its table manager, the write of one entity, and the bind values of an
// entity (tables and columns as SQLBuilder maps them; values bound as parameters).
package com.litesuits.orm.db.a;

import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.db.TableManager;
import com.litesuits.orm.db.assit.SQLBuilder;
import com.litesuits.orm.db.assit.SQLStatement;

import java.util.HashMap;

/**
 * 数据库：按实体存取行。
 */
public final class EntityDatabase {

    /** 表管理 */
    final TableManager mTableManager = new TableManager();

    /**
     * 写入一个实体：执行已绑定该实体参数的语句。
     *
     * @param foreignCache 关联对象的缓存；此替身不映射关联，不使用
     */
    void writeEntity(SQLStatement stmt, Object entity, SQLiteDatabase db, HashMap foreignCache) {
        stmt.execute(db);
    }

    /** 实体各列的值，顺序同 SQLBuilder 生成的语句 */
    public static Object[] getBindArgs(Object entity) {
        return SQLBuilder.getBindArgs(entity);
    }
}
