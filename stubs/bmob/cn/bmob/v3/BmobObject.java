// Stand-in for Bmob's BmobObject: the base of objects kept in a local, in-memory object store
// (one map per class, objects kept as JSON copies made with Gson). Written for this project.
// Field names in the store are the Java field names of the bean. Listeners are called on the main
// thread.
package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

public class BmobObject {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    /** Stored objects of each class by objectId, in save order. Guarded by itself. */
    private static final Map<Class<?>, LinkedHashMap<String, JsonObject>> STORE = new HashMap<>();

    private String objectId;
    private String createdAt;
    private String updatedAt;
    /** Fields to raise by 1 on the next update; transient, so not stored. */
    private transient Set<String> increments;

    public String getObjectId() {
        return objectId;
    }

    /**
     * Stores a copy of this object under a new objectId; the listener gets the objectId.
     */
    public void save(final SaveListener<String> listener) {
        objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
        createdAt = now();
        updatedAt = createdAt;
        synchronized (STORE) {
            table(getClass()).put(objectId, GSON.toJsonTree(this).getAsJsonObject());
        }
        final String id = objectId;
        post(() -> listener.done(id, null));
    }

    /** Marks the field to be raised by 1 over its stored value on the next update. */
    public void increment(String key) {
        if (increments == null) {
            increments = new HashSet<>();
        }
        increments.add(key);
    }

    /**
     * Writes this object's non-null fields over the stored object with the given objectId; fields
     * marked by increment are raised by 1 over the stored value instead.
     */
    public void update(String objectId, final UpdateListener listener) {
        BmobException error = null;
        synchronized (STORE) {
            JsonObject stored = table(getClass()).get(objectId);
            if (stored == null) {
                error = new BmobException(101, "对象不存在：" + objectId);
            } else {
                Set<String> raised = increments != null ? increments : new HashSet<String>();
                for (Map.Entry<String, JsonElement> entry
                        : GSON.toJsonTree(this).getAsJsonObject().entrySet()) {
                    String key = entry.getKey();
                    if (!entry.getValue().isJsonNull() && !key.equals("objectId")
                            && !key.equals("createdAt") && !raised.contains(key)) {
                        stored.add(key, entry.getValue());
                    }
                }
                for (String key : raised) {
                    stored.add(key, plusOne(stored.get(key)));
                }
                raised.clear();
                updatedAt = now();
                stored.addProperty("updatedAt", updatedAt);
            }
        }
        final BmobException e = error;
        post(() -> listener.done(e));
    }

    private static JsonPrimitive plusOne(JsonElement old) {
        if (old == null || !old.isJsonPrimitive() || !old.getAsJsonPrimitive().isNumber()) {
            return new JsonPrimitive(1);
        }
        Number n = old.getAsNumber();
        if (n instanceof Double || n instanceof Float) {
            return new JsonPrimitive(n.doubleValue() + 1);
        }
        return new JsonPrimitive(n.longValue() + 1);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** The stored objects of a class; call while holding lock(). */
    static LinkedHashMap<String, JsonObject> table(Class<?> cls) {
        LinkedHashMap<String, JsonObject> table = STORE.get(cls);
        if (table == null) {
            table = new LinkedHashMap<>();
            STORE.put(cls, table);
        }
        return table;
    }

    static Object lock() {
        return STORE;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
