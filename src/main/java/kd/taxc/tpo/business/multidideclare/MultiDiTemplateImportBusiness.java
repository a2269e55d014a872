/*
 * Builds the cell-key-to-EntityField map for importing into a template. It resolves the template's
 * sheet ids, loads their report items in sheet order, and converts each item with
 * MultiDataService.toField.
 */
package kd.taxc.tpo.business.multidideclare;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.taxc.bdtaxr.common.util.metadata.domain.EntityField;
import kd.taxc.bdtaxr.common.vo.DimensionCollectionVo;

public class MultiDiTemplateImportBusiness {
    /** An EntityField per report item of the template, by cell key. */
    public static Map<String, EntityField> queryTemplateField(Long templateId, DimensionCollectionVo dimensions, Date start, Date end) {
        Map<String, EntityField> fields = new LinkedHashMap<>();
        for (DynamicObject item : MultiReportItemDao.getReportItemsBySheetIds(MultiTemplateBusiness.queryTemplateSheetIdsById(templateId, dimensions, start, end))) {
            EntityField field = MultiDataService.toField(new EntityField(), item);
            // Fields are keyed by the converted field's number. A later item with the same number
            // replaces the earlier value but keeps the earlier position in the LinkedHashMap.
            fields.put(field.getNumber(), field);
        }
        return fields;
    }
}
