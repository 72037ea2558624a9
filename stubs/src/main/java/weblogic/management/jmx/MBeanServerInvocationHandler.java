/*
 * Stand-in for the domain's MBean proxy factory, which can't be had here: a proxy of the domain
 * runtime service whose findService hands back a JMX proxy of the service it names.
 */
package weblogic.management.jmx;

import javax.management.JMX;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import weblogic.management.mbeanservers.domainruntime.DomainRuntimeServiceMBean;

public class MBeanServerInvocationHandler {

	public static Object newProxyInstance(MBeanServerConnection connection, ObjectName name) {
		DomainRuntimeServiceMBean remote = JMX.newMBeanProxy(connection, name, DomainRuntimeServiceMBean.class);
		return (DomainRuntimeServiceMBean) (service, type, location) -> {
			ObjectName found = (ObjectName) remote.findService(service, type, location);
			try {
				return found == null ? null : JMX.newMBeanProxy(connection, found, Class.forName(type));
			} catch (ClassNotFoundException e) {
				throw new IllegalArgumentException("Unknown service type " + type);
			}
		};
	}
}
