/*
 * Stand-in for the service bus session management interface, which can't be had here; the
 * stand-in domain server implements it.
 */
package com.bea.wli.sb.management.configuration;

public interface SessionManagementMBean {

	String TYPE = "com.bea.wli.sb.management.configuration.SessionManagementMBean";

	void createSession(String session) throws Exception;

	void activateSession(String session, String description) throws Exception;

	void discardSession(String session) throws Exception;
}
