// Stand-in for the platform (kd.bos): an entity row, a map of properties; dotted paths walk references.
package kd.bos.dataentity.entity;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonValue;

import kd.bos.entity.MainEntityType;

public class DynamicObject {
    private final MainEntityType type;
    private final Map<String, Object> values = new LinkedHashMap<>();

    public DynamicObject() {
        this((String) null);
    }

    public DynamicObject(String entityName) {
        this.type = new MainEntityType(entityName);
    }

    public MainEntityType getDataEntityType() {
        return type;
    }

    @JsonValue
    public Map<String, Object> getValues() {
        return values;
    }

    public Object getPkValue() {
        return values.get("id");
    }

    public boolean containsProperty(String name) {
        return values.containsKey(name);
    }

    public Object get(String path) {
        if (values.containsKey(path)) {
            return values.get(path);
        }
        int dot = path.indexOf('.');
        if (dot > 0 && values.get(path.substring(0, dot)) instanceof DynamicObject) {
            return ((DynamicObject) values.get(path.substring(0, dot))).get(path.substring(dot + 1));
        }
        // A path that names no property, directly or through a reference, gives null in this stub,
        // unlike the platform, which throws for an unknown property.
        return null;
    }

    @JsonAnySetter
    public void set(String name, Object value) {
        values.put(name, value);
    }

    public String getString(String path) {
        Object v = get(path);
        if (v instanceof Date) {
            return new SimpleDateFormat("yyyy-MM-dd").format((Date) v);
        }
        if (v instanceof DynamicObject) {
            v = ((DynamicObject) v).getPkValue();
        }
        return v instanceof BigDecimal ? ((BigDecimal) v).toPlainString() : v == null ? null : v.toString();
    }

    public long getLong(String path) {
        String s = getString(path);
        return s == null || s.trim().isEmpty() ? 0L : new BigDecimal(s.trim()).longValue();
    }

    public int getInt(String path) {
        return (int) getLong(path);
    }

    public boolean getBoolean(String path) {
        String s = getString(path);
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    public BigDecimal getBigDecimal(String path) {
        String s = getString(path);
        return s == null || s.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(s.trim());
    }

    public DynamicObject getDynamicObject(String path) {
        Object v = get(path);
        return v instanceof DynamicObject ? (DynamicObject) v : null;
    }

    public DynamicObjectCollection getDynamicObjectCollection(String path) {
        Object v = get(path);
        if (v == null && !path.contains(".")) {
            v = new DynamicObjectCollection();
            values.put(path, v);
        }
        return (DynamicObjectCollection) v;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
