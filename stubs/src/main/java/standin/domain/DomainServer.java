/*
 * Stand-in for a service bus domain, which can't be had here. It serves, on localhost over the
 * JDK's RMI JMX connector at JNDI name weblogic.management.mbeanservers.domainruntime, the domain
 * runtime service, the session management and one configuration MBean per session, and refuses
 * wrong credentials. importUploaded reads the uploaded jar's ExportInfo and imports each item whose
 * jar entry is there; activation takes a session's imported resources into the domain.
 *
 * Start: java -cp target/mtp.jar standin.domain.DomainServer <port> <user> <password>
 */
package standin.domain;

import com.bea.wli.config.Ref;
import com.bea.wli.config.importexport.ImportResult;
import com.bea.wli.config.resource.Diagnostics;
import com.bea.wli.sb.management.configuration.ALSBConfigurationMBean;
import com.bea.wli.sb.management.configuration.SessionManagementMBean;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.management.remote.JMXAuthenticator;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;
import javax.security.auth.Subject;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import weblogic.management.mbeanservers.domainruntime.DomainRuntimeServiceMBean;

public class DomainServer {

	private final MBeanServer mbs = MBeanServerFactory.newMBeanServer();
	private final Map<String, Session> sessions = new HashMap<>();
	private final List<Ref> resources = new ArrayList<>();
	private Registry registry;
	private JMXConnectorServer connector;

	public static void main(String[] args) throws Exception {
		if (args.length != 3) {
			System.out.println("DomainServer port user password");
			System.exit(-1);
		}
		start(Integer.parseInt(args[0]), args[1], args[2]);
		System.out.println("Stand-in domain server listening on localhost:" + args[0]);
		Thread.currentThread().join();
	}

	public static DomainServer start(int port, String user, String password) throws Exception {
		DomainServer domain = new DomainServer();
		if (System.getProperty("java.rmi.server.hostname") == null) {
			System.setProperty("java.rmi.server.hostname", "localhost");
		}
		RMIServerSocketFactory loopback = p -> new ServerSocket(p, 0, InetAddress.getLoopbackAddress());
		domain.registry = LocateRegistry.createRegistry(port, null, loopback);
		// findService here ignores location and returns a bare ObjectName, or null when nothing is
		// registered under that name and type; the client-side proxy turns it into a service
		// proxy.
		domain.mbs.registerMBean(new StandardMBean((DomainRuntimeServiceMBean) (name, type, location) -> {
			ObjectName found = name(name, type);
			return domain.mbs.isRegistered(found) ? found : null;
		}, DomainRuntimeServiceMBean.class), new ObjectName(DomainRuntimeServiceMBean.OBJECT_NAME));
		domain.mbs.registerMBean(new StandardMBean(domain.new SessionManagement(), SessionManagementMBean.class),
			name("SessionManagement", SessionManagementMBean.TYPE));
		Map<String, Object> env = new HashMap<>();
		env.put(RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, loopback);
		env.put(JMXConnectorServer.AUTHENTICATOR, (JMXAuthenticator) credentials -> {
			String[] given = credentials instanceof String[] ? (String[]) credentials : new String[0];
			if (given.length != 2 || !user.equals(given[0]) || !password.equals(given[1])) {
				throw new SecurityException("Invalid user name or password");
			}
			return new Subject();
		});
		domain.connector = JMXConnectorServerFactory.newJMXConnectorServer(new JMXServiceURL(
			"service:jmx:rmi:///jndi/rmi://localhost:" + port + "/weblogic.management.mbeanservers.domainruntime"), env, domain.mbs);
		domain.connector.start();
		return domain;
	}

	public void stop() throws Exception {
		connector.stop();
		UnicastRemoteObject.unexportObject(registry, true);
	}

	private static ObjectName name(String name, String type) {
		try {
			return new ObjectName("com.bea:Name=" + name + ",Type=" + type);
		} catch (JMException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	private class SessionManagement implements SessionManagementMBean {

		public synchronized void createSession(String session) throws Exception {
			if (sessions.containsKey(session)) {
				throw new IllegalStateException("Session " + session + " is already in use");
			}
			sessions.put(session, new Session(session));
			mbs.registerMBean(new StandardMBean(sessions.get(session), ALSBConfigurationMBean.class),
				name("ALSBConfiguration." + session, ALSBConfigurationMBean.TYPE));
		}

		public synchronized void activateSession(String session, String description) throws Exception {
			List<Ref> imported = end(session).imported;
			resources.addAll(imported);
			System.out.println("Session " + session + " activated (" + description + "), " + imported.size() + " resources:");
			for (Ref ref : imported) {
				System.out.println("\t" + ref);
			}
		}

		public synchronized void discardSession(String session) throws Exception {
			end(session);
			System.out.println("Session " + session + " discarded.");
		}

		private Session end(String session) throws JMException {
			Session ended = sessions.remove(session);
			if (ended == null) {
				throw new IllegalArgumentException("No session " + session);
			}
			mbs.unregisterMBean(name("ALSBConfiguration." + session, ALSBConfigurationMBean.TYPE));
			return ended;
		}
	}

	private static class Session implements ALSBConfigurationMBean {

		private final String name;
		private Map<String, byte[]> entries;
		private List<Ref> imported = new ArrayList<>();

		Session(String name) {
			this.name = name;
		}

		public void uploadJarFile(byte[] jar) throws Exception {
			Map<String, byte[]> read = new HashMap<>();
			if (jar != null) {
				try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(jar))) {
					for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
						read.put(e.getName(), in.readAllBytes());
					}
				}
			}
			if (!read.containsKey("ExportInfo")) {
				throw new IllegalArgumentException("The upload to session " + name + " is no jar with an ExportInfo");
			}
			entries = read;
		}

		/**
		 * importPlan is ignored. An item lacking a jarentryname property fails with "jar entry
		 * null is missing".
		 */
		public ImportResult importUploaded(Object importPlan) throws Exception {
			if (entries == null) {
				throw new IllegalStateException("Nothing uploaded in session " + name);
			}
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			NodeList items = factory.newDocumentBuilder().parse(new ByteArrayInputStream(entries.get("ExportInfo")))
				.getElementsByTagNameNS("*", "exportedItemInfo");
			List<Ref> ok = new ArrayList<>();
			Map<Ref, Diagnostics> failed = new LinkedHashMap<>();
			for (int i = 0; i < items.getLength(); i++) {
				Element item = (Element) items.item(i);
				String entry = null;
				NodeList properties = item.getElementsByTagNameNS("*", "property");
				for (int j = 0; j < properties.getLength(); j++) {
					Element property = (Element) properties.item(j);
					if (property.getAttribute("name").equals("jarentryname")) {
						entry = property.getAttribute("value");
					}
				}
				Ref ref = new Ref(item.getAttribute("typeId"), item.getAttribute("instanceId"));
				if (entry != null && entries.containsKey(entry)) {
					ok.add(ref);
				} else {
					failed.put(ref, new Diagnostics("jar entry " + entry + " is missing"));
				}
			}
			imported = ok;
			return new ImportResult(ok, failed);
		}
	}
}
