/*
 * Serializable holder that ties an array of IAssumptions to one group id, with plain accessors for
 * both.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IAssumptions;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConflictingAssumptionsContainer;

import java.io.Serializable;

/**
 * This class implements the interface IConflictingAssumptionsContainer
 */
public class ConflictingAssumptionsContainer implements Serializable, IConflictingAssumptionsContainer
{
	private String groupId;
	/**
	 * Set and returned by reference; stays null until setAssumptions is called.
	 */
	private IAssumptions[] assumptions;

	@Override
	public String getGroupId()
	{
		return groupId;
	}

	@Override
	public void setGroupId(String grpId)
	{
		this.groupId = grpId;
	}

	@Override
	public IAssumptions[] getAssumptions()
	{
		return assumptions;
	}

	@Override
	public void setAssumptions(IAssumptions[] assumtionses)
	{
		this.assumptions = assumtionses;
	}
}
