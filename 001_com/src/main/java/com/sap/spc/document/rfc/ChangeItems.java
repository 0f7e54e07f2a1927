package com.sap.spc.document.rfc;

/**
 * changes one or more items in terms of changing configuration
 * or product or other data. The items can be created or deleted
 * as well. They are changed as part of a certain document
 */
public class ChangeItems extends com.sap.spe.document.rfc.ChangeItems {
	/**
	 * Create an instance of <code>ChangeItems</code>.
	 */
	public ChangeItems() {
		// Installs the SPC-specific handler so the inherited item processing also sets grid flags,
		// context data and configurations.
		changeItemHandler = new ChangeItemHandler(this);
	}
}
