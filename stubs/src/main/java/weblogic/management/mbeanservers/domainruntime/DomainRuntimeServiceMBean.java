/*
 * Stand-in for the domain runtime service interface, which can't be had here. On the stand-in
 * server findService gives the ObjectName of the named service; through
 * weblogic.management.jmx.MBeanServerInvocationHandler it gives a proxy of that service.
 */
package weblogic.management.mbeanservers.domainruntime;

public interface DomainRuntimeServiceMBean {

	String OBJECT_NAME = "com.bea:Name=DomainRuntimeService,Type=weblogic.management.mbeanservers.domainruntime.DomainRuntimeServiceMBean";

	/** type is the name of the service's interface. */
	Object findService(String name, String type, String location);
}
