package kd.taxc.tpo.service;

import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.common.dto.DeclareCellConvertParamsDto;
import kd.taxc.bdtaxr.common.dto.DeclareCellDataParamsDto;

/**
 * <p> 申报表操作相关 </p>
 */
public interface DeclareCellService {

    /**
     * 获取申报单元格数据
     *
     * @param droolDTO 配置申报单元格数据获取的参数对象
     * @return 一个包含申报单元格数据的Map对象
     */
    Map<String, Object> getDeclareCellValue(DeclareCellDataParamsDto droolDTO);

    /**
     * 获取申报单元格数值字符串
     *
     * @param droolDTO 包含申报单元格参数的对象
     * @return 返回一个Map，其中包含申报单元格的数值数据
     */
    Map<String, Object> getDeclareCellValueStr(DeclareCellDataParamsDto droolDTO);

    /**
     * 将申报单元格文本转换为值
     *
     * @param orgId 组织ID
     * @param convertParamsDtos 转换参数列表
     * @return 转换结果
     */
    Map<String, Object> convertDeclareCellTextToVal(Long orgId, List<DeclareCellConvertParamsDto> convertParamsDtos);
}
