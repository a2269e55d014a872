/*
 * Finds the id of a tpo_taxdeduction record that matches an item sent by the tax-control
 * assistant, limited to four base tax categories. A non-empty number takes priority and is matched
 * on its trailing digits. Otherwise the hmc text is compared with each record's combined text.
 * When neither is given or nothing matches, the result is an empty string.
 */
package kd.taxc.tpo.service.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.common.constant.BaseTaxCategory;
import kd.taxc.bdtaxr.common.util.string.StringUtil;

/**
 * 适配税控助理需要的实现类目前包含基础资料查询：
 * 1.税控助理查询优惠事项信息
 */
public class SqzlQueryServiceImpl {

    /**
     * 截取优惠事项编码后几位
     * @param jmxzdm 税控助理的优惠事项编码
     * @param digit 截取编码后边的位数进行查询
     * @return 截取后的编码，编码为空时返回空串
     */
    private String getJmxzdmKeepDigit(String jmxzdm, int digit) {
        if(StringUtils.isBlank(jmxzdm)){
            return "";
        }

        //截取优惠事项编码中后边几位数，进行查询
        if (jmxzdm.length() > digit) {
            // For example, "ABCDEFGH" with digit 4 keeps "EFGH"; a code no longer than digit is
            // used whole.
            return jmxzdm.substring(jmxzdm.length() - digit);
        } else {
            return jmxzdm;
        }
    }

    public String matchQxyJmdmBasedataByStr(String number, String hmc, int digit) {

        //税控助理使用以下税种的基础数据
        QFilter qFilter = new QFilter("taxcategory.id", "in", Arrays.asList(BaseTaxCategory.ZZS, BaseTaxCategory.CSWHJSS, BaseTaxCategory.JYFFJ, BaseTaxCategory.DFJYFFJ));

        if (StringUtil.isNotEmpty(number)) {
            // Only exact equality on the truncated code is used, and only the first returned row
            // is read.
            qFilter.and("number", "=", getJmxzdmKeepDigit(number, digit));
            DynamicObjectCollection query = QueryServiceHelper.query("tpo_taxdeduction", "id,name,policyname,policycaluse", qFilter.toArray());
            return query.size() > 0 ? query.get(0).getString("id") : "";
        } else if (StringUtil.isNotEmpty(hmc)) {
            ArrayList<String> result = new ArrayList<>(16);
            try (DataSet rows = QueryServiceHelper.queryDataSet("SqzlQueryServiceImpl.matchQxyJmdmBasedataByStr", "tpo_taxdeduction", "id,name,policyname,policycaluse", qFilter.toArray(), "")) {
                for (Row row : rows) {
                    String name = row.getString("name");
                    String policyname = row.getString("policyname");
                    String policycaluse = row.getString("policycaluse");

                    name = name == null ? "" : name;
                    policyname = policyname == null ? "" : policyname;
                    policycaluse = policycaluse == null ? "" : policycaluse;

                    // Null parts count as empty, and spaces are removed only from the record side,
                    // so an hmc that contains spaces never matches.
                    String format = String.format("%s%s%s", name, policyname, policycaluse);
                    format = format.replaceAll(" ", "");
                    if (Objects.equals(format, hmc)) {
                        result.add(row.getString("id"));
                    }
                }
            }
            // All matches are collected, but only the first in dataset order is returned; the
            // query sets no sort order.
            return result.size() > 0 ? result.get(0) : "";
        }

        return "";
    }

}
