/*
 * Answers a callback that lists the knowledge-base characteristics mapped to a table field,
 * together with their alias, writability and type details. handleRequest loads the knowledge base
 * by KBID, or by logical system, name and version when KBID is absent or 0. It then calls
 * _readObjCstics once for each row of the OBJS import, or once with no object when OBJS is missing
 * or empty. _readObjCstics appends to the shared OBJECT_CSTICS export, so rows from all requested
 * objects accumulate in request order. Failures while loading or reading are reported as
 * PARAMETER_EXCEPTION.
 */
package com.sap.spc.document.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoTable;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.DataBase;
import com.sap.sce.front.base.KnowledgeBase;
import com.sap.sce.kbrt.imp.kbrtc_cstic_reference;
import com.sap.sce.kbrt.kb;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_cstic_seq;
import com.sap.sce.kbrt.object_type;
import com.sap.sce.kbrt.oo_class;
import com.sap.sce.kbrt.oo_class_key;
import com.sap.sxe.util.bdt_type;
import com.sap.sxe.util.float_type;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerContext;

import java.util.Enumeration;

public class GetObjectCstics extends SCECommand  implements  Handler,
    IGetObjectCstics {

  public void init(HandlerContext ctx) {

  }

  public void destroy() {

  }

  public void handleRequest ( ) throws AbapException {

    logging = LoggingServiceFactory.getLoggingHandle( GetObjectCstics.class.getName() );

    JCoFunction     function = functionCall.getCallDescription();
    JCoParameterList    imports = function.getImportParameterList();
    JCoParameterList    exports = function.getExportParameterList();

    String          kbLogsys     = getImportString(imports, "LOGSYS");
    String          kbname       = getImportString(imports, "KBNAME");
    String          kbversion    = getImportString(imports, "VERSION");
    Integer         kbId         = getImportInteger(imports, "KBID", false);
    JCoTable           objTab       = imports.getTable("OBJS");
    JCoTable objCsticTab = exports.getTable("OBJECT_CSTICS");

    KnowledgeBase           ealKb = null;
    // Any exception while creating the base is logged with its message, but the ABAP caller
    // receives only the input values. A null result without an exception is handled separately
    // below.
    try {
        if ( kbId != null && kbId.intValue() != 0 ) {
            ealKb = DataBase.getDataBase().createKnowledgeBase( kbId );
        } else {
            ealKb = DataBase.getDataBase().createKnowledgeBase(
                    kbLogsys, kbname, kbversion );
        }
    } catch( Exception ex ) {
        String msg = "Could not create Knowledgebase: LOGSYS=" + kbLogsys
                + "/" + "KBNAME" + "=" + kbname + "/" +  "VERSION" + "="
                + kbversion + "/" + "KBID" + "=" + kbId;

        logging.errorT( msg + ex.getMessage() );
        throw new AbapException( "PARAMETER_EXCEPTION", msg );
    }

    if( ealKb == null ) {
        throw new AbapException( "PARAMETER_EXCEPTION",
                "Could not create Knowledge Base" + kbname + "/" + kbversion);
    }

    kb sceKb = ealKb.getKb();


    try {
        // With no object rows, every characteristic of the knowledge base is listed, and the
        // object columns of the result stay null.
        if( ( objTab == null ) || objTab.isEmpty() ) {
            _readObjCstics( sceKb, null, null, null, objCsticTab );

        } else {
            for( int i = 0; i < objTab.getNumRows(); i++ ) {
                // setRow moves the OBJS cursor so the getString calls below read row i.
                objTab.setRow(i);

                _readObjCstics( sceKb,
                                objTab.getString( "OBJ_TYPE" ),
                                objTab.getString( "CLASS_TYPE" ),
                                objTab.getString( "OBJ_KEY" ),
                                objCsticTab);
            }
        }
    }  catch(Exception ex) {
        String msg = "Could not read object cstics from KB " + kbname +
                  "/" + kbversion;
        logging.errorT(msg + ex.getMessage());
        throw new AbapException( "PARAMETER_EXCEPTION", msg );
    }

    if( logging.beDebug() ) {
        logging.debugT(objCsticTab.toXML());
    }

  }  //  handleRequest()

  /**
   * Chooses between all characteristics of the knowledge base and those of one class. A null
   * objKey or objType selects the whole base even if the other fields are filled. An unknown class
   * is logged and skipped without adding rows.
   */
  void _readObjCstics(kb sceKb, String objType, String classType,
                      String objKey, JCoTable result) {
    kb_cstic_seq cstics;

    if( ( objKey == null ) || ( objType == null ) ) {
        cstics = sceKb.kb_get_cstics();
    } else {
        object_type obj_type = object_type.kbrtx_get_object_type( objType );
        oo_class_key    key =
                        sceKb.kb_make_class_key( obj_type, classType, objKey);
        oo_class cls = key.kb_find_oo_class();
        if( cls == null ) {
            logging.warningT( "Ignored unknown object: OBJ_TYPE=" + objType + ", "
                        + "CLASS_TYPE=" + classType + ", " + "OBJ_KEY=" + objKey );
            return;
        }
        cstics = cls.kb_get_cstics();
    }

    if( cstics.length() == 0 ) {
        return;
    }

    for( Enumeration e = cstics.elements(); e.hasMoreElements(); ) {
        kb_cstic cstic = (kb_cstic)e.nextElement();

        // Characteristics without a table reference are left out, so only field-mapped
        // characteristics appear. table_ref[0] holds the table and table_ref[1] the field.
        String[] table_ref = cstic.kb_get_table_ref();
        if( table_ref == null ) {
            continue;
        }
        result.appendRow();
        result.setValue( "OBJ_TYPE", objType );
        result.setValue( "CLASS_TYPE", classType );
        result.setValue( "OBJ_KEY", objKey );
        result.setValue( "CHARC", cstic.expl_get_text() );
        result.setValue( "TABLENAME", table_ref[0] );
        result.setValue( "FIELDNAME", table_ref[1] );

        // determine alias name for cstic
        String    ref_name = table_ref[0] + "-" + table_ref[1];
        // The reference is looked up by table and field joined with a hyphen, so table T and field
        // F give T-F. Without a match the alias is empty, and writability is checked under the
        // same name.
        kbrtc_cstic_reference ref =
                        kbrtc_cstic_reference.kbrt_find_ref_by_name( ref_name );
        String alias = (ref == null) ? "" : ref.get_alias();
        result.setValue("ALIASNAME", alias);

        // determine if cstic is writable
        boolean  writable = kbrtc_cstic_reference.is_writable( ref_name );
        String writable_str = (writable ? "T" : "F");
        result.setValue("WRITABLE", writable_str );

        // datatype/length/decimals
        bdt_type descr = (bdt_type)cstic.kb_get_type_descriptor();
        // For example, a type code of 3 is delivered as -3.
        String  type = String.valueOf( -( descr.get_type_code() ) );
        // the type code we are delivering to SAP is the negative type
        // code. Note that it is taken from the type descriptor of the
        // characteristic and NOT from the assigned table or alias field.
        result.setValue("DATATYPE", type );

        // length
        String length = descr.get_length().toString();
        result.setValue("LENGTH", length );

        // decimals
        // NOTE that this is the scale of the characteristics value,
        // NOT that of the mapped field.
        String scale = "0";
        // Only float_type descriptors carry a scale; every other type reports 0 decimals.
        if( descr instanceof float_type ) {
          scale = ( (float_type) descr).get_scale().toString();
        }
        result.setValue("DECIMALS", scale );
    }
  }

} // GetObjectCstics
