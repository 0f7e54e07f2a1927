/*
 * Orders knowledge-base descriptors newest first: descending by from-date, then by logical system,
 * name and version, each also descending. Pairs where either object is not a kb_descriptor compare
 * as equal.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_descriptor;

import java.util.Comparator;

class kb_sort implements Comparator 
{
	public int compare (Object o1, Object o2) 
	{
		int comp = 0;
		if (o1 instanceof kb_descriptor && o2 instanceof kb_descriptor) {
			kb_descriptor des1 = (kb_descriptor) o1;
			kb_descriptor des2 = (kb_descriptor) o2;
			comp = -des1.kb_from_date().compareTo(des2.kb_from_date());
			if (comp == 0)
				comp = -des1.kb_logsys().compareTo(des2.kb_logsys());
			if (comp == 0)
				comp = -des1.kb_name().compareTo(des2.kb_name());
			if (comp == 0)
				comp = -des1.kb_version().compareTo(des2.kb_version());
		}
		return comp;
	}
}
