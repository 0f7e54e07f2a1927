/*
 * Names a relationship type together with its from and to characteristic names.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface IItemRelationshipTypeInfo
{
	public String getReltionshipType();

	public String getFromADTCsticName();

	public String getToADTCsticName();
}
