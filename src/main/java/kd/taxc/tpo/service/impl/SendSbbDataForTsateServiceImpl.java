/*
 * Exposes three declaration data lookups from SendSbbDataToMessageService as standard result maps.
 * Each method delegates to one shared helper instance, which is created with this object, and
 * wraps the return value as a success.
 */
package kd.taxc.tpo.service.impl;

import java.util.Map;

import kd.bos.exception.KDException;
import kd.taxc.bdtaxr.business.applydeclare.SendSbbDataToMessageService;
import kd.taxc.bdtaxr.common.errorcode.TaxcErrorCode;
import kd.taxc.bdtaxr.common.utils.ServiceResultUtils;
import kd.taxc.tpo.service.SendSbbDataForTsateService;

public class SendSbbDataForTsateServiceImpl implements SendSbbDataForTsateService {

    private SendSbbDataToMessageService sendSbbDataToMessageService = new SendSbbDataToMessageService();

    @Override
    public Map<String, Object> getTemplateInfos(Long templateId) {

        // A KDException becomes a failed result with the common TAXC failure code, the exception
        // message and no data; other exceptions are not caught and propagate. The other two
        // methods handle errors the same way.
        try {
            String templateInfos = sendSbbDataToMessageService.getTemplateInfos(templateId);
            return ServiceResultUtils.returnResultHandler(templateInfos);
        } catch (KDException e) {
            return ServiceResultUtils.returnResultHandler(false, TaxcErrorCode.TAXC_FAILED_CODE.getCode(), e.getMessage(), null);
        }
    }

    @Override
    public Map<String, Object> getAllNamesOfTables(Long templateId) {
        try {
            // Here the result data is the table-name map rather than a string.
            Map<String, String> allNamesOfTables = sendSbbDataToMessageService.getAllNamesOfTables(templateId);
            return ServiceResultUtils.returnResultHandler(allNamesOfTables);
        } catch (KDException e) {
            return ServiceResultUtils.returnResultHandler(false, TaxcErrorCode.TAXC_FAILED_CODE.getCode(), e.getMessage(), null);
        }
    }

    @Override
    public Map<String, Object> getSbbAllDataForTsate(Long sbbId) {
        try {
            String sbbAllDataForTsate = sendSbbDataToMessageService.getSbbAllDataForTsate(sbbId);
            return ServiceResultUtils.returnResultHandler(sbbAllDataForTsate);
        } catch (KDException e) {
            return ServiceResultUtils.returnResultHandler(false, TaxcErrorCode.TAXC_FAILED_CODE.getCode(), e.getMessage(), null);
        }
    }

}
