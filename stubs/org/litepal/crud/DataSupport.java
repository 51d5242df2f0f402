// Stand-in for LitePal's DataSupport: beans extend it; a small ORM over Android SQLite (see OrmStore).
package org.litepal.crud;

import android.content.ContentValues;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.List;

public abstract class DataSupport {

    /** Row id of this object in its table; 0 while not saved. */
    private long baseObjId;

    /** Inserts this object, or updates its row when it was saved before. */
    public boolean save() {
        try {
            long id = OrmStore.save(this, baseObjId);
            if (id <= 0) {
                return false;
            }
            baseObjId = id;
            return true;
        } catch (Exception e) {
            Log.e("DataSupport", "save failed", e);
            return false;
        }
    }

    /**
     * conditions[0] is the WHERE clause with ? placeholders, the rest are its arguments. Writes
     * only the fields whose values differ from those of a newly constructed instance.
     */
    public int updateAll(String... conditions) {
        DataSupport fresh = OrmStore.newInstance(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field f : OrmStore.columns(getClass())) {
                Object value = f.get(this);
                Object initial = f.get(fresh);
                if (value == null ? initial != null : !value.equals(initial)) {
                    OrmStore.put(values, f.getName(), value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        if (values.size() == 0) {
            return 0;
        }
        return OrmStore.update(getClass(), values, conditions);
    }

    /** All rows, ordered by id. */
    public static <T> List<T> findAll(Class<T> modelClass) {
        return OrmStore.query(modelClass, null);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    /** Deletes the rows matching conditions (all rows when none); returns the number deleted. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return OrmStore.delete(modelClass, conditions);
    }

    void setBaseObjId(long id) {
        baseObjId = id;
    }
}
