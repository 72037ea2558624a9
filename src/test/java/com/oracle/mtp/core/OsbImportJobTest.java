/*
 * Exercises publishing to the service bus against one DomainServer started per class on a free
 * loopback port. It covers a full console run with publishToOSB on, ImportToALSBDomain.main on a
 * jar whose ExportInfo names an entry the jar lacks, and refusal of wrong credentials and of an
 * osbUrl without a port. All tests share the one server and its sessions, so an import that fails
 * must release its session for the next import to take it.
 */
package com.oracle.mtp.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.oracle.mtp.common.MtpException;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.domain.DomainServer;

/** Publishing with publishToOSB=true and ImportToALSBDomain, against the stand-in domain server. */
public class OsbImportJobTest {

	/**
	 * Static because the server lives for the whole class, started in startDomain and stopped in
	 * stopDomain.
	 */
	private static DomainServer domain;
	private static int port;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void startDomain() throws Exception {
		// Binding port 0 lets the system choose a free port; the socket is closed before
		// DomainServer binds the same port.
		try (ServerSocket free = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
			port = free.getLocalPort();
		}
		domain = DomainServer.start(port, "weblogic", "welcome1");
	}

	@AfterClass
	public static void stopDomain() throws Exception {
		domain.stop();
	}

	/**
	 * Builds on the one-copybook settings and adds publishing with the URL under test and the
	 * server's credentials.
	 */
	private Properties publishing(String osbUrl) throws Exception {
		Properties p = Jobs.settings(tmp.getRoot(), false);
		p.setProperty("publishToOSB", "true");
		p.setProperty("osbUrl", osbUrl);
		p.setProperty("osbUser", "weblogic");
		p.setProperty("osbPwd", "welcome1");
		return p;
	}

	@Test
	public void theConsoleGeneratesPacksAndPublishes() throws Exception {
		// With no step argument the run is expected to generate, pack and publish in one go,
		// activating session mtp_bank with seven resources.
		String out = Jobs.run(publishing("http://localhost:" + port));
		assertTrue(out.contains("Session mtp_bank activated (Auto publish of MTP artifacts), 7 resources:"));
		assertTrue(out.contains("Successfully published to OSB."));
	}

	@Test
	public void theImporterDiscardsAJarWithAMissingEntry() throws Exception {
		File jar = tmp.newFile("broken.jar");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(jar))) {
			// ExportInfo lists a WSDL whose jarentryname points to a file that is never added to
			// the zip, so the import must report it and discard the session.
			zip.putNextEntry(new ZipEntry("ExportInfo"));
			zip.write(("<xml-fragment xmlns:imp=\"http://www.bea.com/wli/config/importexport\">"
				+ "<imp:exportedItemInfo instanceId=\"trx_X/assets/X\" typeId=\"WSDL\"><imp:properties>"
				+ "<imp:property name=\"jarentryname\" value=\"trx_X/assets/X.WSDL\"/>"
				+ "</imp:properties></imp:exportedItemInfo></xml-fragment>").getBytes());
		}
		String out = Jobs.printed(() -> {
			try {
				// A missing jar fails without holding the session that the next import takes.
				ImportToALSBDomain.main(new String[] { jar.getPath() + ".missing", "localhost", "" + port, "weblogic", "welcome1", "broken" });
				ImportToALSBDomain.main(new String[] { jar.getPath(), "localhost", "" + port, "weblogic", "welcome1", "broken" });
			} catch (Exception e) {
				// Runnable cannot throw checked exceptions, so they are wrapped to fail the test.
				throw new AssertionError(e);
			}
		});
		assertTrue(out.contains("WSDL trx_X/assets/X, reason: jar entry trx_X/assets/X.WSDL is missing"));
		assertTrue(out.contains("Session mtp_broken discarded."));
		// The final line of output must be the failure, so nothing after the discard claims
		// success.
		assertTrue(out.endsWith("Import failed\n"));
	}

	@Test
	public void wrongCredentialsAndAnUrlWithoutPortAreRefused() throws Exception {
		ImportToALSBDomain importer = new ImportToALSBDomain();
		// any.jar is empty; the expected error is about the credentials, so the jar's contents
		// never matter here.
		importer.setImportJar(tmp.newFile("any.jar").getPath());
		importer.setTransactionName("creds");
		String out = Jobs.printed(() -> assertFalse(importer.doImportOSBProject("localhost", port, "weblogic", "wrong")));
		assertTrue(out.contains("ERROR: Failed to import OSB project. Reason: Invalid user name or password"));

		// An osbUrl with no port must be refused when the publisher runs.
		Properties p = publishing("http://localhost");
		// Step 1 runs first so the publisher has generated output and fails on the URL rather than
		// on missing artifacts.
		Jobs.run(p, "1");
		MtpException e = assertThrows(MtpException.class, () -> new MtpPublisher(new MtpConfigDO(p)).execute());
		assertEquals("ERROR: No host name or port specified.", e.getMessage());
	}
}
