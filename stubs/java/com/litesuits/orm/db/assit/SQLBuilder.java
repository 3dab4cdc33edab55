// Stand-in for LiteOrm's SQL builder (com.litesuits.orm.db.assit.SQLBuilder). An entity maps to the
// table named after its class, one column per instance field (static, transient and synthetic fields
// left out), in name order; a field named "id" is the primary key, so REPLACE overwrites the row with
// the same id.
package com.litesuits.orm.db.assit;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * SQL 语句的构造。
 */
public final class SQLBuilder {

    /** 主键字段名 */
    public static final String PRIMARY_KEY = "id";

    private SQLBuilder() {
    }

    /**
     * REPLACE INTO 表 (列...) VALUES (?...)，参数为实体各列的值。
     */
    public static SQLStatement buildReplaceSql(Object entity) {
        List<Field> columns = getColumns(entity.getClass());
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (Field field : columns) {
            if (names.length() > 0) {
                names.append(',');
                marks.append(',');
            }
            names.append(field.getName());
            marks.append('?');
        }
        String sql = "REPLACE INTO " + getTableName(entity.getClass()) + " (" + names + ") VALUES (" + marks + ")";
        return new SQLStatement(sql, getBindArgs(entity));
    }

    /**
     * CREATE TABLE IF NOT EXISTS 表 (列 类型...)。
     */
    public static String buildCreateTableSql(Class<?> type) {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(getTableName(type)).append(" (");
        List<Field> columns = getColumns(type);
        for (int i = 0; i < columns.size(); i++) {
            Field field = columns.get(i);
            if (i > 0) {
                sb.append(',');
            }
            sb.append(field.getName()).append(' ').append(columnType(field.getType()));
            // The primary key here is chosen by the field name "id", whereas LiteOrm marks its
            // primary key with its @PrimaryKey annotation.
            if (PRIMARY_KEY.equals(field.getName())) {
                sb.append(" PRIMARY KEY");
            }
        }
        return sb.append(')').toString();
    }

    public static String getTableName(Class<?> type) {
        return type.getSimpleName();
    }

    /** 实体各列的值，顺序同 {@link #getColumns}；布尔值存为 1/0，数字和 byte[] 原样，其余存为文本 */
    public static Object[] getBindArgs(Object entity) {
        List<Field> columns = getColumns(entity.getClass());
        Object[] args = new Object[columns.size()];
        try {
            for (int i = 0; i < args.length; i++) {
                Object value = columns.get(i).get(entity);
                if (value instanceof Boolean) {
                    value = (Boolean) value ? 1L : 0L;
                } else if (value != null && !(value instanceof Number) && !(value instanceof byte[])) {
                    value = value.toString();
                }
                args[i] = value;
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return args;
    }

    /** 类及其父类的实例字段，按名字排序 */
    public static List<Field> getColumns(Class<?> type) {
        List<Field> columns = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    columns.add(field);
                }
            }
        }
        Collections.sort(columns, new Comparator<Field>() {
            @Override
            public int compare(Field a, Field b) {
                return a.getName().compareTo(b.getName());
            }
        });
        return columns;
    }

    private static String columnType(Class<?> type) {
        if (type == int.class || type == long.class || type == short.class || type == byte.class
                || type == boolean.class || type == Integer.class || type == Long.class
                || type == Short.class || type == Byte.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return "TEXT";
    }
}
