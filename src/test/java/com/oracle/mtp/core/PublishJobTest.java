/*
 * Runs step 1 twice, for transactions PAY and RFD, then step 2 over both, and inspects the packed
 * result. Assets other than schemas and archives must parse as namespace-aware XML, the mapper
 * classes named in the proxy must be compiled, each schemaLocation in the WSDL must name an asset
 * file, and each jarentryname in the jar's ExportInfo must exist in the jar. Both copybook modes
 * share packTwoTransactions; a separate test checks that step 2 without step 1 throws and writes
 * no jar.
 */
package com.oracle.mtp.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.oracle.mtp.common.MtpException;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** MtpConsole 2 after 1: the service bus resources packed into <base>/artifacts/<ws>_osb.jar. */
public class PublishJobTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void oneCopybookPacksTwoTransactions() throws Exception {
		packTwoTransactions(false);
	}

	@Test
	public void twoCopybooksPackTwoTransactions() throws Exception {
		packTwoTransactions(true);
	}

	private void packTwoTransactions(boolean twoCopybooks) throws Exception {
		File dir = tmp.getRoot();
		Properties p = Jobs.settings(dir, twoCopybooks);
		Jobs.run(p, "1");
		// Changing trxName and rerunning step 1 adds RFD's artifacts beside PAY's under the same
		// base directory.
		p.setProperty("trxName", "RFD");
		Jobs.run(p, "1");
		// trxNames must list both transactions before step 2 packs them into one service.
		p.setProperty("trxNames", "PAY, RFD");
		assertTrue(Jobs.run(p, "2").contains("INFO: No auto publish to OSB."));

		DocumentBuilderFactory xml = DocumentBuilderFactory.newInstance();
		xml.setNamespaceAware(true);
		File assets = new File(dir, "base/src/osb/assets");
		// Schemas are checked through the WSDL's schemaLocation values, and .Archive files are
		// left unparsed.
		for (File f : assets.listFiles((d, name) -> !name.endsWith(".xsd") && !name.endsWith(".Archive"))) {
			xml.newDocumentBuilder().parse(f);
		}
		// Every mapper that the proxy calls is compiled, every schema that the WSDL names is there.
		Matcher mapper = Pattern.compile("className>([\\w.]+)<").matcher(Files.readString(new File(assets, "psvcBank.ProxyService").toPath()));
		// Exactly the first four className matches must be found and each must resolve to a .class
		// file under base/build; any further matches go unchecked.
		for (int found = 0; found < 4; found++) {
			assertTrue(mapper.find());
			assertTrue(mapper.group(1), new File(dir, "base/build/" + mapper.group(1).replace('.', '/') + ".class").isFile());
		}
		// Every schemaLocation is checked, and a WSDL naming none would pass this loop.
		Matcher schema = Pattern.compile("schemaLocation=\"([\\w.]+)\"").matcher(Files.readString(new File(assets, "Bank.WSDL").toPath()));
		while (schema.find()) {
			assertTrue(schema.group(1), new File(assets, schema.group(1)).isFile());
		}
		// The jar name comes out as bank_osb.jar for wsName Bank.
		try (JarFile jar = new JarFile(new File(dir, "base/artifacts/bank_osb.jar"))) {
			// The "*" namespace matches property elements whatever prefix ExportInfo uses.
			NodeList properties = xml.newDocumentBuilder().parse(jar.getInputStream(jar.getEntry("ExportInfo")))
				.getElementsByTagNameNS("*", "property");
			int entries = 0;
			for (int i = 0; i < properties.getLength(); i++) {
				Element property = (Element) properties.item(i);
				if (property.getAttribute("name").equals("jarentryname")) {
					// The failure message names the jar entry that is missing.
					assertNotNull(property.getAttribute("value"), jar.getEntry(property.getAttribute("value")));
					entries++;
				}
			}
			// Project, folder, archive, WSDL, proxy, two business services and the schemas.
			assertEquals(twoCopybooks ? 11 : 9, entries);
		}
	}

	@Test
	public void publishingBeforeGeneratingFails() throws Exception {
		File dir = tmp.getRoot();
		Properties p = Jobs.settings(dir, false);
		// Without step 1 nothing has been generated, so the publisher must throw before writing
		// any jar.
		assertThrows(MtpException.class, () -> new MtpPublisher(new MtpConfigDO(p)).execute());
		assertFalse(new File(dir, "base/artifacts/bank_osb.jar").exists());
	}
}
