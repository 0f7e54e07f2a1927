/*
 * Adapts the SCECommand base to a JEE session. Configurations requested by document and item id
 * are looked up through that session's SPC session. The request handler does nothing, and the
 * other overrides only forward to the superclass, so the document/item lookup is the one place
 * where behaviour differs from the base.
 */
package com.sap.custdev.projects.fbs.slc.helper;

import com.sap.conn.jco.AbapException;
import com.sap.custdev.projects.fbs.slc.cfg.IJEESession;
import com.sap.sce.front.base.Config;
import com.sap.spc.document.rfc.ConfigIdManager;
import com.sap.spc.document.rfc.SCECommand;
import com.sap.spe.document.ISession;
import com.sap.vmc.RFCContainer.HandlerAbortException;

public class SCECommandImpl extends SCECommand {

	private IJEESession jeeSession;
	
	
	/**
	 * The JEE session is kept for the lifetime of the command and is read on every document/item
	 * lookup.
	 */
	public SCECommandImpl(IJEESession jeeSession) {
		super();
		this.jeeSession = jeeSession;
	}

	@Override
	public void handleRequest() throws AbapException, HandlerAbortException {
		// Nothing to be done here
		
	}
	

	@Override
	protected Config getConfig() throws AbapException {
		return super.getConfig();
	}

	
	@Override
	protected Config getConfig(String documentId, String itemId) throws AbapException {
		
		String sublocation = "getConfig(String, String)";
		
		logging.entering ( sublocation );
		
		logging.debugT( "documentId/itemId = " + documentId + "/" + itemId );

		// The SPC session is fetched fresh on each call, so the lookup follows whatever session
		// the JEE session currently holds.
		ISession spcSession = jeeSession.getSpcSession();
		
		logging.debugT("spcSession = " + getPrintString(spcSession));
		
		// Both ids are passed unchanged. A null result means no configuration exists for that
		// pair.
		Config config = ConfigIdManager.getConfig(spcSession, documentId, itemId);
		
		// A missing configuration becomes an AbapException keyed COMMAND_EXCEPTION. The error
		// text, naming both ids, is logged before the throw.
		if (config == null)	{
			
			String exc = "IDENTIFIED_DATA_NOT_FOUND: Configuration, documentId=" + documentId + ", itemId=" + itemId;
			
			logging.errorT( exc );
			
			logging.exiting ( "SCECommand.getConfig(String, String, SessionData)" );
			
			throw new AbapException("COMMAND_EXCEPTION", exc);
		}
		
		logging.exiting ( sublocation );
		
		return config;		
	}
	

	@Override
	protected Config getConfig(String configId) throws AbapException {
		return super.getConfig(configId);
	}

	@Override
	protected void setConfigHasChanged(Config config) {
		super.setConfigHasChanged(config);
	}

	@Override
	protected void updateItem(Config config) {
		super.updateItem(config);
	}
}
