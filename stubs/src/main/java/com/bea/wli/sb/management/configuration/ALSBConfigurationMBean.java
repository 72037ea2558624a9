/*
 * Stand-in for the service bus configuration interface of one session, which can't be had here;
 * the stand-in domain server implements it.
 */
package com.bea.wli.sb.management.configuration;

import com.bea.wli.config.importexport.ImportResult;

public interface ALSBConfigurationMBean {

	String TYPE = "com.bea.wli.sb.management.configuration.ALSBConfigurationMBean";

	void uploadJarFile(byte[] jar) throws Exception;

	/** importPlan: this stand-in takes only null, for the jar's own plan. */
	ImportResult importUploaded(Object importPlan) throws Exception;
}
