/*
 * Base for processing steps that share one configuration and run through execute.
 */
package com.oracle.mtp.core;

import com.oracle.mtp.common.MtpException;

public abstract class MtpProcessor {

	protected MtpConfigDO model;

	public MtpProcessor(MtpConfigDO config) {
		model = config;
	}

	public abstract void execute() throws MtpException;
}
