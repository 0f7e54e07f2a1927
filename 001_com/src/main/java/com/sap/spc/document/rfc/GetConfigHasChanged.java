package com.sap.spc.document.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.SCEItem;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerContext;

/**
 * Command to check, if any changes have been performed on the configuration 
 *
 */
public class GetConfigHasChanged extends SCECommand implements Handler, IGetConfigHasChanged {

	/**
	 * key to be used if no key is explicitely provided
	 */
	private static final String DEFAULT_KEY = "DEFAULT";
	
	private static final String FALSE = "N";
	
	private static final String TRUE = "Y";
	
	/* (non-Javadoc)
	 * @see com.sap.vmc.RFCContainer.Handler#init(com.sap.vmc.RFCContainer.HandlerContext)
	 */
	public void init(HandlerContext hCtx) {
		//do nothing

	}

	/* (non-Javadoc)
	 * @see com.sap.vmc.RFCContainer.Handler#destroy()
	 */
	public void destroy() {
		//do nothing

	}
	
	/**
	 * Checks, if the configuration has changed since the last performed check
	 * using the same key
	 * 
	 * @see com.sap.sce.front.base.SCEItem#hasConfigChangedSinceLastCheck(String)
	 */
	public void handleRequest() throws AbapException {
		
		logging = LoggingServiceFactory.getLoggingHandle(GetConfigHasChanged.class.getName());
		JCoFunction function =  this.functionCall.getCallDescription();
		
		JCoParameterList imports = function.getImportParameterList();
		String key = getImportString(imports, "KEY");
		
		// Only a missing key falls back to DEFAULT_KEY; an empty string is used as a key of its
		// own.
		if (key == null) {
			key = DEFAULT_KEY;
		}
		
		Config config = this.getConfig(); 
		
		JCoParameterList exports = function.getExportParameterList();	
		String result = FALSE;

		SCEItem item = config.getItem();
		// With no item, the configuration is reported as changed, which is the cautious answer.
		if (item == null) {
			logging.warningT("No item available");
			result = TRUE;
		} else {
			// The check is tied to the key, so callers using different keys track changes
			// independently.
			result = item.hasConfigChangedSinceLastCheck(key) ? TRUE : FALSE;
		}
		exports.setValue("CHANGED", result);
		logging.debugT("Parameter " + "CHANGED" + " = " + result);
	}

}
