package com.sap.custdev.projects.fbs.slc.ext.text;

import com.sap.sce.front.base.DataBase;
import com.sap.sce.kbrt.kb_descriptor;

import java.util.Enumeration;

/**
 * Access to the external (object) texts of the knowledge bases.
 */
public class ExternalTextAccessor {

	/**
	 * Drops every cached knowledge base of the given name, so its texts are read again from the
	 * database when it is next loaded.
	 */
	public static void refreshExternalTexts(String kbName) {
		DataBase dataBase = DataBase.getDataBase();
		Enumeration kbs = dataBase.findKnowledgeBases().elements();
		while (kbs.hasMoreElements()) {
			kb_descriptor descriptor = (kb_descriptor) kbs.nextElement();
			// Every cached knowledge base with this name is removed, not only the first match. A
			// null name matches none.
			if (descriptor.kb_name().equals(kbName)) {
				dataBase.removeKnowledgeBasesFromCache(descriptor);
			}
		}
	}
}
