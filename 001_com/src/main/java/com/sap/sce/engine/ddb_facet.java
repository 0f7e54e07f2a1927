package com.sap.sce.engine;

import com.sap.sxe.tms.tmsi_segment;

import java.io.Serializable;

/**
 * base class for facets, identified by a facet id.
 * 
 */
public abstract class ddb_facet
	implements tmsi_segment,Serializable
{
	/**
	 * Returns the facet id that identifies this facet.
	 */
	public abstract int ddb_get_facet_id();
}
