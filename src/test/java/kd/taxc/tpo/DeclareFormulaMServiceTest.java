/*
 * Checks that the formula service returns calculation, cell-type and check rules for template 301
 * (NEW) and template 5302 (OLD). Rules on dynamic columns are expanded once per row index found in
 * the supplied rows, and OLD_ROWS gives rows 1 and 2 of the tcvat_fb group.
 */
package kd.taxc.tpo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;

public class DeclareFormulaMServiceTest extends ExampleData {
    private static final String NEW = "{\"templateType\":\"tcsl\",\"templateId\":301}";
    private static final String OLD = "{\"templateType\":\"zzsybnsr\",\"templateId\":5302}";
    private static final String OLD_ROWS = "[{\"dynRowNo\":\"tcvat_fb\",\"rowList\":[{\"tcvat_fb#1#je\":\"1\"},{\"tcvat_fb#2#je\":\"-5\"}]}]";

    /**
     * Collects every formula value anywhere in the tree, in document order.
     */
    private static String formulas(JsonNode list) {
        return list.findValuesAsText("formula").toString();
    }

    @Test
    public void calculationFormulasByTargetCell() throws Exception {
        JsonNode formulas = data("DeclareFormulaMService.getCalFormulas [" + NEW + ", []]").get("calFormulas");
        assertEquals("[[R1#C1]*[R1#C2]]", formulas(formulas));
        // The rule for tcvat_fb#se is expanded for row 2 into a formula over that row's je cell.
        assertEquals("[tcvat_fb#2#je]*0.03", data("DeclareFormulaMService.getCalFormulas [" + OLD + ", " + OLD_ROWS + "]")
                .get("calFormulas").get("tcvat_fb#2#se").get("formula").asText());
    }

    @Test
    public void cellTypeFormulasOfComboAndBasedataItems() throws Exception {
        JsonNode types = data("DeclareFormulaMService.getCellTypeFormulas [" + NEW + ", []]");
        // Only the combo and basedata items R2#C1 and R2#C2 carry cell-type rules.
        assertEquals("[R2#C1, R2#C2]", types.findValuesAsText("reportItem").toString());
        assertEquals("basedata tpo_taxdeduction", types.get("R2#C1").get("cellType").asText() + " " + types.get("R2#C1").get("formula").asText());
        assertEquals("1:货物;2:服务", data("DeclareFormulaMService.getCellTypeFormulas [" + OLD + ", " + OLD_ROWS + "]").get("tcvat_fb#2#lx").get("formula").asText());
    }

    @Test
    public void checkFormulasGroupedByRule() throws Exception {
        assertEquals("[[R1#C3]>=0]", formulas(data("DeclareFormulaMService.getCheckFormulas [" + NEW + ", []]").get("371")));
        // Rule 5372 appears once per row, for indexes 1 and 2.
        assertEquals("[[tcvat_fb#1#je]>=0, [tcvat_fb#2#je]>=0]", formulas(data("DeclareFormulaMService.getCheckFormulas [" + OLD + ", " + OLD_ROWS + "]").get("5372")));
    }

    @Test
    public void checkFormulasNarrowedByCheckType() throws Exception {
        // Template 301 has no rules of check type 2 and one of type 1. OLD has none of type 1.
        assertEquals("{}", data("DeclareFormulaMService.getCheckFormulasByCheckType [" + NEW + ", \"2\", []]").toString());
        assertEquals("[1]", data("DeclareFormulaMService.getCheckFormulasByCheckType [" + NEW + ", \"1\", []]").findValuesAsText("checkType").toString());
        assertEquals("{}", data("DeclareFormulaMService.getCheckFormulasByCheckType [" + OLD + ", \"1\", []]").toString());
    }

    @Test
    public void rulesOfTheFittingTemplateAndPerDynamicRow() throws Exception {
        String fit = "{\"templateType\":\"tcsl\",\"skssqq\":\"%s\",\"dimensions\":{\"dimensions\":[{\"key\":\"taxtype\",\"members\":[\"1\"]}]}}";
        // Without a templateId, the template is chosen by skssqq and the taxtype dimension.
        // 2024-02-01 fits one with a calculation rule, and 2023-02-01 fits none.
        assertEquals(1, data("DeclareFormulaMService.getCalFormulas [" + String.format(fit, "2024-02-01") + ", []]").get("calFormulas").size());
        assertEquals("{}", data("DeclareFormulaMService.getCalFormulas [" + String.format(fit, "2023-02-01") + ", []]").get("calFormulas").toString());
        // Row indexes come from the rows' cell keys; a dynamic row not given leaves its rules as
        // they are, one without rows drops them.
        String big = "{\"templateType\":\"tcbig\",\"templateId\":5301}";
        // Rows 1 and 3 come from the cell keys, so no rule is made for row 2.
        assertEquals("[[DR#1#C2]>0, [DR#3#C2]>0]", formulas(data("DeclareFormulaMService.getCheckFormulas [" + big
                + ", [{\"dynRowNo\":\"DR\",\"rowList\":[{\"DR#1#C2\":\"1\"},{\"DR#3#C2\":\"-5\"}]}]]").get("5371")));
        assertEquals("[[DR#C2]>0]", formulas(data("DeclareFormulaMService.getCheckFormulas [" + big + ", [{\"dynRowNo\":\"X\",\"rowList\":[{}]}]]").get("5371")));
        assertEquals("{}", data("DeclareFormulaMService.getCheckFormulas [" + OLD + ", [{\"dynRowNo\":\"tcvat_fb\",\"rowList\":[]}]]").toString());
    }
}
