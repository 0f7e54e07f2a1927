/*
 * Records run-time and memory figures for one call, held as five long fields, together with a
 * lazily created list of return messages. equals compares only the five numeric fields, so two
 * profiles with different messages still count as equal. hashCode and toString pass the whole
 * object to DataUtil.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IPritProfile;
import com.sap.custdev.projects.fbs.slc.cfg.client.IRetMessage;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PritProfileData implements Serializable, IPritProfile {

	private long runTime;
	private long freeMemoryBefore;
	private long freeMemoryAfter;
	private long totalMemoryBefore;
	private long totalMemoryAfter;
	/**
	 * Starts as null and is created on its first read through getMessages.
	 */
	private List<IRetMessage> messages;

	@Override
	public long getFreeMemoryAfter() {
		return freeMemoryAfter;
	}

	@Override
	public long getFreeMemoryBefore() {
		return freeMemoryBefore;
	}

	@Override
	public List<IRetMessage> getMessages() {
		// Because the list is created on demand, getMessages never returns null, even after
		// setMessages(null). Callers may add to the returned list, since it is the instance stored
		// here.
		if (null == this.messages) {
			this.messages = new ArrayList<>();
		}
		return messages;
	}

	@Override
	public long getRunTime() {
		return runTime;
	}

	@Override
	public long getTotalMemoryAfter() {
		return totalMemoryAfter;
	}

	@Override
	public long getTotalMemoryBefore() {
		return totalMemoryBefore;
	}

	@Override
	public void setFreeMemoryAfter(long freeMemoryAfter) {
		this.freeMemoryAfter = freeMemoryAfter;
	}

	@Override
	public void setFreeMemoryBefore(long freeMemoryBefore) {
		this.freeMemoryBefore = freeMemoryBefore;
	}

	@Override
	public void setMessages(List<IRetMessage> messages) {
		this.messages = messages;

	}

	@Override
	public void setRunTime(long runTime) {
		this.runTime = runTime;
	}

	@Override
	public void setTotalMemoryAfter(long totalMemoryAfter) {
		this.totalMemoryAfter = totalMemoryAfter;
	}

	@Override
	public void setTotalMemoryBefore(long totalMemoryBefore) {
		this.totalMemoryBefore = totalMemoryBefore;
	}

	@Override
	public boolean equals(Object anObject) {
		if (this == anObject) {
			return true;
		}
		// instanceof is false for null, so equals(null) falls through to false.
		if (anObject instanceof PritProfileData) {
			PritProfileData otherObject = (PritProfileData) anObject;
			// The && chain stops at the first pair that DataUtil.areEqual reports as different.
			return DataUtil.areEqual(this.freeMemoryAfter,
					otherObject.freeMemoryAfter)
					&& DataUtil.areEqual(this.freeMemoryBefore,
							otherObject.freeMemoryBefore)
					&& DataUtil.areEqual(this.runTime, otherObject.runTime)
					&& DataUtil.areEqual(this.totalMemoryAfter,
							otherObject.totalMemoryAfter)
					&& DataUtil.areEqual(this.totalMemoryBefore,
							otherObject.totalMemoryBefore);
		}
		return false;
	}

	@Override
	public int hashCode() {

		return DataUtil.calculateHashCode(this);
	}

	@Override
	public String toString() {
		return DataUtil.toStringFor(this);
	}
}
