/*
 * Holder for the result of a unit conversion lookup: one conversion profile, a list of conversion
 * messages and a list of ISO unit code mappings. Unlike the other beans in this package it does
 * not implement Serializable.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICnvtConversionMessage;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICnvtProfile;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConvDimensionalUnitISOCodeMappings;
import com.sap.custdev.projects.fbs.slc.cfg.client.IISOUnitCodeMap;

import java.util.List;

/**
 * This class implements interface IConvDimensionalUnitISOCodeMappings
 */
public class ConvDimensionalUnitISOCodeMappings implements IConvDimensionalUnitISOCodeMappings
{

	private ICnvtProfile cnvtProfile;

	private List<ICnvtConversionMessage> cnvtConversionMessage;

	private List<IISOUnitCodeMap> currUnitISOMap;

	/** ctor. */
	public ConvDimensionalUnitISOCodeMappings()
	{
	}

	public List<ICnvtConversionMessage> getCnvtConversionMessages()
	{

		return this.cnvtConversionMessage;
	}

	public ICnvtProfile getCnvtProfile()
	{
		return this.cnvtProfile;
	}

	public List<IISOUnitCodeMap> getCurrUnitISOMappings()
	{
		return this.currUnitISOMap;
	}

	/**
	 * Stores the given list reference; later changes to it by the caller are visible through the
	 * getter.
	 */
	public void setCnvtConversionMessages(List<ICnvtConversionMessage> cnvtConvMess)
	{
		this.cnvtConversionMessage = cnvtConvMess;
	}

	public void setCnvtProfile(ICnvtProfile cnvtProfile)
	{
		this.cnvtProfile = cnvtProfile;
	}

	public void setCurrUnitISOMappings(List<IISOUnitCodeMap> currUnitISO)
	{
		this.currUnitISOMap = currUnitISO;
	}

}
