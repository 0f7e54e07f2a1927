/*
 * Binds the exchange container named by the token and moves the object stored under the
 * configuration id into this request's session. In document exchange mode the base class installs
 * that object directly. Otherwise a stored three-element array is rebuilt into a new document and
 * item, and the item gets the stored Config.
 */
package com.sap.spc.document.rfc.configExchange;

import com.sap.conn.jco.AbapException;
import com.sap.sce.front.base.Config;
import com.sap.spc.document.ISPCDocument;
import com.sap.spc.document.ISPCItem;
import com.sap.spe.document.impl.Session;
import com.sap.vmc.RFCContainer.HandlerAbortException;
import com.sap.vmc.dataexchange.Container;

import java.util.Map;

/** 
 * this command binds an exchange container to a session and puts the
 * configuration object stored under the configuration id into the session.<br>
 * <br>
 * import: CONFIGURATION_ID, TOKEN_ID
 */
public class CrmBindConfiguration extends CrmConfigurationExchangeCommand
{

	public CrmBindConfiguration()
	{
		super();
	}

	public void handleRequestExchangeCommand() throws AbapException, HandlerAbortException
	{
		//	command parameters
		String configId = getImportString(C_CONFIG_ID);
		String tokenId = getImportString(C_TOKEN_ID);

		// A failed bind is only logged, so it surfaces as a null container below.
		bindContainer(tokenId);

		Container container = getContainer();

		if (container == null)
		{
			throw new AbapException("COMMAND_EXCEPTION", "Container not found for TOKEN_ID=" + tokenId);
		}

		setConfigObjectIntoSessionBind(container, configId);
	}

	/**
	 * @param container
	 * @param configId
	 * @throws AbapException
	 * @throws HandlerAbortException
	 */
	private final void setConfigObjectIntoSessionBind(Container container, String configId) throws AbapException, HandlerAbortException
	{
		if (isSPCDocumentExchange())
		{
			setConfigObjectIntoSession(container, configId);
		}
		else
		{
			Object object = container.getAttribute(configId);

			// Ids starting with 'S' are also installed by the base class before the checks below.
			if (configId.charAt(0) == 'S')
			{
				setConfigObjectIntoSession(container, configId);
			}

			Object[] docItemConf = null;

			// get object
			if (!(object instanceof Object[]))
			{
				// it's a config => nothing to bind
				return;
			}

			docItemConf = (Object[]) object;

			// The rest of the id must contain a slash, e.g. "K7/10" leaves "7/10"; without one
			// nothing is rebuilt.
			String encoded = configId.substring(1);
			int index = encoded.indexOf("/");

			if (index == -1)
				return;

			Session session = getSession();

			ISPCDocument document = null;
			ISPCItem item = null;
			try
			{
				// Elements 0 and 1 are the maps written by getExternalizedDocument and
				// getExternalizedItem; the document is added to the session as it is rebuilt.
				document = createDocumentFromExternalizedData(session, (Map) docItemConf[0]);
				item = createItemFromExternalizedData(document, (Map) docItemConf[1]);
			}
			catch (Exception e)
			{
				AbapException ae = new AbapException("COMMAND_EXCEPTION", "Error during creation of document or item from externalized form");
				ae.initCause(e);
				throw ae;
			}

			item.setConfig((Config) docItemConf[2]);
		}
	}
}
