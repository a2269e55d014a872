package kd.taxc.tpo.service;

import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.common.dto.DeclareCellConvertParamsDto;
import kd.taxc.bdtaxr.common.dto.DeclareCellDataParamsDto;

/**
 * <p> 1.3表操作相关 </p>
 */
public interface OldDeclareCellService {

    /**
     * 获取申报表中的单元格值
     *
     * @param droolDTO 配置申报表单元格值的获取参数
     * @return 返回一个包含申报表单元格值的Map对象
     */
    Map<String, Object> getDeclareCellValue(DeclareCellDataParamsDto droolDTO);

    /**
     * 获取申报单元格值的字符串表示
     *
     * @param droolDTO 包含申报单元格数据的对象，用于定位和获取单元格值
     * @return 返回申报单元格的值的字符串表示
     */
    Map<String, String> getDeclareCellValueStr(DeclareCellDataParamsDto droolDTO);

    /**
     * 转换申报单元格文本值
     *
     * @param orgId 组织ID，用于标识处理的组织
     * @param convertParamsDtos 申报单元格转换参数列表
     * @return 返回一个Map，其中包含转换后的值
     */
    public Map<String, Object> convertDeclareCellTextToVal(Long orgId, List<DeclareCellConvertParamsDto> convertParamsDtos);
}
