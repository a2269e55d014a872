// Stand-in for the platform (kd.bos): a filter condition with and/or chains, evaluated on store rows.
package kd.bos.orm.query;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;

public class QFilter {
    private String property;
    private String cp;
    private Object value;
    private final List<QFilter> ands = new ArrayList<>();
    private final List<QFilter> ors = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp.trim().toLowerCase();
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        ands.add(filter);
        return this;
    }

    public QFilter and(String property, String cp, Object value) {
        return and(new QFilter(property, cp, value));
    }

    public QFilter or(QFilter filter) {
        ors.add(filter);
        return this;
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    /** The single conditions of this and-chain, as copies. */
    public QFilter[] recombine() {
        List<QFilter> list = new ArrayList<>();
        list.add(new QFilter(property, cp, value));
        for (QFilter f : ands) {
            list.addAll(Arrays.asList(f.recombine()));
        }
        return list.toArray(new QFilter[0]);
    }

    public String getProperty() {
        return property;
    }

    public Object getValue() {
        return value;
    }

    public String getCP() {
        return cp;
    }

    public void __setProperty(String property) {
        this.property = property;
    }

    public void __setCP(String cp) {
        this.cp = cp;
    }

    public void __setValue(Object value) {
        this.value = value;
    }

    public boolean matches(DynamicObject row) {
        boolean self = values(row, property).stream().anyMatch(this::test);
        for (QFilter f : ands) {
            self = self && f.matches(row);
        }
        return self || ors.stream().anyMatch(f -> f.matches(row));
    }

    public static boolean matchesAll(DynamicObject row, QFilter[] filters) {
        return filters == null || Arrays.stream(filters).allMatch(f -> f == null || f.matches(row));
    }

    /** The values a path reaches: through an entry field, one per entry row. */
    private static List<Object> values(Object obj, String path) {
        if (!(obj instanceof DynamicObject)) {
            return Collections.singletonList(null);
        }
        DynamicObject row = (DynamicObject) obj;
        if (row.containsProperty(path) || path.indexOf('.') < 0) {
            return Collections.singletonList(row.get(path));
        }
        int dot = path.indexOf('.');
        Object head = row.get(path.substring(0, dot));
        if (head instanceof Collection) {
            List<Object> all = new ArrayList<>();
            for (Object e : (Collection<?>) head) {
                all.addAll(values(e, path.substring(dot + 1)));
            }
            return all;
        }
        return values(head, path.substring(dot + 1));
    }

    private boolean test(Object cell) {
        Object v = cell instanceof DynamicObject ? ((DynamicObject) cell).getPkValue() : cell;
        switch (cp) {
            case "=":
                return eq(v, value);
            case "!=":
            case "<>":
                return !eq(v, value);
            case "in":
                return list(value).stream().anyMatch(x -> eq(v, x));
            case "not in":
                return list(value).stream().noneMatch(x -> eq(v, x));
            case "like":
                // The pattern becomes a regular expression, with % as .* and _ as a single
                // character, so other regex characters keep their regex meaning here, unlike SQL
                // LIKE, where they match literally.
                return v != null && v.toString().matches(value.toString().replace("%", ".*").replace("_", "."));
            case "is null":
                return v == null || "".equals(v);
            case "is not null":
                return v != null && !"".equals(v);
            default:
                if (v == null || value == null) {
                    return false;
                }
                int c = compare(v, value);
                return cp.equals(">") ? c > 0 : cp.equals(">=") ? c >= 0 : cp.equals("<") ? c < 0 : c <= 0;
        }
    }

    private static List<?> list(Object value) {
        if (value instanceof Collection) {
            return new ArrayList<>((Collection<?>) value);
        }
        if (value instanceof Object[]) {
            return Arrays.asList((Object[]) value);
        }
        if (value != null && value.getClass().isArray()) {
            List<Object> l = new ArrayList<>();
            for (int i = 0; i < Array.getLength(value); i++) {
                l.add(Array.get(value, i));
            }
            return l;
        }
        return Collections.singletonList(value);
    }

    private static boolean eq(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        return compare(a, b) == 0;
    }

    /** Numbers compare as numbers, dates by day, anything else as text. */
    public static int compare(Object a, Object b) {
        String sa = text(a), sb = text(b);
        if (isNumber(a) || isNumber(b)) {
            try {
                return new BigDecimal(sa).compareTo(new BigDecimal(sb));
            } catch (NumberFormatException e) {
                return sa.compareTo(sb);
            }
        }
        return sa.compareTo(sb);
    }

    private static boolean isNumber(Object o) {
        return o instanceof Number;
    }

    private static String text(Object o) {
        return o instanceof Date ? new SimpleDateFormat("yyyy-MM-dd").format((Date) o) : o.toString().trim();
    }

    @JsonValue
    public Map<String, Object> toMap() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("property", property);
        m.put("cp", cp);
        m.put("value", value instanceof Date ? text(value) : value);
        if (!ands.isEmpty()) {
            m.put("and", ands);
        }
        if (!ors.isEmpty()) {
            m.put("or", ors);
        }
        return m;
    }

    @JsonCreator
    @SuppressWarnings("unchecked")
    public static QFilter fromMap(Map<String, Object> m) {
        Object v = m.get("value");
        if (v instanceof Map && ((Map<?, ?>) v).containsKey("baseDataName")) {
            v = new MultiBaseDataFilterValue((String) ((Map<?, ?>) v).get("baseDataName"), ((Map<?, ?>) v).get("value"));
        }
        QFilter f = new QFilter((String) m.get("property"), (String) m.get("cp"), v instanceof List ? ((List<?>) v).toArray() : v);
        for (Object a : (List<Object>) m.getOrDefault("and", Collections.emptyList())) {
            f.and(fromMap((Map<String, Object>) a));
        }
        for (Object o : (List<Object>) m.getOrDefault("or", Collections.emptyList())) {
            f.or(fromMap((Map<String, Object>) o));
        }
        return f;
    }

    public String toSerializedString() {
        return SerializationUtils.toJsonString(this);
    }

    public static QFilter fromSerializedString(String json) {
        return json == null || json.trim().isEmpty() ? null : SerializationUtils.fromJsonString(json, QFilter.class);
    }

    @Override
    public String toString() {
        return toSerializedString();
    }
}
