/*
 * Stand-in for the service bus import diagnostics, which can't be had here: why a resource failed.
 */
package com.bea.wli.config.resource;

import java.io.Serializable;

public class Diagnostics implements Serializable {

	private final String message;

	public Diagnostics(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return message;
	}
}
