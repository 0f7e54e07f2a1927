package com.sap.spe.pricing.customizing;

/**
 * Defines the abstract interface for a fixation group Customizing object.
 * A fixation group for a group of condition types (e.g. pay type group)
 * has for every condition type its 'default' rate type. The rate type defines
 * whether a condition (e.g. a price) has to be fixed before invoicing (to not have developments
 * between price determination for the order and the invoice).
 * 
 */
public interface IFixationGroup {

	/**
	 * Application the group belongs to; together with the name it identifies the group.
	 */
	String getApplication();

	String getName();

	/**
	 * All entries, one per condition type of the group.
	 */
	IFixationGroupEntry[] getEntries();

	/**
	 * Entry for one condition type, looked up by its name.
	 */
	IFixationGroupEntry getEntry(String conditionTypeName);

}
