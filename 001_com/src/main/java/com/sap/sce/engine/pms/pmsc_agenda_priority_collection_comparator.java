/*
 * Orders Integer priorities ascending by their natural order; a null first argument sorts after
 * any non-null one and equals another null.
 */
package com.sap.sce.engine.pms;

import java.util.Comparator;

public class pmsc_agenda_priority_collection_comparator implements Comparator<Integer>
{
	public int compare( Integer object1, Integer object2 )
	{
        if ( object1 == null )
        	return ( (object2 == null) ? 0 : 1 );
        return object1.compareTo(object2);
	}
} // pmsc_agenda_priority_collection_comparator
