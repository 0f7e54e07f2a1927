package com.sap.spc.document;

import com.sap.spe.document.ISession;

import java.util.Iterator;

/**
 * Represents the document session for SPC. It holds the SPCDocuments
 * belonging to the session.
 * 
 */
public interface ISPCSession extends ISession
{

	/**
	 * Returns the id under which the document is stored; use that id with getSPCDocument and
	 * removeSPCDocument.
	 */
	public String addSPCDocument(ISPCDocument speDocument);

	public Iterator getSPCDocuments();

	public ISPCDocument getSPCDocument(String id);

	public ISPCDocument removeSPCDocument(String id);

}
