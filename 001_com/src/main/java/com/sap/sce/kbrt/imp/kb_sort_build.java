/*
 * Orders knowledge-base descriptors with non-classical ones first, then descending by from-date,
 * logical system, name, version, build and creation timestamp. The flag is compared as the string
 * of its negation: for non-classical des1 and classical des2, "true".compareTo("false") is
 * positive, so the negation sorts des1 first.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_descriptor;

import java.util.Comparator;

class kb_sort_build implements Comparator 
{
	public int compare (Object o1, Object o2) 
	{
		int comp = 0;
		if (o1 instanceof kb_descriptor && o2 instanceof kb_descriptor) {
			kb_descriptor des1 = (kb_descriptor) o1;
			kb_descriptor des2 = (kb_descriptor) o2;
			comp = -String.valueOf((!des1.kb_classical())).compareTo(String.valueOf((!des2.kb_classical())));
			if (comp == 0)
				comp = -des1.kb_from_date().compareTo(des2.kb_from_date());
			if (comp == 0)
				comp = -des1.kb_logsys().compareTo(des2.kb_logsys());
			if (comp == 0)
				comp = -des1.kb_name().compareTo(des2.kb_name());
			if (comp == 0)
				comp = -des1.kb_version().compareTo(des2.kb_version());
			if (comp == 0)
				comp = -des1.kb_build().compareTo(des2.kb_build());
			if (comp == 0)
				comp = -des1.kb_desc_create_timestamp().compareTo(des2.kb_desc_create_timestamp());
		}
		return comp;
	}
}
