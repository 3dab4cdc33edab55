// Stand-in for LiteOrm's prepared statement (com.litesuits.orm.db.assit.SQLStatement): SQL text with
// "?" placeholders and the values bound to them.
package com.litesuits.orm.db.assit;

import android.database.sqlite.SQLiteDatabase;

/**
 * 带参数的 SQL 语句。
 */
public class SQLStatement {

    /** 带 ? 占位符的 SQL */
    public String sql;
    /** 依次绑定到占位符的值 */
    public Object[] bindArgs;

    public SQLStatement(String sql, Object[] bindArgs) {
        this.sql = sql;
        this.bindArgs = bindArgs;
    }

    /** 绑定参数并执行 */
    public void execute(SQLiteDatabase db) {
        db.execSQL(sql, bindArgs);
    }
}
