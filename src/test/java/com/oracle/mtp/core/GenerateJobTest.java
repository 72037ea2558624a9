/*
 * Drives step 1 of the console through Jobs and checks what it leaves under the base directory:
 * schemas in src/osb/assets, view, helper and mapper sources under src, and their classes under
 * build. The first test also loads the compiled classes with a URLClassLoader and round-trips a
 * record through the mapper, so it depends on the record's fixed-width layout and sign rule. Each
 * test gets a fresh TemporaryFolder, while Jobs.run rewrites mtp.properties in the working
 * directory before each console call.
 */
package com.oracle.mtp.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.oracle.mtp.common.MtpException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** MtpConsole 1: views, helpers, schemas and mappers under the base directory, compiled. */
public class GenerateJobTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void oneCopybookGivesOneCompiledViewWhoseMapperCarriesTheUnions() throws Exception {
		File dir = tmp.getRoot();
		Properties p = Jobs.settings(dir, false);
		// The unions file is a serialized HashSet of member names, written before the run and then
		// named by inUnionData.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(dir + "/in.unions"))) {
			out.writeObject(new HashSet<>(List.of("AMOUNT-TEXT")));
		}
		p.setProperty("inUnionData", dir + "/in.unions");
		Jobs.run(p, "1");

		// Ending with the closing schema tag shows the schema was written to the end, not cut off.
		assertTrue(Files.readString(new File(dir, "base/src/osb/assets/PAYRecord.xsd").toPath()).endsWith("</xsd:schema>\n"));
		for (String name : new String[] { "PAYRecord", "PAYRecordHelper", "PAYMapper" }) {
			assertTrue(name, new File(dir, "base/src/com/test/pay/" + name + ".java").isFile());
			assertTrue(name, new File(dir, "base/build/com/test/pay/" + name + ".class").isFile());
		}
		// The request writes the union member AMOUNT-TEXT; the response reads the redefined AMOUNT.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { new File(dir, "base/build").toURI().toURL() })) {
			Class<?> record = loader.loadClass("com.test.pay.PAYRecord");
			Class<?> mapper = loader.loadClass("com.test.pay.PAYMapper");
			Object request = record.getConstructor().newInstance();
			record.getMethod("setAcctId", String.class).invoke(request, "A1");
			record.getMethod("setAmountText", String.class).invoke(request, "-000012350");
			byte[] buffer = (byte[]) mapper.getMethod("mapRequest", record).invoke(null, request);
			// Worked layout of the 22-byte record: "A1" space-padded to 8, then AMOUNT-TEXT's 10
			// bytes in the slot it shares with AMOUNT, two blank FILLER bytes, and STATUS-CODE
			// left unset, so zero-filled as "00".
			assertEquals("A1      -000012350  00", new String(buffer, StandardCharsets.ISO_8859_1));
			Object reply = mapper.getMethod("mapResponse", byte[].class).invoke(null, buffer);
			// AMOUNT is S9(7)V99, a sign byte plus 9 digits over the same 10 bytes: "-000012350"
			// reads as -12350 with two implied decimals, giving -123.50.
			assertEquals("-123.50", record.getMethod("getAmount").invoke(reply));
		}
	}

	@Test
	public void twoCopybooksGiveCompiledInAndOutViews() throws Exception {
		File dir = tmp.getRoot();
		// With two copybooks each side gets its own In or Out view, schema and mapper instead of
		// one shared set.
		Jobs.run(Jobs.settings(dir, true), "1");

		for (String side : new String[] { "In", "Out" }) {
			assertTrue(new File(dir, "base/src/osb/assets/PAY" + side + "Record.xsd").isFile());
			for (String name : new String[] { "Record", "RecordHelper", "Mapper" }) {
				assertTrue(side + name, new File(dir, "base/build/com/test/pay/PAY" + side + name + ".class").isFile());
			}
		}
	}

	@Test
	public void aMissingOrUnparsableCopybookStopsBeforeCompiling() throws Exception {
		File dir = tmp.getRoot();
		Properties p = Jobs.settings(dir, false);
		// OCCURS is not a clause the copybook parser takes, so bad.cpy fails parsing, while
		// missing.cpy does not exist at all.
		Files.writeString(new File(dir, "bad.cpy").toPath(), "       01  REC.\n           05  ITEMS PIC X(4) OCCURS 3.\n");
		for (String copybook : new String[] { "missing.cpy", "bad.cpy" }) {
			p.setProperty("inputCopybookFileName", dir + "/" + copybook);
			p.setProperty("outputCopybookFileName", dir + "/" + copybook);
			assertThrows(MtpException.class, () -> new MtpGenerator(new MtpConfigDO(p)).execute());
		}
		// No build directory shows that neither failure got as far as compiling.
		assertFalse(new File(dir, "base/build").exists());
	}
}
