package com.sap.spc.document.rfc.configExchange;

import com.sap.vmc.RFCContainer.InfoFactory;
import com.sap.vmc.session.SessionData;

/**
 * Stores TTE documents at the global session data.
 */
public class TTEDocumentExchangeService 
{

	/**
	 * Prefix for the global session key, so document "42" is stored as "AP/TTE/42".
	 */
	static final String SESSIONOBJECT_TTEDOCUMENT = "AP/TTE/";

	
	/**
	 *  Stores the document at the global session.
	 *  
	 * @param documentId
	 * @param document
	 */
	public static void setTTEDocument(String documentId, Object document)
	{
		SessionData _sessionData = InfoFactory.getInstance().getGlobalSessionData();
		String atr = SESSIONOBJECT_TTEDOCUMENT + documentId;
		// Any document already stored under the same id is overwritten.
		_sessionData.setAttribute(atr, document);
	}
	
    /**
     *  Reads the document from the global session.
     *  
     * @param documentId
     */
	public static Object getTTEDocument(String documentId)
	{
		SessionData _sessionData = InfoFactory.getInstance().getGlobalSessionData();	
		String atr = SESSIONOBJECT_TTEDOCUMENT + documentId;
		// Returns null when nothing was stored for this id.
		return  _sessionData.getAttribute(atr);
	}
}
