// Stand-in for the platform (kd.bos): the in-memory entity store behind the service helpers.
package kd.bos.orm;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import com.fasterxml.jackson.databind.JsonNode;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.id.ID;
import kd.bos.orm.query.QFilter;

public class DataStore {
    private static final Map<String, List<DynamicObject>> ENTITIES = new ConcurrentHashMap<>();

    public static void clear() {
        ENTITIES.clear();
    }

    /** Loads {"entity": [ {row}, ... ]} into the store. */
    public static void load(String json) throws Exception {
        JsonNode root = SerializationUtils.MAPPER.readTree(json);
        for (Iterator<Map.Entry<String, JsonNode>> it = root.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            for (JsonNode row : e.getValue()) {
                rows(e.getKey()).add((DynamicObject) convert(row, e.getKey()));
            }
        }
    }

    private static Object convert(JsonNode n, String entity) {
        if (n.isObject()) {
            DynamicObject obj = new DynamicObject(entity);
            n.fields().forEachRemaining(f -> obj.set(f.getKey(), convert(f.getValue(), null)));
            return obj;
        }
        if (n.isArray()) {
            List<Object> items = new ArrayList<>();
            n.forEach(i -> items.add(convert(i, null)));
            if (items.stream().allMatch(i -> i instanceof DynamicObject)) {
                return new DynamicObjectCollection(items.stream().map(i -> (DynamicObject) i).collect(Collectors.toList()));
            }
            return items;
        }
        if (n.isIntegralNumber()) {
            return n.asLong();
        }
        if (n.isNumber()) {
            return new BigDecimal(n.asText());
        }
        if (n.isBoolean()) {
            return n.asBoolean();
        }
        if (n.isTextual() && n.asText().matches("\\d{4}-\\d{2}-\\d{2}")) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd").parse(n.asText());
            } catch (ParseException ex) {
                return n.asText();
            }
        }
        return n.isNull() ? null : n.asText();
    }

    public static List<DynamicObject> rows(String entity) {
        return ENTITIES.computeIfAbsent(entity, k -> new ArrayList<>());
    }

    public static List<DynamicObject> find(String entity, QFilter[] filters) {
        return rows(entity).stream().filter(r -> QFilter.matchesAll(r, filters)).collect(Collectors.toList());
    }

    public static DynamicObject findById(String entity, Object pk) {
        return rows(entity).stream().filter(r -> String.valueOf(r.getPkValue()).equals(String.valueOf(pk))).findFirst().orElse(null);
    }

    public static void save(DynamicObject obj) {
        String entity = obj.getDataEntityType().getName();
        if (obj.getPkValue() == null || "0".equals(String.valueOf(obj.getPkValue()))) {
            obj.set("id", ID.genLongId());
        }
        DynamicObject old = findById(entity, obj.getPkValue());
        if (old != null) {
            rows(entity).remove(old);
        }
        rows(entity).add(copy(obj));
    }

    public static int delete(String entity, QFilter[] filters) {
        List<DynamicObject> gone = find(entity, filters);
        rows(entity).removeAll(gone);
        return gone.size();
    }

    public static DynamicObject copy(DynamicObject src) {
        DynamicObject obj = new DynamicObject(src.getDataEntityType().getName());
        src.getValues().forEach((k, v) -> obj.set(k, copyValue(v)));
        return obj;
    }

    private static Object copyValue(Object v) {
        if (v instanceof DynamicObject) {
            return copy((DynamicObject) v);
        }
        if (v instanceof DynamicObjectCollection) {
            return new DynamicObjectCollection(((DynamicObjectCollection) v).stream().map(DataStore::copy).collect(Collectors.toList()));
        }
        return v instanceof Date ? new Date(((Date) v).getTime()) : v;
    }

    /** Flat rows of the selected fields ("a.b as c"); a field through an entry gives a row per entry row. */
    public static DynamicObjectCollection select(String entity, String selectFields, QFilter[] filters, String orderBy) {
        String[] fields = selectFields.split(",");
        DynamicObjectCollection result = new DynamicObjectCollection();
        for (DynamicObject row : find(entity, filters)) {
            String entry = null;
            for (String f : fields) {
                String path = f.trim().split("(?i)\\s+as\\s+")[0];
                String head = path.split("\\.")[0];
                if (entry == null && row.get(head) instanceof DynamicObjectCollection && !((DynamicObjectCollection) row.get(head)).isEmpty()) {
                    entry = head;
                }
            }
            List<DynamicObject> entries = entry == null ? Collections.singletonList(null) : row.getDynamicObjectCollection(entry);
            for (DynamicObject e : entries) {
                DynamicObject out = new DynamicObject(entity);
                for (String f : fields) {
                    String[] parts = f.trim().split("(?i)\\s+as\\s+");
                    String path = parts[0].trim();
                    Object v;
                    if (entry != null && path.equals(entry)) {
                        v = e.getPkValue();
                    } else if (entry != null && path.startsWith(entry + ".")) {
                        v = e.get(path.substring(entry.length() + 1));
                    } else {
                        v = row.get(path);
                    }
                    out.set(parts.length > 1 ? parts[1].trim() : path, v instanceof DynamicObject ? ((DynamicObject) v).getPkValue() : v);
                }
                result.add(out);
            }
        }
        if (orderBy != null && !orderBy.trim().isEmpty()) {
            String[] o = orderBy.trim().split("\\s+");
            Comparator<DynamicObject> c = Comparator.comparing(r -> r.get(o[0]), Comparator.nullsFirst(QFilter::compare));
            result.sort(o.length > 1 && o[1].equalsIgnoreCase("desc") ? c.reversed() : c);
        }
        return result;
    }
}
