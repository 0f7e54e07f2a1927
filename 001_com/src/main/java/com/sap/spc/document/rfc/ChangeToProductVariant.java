/*
 * Handles a remote call that swaps a document item's product for a product variant whose stored
 * case matches the item's configuration exactly. The document and item are found through the SPC
 * session in global session data; a missing document or item raises an ABAP exception. An item
 * that is already a variant, or has no configuration, case base, index or exact match, ends the
 * call quietly with PRODUCT_GUID unset. On an exact match, the case's product id is resolved to a
 * product, which is set on the item and exported as PRODUCT_GUID.
 */
package com.sap.spc.document.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.casebase.CaseBase;
import com.sap.sce.casebase.Index;
import com.sap.sce.casebase.Match;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.KnowledgeBase;
import com.sap.spc.document.ISPCDocument;
import com.sap.spc.document.ISPCItem;
import com.sap.spc.product.IProductEngine;
import com.sap.spc.product.IProductEngineFactory;
import com.sap.spc.product.ISPCProduct;
import com.sap.spe.document.ISession;
import com.sap.sxe.sys.SAPDate;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerContext;
import com.sap.vmc.session.SessionData;

/**
 * Change product to product variant if available
 */
public class ChangeToProductVariant
	extends SCECommand
	implements Handler, IChangeToProductVariant {

	public void init(HandlerContext context) {

	}

	public void destroy() {

	}

	/**
	 * Change the product of the given item to a product variant, if a
	 * matching one is found in the case base.
	 *
	 * ---> DOCUMENT_ID       (Id of Document)
	 * ---> ITEM_ID           (Id of Item)
	 * ---> DATE		         Determination takes place for this date
	 * <--- PRODUCT_GUID      guid of product variant that was determined
	 *
	 * Exceptions:
	 *       EXCEPTION_DOCUMENT_NULL
	 *       EXCEPTION_ITEM_NULL
	 *       PARAMETER_EXCEPTION
	 *       COMMAND_EXCEPTION
	 */

	public void handleRequest() throws AbapException {
		logging = LoggingServiceFactory.getLoggingHandle(ChangeToProductVariant.class.getName());
		JCoFunction function = functionCall.getCallDescription();
		JCoParameterList imports = function.getImportParameterList();
		JCoParameterList exports = function.getExportParameterList();
		String documentId = getImportString(imports, "DOCUMENT_ID");
		String itemId = getImportString(imports, "ITEM_ID");
		String dateString = getImportString(imports, "DATE");
		SessionData sessionData = functionCall.getGlobalSessionData();
		// The SPC session must already be stored under SPC_SESSION; the document and item are
		// resolved within it.
		ISession spcSession = (ISession)sessionData.getAttribute("SPC_SESSION");
		ISPCDocument spcDocument = (ISPCDocument)spcSession.getDocument(documentId);
		if (spcDocument == null) {
			String exc = "IDENTIFIED_DATA_NOT_FOUND: DOCUMENT_ID= " + documentId;
			logging.errorT(exc);
			throw new AbapException("EXCEPTION_DOCUMENT_NULL", exc);
		}
		ISPCItem spcItem =
			spcDocument.getSPCItem(itemId);
		if(spcItem == null) {
			String exc = "IDENTIFIED_DATA_NOT_FOUND_IN_CONTEXT: ITEM_ID=" + itemId + "DOCUMENT_ID=" + documentId;
			logging.errorT(exc);
			throw new AbapException("EXCEPTION_ITEM_NULL", exc);
		}
		// Nothing is exported in this case, so callers can't tell it apart from "no variant found"
		// by PRODUCT_GUID alone.
		if (spcItem.isProductVariant()) {
			logging.debugT("spcItem with ITEM_ID=" + itemId + " is already a product variant");
			return;
		}

		SAPDate date;
		// A missing DATE means today; otherwise it must parse as YYYYMMDD, and any parse error
		// becomes PARAMETER_EXCEPTION.
		if (dateString == null) {
			date = SAPDate.today();
		}
		else {
			try {
				date = SAPDate.parseYYYYMMDD(dateString);
			}
			catch (Exception e) {
				String exc = "Could not convert date string " + dateString + "to format YYYYMMDD";
				logging.errorT(exc);
				throw new AbapException("PARAMETER_EXCEPTION", exc);
			}
		}
		Config config = spcItem.getConfig();
		if (config == null) {
			logging.infoT("spc item contains no configuration");
			return;
		}
		CaseBase c = CaseBase.getCaseBase();
		if (c == null) {
			logging.infoT("case base not found");
			return;
		}
		KnowledgeBase kb = config.getKnowledgeBase();
		// The index is chosen by the knowledge base's logical system and the root type's name and
		// object type, for the given date.
		Index index = c.getIndex(0, kb.getKbLogsys(), config.getRootInstance().getType().getName(), config.getRootInstance().getType().getObjectType(), date, kb);
		if (index == null) {
			logging.infoT("no index found for kbLogsys/objectName/objectType: " +
						  kb.getKbLogsys() + "/" + config.getRootInstance().getType().getName() + "/" + config.getRootInstance().getType().getObjectType());
			return;
		}
		Match matches[] = index.search(config, new Integer(1), null);
		// Only the first match is checked, and only a total distance of exactly zero counts, so a
		// close but inexact case leaves the product unchanged.
		if ((matches.length == 0) || (matches[0].getTotalDistance() > 0.0)) {
			logging.infoT("no matches found for 0");
			return;
		}
		// The variant's id comes from the case, while logical system and type are taken from the
		// item's current product.
		String productId = matches[0].getCase().getProductId();
		String productLogSys = spcItem.getProductLogSys();
		String productType = spcItem.getProductType();
		try {
			ISPCProduct product = null;
			String dataModel = spcItem.getDatamodelName();
			IProductEngine prodEng = IProductEngineFactory.getFactory().getProductEngine(dataModel);
			// The lookup widens step by step: first the item's logical system and type, then any
			// logical system with that type, then the id alone.
			product = prodEng.getSPCProductByExternalID(
					productId,
					productLogSys,
					productType);
			if (product == null) {
				product = prodEng.getSPCProductByExternalID(
						productId,
						null,
						productType);
			}
			if (product == null) {
				product = prodEng.getSPCProductByExternalID(
						productId,
						null,
						null);
			}
			if (product == null) {
				String exc = "Couldn't find product " + productId + " for a product variant";
				logging.errorT(exc);
				throw new AbapException("COMMAND_EXCEPTION", exc);
			}
			spcItem.setProduct(product);
			// PRODUCT_GUID receives the product's internal id, not the external id found in the
			// case.
			exports.setValue("PRODUCT_GUID", product.getId());
			logging.debugT("return PRODUCT_GUID=" + product.getId());
		}
		catch (Exception e) {
			String exc = "Couldn't construct product " + productId + " for a product variant";
			logging.errorT(exc);
			throw new AbapException("COMMAND_EXCEPTION", exc);
		}
	}
}
