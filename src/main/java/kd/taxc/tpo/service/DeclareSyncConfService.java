package kd.taxc.tpo.service;

import java.util.List;

import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;

/**
 * <p>
 * 角色：申报表与版本数据移植服务接口
 * 任务：定义申报表与版本数据移植接口
 * </p>
 */
public interface DeclareSyncConfService {


    /**
     * 根据模板类型获取同步类型信息
     *
     * @param templateType 模板类型
     * @return 返回对应的同步类型结果
     */
    BaseResult getSyncTypeBytemplateType(String templateType);

    /**
     * 根据给定的版本列表获取第二版本的报表项目映射关系
     *
     * @param versions 版本号列表
     * @return 返回报表项目映射关系
     */
    BaseResult getReportItemsMappingBySecondVersion(List<String> versions);

    /**
     * 根据给定的版本列表获取第三版本的报表项目映射关系
     *
     * @param versions 版本号列表
     * @return BaseResult对象，包含了查询到的报表项目映射信息
     */
    BaseResult getReportItemsMappingByThirdVersion(List<String> versions);
}
