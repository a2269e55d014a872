package kd.taxc.tpo.service;

import java.util.Map;

/**
 * The template lookups take a template ID, while getSbbAllDataForTsate takes a declaration ID;
 * both are Long.
 */
public interface SendSbbDataForTsateService {


    /**
     * 获取模板信息
     *
     * @param templateId 模板ID，用于标识需要获取信息的模板
     * @return 返回一个Map对象，包含模板的信息
     */
    Map<String, Object> getTemplateInfos(Long templateId);


    /**
     * 获取与模板相关的所有表的名称
     *
     * @param templateId 模板ID
     * @return 返回一个Map对象，其中包含与指定模板ID相关的所有表的名称
     */
    Map<String, Object> getAllNamesOfTables(Long templateId);

    /**
     * 查询申报表的全部数据
     *
     * @param declareId 申报单据的唯一标识符
     * @return 返回申报数据
     */
    Map<String, Object> getSbbAllDataForTsate(Long declareId);


}
