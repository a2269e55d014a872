/*
 * Evaluates declaration formulas with Apache Commons JEXL. evaluate rewrites each [cell key] into
 * a generated variable bound to that cell's value, typed as number or text, and then runs the
 * expression. cellKeys lists the bracketed keys; MultiDataService uses it to order calculations.
 * forRow rewrites a dynamic-row formula for one row before it is evaluated.
 */
package kd.taxc.tpo.business.multidideclare;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.jexl3.JexlBuilder;
import org.apache.commons.jexl3.JexlEngine;
import org.apache.commons.jexl3.MapContext;

import kd.taxc.bdtaxr.common.util.metadata.domain.EntityField;

/** Evaluates formula text: a JEXL expression in which [cell key] names a cell. */
public class FormulaEvaluator {
    /**
     * The engine caches up to 512 compiled expressions, so a repeated formula text is not parsed
     * again.
     */
    private static final JexlEngine ENGINE = new JexlBuilder().cache(512).create();
    /**
     * A key is everything between [ and the next ], so a key cannot itself contain ].
     */
    private static final Pattern CELL = Pattern.compile("\\[([^\\]]+)]");
    private static final Set<String> NUMERIC = Set.of("decimal", "integer");

    /**
     * The formula's value with each [key] taken from values. A cell is numeric when its type (types may be null;
     * a dynamic-row cell <dynrowno>#<index>#<column> also by <dynrowno>#<column>) says so, or, untyped, when it is
     * blank or numeric text; blank numeric cells count as 0.
     */
    public static Object evaluate(String formula, Map<String, String> values, Map<String, EntityField> types) {
        MapContext context = new MapContext();
        Matcher m = CELL.matcher(formula);
        StringBuilder expression = new StringBuilder();
        // Each occurrence gets its own variable, even when a key repeats. Example:
        // "[A1]+[B2]>[A1]" becomes "c0+c1>c2", with c0 and c2 both bound to the value of A1.
        for (int i = 0; m.find(); i++) {
            context.set("c" + i, value(m.group(1), values.get(m.group(1)), types));
            m.appendReplacement(expression, "c" + i);
        }
        m.appendTail(expression);
        return ENGINE.createExpression(expression.toString()).evaluate(context);
    }

    private static Object value(String key, String text, Map<String, EntityField> types) {
        EntityField field = MultiDataService.byKey(types, key);
        boolean blank = text == null || text.trim().isEmpty();
        // Untyped text is numeric only when it is blank, or an optional minus sign, digits and an
        // optional fraction. Example: "-12.5" is numeric, while "+1", "1e3" and "1,000" stay text.
        // A key missing from values is blank, so untyped it counts as 0.
        boolean numeric = field == null ? blank || text.trim().matches("-?\\d+(\\.\\d+)?") : NUMERIC.contains(field.getDatatype());
        if (!numeric) {
            return blank ? "" : text;
        }
        try {
            // A typed numeric cell whose text does not parse keeps its raw text, so the expression
            // sees a string at that place.
            return blank ? BigDecimal.ZERO : new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return text;
        }
    }

    /** The cell keys the formula names, in order. */
    static List<String> cellKeys(String formula) {
        List<String> keys = new ArrayList<>();
        for (Matcher m = CELL.matcher(formula); m.find(); ) {
            keys.add(m.group(1));
        }
        return keys;
    }

    /** A dynamic-row formula for one row: each [dynrowno#column] becomes [dynrowno#index#column]. */
    public static String forRow(String formula, String dynRowNo, int index) {
        // Example: "[D1#amt]*2" with dynRowNo "D1" and index 3 gives "[D1#3#amt]*2". The column
        // part cannot contain # or ], so keys that are already expanded are left alone. Quoting
        // keeps special characters of dynRowNo literal in both the pattern and the replacement.
        return formula.replaceAll("\\[" + Pattern.quote(dynRowNo) + "#([^#\\]]+)]", Matcher.quoteReplacement("[" + dynRowNo + "#" + index + "#") + "$1]");
    }

    public static boolean isTrue(Object result) {
        // Only a Boolean true counts; a number, a string or a null result gives false.
        return Boolean.TRUE.equals(result);
    }
}
