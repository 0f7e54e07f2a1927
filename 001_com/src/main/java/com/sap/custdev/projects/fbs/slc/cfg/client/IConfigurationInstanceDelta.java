/*
 * Describes one instance in a delta: two instance ids, an item id, a decomp path, an author and a
 * change flag. It also groups IConfigurationDelta arrays for inst and part-of changes and an
 * IConfigurationValueDelta array for value changes.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface IConfigurationInstanceDelta {

	String getInstId_1();

	String getInstId_2();

	String getItem_Id();

	String getDecompPath();

	String getAuthor();

	String getChangeFlag();

	/**
	 * Both this and getPartOfDeltas use the IConfigurationDelta field, Value_1 and Value_2 shape.
	 */
	IConfigurationDelta[] getInstDeltas();

	IConfigurationDelta[] getPartOfDeltas();

	IConfigurationValueDelta[] getValueDeltas();

	void setInstId_1(String instId_1);

	void setInstId_2(String instId_2);

	void setItem_Id(String itemId);

	void setDecompPath(String decompPath);

	void setAuthor(String author);

	void setChangeFlag(String changeFlag);

	void setInstDeltas(IConfigurationDelta[] instDeltas);

	void setPartOfDeltas(IConfigurationDelta[] partOfDeltas);

	void setValueDeltas(IConfigurationValueDelta[] valueDeltas);

	boolean equals(Object obj);

	int hashCode();

	String toString();

}
