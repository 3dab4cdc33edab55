/*
 * Writes every element of a collection in one database transaction with a single replace
 * statement. The first element builds the SQL and makes sure its table exists, and each later
 * element only rebinds the arguments before the owner writes it. One foreign-key cache map is
 * shared by all writes in the call, and the element count is returned.
 */
package com.litesuits.orm.db.a;

import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.db.assit.SQLBuilder;
import com.litesuits.orm.db.assit.SQLStatement;
import com.litesuits.orm.db.assit.Transaction;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 存储集合数据的工作
 */
final class ReplaceCollectionWorker implements Transaction.Worker {
    /**
     * 外部类
     */
    final EntityDatabase owner;
    /**
     * 待操作集合数据
     */
    final Collection collection;

    ReplaceCollectionWorker(EntityDatabase owner, Collection collection) {
        this.owner = owner;
        this.collection = collection;
    }

    @Override
    public final Object doTransaction(SQLiteDatabase db) throws Exception {
        HashMap foreignCache = new HashMap();
        // An empty collection makes the first next() throw NoSuchElementException. Reusing the
        // statement assumes every element maps to the same table and columns as the first.
        Iterator iterator = collection.iterator();
        // 第一个元素用于生成语句并检查建表，其余元素复用语句只替换参数
        Object first = iterator.next();
        SQLStatement stmt = SQLBuilder.buildReplaceSql(first);
        owner.mTableManager.checkOrCreateTable(db, first);
        owner.writeEntity(stmt, first, db, foreignCache);
        while (iterator.hasNext()) {
            Object item = iterator.next();
            stmt.bindArgs = EntityDatabase.getBindArgs(item);
            owner.writeEntity(stmt, item, db, foreignCache);
        }
        return collection.size();
    }
}
