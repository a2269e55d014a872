// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): its service factory, found by DispatchServiceHelper for app "bdtaxr".
package kd.taxc.bdtaxr.servicehelper;

import java.util.Map;

import kd.bos.dataentity.TypesContainer;
import kd.taxc.bdtaxr.common.declare.service.DeclareService;

public class ServiceFactory {
    private static final Map<String, String> SERVICES = Map.of("DeclareService", DeclareService.class.getName());

    public static Object getService(String serviceName) {
        String className = SERVICES.get(serviceName);
        if (className == null) {
            throw new IllegalArgumentException("no bdtaxr service " + serviceName);
        }
        return TypesContainer.getOrRegisterSingletonInstance(className);
    }
}
