/*
 * Serves a remote function call that reads variant tables from the knowledge base of a document
 * item's configuration and exports their characteristic names and cell values as two flat tables.
 * handleRequest resets the result lists held in fields, collects the imports and the optional list
 * of requested characteristic names, and calls run. run finds the document through the session
 * stored under SPC_SESSION, then the item and its configuration, and chooses tables: the named
 * one, otherwise each table holding all requested characteristics, otherwise all tables. For each
 * chosen table, _fill_table_values appends names and filtered values to the shared lists and sets
 * tabName, and handleRequest then copies the lists into the export tables.
 */
package com.sap.spc.document.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoTable;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.KnowledgeBase;
import com.sap.sce.kbrt.imp.kb_table_access_imp;
import com.sap.sce.kbrt.imp.kb_table_imp;
import com.sap.sce.kbrt.kb;
import com.sap.sce.kbrt.kb_class_query;
import com.sap.sce.kbrt.kb_class_query_seq;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_cstic_seq;
import com.sap.sce.kbrt.kb_query_table_result;
import com.sap.sce.kbrt.kb_table;
import com.sap.sce.kbrt.kb_table_seq;
import com.sap.spc.document.ISPCItem;
import com.sap.spe.document.IDocument;
import com.sap.spe.document.ISession;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.util.bdt_value;
import com.sap.vmc.RFCContainer.Call;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerAbortException;
import com.sap.vmc.RFCContainer.HandlerContext;

import java.util.ArrayList;
import java.util.Enumeration;

public class GetVarTable implements Handler {
	//Constants regarding method's import parameters
	private final static String DOCUMENT_ID = "IV_DOCUMENT_ID";
	private final static String ITEM_ID = "IV_ITEM_ID";
	private final static String TAB_NAME_IM = "IV_TAB_NAME";
	private final static String NAME_CSTICS_TABLE = "IT_NAME_CSTICS"; // Name of table parameter
	private final static String CSTIC_NAME = "CSTIC_NAMES"; // Column name in above table
	private final static String FILTER_NAME = "IV_FILTER_NAME";
	private final static String FILTER_VALUE = "IV_FILTER_VALUE";
	private final static String FILTER_DEFAULT = "IV_FILTER_DEFAULT";


	//Constants regarding method's export parameters
	private final static String TAB_NAME_EX = "EV_TAB_NAME";
    private final static String CSTIC_NAMES_TABLE = "ET_CSTICS_NAMES"; // Name of table parameter
	private final static String CSTIC_VALUES_TABLE = "ET_CSTICS_VALUES"; 
	private final static String CSTIC_NAMES = "CSTIC_NAMES"; // Column name of above table
	private final static String CSTIC_VALUES = "CSTIC_VALUES"; 
	/**
	 * These fields carry results from _fill_table_values back to handleRequest; tabName holds the
	 * text of the last table whose characteristics were listed.
	 */
	private String tabName ="";
	private ArrayList csticNames=null;
	private ArrayList csticValues=null;

	private ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(GetVarTable.class.getName());

	/**
	 * Initializes the class GetVarTable. <br>
	 * Does nothing
	 */
	public void init(HandlerContext functionCall) throws HandlerAbortException {
		}
	/**
	 * Destructs the class GetVarTable. <br>
	 * Does nothing
	 */
	public void destroy() {
	}

	/**
	 * Handles the RFC request. <br>
	 * Reads the variant table of the item's configuration and exports its characteristic names and values.<br>
	 * @param functionCall call that was sent from the application
	 */
	public void handleRequest(Call functionCall) throws AbapException, HandlerAbortException  {
		
		String sublocation = "GetVarTable.handleRequest()";
		logging.entering(sublocation);
 
		// The lists are recreated on each request, so values from an earlier call on this handler
		// are not exported again.
		csticNames = new ArrayList(3);
		csticValues = new ArrayList();
		
		JCoFunction callDescription = functionCall.getCallDescription();

		// Reference to parameter list
		JCoParameterList importParameterList = null;
		importParameterList = callDescription.getImportParameterList();
		JCoParameterList exportParameterList = null;
		exportParameterList = callDescription.getExportParameterList();

		//Get all the import parameters		
		String  document_id = importParameterList.getString(GetVarTable.DOCUMENT_ID);
		String  item_id = importParameterList.getString(GetVarTable.ITEM_ID);
		String filter_name = importParameterList.getString(GetVarTable.FILTER_NAME);
		String filter_value = importParameterList.getString(GetVarTable.FILTER_VALUE);
		String filter_default = importParameterList.getString(GetVarTable.FILTER_DEFAULT);
		String tab_name = importParameterList.getString(GetVarTable.TAB_NAME_IM);

		logging.infoT("(mandatory)document_id:"     + document_id); 
		logging.infoT("(mandatory)item_id:"         + item_id); 
		logging.infoT("(mandatory)filter_name:"     + filter_name );
		logging.infoT("(mandatory)filter_value:"     + filter_value );
		logging.infoT("(mandatory)filter_default:"     + filter_default );
		logging.infoT("(optional)tab_name:"         + tab_name );

        //Get cstic_name values from import table parameter
		JCoTable nameCstics = importParameterList.getTable(GetVarTable.NAME_CSTICS_TABLE);
		String cstics_names[] = null;
		// A missing or empty IT_NAME_CSTICS leaves cstics_names null; when no table name is given
		// either, run then reads every table.
		if(nameCstics!= null && nameCstics.getNumRows()>0) {
			cstics_names = new String[nameCstics.getNumRows()];

			for ( int i = 0; i < nameCstics.getNumRows(); i++ ) {
				nameCstics.setRow(i);
				cstics_names[i] = (String)nameCstics.getValue(GetVarTable.CSTIC_NAME);
			}
		}

		// run only logs and returns when the document, item or configuration is missing, so the
		// export below still runs, with empty name and value tables.
		run(document_id,item_id,filter_name,filter_value,filter_default,tab_name,cstics_names, functionCall);
		
		JCoTable csticNamesTable = exportParameterList.getTable(GetVarTable.CSTIC_NAMES_TABLE);
		JCoTable csticValuesTable = exportParameterList.getTable(GetVarTable.CSTIC_VALUES_TABLE);
		exportParameterList.setValue(GetVarTable.TAB_NAME_EX, this.tabName);
		
		// The name and value tables are flat across all chosen tables; the row-count suffix on
		// each table's first name tells how the values split.
		for ( int i = 0; i < csticNames.size(); i++ ) {
			csticNamesTable.appendRow();
			csticNamesTable.setValue(GetVarTable.CSTIC_NAMES, csticNames.get(i));
		}

		for ( int i = 0; i < csticValues.size(); i++ ) {
			csticValuesTable.appendRow();
			csticValuesTable.setValue(GetVarTable.CSTIC_VALUES, csticValues.get(i));
		}
		logging.infoT("Export values of ET_CSTICS_NAMES:"+csticNamesTable.toString()); 
		logging.infoT("Export values of ET_CSTICS_VALUES:"+csticValuesTable.toString()); 
		
		logging.exiting(sublocation);
	}	


	private void run(String documentId,String itemId,String filter_name,String filter_value,String filter_default,String tab_name, String[] cstics, Call functionCall) {			
		String sublocation = "GetVarTable.run(documentId, itemId, filter_name, filter_value, tab_name, cstics[])";
		logging.entering(sublocation);
		logging.infoT("Call SCECommand.getConfig(documentId, itemId)");
	
		// The session is taken from global session data under SPC_SESSION, and the item is cast to
		// ISPCItem to reach its configuration.
		ISession session = (ISession)functionCall.getGlobalSessionData().getAttribute("SPC_SESSION"); 
		IDocument doc = session.getDocument(documentId);
		
		if (doc == null)	{
			logging.errorT("Document not found. DocumentId: " + documentId);	
			return;
		}
		
		ISPCItem item = (ISPCItem)doc.getItem(itemId);
		
		if (item == null)	{
			logging.errorT("Item not found. ItemId: " + itemId);	
			return;
		}
		
		Config config = item.getConfig();
		
		logging.infoT("Config:"+config);
		
		
		if (config == null){
			logging.errorT("Configuration not found: documentId/Itemid=" + documentId +"/"+ itemId);	
			logging.exiting("SCECommand.getConfig(String, String, SessionData)"); 
			return;
		}
	
	int c = 0;
	int cnt = 0;
	
	KnowledgeBase kb1 = config.getKnowledgeBase();
	kb kbobj = kb1.getKb();
	logging.infoT("KnowledgeBase:"+kb1.toString());
 
    
    // A table name takes precedence over the characteristic list; an unknown name adds nothing.
    if( tab_name != null ){
		kb_table kb_table1 = kbobj.kb_get_table(tab_name);    		
		if (kb_table1 != null)	{			
   			_fill_table_values(kb_table1,c,cnt, filter_name, filter_value, filter_default);
		} 
    }else if(cstics!= null){
    	boolean match = true;
    	boolean found = false; 
    
		kb_table_seq kb_tables = kbobj.kb_get_tables();			
		// use every table that has all of the requested characteristics
		for (Enumeration tab = kb_tables.elements(); tab.hasMoreElements(); ) {
        	kb_table kb_table1 = (kb_table) tab.nextElement(); 
        	match = true;
        	// A table matches only when it holds every requested characteristic, and the loop
        	// stops at the first missing one. Example: with A and B requested, a table holding A
        	// and C fails at B and is skipped.
        	for (int i = 0; i < cstics.length; i++) {
        		kb_cstic ret_cstic = kb_table1.kb_has_cstic_p(cstics[i]);
        		if (ret_cstic == null) {
        			match = false;
        		break;
        		}
        	}
        	if (match) {
        		_fill_table_values(kb_table1,c,cnt, filter_name, filter_value, filter_default);
        		found = true;
    		}
		}
    }else{
		kb_table_seq kb_tables = kbobj.kb_get_tables();	
		// A knowledge base without tables leaves both result lists empty.
		if (kb_tables.length() != 0){
			for (Enumeration tab = kb_tables.elements(); tab.hasMoreElements(); ) {
				kb_table kb_table1 = (kb_table) tab.nextElement();   				
				_fill_table_values(kb_table1,c,cnt, filter_name, filter_value, filter_default);
			};//end for
		}
	}//end else(tab_name)
	logging.exiting("GetVarTable.run(...)");
}//END FUNCTION

	/**
	 * Builds a query over all characteristics of the table, orders them by column index, marks the
	 * rows that pass the filter, then appends the names and the values of the valid rows to the
	 * shared lists.
	 */
	private void _fill_table_values(kb_table kb_table1, int c, int cnt, String filter_name, String filter_value, String filter_default){
		logging.entering("GetVarTable._fill_table_values(kb_table, c, cnt, filter_name, filter_value, filter_default)");
		boolean new_table = true;
		kb_class_query_seq kb_query_seq = null;
		kb_table_imp kb_imp = (kb_table_imp) kb_table1;
		kb_table_access_imp table_access = kb_table_access_imp.kb_get_table_access((kb_table_imp) kb_table1);
		kb_cstic_seq kb_cstics = kb_table1.kb_get_cstics();
		hashtable m_columns_by_cstic = new hashtable();
    			
		for (Enumeration e = kb_cstics.elements(); e.hasMoreElements(); ){
			kb_cstic kb_cst = (kb_cstic) e.nextElement();        			
			kb_class_query kb_query = new kb_class_query(kb_cst, null); 			
			// Each new query is chained in front of the previous sequence, giving one query per
			// characteristic of the table.
			if (kb_query_seq == null) 	{
				kb_query_seq = new kb_class_query_seq(kb_query);        				 			
			}else{    				
				 		kb_query_seq = new kb_class_query_seq(kb_query, kb_query_seq);
			}
		}
			
		kb_query_table_result kb_result = table_access.kb_query(kb_query_seq, kb_cstics);
		int column_count = kb_result.kb_get_column_count();
		int row_count = kb_result.kb_get_row_count();
		logging.infoT("Variant table result: Columns:" + column_count + " Rows:"+ row_count);
		m_columns_by_cstic = kb_imp.kb_get_columns();    	
		// order the characteristics by their column index in the table
		kb_cstic cstics_order[] = new kb_cstic [m_columns_by_cstic.length()];
	    for (Enumeration e = m_columns_by_cstic.keys(); e.hasMoreElements(); ) {
	        kb_cstic kb_cst = (kb_cstic) e.nextElement();
	        int column = ((Integer) m_columns_by_cstic.find(kb_cst)).intValue();
	        cstics_order[column] = kb_cst;
	    }	

    	boolean validRow[] = new boolean[row_count];
    	int filter_column = -1;
    	boolean validRowExists = false;
    	int validRowCount = 0;
		for (int i = 0; i  < column_count; i++) 	{
			// The filter column is the result column whose external name equals filter_name; if
			// several match, the last wins, and a null filter_name matches none.
			if (kb_result.kb_column(i).kb_get_cstic_ext_form().equals(filter_name)) {
				filter_column = i;
			}
		}
		if (filter_column != -1) {
			if(filter_default != null)
			{	
				// A missing filter value is replaced by the default.
				if (filter_value == null) {
					filter_value = filter_default;
				}
				// Example: filter column values X, Y, X with filter value X mark rows 0 and 2
				// valid and give validRowCount 2.
				for (int i = 0; i < row_count; i++) {
					validRow[i] = false;
					if (kb_result.kb_elt(i,filter_column).to_ext_string().equals(filter_value)){
						validRow[i] = true;
						validRowCount = validRowCount + 1;
					}
				}		
			
				for (int i = 0; i < row_count; i++){
					if (validRow[i] == true) {
						validRowExists = true;
						break;
					}
				}

				// no row matches the filter value: fall back to the default value
				if (validRowExists == false) {
					// When no row holds the filter value, rows holding the default value are used
					// instead.
					for (int i = 0; i < row_count; i++){
						if (kb_result.kb_elt(i,filter_column).to_ext_string().equals(filter_default)){
							validRow[i] = true;
							validRowCount = validRowCount + 1;
						}
					}
				}
			} else {   
				// With a filter column but no default, no row is valid, so only names with the
				// count 0 are listed for this table.
				for (int i = 0; i < row_count; i++) { 
					validRow[i] = false;   
				}
			}
		} else {
			// Without a filter column, every row is valid.
			for (int i = 0; i < row_count; i++) {
				validRow[i] = true;
				validRowCount = validRowCount + 1;
			}
		}
		for (int i = 0; i < cstics_order.length; i++) {
			kb_cstic kb_cst = cstics_order[i];
			String cstic_name = kb_cst.kb_get_cstic_ext_form();
			this.tabName = kb_table1.expl_get_text();
			
			// The filter characteristic is left out of both names and values because it only
			// selects rows.
			if (!cstic_name.equals(filter_name)) {
				if (new_table) {
					new_table = false;
					// the first name of a table carries the number of valid rows
					csticNames.add(cstic_name+'.'+validRowCount);
				}else{
					csticNames.add(cstic_name);
				}
				c = c+1;
			} 
		}
		logging.infoT("csticNames" + csticNames.toString());   		
		// Values are emitted column by column in column order, and within a column in row order
		// for valid rows only. With names A.2 and B and valid rows 0 and 2, the values are A0, A2,
		// B0, B2.
		for(int loop = 0; loop <cstics_order.length;loop++){
			for (int j = 0; j < column_count; j++){
				kb_cstic comp_val = kb_result.kb_column(j);
				// Characteristics are matched to result columns by object identity, and the filter
				// column is skipped here too.
				if (cstics_order[loop] == comp_val && !kb_result.kb_column(j).kb_get_cstic_ext_form().equals(filter_name)){
					for (int i = 0; i < row_count; i++) {
						if (validRow[i]){
							bdt_value value = kb_result.kb_elt(i,j);
							csticValues.add(value.to_ext_string());
							cnt=cnt+1;
						}	
					}		
				}
			}
		}
		logging.infoT("csticValues:" + csticValues.toString());
		logging.exiting("GetVarTable._fill_table_values(...)");
	}

}
