/*
 * Handles the ResetConfig RFC by either resetting one instance or rebuilding the whole
 * configuration. If INST_ID is present, the numbered instance's characteristics return to their
 * defaults in place. Otherwise the trace is cleared and a fresh configuration is built in a new
 * EalSession from the old one's knowledge base, profile and context. The new configuration is
 * stored back under the configuration id or on the document item derived from that id. A missing
 * configuration, instance, document or item raises AbapException with a matching key.
 */
package com.sap.spc.document.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.EalSession;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.KnowledgeBase;
import com.sap.sce.front.base.Trace;
import com.sap.spc.document.ISPCDocument;
import com.sap.spc.document.ISPCItem;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerContext;
import com.sap.vmc.session.SessionData;

import java.util.Hashtable;

/**
 * handler for IPC-RFC function "ResetConfig"
 */ 
public class ResetConfig extends SCECommand implements Handler, IResetConfig {
	/**
	 * No per-handler setup is needed, because handleRequest reads everything from the function
	 * call.
	 */
	public void init( HandlerContext context ) {
	}

	public void destroy() {
	}

	/**
	 * @throws AbapException Application exception in case of error
	 * @see Handler#handleRequest()
	 */
	public void handleRequest() throws AbapException {
		// The logging handle is fetched at the start of each request, before any error path uses
		// it.
		this.logging = LoggingServiceFactory.getLoggingHandle(ResetConfig.class.getName());

		JCoFunction function = this.functionCall.getCallDescription();
		JCoParameterList imports = function.getImportParameterList();
		SessionData sessionData  = this.functionCall.getGlobalSessionData();
		
		// Both branches need the current configuration, so a missing one stops the request before
		// any parameter is read.
		Config config = getConfig();
		if (config == null) {
			String exc = "Configuration missing"; //$NON-NLS-1$
			this.logging.errorT(exc);
			throw new AbapException(EXCEPTION_CONFIG_NULL, exc);
		}		

		String configId = getImportString(imports, CONFIG_ID);
		String instId = getImportString(imports, INST_ID);

		// A present INST_ID selects the single-instance reset. For example, "12" resets instance
		// 12, while "abc" raises PARAMETER_EXCEPTION with "Malformed object:INST_ID=abc".
		if (instId != null) {
			int id = 0;
			try {
				id = Integer.parseInt(instId);
			}
			catch(NumberFormatException e) {
				String exc = "Malformed object:" + INST_ID + "=" + instId; //$NON-NLS-1$ //$NON-NLS-2$
				this.logging.errorT(exc);
				this.logging.throwing(e);
				throw new AbapException(EXCEPTION_FORM, exc);
			}
			Instance inst = config.getInstance(id);
			if (inst == null) {
				String exc = "Instance not found: " + INST_ID + "=" + instId; //$NON-NLS-1$ //$NON-NLS-2$
				this.logging.errorT(exc);
				throw new AbapException(EXCEPTION_PROCESS, exc);
			}
			// A reset failure is only logged, not rethrown, so the call still returns normally to
			// its caller.
			try {
				inst.resetCsticsToDefault();
			} catch (Exception e) {
				String exc = "Could not reset instance: " + inst.getUid(); //$NON-NLS-1$
				this.logging.errorT(exc);
				this.logging.throwing(e);
			}
		} else {
			// Both ids are derived from the configuration id. A null document id selects the
			// branch that stores the new configuration under configId itself.
			String docId = ConfigIdManager.getDocumentId(configId);
			String itemId = ConfigIdManager.getItemId(configId);

			// The old trace is emptied and then passed to the new configuration, so tracing
			// continues in the same object.
			Trace trace = config.getTrace();
			if (trace != null) trace.deleteTrace();

			// The context, knowledge base and profile are read here because config is reassigned
			// below, after which the old configuration is no longer reachable through it.
			final Hashtable context = config.getContext();
			final KnowledgeBase kb = config.getKnowledgeBase();
			final String profile = config.getProfileName();
			
			if (docId == null) {
				EalSession session = new EalSession();
				config = session.createConfig(kb, profile, context, trace, null);
				// Auto-check is switched on and check() runs once, so the fresh configuration
				// starts out checked.
				config.setAutoCheck(true);
				config.check();

				ConfigIdManager.setConfig(sessionData, configId, config);

			}
			else {
				// The document and item are looked up before the new configuration is built, so a
				// missing one raises its exception and leaves the item unchanged.
				ISPCDocument document = ConfigIdManager.getDocument(sessionData, docId);
				if (document == null) {
					String exc = "Document not found: " + DOCUMENT_ID + "=" + docId; //$NON-NLS-1$ //$NON-NLS-2$
					this.logging.errorT(exc);
					throw new AbapException(EXCEPTION_DOCUMENT_NULL, exc);
				}
				ISPCItem item = document.getSPCItem(itemId);
				if (item == null) {
					String exc = "Item not found: " + ITEM_ID + "=" + itemId; //$NON-NLS-1$ //$NON-NLS-2$
					this.logging.errorT(exc);
					throw new AbapException(EXCEPTION_ITEM_NULL, exc);
				}
				EalSession session = new EalSession();
				config = session.createConfig(kb, profile, context, trace, null);
				config.setAutoCheck(true);
				config.check();

				// The rebuilt configuration replaces the item's configuration;
				// ConfigIdManager.setConfig is not called in this branch.
				item.setConfig(config);
			}
		}
	}
}
