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
            EntityField field = new EntityField();
            field.setNumber(item.getString("number"));
            field.setName(item.getString("name"));
            field.setDatatype(item.getString("datatype"));
            field.setScale(item.getInt("scale"));
            field.setBasedata(item.getString("basedata"));
            field.setComboitems(item.getString("comboitems"));
            fields.put(field.getNumber(), field);
        }
        return fields;
    }
}
