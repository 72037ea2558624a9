/*
 * Stand-in for the domain's t3 JMX client, which can't be had here: JMX finds it for the t3
 * protocol through jmx.remote.protocol.provider.pkgs, and it connects to the stand-in domain
 * server with the JDK's RMI connector at the same host, port and JNDI name, handing the JNDI
 * principal and credentials on as the JMX credentials.
 */
package weblogic.management.remote.t3;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXConnectorProvider;
import javax.management.remote.JMXServiceURL;

public class ClientProvider implements JMXConnectorProvider {

	@Override
	public JMXConnector newJMXConnector(JMXServiceURL url, Map<String, ?> environment) throws IOException {
		Map<String, Object> env = new HashMap<>(environment);
		env.remove(JMXConnectorFactory.PROTOCOL_PROVIDER_PACKAGES);
		env.put(JMXConnector.CREDENTIALS, new String[] {
			(String) env.remove("java.naming.security.principal"),
			(String) env.remove("java.naming.security.credentials") });
		JMXServiceURL rmi = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://" + url.getHost() + ":" + url.getPort()
			+ url.getURLPath().substring("/jndi".length()));
		return JMXConnectorFactory.newJMXConnector(rmi, env);
	}
}
