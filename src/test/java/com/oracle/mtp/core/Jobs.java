/*
 * Shared fixture for the job tests. settings writes two copybooks into a directory and returns the
 * properties a console run needs, run stores them as mtp.properties in the current working
 * directory and calls MtpConsole.main, and printed captures standard output around any call.
 * Because mtp.properties sits in the working directory, each run overwrites the previous file, so
 * a test that changes a property must call run again for the console to see it.
 */
package com.oracle.mtp.core;

import com.oracle.mtp.console.MtpConsole;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Properties;

/**
 * Runs the console's jobs as a user does: mtp.properties in the working directory, then
 * MtpConsole with the step.
 */
class Jobs {

	/**
	 * Record length is 22 bytes: ACCT-ID 8, AMOUNT 9 digits plus a sign byte, AMOUNT-TEXT
	 * redefining those same 10, FILLER 2 and STATUS-CODE 2.
	 */
	static final String COPYBOOK = String.join("\n",
		"      * Request and reply of a test transaction.",
		"       01  REC.",
		"           05  ACCT-ID            PIC X(8).",
		"           05  AMOUNT             PIC S9(7)V99.",
		"           05  AMOUNT-TEXT REDEFINES AMOUNT",
		"                                  PIC X(10).",
		"           05  FILLER             PIC X(2).",
		"           05  STATUS-CODE        PIC 9(2).", "");

	/** Settings of a web service over trxNames, generating trxName, all under dir. */
	static Properties settings(File dir, boolean twoCopybooks) throws IOException {
		Files.writeString(new File(dir, "in.cpy").toPath(), COPYBOOK);
		// Replacing AMOUNT also renames AMOUNT-TEXT to BALANCE-TEXT, so its REDEFINES still names
		// an item before it.
		Files.writeString(new File(dir, "out.cpy").toPath(), COPYBOOK.replace("AMOUNT", "BALANCE"));
		Properties p = new Properties();
		p.setProperty("inputCopybookFileName", dir + "/in.cpy");
		// With one copybook both request and reply point at in.cpy.
		p.setProperty("outputCopybookFileName", dir + (twoCopybooks ? "/out.cpy" : "/in.cpy"));
		p.setProperty("packageName", "com.test.pay");
		p.setProperty("codepage", "ISO-8859-1");
		p.setProperty("namespace", "http://test.com/pay");
		p.setProperty("baseDirectory", dir + "/base");
		p.setProperty("javaHome", System.getProperty("java.home"));
		p.setProperty("wsName", "Bank");
		p.setProperty("trxName", "PAY");
		p.setProperty("trxNames", "PAY");
		for (String key : new String[] { "trxResourceNames", "trxRemoteNames", "tuxRemoteDomains", "tuxNetAddrs",
				"osbLocalDomains", "osbNetAddrs" }) {
			// Each list setting gets two comma-separated values, e.g. trxNetAddrs-style keys
			// become "TUXNETADDRS1, TUXNETADDRS2".
			p.setProperty(key, key.toUpperCase() + "1, " + key.toUpperCase() + "2");
		}
		p.setProperty("wlTarget", "AdminServer");
		// Publishing is off by default, so step 2 only packs; OsbImportJobTest turns it on.
		p.setProperty("publishToOSB", "false");
		return p;
	}

	/** Runs MtpConsole with args on p and returns what it printed. */
	static String run(Properties p, String... args) throws IOException {
		try (FileOutputStream out = new FileOutputStream("mtp.properties")) {
			p.store(out, null);
		}
		return printed(() -> MtpConsole.main(args));
	}

	static String printed(Runnable r) {
		PrintStream old = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush makes each println reach the buffer at once.
		System.setOut(new PrintStream(buffer, true));
		try {
			r.run();
		} finally {
			// Restoring in finally keeps System.out intact for later tests even if the run throws.
			System.setOut(old);
		}
		// After restoring, the captured text is echoed to the real output so it still shows in
		// test logs, and returned for assertions; when r throws, neither happens.
		System.out.print(buffer);
		return buffer.toString();
	}
}
