package kd.taxc.tpo.service;

/**
 * <p>
 * 角色：1.3申报表导出服务接口
 * 任务：申报表导出服务
 * </p>
 */
public interface OldDeclareExportService {


    /**
     * Returns the URL as a plain String, while DeclareExportService wraps it in a Map.
     */
    public String getExportUrlBySbbId(Long sbbId, String fileName);


}
