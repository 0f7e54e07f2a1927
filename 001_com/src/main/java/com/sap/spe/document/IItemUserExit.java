/*
 * Hook for item user exits: add attribute bindings through item access and report relevant
 * attribute names.
 */
package com.sap.spe.document;

import com.sap.spe.document.userexit.IItemUserExitAccess;

public interface IItemUserExit {
	void addAttributeBindings(IItemUserExitAccess connection);

	String[] determineRelevantAttributes();
}
