// Stand-in for Bmob's BmobQuery: queries the local object store kept by BmobObject (equality
// filters, order such as "-createdAt,viewNumber", limit; getObject by objectId). The object class
// comes from the listener's type argument, e.g. new FindListener<LoveStoryBmobBean>() {...}.
// Results are copies and reach the listener on the main thread. Written for this project.
package cn.bmob.v3;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListener;

/**
 * Unlike Bmob, which sends each query to its cloud service, this stub only reads the in-memory
 * store of this process, so it finds nothing saved by another run or device and never meets a
 * network error.
 */
public class BmobQuery<T> {
    private final Map<String, Object> equalTo = new LinkedHashMap<>();
    private String order;
    /** No limit unless set. */
    private int limit = -1;

    public BmobQuery<T> addWhereEqualTo(String key, Object value) {
        equalTo.put(key, value);
        return this;
    }

    /** Comma-separated field names; a leading "-" sorts that field descending. */
    public BmobQuery<T> order(String order) {
        this.order = order;
        return this;
    }

    public BmobQuery<T> setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public void findObjects(final FindListener<T> listener) {
        final Class<T> cls = typeArgument(listener.getClass(), FindListener.class);
        if (cls == null) {
            BmobObject.post(() -> listener.done(null, unknownType()));
            return;
        }
        final List<T> result = new ArrayList<>();
        synchronized (BmobObject.lock()) {
            final List<JsonObject> rows = new ArrayList<>(BmobObject.table(cls).values());
            List<Integer> matched = new ArrayList<>();
            for (int i = 0; i < rows.size(); i++) {
                if (matches(rows.get(i))) {
                    matched.add(i);
                }
            }
            if (order != null) {
                Collections.sort(matched, (a, b) -> compareRows(rows, a, b));
            }
            for (int i = 0; i < matched.size() && (limit < 0 || i < limit); i++) {
                result.add(BmobObject.GSON.fromJson(rows.get(matched.get(i)), cls));
            }
        }
        BmobObject.post(() -> listener.done(result, null));
    }

    public void getObject(String objectId, final QueryListener<T> listener) {
        final Class<T> cls = typeArgument(listener.getClass(), QueryListener.class);
        if (cls == null) {
            BmobObject.post(() -> listener.done(null, unknownType()));
            return;
        }
        T found = null;
        synchronized (BmobObject.lock()) {
            JsonObject row = BmobObject.table(cls).get(objectId);
            if (row != null) {
                found = BmobObject.GSON.fromJson(row, cls);
            }
        }
        final T object = found;
        final BmobException e = found == null ? new BmobException(101, "对象不存在：" + objectId) : null;
        BmobObject.post(() -> listener.done(object, e));
    }

    private boolean matches(JsonObject row) {
        for (Map.Entry<String, Object> entry : equalTo.entrySet()) {
            JsonElement have = row.get(entry.getKey());
            if (have == null) {
                have = JsonNull.INSTANCE;
            }
            // JsonPrimitive compares numbers by value.
            if (!have.equals(BmobObject.GSON.toJsonTree(entry.getValue()))) {
                return false;
            }
        }
        return true;
    }

    /** a and b are save-order positions, so createdAt sorts by them. */
    private int compareRows(List<JsonObject> rows, int a, int b) {
        for (String part : order.split(",")) {
            String key = part.trim();
            boolean descending = key.startsWith("-");
            if (descending) {
                key = key.substring(1);
            }
            if (key.isEmpty()) {
                continue;
            }
            int c = key.equals("createdAt") ? Integer.compare(a, b)
                    : compareValues(rows.get(a).get(key), rows.get(b).get(key));
            if (c != 0) {
                return descending ? -c : c;
            }
        }
        return 0;
    }

    /** Missing and null values first; numbers by value, booleans false first, else as text. */
    private static int compareValues(JsonElement x, JsonElement y) {
        boolean xNull = x == null || !x.isJsonPrimitive();
        boolean yNull = y == null || !y.isJsonPrimitive();
        if (xNull || yNull) {
            return Boolean.compare(!xNull, !yNull);
        }
        JsonPrimitive p = x.getAsJsonPrimitive();
        JsonPrimitive q = y.getAsJsonPrimitive();
        if (p.isNumber() && q.isNumber()) {
            return Double.compare(p.getAsDouble(), q.getAsDouble());
        }
        if (p.isBoolean() && q.isBoolean()) {
            return Boolean.compare(p.getAsBoolean(), q.getAsBoolean());
        }
        return p.getAsString().compareTo(q.getAsString());
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<T> typeArgument(Class<?> listenerClass, Class<?> base) {
        for (Class<?> c = listenerClass; c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == base) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                return arg instanceof Class ? (Class<T>) arg : null;
            }
        }
        return null;
    }

    private static BmobException unknownType() {
        return new BmobException(9000, "无法确定查询的对象类型");
    }
}
