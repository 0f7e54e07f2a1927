/*
 * Event that carries its source and one of four TYPE_ codes, so a listener can tell date, rebuild,
 * search-mode and filter changes apart.
 */
package com.sap.sce.casebase;

import java.io.Serializable;
import java.util.EventObject;

public class IndexEvent extends EventObject
	implements Serializable
{
	public final static int TYPE_DATE_CHANGE = 0;
	public final static int TYPE_REBUILD = 1;
	public final static int TYPE_SEARCH_CHANGE = 2;
	public final static int TYPE_FILTER_CHANGE = 3;

	public int type;
	
	
	public IndexEvent(Object source, int type)
	{
		super(source);
		this.type = type;
	}

}
