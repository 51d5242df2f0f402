// Stand-in for LitePal's storage layer: one SQLite file, one table per bean class, fields mapped by reflection.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class OrmStore {

    private static final String DB_NAME = "litepal.db";
    private static final Object LOCK = new Object();
    private static final Map<Class<?>, List<Field>> COLUMNS = new ConcurrentHashMap<>();
    private static final Set<String> CREATED = new HashSet<>();
    private static SQLiteOpenHelper helper;
    private static Context helperContext;

    private OrmStore() {
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            // The database name and schema version are fixed here, whereas LitePal reads both from
            // its litepal.xml configuration.
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Tables are created on first use of each bean class.
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /** Opens the database (callers hold LOCK) and creates the class's table on first use. */
    private static SQLiteDatabase open(Class<?> modelClass) {
        Context context = LitePalApplication.getContext();
        if (context == null) {
            throw new IllegalStateException("LitePalApplication has no context yet");
        }
        if (helper == null || helperContext != context) {
            if (helper != null) {
                helper.close();
            }
            helper = new Helper(context);
            helperContext = context;
            CREATED.clear();
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = table(modelClass);
        // Tables appear only when a class is first used here, while LitePal creates the tables of
        // the mapped classes listed in its configuration.
        if (!CREATED.contains(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table)
                    .append("\" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(modelClass)) {
                sql.append(", \"").append(f.getName()).append("\" ").append(sqlType(f.getType()));
            }
            db.execSQL(sql.append(")").toString());
            CREATED.add(table);
        }
        return db;
    }

    private static String table(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    private static String sqlType(Class<?> type) {
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class) {
            return "TEXT";
        }
        return "INTEGER";
    }

    private static boolean supported(Class<?> t) {
        return t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class || t == float.class || t == Float.class
                || t == double.class || t == Double.class || t == String.class;
    }

    /** The stored fields: declared non-static, non-transient fields up to DataSupport,. */
    static List<Field> columns(Class<?> modelClass) {
        List<Field> cached = COLUMNS.get(modelClass);
        if (cached != null) {
            return cached;
        }
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                        || !supported(f.getType())) {
                    continue;
                }
                f.setAccessible(true);
                fields.add(f);
            }
        }
        COLUMNS.put(modelClass, fields);
        return fields;
    }

    static void put(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Boolean) {
            values.put(key, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Integer) {
            values.put(key, (Integer) value);
        } else if (value instanceof Long) {
            values.put(key, (Long) value);
        } else if (value instanceof Float) {
            values.put(key, (Float) value);
        } else if (value instanceof Double) {
            values.put(key, (Double) value);
        } else {
            values.put(key, value.toString());
        }
    }

    static <T> T newInstance(Class<T> modelClass) {
        try {
            Constructor<T> ctor = modelClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("No usable no-arg constructor in " + modelClass.getName(), e);
        }
    }

    private static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /** Inserts the bean, or updates row id when id > 0 and the row exists; returns the row id or -1. */
    static long save(DataSupport bean, long id) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field f : columns(bean.getClass())) {
            put(values, f.getName(), f.get(bean));
        }
        synchronized (LOCK) {
            SQLiteDatabase db = open(bean.getClass());
            String table = table(bean.getClass());
            if (id > 0 && db.update(table, values, "id = ?", new String[]{String.valueOf(id)}) > 0) {
                return id;
            }
            return db.insert(table, null, values);
        }
    }

    static int update(Class<?> modelClass, ContentValues values, String[] conditions) {
        synchronized (LOCK) {
            return open(modelClass).update(table(modelClass), values, where(conditions), args(conditions));
        }
    }

    static int delete(Class<?> modelClass, String[] conditions) {
        synchronized (LOCK) {
            return open(modelClass).delete(table(modelClass), where(conditions), args(conditions));
        }
    }

    /** Rows matching conditions (all rows when none), ordered by id, read back into new instances. */
    static <T> List<T> query(Class<T> modelClass, String[] conditions) {
        List<T> result = new ArrayList<>();
        synchronized (LOCK) {
            Cursor cursor = open(modelClass).query(table(modelClass), null, where(conditions), args(conditions),
                    null, null, "id");
            try {
                while (cursor.moveToNext()) {
                    T bean = newInstance(modelClass);
                    for (Field f : columns(modelClass)) {
                        int idx = cursor.getColumnIndex(f.getName());
                        if (idx >= 0) {
                            read(cursor, idx, f, bean);
                        }
                    }
                    long id = cursor.getLong(cursor.getColumnIndex("id"));
                    if (bean instanceof DataSupport) {
                        ((DataSupport) bean).setBaseObjId(id);
                    }
                    result.add(bean);
                }
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    private static void read(Cursor cursor, int idx, Field f, Object bean) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (cursor.isNull(idx)) {
            if (!t.isPrimitive()) {
                f.set(bean, null);
            }
            return;
        }
        if (t == int.class || t == Integer.class) {
            f.set(bean, cursor.getInt(idx));
        } else if (t == long.class || t == Long.class) {
            f.set(bean, cursor.getLong(idx));
        } else if (t == boolean.class || t == Boolean.class) {
            f.set(bean, cursor.getInt(idx) != 0);
        } else if (t == float.class || t == Float.class) {
            f.set(bean, cursor.getFloat(idx));
        } else if (t == double.class || t == Double.class) {
            f.set(bean, cursor.getDouble(idx));
        } else {
            f.set(bean, cursor.getString(idx));
        }
    }
}
