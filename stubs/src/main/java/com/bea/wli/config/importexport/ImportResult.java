/*
 * Stand-in for the service bus import result, which can't be had here.
 */
package com.bea.wli.config.importexport;

import com.bea.wli.config.Ref;
import com.bea.wli.config.resource.Diagnostics;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ImportResult implements Serializable {

	private final List<Ref> imported;
	private final Map<Ref, Diagnostics> failed;

	public ImportResult(List<Ref> imported, Map<Ref, Diagnostics> failed) {
		this.imported = imported;
		this.failed = failed;
	}

	public List<Ref> getImported() {
		return imported;
	}

	public Map<Ref, Diagnostics> getFailed() {
		return failed;
	}
}
