/*
 * Serializable holder for one partner's active flag, number, name, listener and statistics
 * properties, all set by its protected constructor.
 */
package com.sap.vmc.monitor.jarm.impl;

import com.sap.vmc.monitor.jarm.IJarmListener;
import com.sap.vmc.monitor.jarm.IStatProps;

import java.io.Serializable;

/**
 * Class PartnerItem stores information about partner.
 */
public class PartnerItem
	implements Serializable {

	protected boolean active;

	protected int nr;

	protected String name;

	protected IJarmListener listener;

	protected IStatProps statProps;

	/**
	 * Constructor with parameters
	 */
	protected PartnerItem(
		boolean active,
		int partnerNr,
		String partnerName,
		IJarmListener listener,
		IStatProps statProps) {

		// Arguments are stored as passed, with no null checks or copies, so the listener and
		// statProps objects stay shared with the caller.
		this.active = active;
		this.nr = partnerNr;
		this.name = partnerName;
		this.listener = listener;
		this.statProps = statProps;
	}

}
