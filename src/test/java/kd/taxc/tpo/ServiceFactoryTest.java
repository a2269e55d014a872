/*
 * Checks that ServiceFactory keeps one instance per registered key, and that the host answers an
 * unknown service with plain error text instead of a JSON result. It loads no example data.
 */
package kd.taxc.tpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import kd.taxc.tpo.service.impl.SqzlQueryServiceImpl;
import kd.taxc.tpo.servicehelper.ServiceFactory;

public class ServiceFactoryTest {
    @Test
    public void registeredKeyGivesOneSingletonAndUnknownKeyFails() {
        Object first = ServiceFactory.getService("SqzlQueryService");
        assertTrue(first instanceof SqzlQueryServiceImpl);
        assertSame(first, ServiceFactory.getService("SqzlQueryService"));
        assertEquals("error: NoSuchService对应的服务实现在local: taxc-tpo未找到", ExampleData.call("NoSuchService.any []"));
    }
}
