// Stand-in for LitePal's DataSupport: a small ORM on SQLiteDatabase, written for this project.
// One table per class (the class's simple name), one column per non-static, non-transient field
// of a supported type (String, int, long, boolean, float, double and their boxes), declared in the
// class or its superclasses up to DataSupport, plus an auto id column. Values go as parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataSupport {
    private static final Set<Class<?>> sReadyTables = new HashSet<>();
    private static SQLiteDatabase sReadyDatabase;

    /** Row id of this object once saved or read; 0 for a new object. */
    private transient long baseObjId;

    /**
     * Inserts this object as a new row, or updates its row if it was saved or read before.
     */
    public boolean save() {
        SQLiteDatabase db = database(getClass());
        String table = getClass().getSimpleName();
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                put(values, field.getName(), field.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        if (baseObjId > 0 && db.update(quote(table), values, "id = ?",
                new String[]{String.valueOf(baseObjId)}) > 0) {
            return true;
        }
        long id = db.insert(quote(table), "id", values);
        if (id == -1) {
            return false;
        }
        baseObjId = id;
        return true;
    }

    /** All rows of the class's table, in insertion order. */
    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null);
    }

    /** The first row of the class's table, or null when it is empty. */
    public static <T> T findFirst(Class<T> modelClass) {
        List<T> list = query(modelClass, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * conditions: a where clause with "?" placeholders followed by its arguments, e.g.
     * ("imgPath = ?", path). No conditions deletes every row. Returns the number of rows deleted.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = database(modelClass);
        String where = null;
        String[] args = null;
        if (conditions != null && conditions.length > 0) {
            where = conditions[0];
            args = Arrays.copyOfRange(conditions, 1, conditions.length);
        }
        return db.delete(quote(modelClass.getSimpleName()), where, args);
    }

    private static <T> List<T> query(Class<T> modelClass, String limit) {
        SQLiteDatabase db = database(modelClass);
        List<Field> fields = columns(modelClass);
        List<T> result = new ArrayList<>();
        Cursor cursor = db.query(quote(modelClass.getSimpleName()), null, null, null, null, null,
                "id ASC", limit);
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T item = constructor.newInstance();
                for (Field field : fields) {
                    read(cursor, field, item);
                }
                ((DataSupport) item).baseObjId = cursor.getLong(cursor.getColumnIndex("id"));
                result.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    private static void read(Cursor cursor, Field field, Object item) throws IllegalAccessException {
        int index = cursor.getColumnIndex(field.getName());
        if (index < 0) {
            return;
        }
        Class<?> type = field.getType();
        if (cursor.isNull(index)) {
            if (!type.isPrimitive()) {
                field.set(item, null);
            }
        } else if (type == String.class) {
            field.set(item, cursor.getString(index));
        } else if (type == int.class || type == Integer.class) {
            field.set(item, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(item, cursor.getLong(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(item, cursor.getInt(index) != 0);
        } else if (type == float.class || type == Float.class) {
            field.set(item, cursor.getFloat(index));
        } else {
            field.set(item, cursor.getDouble(index));
        }
    }

    private static void put(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value ? 1 : 0);
        } else if (value instanceof String) {
            values.put(key, (String) value);
        } else if (value instanceof Integer) {
            values.put(key, (Integer) value);
        } else if (value instanceof Long) {
            values.put(key, (Long) value);
        } else if (value instanceof Float) {
            values.put(key, (Float) value);
        } else {
            values.put(key, (Double) value);
        }
    }

    /** The column type for a supported field type, or null for a type that is not stored. */
    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        return null;
    }

    /** The stored fields of a class, subclass fields first, one per name. */
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        Set<String> names = new HashSet<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class;
                c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || sqlType(field.getType()) == null || !names.add(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /** The database, with the class's table created or given its missing columns first. */
    private static synchronized SQLiteDatabase database(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        if (db != sReadyDatabase) {
            sReadyTables.clear();
            sReadyDatabase = db;
        }
        if (sReadyTables.contains(modelClass)) {
            return db;
        }
        String table = quote(modelClass.getSimpleName());
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(cursor.getColumnIndex("name")).toLowerCase());
            }
        } finally {
            cursor.close();
        }
        for (Field field : columns(modelClass)) {
            if (!existing.contains(field.getName().toLowerCase())) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + quote(field.getName()) + " "
                        + sqlType(field.getType()));
            }
        }
        sReadyTables.add(modelClass);
        return db;
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }
}
