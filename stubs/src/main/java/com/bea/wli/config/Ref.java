/*
 * Stand-in for the service bus resource reference, which can't be had here.
 */
package com.bea.wli.config;

import java.io.Serializable;

public class Ref implements Serializable {

	private final String typeId;
	private final String fullName;

	public Ref(String typeId, String fullName) {
		this.typeId = typeId;
		this.fullName = fullName;
	}

	@Override
	public String toString() {
		return typeId + " " + fullName;
	}
}
