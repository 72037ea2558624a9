/*
 * Loads mtp.properties from the working directory into an MtpConfigDO, then runs generation,
 * publishing or both, depending on the optional first argument. Argument 0 or no argument runs
 * both steps, 1 runs only generation, 2 runs only publishing, and any other number runs neither.
 */
package com.oracle.mtp.console;

import com.oracle.mtp.common.MtpException;
import com.oracle.mtp.core.MtpConfigDO;
import com.oracle.mtp.core.MtpGenerator;
import com.oracle.mtp.core.MtpPublisher;

import java.io.FileInputStream;
import java.util.Properties;

public class MtpConsole {

	public static void main(String[] args) {

		int executionSelection = 0;

		try {

			Properties properties = new Properties();
			try (FileInputStream propertiesFile = new FileInputStream("mtp.properties")) {
				properties.load(propertiesFile);
			}
			MtpConfigDO config = new MtpConfigDO(properties);

			// Optional execution selection from the first argument
			if (args.length > 0) {
				// A non-numeric argument throws NumberFormatException, which the outer catch
				// prints, so neither step runs.
				executionSelection = Integer.parseInt(args[0]);
			}

			// Generate the artifacts
			if ((executionSelection == 1) || (executionSelection == 0)) {
				try {
					MtpGenerator generator = new MtpGenerator(config);
					generator.execute();
				} catch (MtpException me) {
					me.printStackTrace();
					System.err.println(me.getMessage());
					// Returning here skips publishing, so artifacts are never deployed after a
					// failed generation.
					return;
				}
			}
			// Deploy the artifacts
			if ((executionSelection == 2) || (executionSelection == 0)) {
				try {
					MtpPublisher publish = new MtpPublisher(config);
					publish.execute();
				} catch (MtpException me) {
					me.printStackTrace();
					System.err.println(me.getMessage());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
