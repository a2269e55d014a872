// Stand-in for the platform (kd.bos): dispatches a call to kd.<cloud>.<app>.servicehelper.ServiceFactory's service.
package kd.bos.servicehelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

public class DispatchServiceHelper {
    public static Object invokeBizService(String cloudId, String appId, String serviceName, String methodName, Object... params) {
        Object service = getService(cloudId, appId, serviceName);
        Method method = findMethod(service, methodName, params.length);
        try {
            return method.invoke(service, params);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Object getService(String cloudId, String appId, String serviceName) {
        try {
            Method get = Class.forName("kd." + cloudId + "." + appId + ".servicehelper.ServiceFactory").getMethod("getService", String.class);
            return get.invoke(null, serviceName);
        } catch (InvocationTargetException e) {
            throw (RuntimeException) e.getCause();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no service factory for " + cloudId + "." + appId, e);
        }
    }

    public static Method findMethod(Object service, String methodName, int argCount) {
        return Arrays.stream(service.getClass().getMethods())
                .filter(m -> m.getName().equals(methodName) && m.getParameterCount() == argCount && !m.isBridge())
                .findFirst().orElseThrow(() -> new IllegalArgumentException("no method " + methodName + " with " + argCount + " arguments"));
    }
}
