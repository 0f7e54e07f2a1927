/*
 * Serves a remote function call that searches a case base for stored product variants similar to
 * the current configuration. handleRequest reads optional import strings and turns them into a
 * search mode, limit, quality, target date and max match point, failing with PARAMETER_EXCEPTION
 * on malformed numbers. It then resolves the configuration through the inherited getConfig and
 * picks an index for the knowledge base's logical system, root type and date. Each match goes into
 * the PRODUCT_VARIANTS export table, with its per-feature explanation in a nested FEATURES table.
 */
package com.sap.spc.document.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoTable;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.casebase.Case;
import com.sap.sce.casebase.CaseBase;
import com.sap.sce.casebase.Feature;
import com.sap.sce.casebase.Index;
import com.sap.sce.casebase.Match;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.KnowledgeBase;
import com.sap.sxe.sys.SAPDate;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerContext;

/**
 * GetProductVariants handler class behalf of IGetProductVariants
 */  
public class GetProductVariants extends SCECommand implements Handler,IGetProductVariants {
	@Override
	public void init(HandlerContext functionCall) {}
	public void destroy() {}
	/**
	 * Handles the RFC request. <br>
	 * Reads the import parameters, searches the case base for matching product variants and fills the export parameters.<br>
	 */
	public void handleRequest() throws AbapException {
		// The logging handle is assigned into the inherited field first, so every error path below
		// can log through it.
		logging = LoggingServiceFactory.getLoggingHandle(GetProductVariants.class.getName());
		JCoFunction function = functionCall.getCallDescription();	
		JCoParameterList imports = function.getImportParameterList();
		JCoParameterList exports = function.getExportParameterList();
		String searchModeString=getImportString(imports,"SEARCH_MODE");
		// When SEARCH_MODE is absent the search falls back to MODE_INCOMPLETE; otherwise the
		// string is parsed as a decimal int.
		int searchMode = MODE_INCOMPLETE;
		if (searchModeString != null) {
			searchMode = Integer.parseInt(searchModeString);
		}
		String limitString=getImportString(imports,"LIMIT");
		// Limit and quality stay null when their imports are missing and are passed to
		// index.search as null.
		Integer limit = null;
		if (limitString != null) {
			try {
				limit = new Integer(limitString);
			}
			catch (NumberFormatException e){
				String exc = "Malformed object LIMIT = " +  limitString;
				logging.errorT(exc);
				logging.throwing(e);
				throw new AbapException("PARAMETER_EXCEPTION",exc);
			}

		}
		String qualityString=getImportString(imports,"QUALITY");
		Double quality = null;
		if (qualityString != null) {
			try {
				quality = new Double(qualityString);
			}
			catch (NumberFormatException e){
				String exc = "Malformed object QUALITY = " +  qualityString;
				logging.errorT(exc);
				logging.throwing(e);
				throw new AbapException("PARAMETER_EXCEPTION",exc);
			}
		}    		
		String targetDateString=getImportString(imports,"TARGET_DATE");
		SAPDate targetDate = null;
		if (targetDateString != null) {
			// The date string is read as year, month and day digits in that order.
			targetDate = SAPDate.parseYYYYMMDD(targetDateString);
		}
		String maxMatchPointString=getImportString(imports,"MAX_MATCH_POINT");
		int maxMatchPoint;
		if (maxMatchPointString != null) {
			try {
				// For example, "25" gives 25; when the import is missing,
				// MAX_MATCH_POINT_DEFAULT_VALUE is used instead.
				maxMatchPoint = new Integer(maxMatchPointString).intValue();
			}
			catch (NumberFormatException e){
				String exc = "Malformed object MAX_MATCH_POINT = " +  maxMatchPointString;
				logging.errorT(exc);
				logging.throwing(e);
				throw new AbapException("PARAMETER_EXCEPTION",exc);
			}
		}
		else {
			maxMatchPoint = MAX_MATCH_POINT_DEFAULT_VALUE;
		};      
		Config cfg = getConfig();
		// CONFIG_ID is read again only to build the error text for EXCEPTION_CONFIG_NULL.
		if (cfg == null){
			String configId=getImportString(imports,"CONFIG_ID");
			String exc = "Configuration not found: CONFIG_ID = " +  configId;
			logging.errorT(exc);   
			throw new AbapException("EXCEPTION_CONFIG_NULL",exc);
		}
		SAPDate indexDate;
		// Without a target date, the index valid for today is searched.
		if (targetDate==null) {
			indexDate=SAPDate.today();
		}
		else {
			indexDate=targetDate;
		}
		CaseBase c=CaseBase.getCaseBase();
		KnowledgeBase kb=cfg.getKnowledgeBase();
		// The index is selected by search mode, logical system, root type name and object type,
		// date and knowledge base, so one configuration can hit different indexes on different
		// dates.
		Index index=c.getIndex(searchMode,kb.getKbLogsys(),cfg.getRootInstance().getType().getName(),cfg.getRootInstance().getType().getObjectType(),indexDate,cfg.getKnowledgeBase());
		Match matches[]=index.search(cfg,limit,quality);
		// VARIANT_COUNT equals the number of matches, which is also the number of rows appended
		// below.
		exports.setValue("VARIANT_COUNT",matches.length);
		JCoTable variants=exports.getTable("PRODUCT_VARIANTS");
		for (int i=0;i<matches.length;i++) {
			Case currCase=matches[i].getCase();
			// appendRow makes the new row current, so the setValue calls that follow fill that
			// row.
			variants.appendRow();
			variants.setValue("VARIANT_PRODUCT_ID",currCase.getProductId());
			variants.setValue("DISTANCE",matches[i].getTotalDistance());
			// FEATURES is the nested table of the current variant row, so it must be fetched after
			// appendRow.
			JCoTable features = variants.getTable("FEATURES");
			// Index j addresses both getFeatureAt and getDistanceAt, so FEATURE_DISTANCE in row j
			// belongs to the feature in the same row.
			int explSize=matches[i].getExplanationSize();
			for (int j=0;j<explSize;j++) {
				features.appendRow();
				Feature f=matches[i].getFeatureAt(j);
				features.setValue("FEATURE_ID",f.getId());
				// Every feature row is typed with the constant "CSTIC".
				features.setValue("FEATURE_TYPE","CSTIC");
				features.setValue("FEATURE_NAME",f.getName());
				// Language-dependent texts use the language of the configuration's session.
				features.setValue("FEATURE_LNAME",f.getLangDepText(cfg.getSession().getLanguage()));
				features.setValue("FEATURE_LONGTEXT",f.getLongText(cfg.getSession().getLanguage()));
				features.setValue("FEATURE_VALUE",f.getValue(currCase));
				features.setValue("FEATURE_LVALUE",f.getLanguageDependentValue(currCase));
				features.setValue("FEATURE_WEIGHT",f.getWeight());
				features.setValue("FEATURE_DISTANCE",matches[i].getDistanceAt(j));			
			}
		}
		exports.setValue("PRODUCT_VARIANTS",variants);
		logging.debugT("PRODUCT_VARIANTS=" + variants.toXML()); 
	}

}
