/*
 * Answers an RFC call that searches for knowledgebases. handleRequest reads the search criteria
 * from the import parameters and passes them to findKnowledgeBases on the object returned by
 * DataBase.getDataBase(). It then writes each result into the KNOWLEDGEBASES export table through
 * addRow, which fills the row that was just appended. init and destroy do nothing.
 */
package com.sap.spc.document.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoTable;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.DataBase;
import com.sap.sce.kbrt.kb_descriptor;
import com.sap.sce.kbrt.kb_descriptor_seq;
import com.sap.sce.kbrt.object_type;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.util.product.NumericIdConverter;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerContext;

import java.util.Enumeration;

/**
 * RFC handler that searches the knowledgebases matching the import
 * parameters and returns them in the KNOWLEDGEBASES table.
 */

public class FindKnowledgeBases extends SCECommand implements Handler, IFindKnowledgeBases
{
	/** 
	 * Needed for RFC handler
	 * @param context
	 */
	@Override
	public void init(HandlerContext context){}
	
	/** 
	 * Needed for RFC handler
	 */
	@Override
	public void destroy(){}
	
	/**
	 * The call initiates the search for the knowledgebases and returns them all.
	 */
	@Override
	public void handleRequest() throws AbapException
	{
		// Set at the start of each request, before addRow logs with it.
		logging = LoggingServiceFactory.getLoggingHandle(FindKnowledgeBases.class.getName());
		JCoFunction function = functionCall.getCallDescription();
		JCoParameterList imports = function.getImportParameterList();
		JCoParameterList exports = function.getExportParameterList();
		
		String objType = getImportString(imports, "OBJECT_TYPE");
		String objName = getImportString(imports, "OBJECT_NAME");
		String objLogsys = getImportString(imports, "OBJECT_LOGSYS");
		// A VALID_DATE of "00000000" is treated like no date and passes null to the search; any
		// other non-null value is parsed as YYYYMMDD.
		String validDateS = getImportString(imports, "VALID_DATE");
		SAPDate validDate = null;
		if(validDateS != null && !validDateS.equals("00000000"))
			validDate = SAPDate.parseYYYYMMDD( validDateS );
		String orgType = getImportString(imports, "ORG_TYPE");
		String orgId = getImportString(imports, "ORG_ID");
		String status = getImportString(imports, "STATUS");
		String kbUsage = getImportString(imports, "USAGE");
		boolean withKbProfiles = getBoolean(imports, "WITH_KB_PROFILES", true);

		DataBase db = DataBase.getDataBase();
		// USAGE and STATUS are converted to Integer only when present, so they must hold numeric
		// text; when either is null, that criterion is passed as null.
		kb_descriptor_seq kbDescriptors = db.findKnowledgeBases(
				objLogsys, objType, objName, validDate,
				kbUsage == null ? null : new Integer( kbUsage ),
				orgType, orgId,
				status == null ? null : new Integer( status ));

		JCoTable kbTable = exports.getTable("KNOWLEDGEBASES");
		Enumeration e = kbDescriptors.elements();
		while(e.hasMoreElements()){
			String[] kbProfiles; 
			kb_descriptor current_descriptor = (kb_descriptor)e.nextElement();
			// With profiles, each descriptor yields one row per profile, so a descriptor without
			// profiles produces no row at all. Without profiles, it yields exactly one row with an
			// empty KB_PROFILE.
			if (withKbProfiles)
			{
				// If any of object name, type or logical system is null or empty, every profile of
				// the knowledgebase is listed. Otherwise only the profiles found for the object's
				// internal id and table name are listed.
				if(objName == null || objName.equals("")
						|| objType == null || objType.equals("")
						|| objLogsys == null || objLogsys.equals(""))
				{
					kbProfiles = current_descriptor.kb_profiles();
				}
				else
				{
					// The table name is kept separately, so every lookup receives the object type
					// that was imported.
					object_type type = object_type.kbrtx_get_object_type( objType );
					String tableName = type.kbrtx_get_table_name();
					kbProfiles = current_descriptor.kb_profiles(
							NumericIdConverter.getInternalID( objLogsys, objName, type), tableName );
				}

				for (int i = 0; i < kbProfiles.length; i++)
				{
					// appendRow makes the new row current and addRow then fills that row, so the
					// two calls must stay in this order.
					kbTable.appendRow();
					kbTable = addRow( kbTable, current_descriptor, kbProfiles[ i ] );
				}
			}
			else {
				kbTable.appendRow();
				kbTable = addRow( kbTable, current_descriptor, "" );
			}
		}
	}
	
	/**
	 * The method for adding the result row to the table.
	 */
	private JCoTable addRow(JCoTable kbTable, kb_descriptor current_descriptor, String kbProfile)
	{
		// Writes the descriptor's fields and the given profile into the current row of kbTable and
		// returns the same table. KB_STATUS holds the status as text and KB_FROMDATE holds the
		// from date as YYYYMMDD. All written fields are also logged in one debug line.
		String sublocation = "addRow(...)";
		logging.entering(sublocation);
		String kbName = current_descriptor.kb_name();
		kbTable.setValue("KB_NAME", kbName);
		
		String kbLogsys = current_descriptor.kb_logsys();
		kbTable.setValue("KB_LOGSYS", kbLogsys);
		
		String kbVersion = current_descriptor.kb_version();
		kbTable.setValue("KB_VERSION", kbVersion);
		
		String kbHierarchy = current_descriptor.kb_hierarchy();
		kbTable.setValue("KB_HIERARCHY", kbHierarchy);
		
		Integer kbUsage = current_descriptor.kb_usage();
		kbTable.setValue("KB_USAGE", kbUsage);
		
		String orgType = current_descriptor.kb_orgtype();
		kbTable.setValue("KB_ORGTYPE", orgType);
		
		String orgId = current_descriptor.kb_orgid();
		kbTable.setValue("KB_ORGID", orgId);
		
		// Every returned knowledgebase is reported as active.
		kbTable.setValue("KB_ACTIVE", "X");
		
		String fromDate = current_descriptor.kb_from_date().formatYYYYMMDD();
		kbTable.setValue("KB_FROMDATE", fromDate);
		
		Integer kbBuild = current_descriptor.kb_build();
		kbTable.setValue("KB_BUILD", kbBuild);
		
		String kbStatus = String.valueOf(current_descriptor.kb_status());
		kbTable.setValue("KB_STATUS", kbStatus);
		
		Integer kbId = current_descriptor.kb_id();
		kbTable.setValue("KB_ID", kbId);
		
		String extRef = current_descriptor.kb_ext_category();
		kbTable.setValue("KB_EXT_REF", extRef);
		
		String hierVer = current_descriptor.kb_hierarchy_version();
		kbTable.setValue("KB_HIER_VERSION", hierVer);
		
		kbTable.setValue("KB_PROFILE", kbProfile );

		logging.debugT( 
				"KB_NAME" +  "=" + kbName + "/" +
				"KB_LOGSYS" +  "=" + kbLogsys + "/" +
				"KB_VERSION" +  "=" + kbVersion + "/" +
				"KB_HIERARCHY" +  "=" + kbHierarchy + "/" +
				"KB_USAGE" +  "=" + kbUsage.toString() + "/" +
				"KB_ORGTYPE" +  "=" + orgType + "/" +
				"KB_ORGID" +  "=" + orgId + "/" +
				"KB_FROMDATE" +  "=" + fromDate + "/" +
				"KB_BUILD" +  "=" + kbBuild.toString() + "/" +
				"KB_STATUS" + "=" + kbStatus + "/" +
				"KB_ID" + "=" + kbId.toString() + "/" +
				"KB_EXT_REF" + "=" + extRef + "/" +
				"KB_HIER_VERSION" +  "=" + hierVer + "/" +
				"KB_PROFILE" + "=" + kbProfile
			);
		logging.exiting( sublocation );
		return kbTable;
	}
}
