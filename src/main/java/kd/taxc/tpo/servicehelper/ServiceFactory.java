/*
 * Resolves a service name to an implementation object. A static table, filled once when the class
 * initializes, maps fixed service names to fully qualified class names. getService looks the name
 * up and hands the class name to TypesContainer.getOrRegisterSingletonInstance, whose result is
 * returned as a plain Object for the caller to cast. An unregistered name raises a
 * RuntimeException whose localized message names the service, the current cluster and the app.
 */
package kd.taxc.tpo.servicehelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.TypesContainer;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.instance.Instance;

public class ServiceFactory {
    /**
     * Keys are the names callers pass to getService; values are class names held only as strings,
     * so the compiler does not check that a renamed or moved implementation still matches its
     * entry. Keys need not match the class's simple name: "TpoYbnsrService" maps to
     * YbnsrServiceWrapper. A repeated key in the initializer would silently replace the earlier
     * entry, since put overwrites.
     */
    private static Map<String, String> serviceMap = new ConcurrentHashMap<>();
    static {
        serviceMap.put("ContractRuleUpgradeService","kd.taxc.tpo.service.impl.upgrade.ContractRuleUpgradeService");
        serviceMap.put("TpoEndDateUpgradePlugin","kd.taxc.tpo.formplugin.upgradeservice.TpoEndDateUpgradePlugin");
        serviceMap.put("TysbsfBizDefUpgradePlugin","kd.taxc.tpo.formplugin.upgradeservice.TysbsfBizDefUpgradePlugin");
        serviceMap.put("SbbAefArchiveWriteBackService", "kd.taxc.tpo.mservice.SbbAefArchiveWriteBackServiceImpl");
        serviceMap.put("DeclareDataService", "kd.taxc.tpo.service.impl.DeclareDataServiceImpl");
        serviceMap.put("DeclareExportService", "kd.taxc.tpo.service.impl.DeclareExportServiceImpl");
        serviceMap.put("DeclareImportService", "kd.taxc.tpo.service.impl.DeclareImportServiceImpl");
        serviceMap.put("DeclareTemplateService", "kd.taxc.tpo.service.impl.DeclareTemplateServiceImpl");
        serviceMap.put("FormulaService", "kd.taxc.tpo.service.impl.FormulaServiceImpl");
        serviceMap.put("MultiDeclareDataMService", "kd.taxc.tpo.mservice.MultiDeclareDataMServiceImpl");
        serviceMap.put("WaterResourceUpgradeService", "kd.taxc.tpo.formplugin.upgradeservice.WaterResourceUpgradeService");
        serviceMap.put("WaterResourceEditUpgradeService", "kd.taxc.tpo.formplugin.upgradeservice.WaterResourceEditUpgradeService");
        serviceMap.put("DeclareCellService", "kd.taxc.tpo.service.impl.DeclareCellServiceImpl");
        serviceMap.put("TccitDeclareDataService", "kd.taxc.tpo.service.impl.TccitDeclareDataServiceImpl");
        serviceMap.put("DeclareReportService", "kd.taxc.tpo.service.impl.DeclareReportServiceImpl");
        serviceMap.put("TaxRefundInfoService", "kd.taxc.tpo.service.impl.TaxRefundInfoServiceImpl");
        serviceMap.put("MultiQueryDataSourceService", "kd.taxc.tpo.service.impl.MultiQueryDataSourceServiceImpl");
        serviceMap.put("TpoYbnsrService", "kd.taxc.tpo.mservice.warpper.YbnsrServiceWrapper");
        serviceMap.put("DeclareMainService", "kd.taxc.tpo.service.impl.DeclareMainServiceImpl");
        serviceMap.put("DeclarePayService", "kd.taxc.tpo.service.impl.DeclarePayServiceImpl");
        serviceMap.put("TcnfepDeclaredetailTscUpgradeService", "kd.taxc.tpo.formplugin.upgradeservice.TcnfepDeclaredetailTscUpgradeService");
        serviceMap.put("TpoDepreciationService", "kd.taxc.tpo.service.impl.TpoDepreciationServiceImpl");
        serviceMap.put("DeclareBaseDataService", "kd.taxc.tpo.service.impl.DeclareBaseDataServiceImpl");
        serviceMap.put("PresetRuleService", "kd.taxc.tpo.service.impl.PresetRuleServiceImpl");
        serviceMap.put("CcxwsJtDraftService", "kd.taxc.tpo.service.impl.CcxwsJtDraftServiceImpl");
        serviceMap.put("DeclareDrillDownService", "kd.taxc.tpo.service.impl.DeclareDrillDownServiceImpl");
        serviceMap.put("SendSbbDataForTsateService", "kd.taxc.tpo.service.impl.SendSbbDataForTsateServiceImpl");
        serviceMap.put("SqzlQueryService", "kd.taxc.tpo.service.impl.SqzlQueryServiceImpl");
        serviceMap.put("DkdjMultiDeclareUpgradeService", "kd.taxc.tpo.mservice.upgrade.DkdjMultiDeclareUpgradeService");
        serviceMap.put("TcctYsxfpmcToZspmUpgradeService", "kd.taxc.tpo.mservice.upgrade.TcctYsxfpmcToZspmUpgradeService");
        serviceMap.put("DeclareDataMService", "kd.taxc.tpo.mservice.api.impl.DeclareDataMServiceImpl");
        serviceMap.put("DeclareFormulaMService", "kd.taxc.tpo.mservice.api.impl.DeclareFormulaMServiceImpl");
        serviceMap.put("DeclareTemplateMService", "kd.taxc.tpo.mservice.api.impl.DeclareTemplateMServiceImpl");
        serviceMap.put("DynamicRowMService", "kd.taxc.tpo.mservice.api.impl.DynamicRowMServiceImpl");
        serviceMap.put("DeclareImportMService", "kd.taxc.tpo.mservice.api.impl.DeclareImportMServiceImpl");
        serviceMap.put("DeclareDimensionMService", "kd.taxc.tpo.mservice.api.impl.DeclareDimensionMServiceImpl");
        serviceMap.put("DeclareSyncConfService", "kd.taxc.tpo.service.impl.DeclareSyncConfServiceImpl");
        serviceMap.put("MultiBaseDataCacheRemoveService", "kd.taxc.tpo.mservice.upgrade.MultiBaseDataCacheRemoveService");
    }

    /**
     * The return type is Object, so the caller must cast it to the interface it expects. A null
     * serviceName makes ConcurrentHashMap.get throw NullPointerException before the not-found
     * branch is reached.
     */
    public static Object getService(String serviceName) {
        String className = serviceMap.get(serviceName);
        // A null here means the name is not among the registered keys; lookup is exact and
        // case-sensitive, so "declareDataService" would fail.
        if (className == null) {
            String appName = Instance.getAppName();
            String clusterName = Instance.getClusterName();
            // Arguments are ordered to fill %1$s with the service name, %2$s with the cluster and
            // %3$s with the app, giving text of the form "implementation for X not found in
            // cluster: app". The text is loaded under key ServiceFactory_0 from the
            // taxc-tpo-mservice resources.
            throw new RuntimeException(String.format(ResManager.loadKDString("%1$s对应的服务实现在%2$s: %3$s未找到", "ServiceFactory_0", "taxc-tpo-mservice"), serviceName, clusterName, appName));
        }
        // Always passes the mapped class name, so repeated requests for one service name reach
        // TypesContainer with the same string.
        return TypesContainer.getOrRegisterSingletonInstance(className);
    }

}
