// Stand-in for LiteOrm's transaction helper (com.litesuits.orm.db.assit.Transaction): the Worker
// that runs inside one SQLite transaction.
package com.litesuits.orm.db.assit;

import android.database.sqlite.SQLiteDatabase;

/**
 * 事务。
 */
public final class Transaction {

    private Transaction() {
    }

    /** 在事务中执行的工作 */
    public interface Worker {
        Object doTransaction(SQLiteDatabase db) throws Exception;
    }
}
