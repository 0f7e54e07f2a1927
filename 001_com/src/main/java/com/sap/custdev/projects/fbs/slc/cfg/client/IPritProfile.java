/*
 * Records the measurements of one run: run time, free and total memory taken before and after, and
 * a list of return messages. Redeclaring equals, hashCode and toString adds no obligation, since
 * every class inherits them from Object.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

import java.util.List;

public interface IPritProfile {
	public void setRunTime(long runTime);
	public void setFreeMemoryBefore(long freeMemoryBefore);
	public void setFreeMemoryAfter(long freeMemoryAfter);
	public void setTotalMemoryBefore(long totalMemoryBefore);
	public void setTotalMemoryAfter(long totalMemoryAfter);
	public void setMessages(List<IRetMessage> messages);
	public long getRunTime();
	public long getFreeMemoryBefore();
	public long getFreeMemoryAfter();
	public long getTotalMemoryBefore();
	public long getTotalMemoryAfter();
	public List<IRetMessage> getMessages();
	public boolean equals(Object obj);
	public int hashCode();
	public String toString();
}
