/*
 * Reads order and configuration data over SAP JCo through the destination named SPACE.
 * getBufferOrderData fetches a document's item table by GUID, and pingBufferOrderData reports
 * whether that call gave a table back. getJcoTableforE2EXmlData supplies a table with the XML item
 * module's input structure. Once filled, that table goes to getE2EXMLdata, which runs the module
 * and has fillMap join the returned XML fragments per parent GUID. JCo failures are logged at
 * fatal severity and rethrown as exc_database_error.
 */
package com.sap.sxe.db.imp.rfc;

import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoDestinationManager;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoRepository;
import com.sap.conn.jco.JCoTable;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sxe.sys.exc.exc_database_error;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class OIRRFCCall {
    private static ILoggingHandle logging =
        LoggingServiceFactory.getLoggingHandle(OIRRFCCall.class.getName());
    
    
    private JCoFunction getFunction(JCoDestination destination, String name) {
        JCoFunction function = null;
        try {
            JCoRepository repository = destination.getRepository();
            function = repository.getFunction(name);
        } catch (JCoException ex) {
            logging.traceThrowableT(logging.getSeverityFatal(),
                                    "Database connection could not be set up: Function module could not be found",
                                    ex);
            throw new exc_database_error(ex);
        }
        return function;
    }
    
    private JCoDestination getJCoDestination() {
        JCoDestination destination = null;
        try {
            destination = JCoDestinationManager.getDestination("SPACE");
        } catch (JCoException ex) {
            logging.traceThrowableT(logging.getSeverityFatal(),
                                    "Database connection could not be set up: Function module could not be found",
                                    ex);
            throw new exc_database_error(ex);
        }
        return destination;
    }
    
    
    
    
    public JCoTable getBufferOrderData(String docGUID,
                                        String crmServerID) {
        JCoTable itemsTable = null;
        // Both arguments must be non-null, or null is returned without a remote call; crmServerID
        // is only checked, and only docGUID is sent as IM_DOCGUID.
        if (docGUID != null &&  crmServerID != null) {
            JCoDestination destination = getJCoDestination();
            JCoFunction extractData =
                getFunction(destination, "Z_YCDP_GET_BUFFER_ORDER_DATA");
            JCoParameterList importParameters = extractData.getImportParameterList();
            importParameters.setValue("IM_DOCGUID",docGUID);
             try {
               extractData.execute(destination);
                JCoParameterList exportParameters =
                    extractData.getExportParameterList();
               
                  itemsTable = exportParameters.getTable("EX_IT_ITEMS");
               
            } catch (JCoException ex) {
                logging.traceThrowableT(logging.getSeverityFatal(),
                                        "Database connection could not be set up: Function module could not be found",
                                        ex);
                throw new exc_database_error(ex);
            }
        }
        return itemsTable;
    }
 
    public HashMap<String,String> getE2EXMLdata(String docGUID, JCoTable xmlItems) {
        JCoTable xmlTable = null;
        JCoTable parentItemTable = null;
        HashMap<String,String> objItemE2EXMLData = null;
           
           // A null GUID, a null table or a table without rows returns null with no call; docGUID
           // only gates the call and is not sent to the module.
           if (docGUID != null &&  xmlItems != null &&  xmlItems.getNumRows() > 0 ) {
                    
                      JCoDestination destination = getJCoDestination();
                      JCoFunction extractData =
                                    getFunction(destination, "Z_YCDP_GET_E2E_XML_ITEM");
                      
                      JCoParameterList importParameters = extractData.getImportParameterList();
                      // The caller's table is passed whole as IM_IT_XMLITEMS;
                      // getJcoTableforE2EXmlData gives a table of that structure.
                      importParameters.setValue("IM_IT_XMLITEMS",xmlItems);
                     
                      try {
                            extractData.execute(destination);
                            JCoParameterList exportParameters =
                                           extractData.getExportParameterList();
                            xmlTable = exportParameters.getTable("EX_IT_E2EXML");
                            parentItemTable = exportParameters.getTable("EX_IT_PARENTITEM");
                            // The two export tables are combined into one map from parent GUID to
                            // concatenated XML.
                            objItemE2EXMLData =fillMap(xmlTable,parentItemTable);
                          } catch (JCoException ex) {
                          logging.traceThrowableT(logging.getSeverityFatal(),
                                                   "Database connection could not be set up: Function module could not be found",
                                                   ex);
                          throw new exc_database_error(ex);
                          }
                  }
    return objItemE2EXMLData;
                                             
 }
    public JCoTable getJcoTableforE2EXmlData()
    {
                // Each call fetches a new function instance, and the returned table belongs to
                // that instance, which is otherwise discarded.
                JCoDestination destination = getJCoDestination();
                JCoFunction extractData =
                              getFunction(destination, "Z_YCDP_GET_E2E_XML_ITEM");
                JCoParameterList importParameters = extractData.getImportParameterList(); 
                return importParameters.getTable("IM_IT_XMLITEMS");
    }                   

    private HashMap<String,String> fillMap(JCoTable xmlTable, JCoTable parentItemTable)
    {
        String fillmap = "fillMap";
        // The map stays empty when either table is null or has no rows; getE2EXMLdata instead
        // returns null for bad input.
        HashMap<String,String> lineItems = new HashMap<String,String>();
        
        if (xmlTable != null &&  xmlTable.getNumRows() > 0 && parentItemTable != null && parentItemTable.getNumRows() > 0) {
            ArrayList<String> uniqueParentGuidList = new ArrayList<String>();
            String currParentGuid;
            
            // Distinct PARENTGUID values are collected in first-seen order.
            for(int i=0; i< parentItemTable.getNumRows();i++)
            {
                parentItemTable.setRow(i);
                currParentGuid =  parentItemTable.getString("PARENTGUID");
                if(!uniqueParentGuidList.contains(currParentGuid))
                {
                    uniqueParentGuidList.add(currParentGuid);
                }
               
            }
            
            for(int j=0; j< uniqueParentGuidList.size(); j++)
            {
                String[] xmlString = null;
                // There is one slot per XML row, so fragments keep table order; rows for other
                // parents leave null slots that join skips.
                xmlString = new String[xmlTable.getNumRows()];

                for(int k=0; k< xmlTable.getNumRows(); k++)
                {
                    xmlTable.setRow(k);
                    // GUIDs are compared case-insensitively
                    if(xmlTable.getString("ITEMID").equalsIgnoreCase(uniqueParentGuidList.get(j)))
                    {
                        // For rows with ITEMID a, B, A, CONFIGXML x1, x2, x3 and parent A, slots 0
                        // and 2 get x1 and x3, so the map value is x1x3.
                        xmlString[k]=xmlTable.getString("CONFIGXML");                
                    }
                }
                try
                {
                    // A parent with no matching XML row still gets an entry holding an empty
                    // string; if join fails, the failure is logged, that entry is skipped and the
                    // loop goes on.
                    lineItems.put(uniqueParentGuidList.get(j),join(xmlString));
                }
                catch(Exception e)
                {
                    logging.errorT(e.getClass().getName() + " occured in " + fillmap + " in " +
                        logging.getClass().getName());
                    if (logging.beDebug()) 
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        return lineItems;
    }

   /**
    * Concatenates the non-null strings in array order by encoding each one to ISO-8859-1 bytes and
    * decoding the whole buffer with the same charset; characters outside that charset are replaced
    * during encoding, and a null array gives null.
    */
   private static String join(String[] inputArr) throws Exception {
        String result = null;

        if (inputArr != null) {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();

            for (int i = 0; i < inputArr.length; i++) {
                String string = inputArr[i];
                if (string != null) {
                    byte[] input = string.getBytes("iso-8859-1");
                    byteOut.write(input);
                }
            }

        result = byteOut.toString("iso-8859-1");
        }
        return result;
    }

    // checks the connection by reading the buffer order data
    public String pingBufferOrderData(String docGUID, String crmServerID)
    {
        // Null arguments give the failure text, but a JCo failure does not: it reaches the caller
        // as exc_database_error.
        JCoTable jcoTable = getBufferOrderData (docGUID, crmServerID);
        if(jcoTable!=null)
            return "pinged Successfully";
        else
            return "pinged failed";
    }
}
