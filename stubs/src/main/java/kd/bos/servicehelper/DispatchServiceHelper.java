// Stand-in for the platform (kd.bos): dispatches a call to kd.<cloud>.<app>.servicehelper.ServiceFactory's service.
package kd.bos.servicehelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class DispatchServiceHelper {
    public static Object invokeBizService(String cloudId, String appId, String serviceName, String methodName, Object... params) {
        Object service = getService(cloudId, appId, serviceName);
        Method method = findMethods(service, methodName, params.length).stream().filter(m -> accepts(m, params)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no method " + methodName + " for these arguments"));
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
            // This stub finds the service by reflection on the app's ServiceFactory class and
            // calls it in the same process with the caller's own argument objects, whereas the
            // platform dispatches the call to the app's microservice, which may run on another
            // node.
            Method get = Class.forName("kd." + cloudId + "." + appId + ".servicehelper.ServiceFactory").getMethod("getService", String.class);
            return get.invoke(null, serviceName);
        } catch (InvocationTargetException e) {
            throw (RuntimeException) e.getCause();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no service factory for " + cloudId + "." + appId, e);
        }
    }

    /** The public methods of that name and argument count. */
    public static List<Method> findMethods(Object service, String methodName, int argCount) {
        List<Method> methods = Arrays.stream(service.getClass().getMethods())
                .filter(m -> m.getName().equals(methodName) && m.getParameterCount() == argCount && !m.isBridge()).collect(Collectors.toList());
        if (methods.isEmpty()) {
            throw new IllegalArgumentException("no method " + methodName + " with " + argCount + " arguments");
        }
        return methods;
    }

    /** Whether each argument is null or of its parameter's type (a primitive parameter takes any). */
    private static boolean accepts(Method method, Object[] params) {
        Class<?>[] types = method.getParameterTypes();
        for (int i = 0; i < params.length; i++) {
            if (params[i] != null && !types[i].isPrimitive() && !types[i].isInstance(params[i])) {
                return false;
            }
        }
        return true;
    }
}
