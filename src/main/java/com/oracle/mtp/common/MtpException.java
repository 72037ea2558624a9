package com.oracle.mtp.common;

/**
 * Tuxedo MTP framework exception has been defined as this class. This
 * exception sub class carries the common exception functionality of the
 * framework
 * 
 */
public class MtpException extends Exception {

	/**
	 * Carries only a message; no cause is chained, so callers print the message text.
	 */
	public MtpException(String msg) {
		super(msg);
	}
}
