// Stands in for xUtils 2's DbUtils (library not served by any registry), on SQLiteOpenHelper.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps entities in SQLite: one table per entity class (named after it), one column per
 * instance field; a field named id or _id of an integer type is the auto-increment key.
 */
public class DbUtils {

    private final SQLiteDatabase db;

    private DbUtils(Context context, String name) {
        db = new SQLiteOpenHelper(context.getApplicationContext(), name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static DbUtils create(Context context) {
        // Each call opens its own helper and database on xUtils.db, whereas the library's
        // DbUtils.create caches one instance per database name.
        return new DbUtils(context, "xUtils.db");
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        // The table takes the class's simple name, while xUtils 2 without a @Table annotation uses
        // the full class name with dots turned into underscores.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(entityType.getSimpleName()).append(" (");
        List<Field> fields = columns(entityType);
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            Class<?> type = field.getType();
            boolean integer = type == int.class || type == Integer.class || type == long.class
                    || type == Long.class || type == boolean.class;
            boolean real = type == float.class || type == double.class;
            sql.append(i == 0 ? "" : ", ").append(field.getName())
                    .append(integer ? " INTEGER" : real ? " REAL" : " TEXT");
            if (integer && (field.getName().equals("id") || field.getName().equals("_id"))) {
                sql.append(" PRIMARY KEY AUTOINCREMENT");
            }
        }
        try {
            db.execSQL(sql.append(")").toString());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        List<T> list = new ArrayList<>();
        // A missing table makes the query throw and surfaces as DbException, whereas the library's
        // findAll returns null for it.
        try (Cursor cursor = db.query(entityType.getSimpleName(), null, null, null, null, null,
                null)) {
            while (cursor.moveToNext()) {
                T entity = entityType.newInstance();
                for (Field field : columns(entityType)) {
                    int i = cursor.getColumnIndex(field.getName());
                    if (i < 0 || cursor.isNull(i)) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    if (type == int.class || type == Integer.class) {
                        field.set(entity, cursor.getInt(i));
                    } else if (type == long.class || type == Long.class) {
                        field.set(entity, cursor.getLong(i));
                    } else if (type == boolean.class) {
                        field.set(entity, cursor.getInt(i) != 0);
                    } else if (type == float.class) {
                        field.set(entity, cursor.getFloat(i));
                    } else if (type == double.class) {
                        field.set(entity, cursor.getDouble(i));
                    } else {
                        field.set(entity, cursor.getString(i));
                    }
                }
                list.add(entity);
            }
        } catch (RuntimeException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
        return list;
    }

    private static List<Field> columns(Class<?> entityType) {
        List<Field> fields = new ArrayList<>();
        for (Field field : entityType.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                    && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
