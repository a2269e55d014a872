package kd.taxc.tpo.service;

import java.util.Date;

import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.bdtaxr.common.vo.TemplateBuildOptions;
import kd.taxc.bdtaxr.formplugin.taxdeclare.vo.GetTemplateVo;

/**
 * <p>
 * 角色：申报表模板接口
 * 任务：申报表相关模板服务
 * 功能：定义有关申报表模板相关服务
 * </p>
 *
 */
public interface DeclareTemplateService {

    /**
     * The template type and org are Strings, while the start and end dates are java.util.Date
     * values alongside a Long modelId.
     */
    BaseResult getBaseTemplate(Long modelId, String templateType, String org, Date startDate, Date endDate);



    /**
     * 根据模板获取模板描述
     *
     * @param modelId 模型Id
     * @param templateNumber 模板编号
     */
    BaseResult getBaseTemplateByNumber(Long modelId,String templateNumber);



    /**
     * 解析模板
     *
     * @param templateVo 模板vo信息
     * @return 解析结果
     */
    BaseResult parseTemplate(GetTemplateVo templateVo);


  /**
   * 获取模板的结构
   *
   * @param templateId 模板ID
   * @param buildOptions 构建选项
   * @return BaseResult 模板结构
   */
  BaseResult getTemplateStructrue(Long templateId, TemplateBuildOptions buildOptions);



    /**
     * 查询模板内容标签映射
     *
     * @param templateId 模板ID
     * @param buildOptions 模板参数选项
     * @return BaseResult 查询结果
     */
    BaseResult queryContentTagMap(Long templateId,TemplateBuildOptions buildOptions);
}
