/*
 * Holds a return code and trace lines, with equality, hash code and string form delegated to
 * DataUtil.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IDumpData;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;

import java.io.Serializable;

public class DumpData implements Serializable, IDumpData {

	private int returnCode;

	private String[] traceLines;

	public DumpData() {
	}

	public int getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;

	}

	public String[] getTraceLines() {
		return traceLines;
	}

	public void setTraceLines(String[] traceLines) {
		this.traceLines = traceLines;

	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// instanceof admits subclasses, so a subclass instance can equal a plain DumpData holding
		// the same trace lines and return code.
		if (!(obj instanceof DumpData)) {
			return false;
		}
		DumpData that = (DumpData) obj;
		// Trace lines are compared first; the return code comparison runs only if they match.
		return DataUtil.areEqual(this.traceLines, that.traceLines)
				&& DataUtil.areEqual(this.returnCode, that.returnCode);
	}

	public int hashCode() {
		return DataUtil.calculateHashCode(this);
	}

	/**
	 * Returns a human readable string representation.
	 * 
	 * @return string representation
	 */
	public String toString() {

		return DataUtil.toStringFor(this);
	}

}
