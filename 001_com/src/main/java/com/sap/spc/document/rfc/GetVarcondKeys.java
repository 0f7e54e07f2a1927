/*
 * Answers an RFC call by listing the symbolic values of a class's pricing characteristics.
 * handleRequest reads the knowledge base id, class key, language and object type from the imports,
 * loads the knowledge base and looks up the class in it. For each pricing characteristic whose
 * domain is not unconstrained, it appends one row per value to ET_VARCOND_KEYS with the value, the
 * caller's language and the encoded description. If the knowledge base cannot be created or the
 * class cannot be found, the call ends with COMMAND_EXCEPTION.
 */
package com.sap.spc.document.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoTable;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.DataBase;
import com.sap.sce.front.base.KnowledgeBase;
import com.sap.sce.kbrt.imp.kb_subkb_imp;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.object_type;
import com.sap.sce.kbrt.oo_class;
import com.sap.sce.kbrt.oo_class_key;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.sequence;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.symbol_domain;
import com.sap.sxe.util.unconstrained_domain;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerContext;

import java.util.Enumeration;

public class GetVarcondKeys extends SCECommand implements Handler, IGetVarcondKeys{
	
	
	/**
	 * Set by handleRequest to the class found for the request, and kept after it returns.
	 */
	private oo_class m_oo_class;
	/**
	 * Knowledge base of the latest request, cast to kb_subkb_imp to reach the class key and class
	 * lookup calls.
	 */
	private kb_subkb_imp m_kb;
	
	public void init (HandlerContext context) {
	}

	public void destroy () {
	}
	
	/**
	 * Returns the values and descriptions of the pricing characteristics
	 * of the given class in the table <code>ET_VARCOND_KEYS</code>.
	 * @throws AbapException 
	 * @see com.sap.vmc.RFCContainer.Handler#handleRequest()
	 */
	public void handleRequest() throws AbapException {
		logging = LoggingServiceFactory.getLoggingHandle(GetVarcondKeys.class.getName());
		JCoFunction function = functionCall.getCallDescription();
		JCoParameterList imports = function.getImportParameterList();
		JCoParameterList exports = function.getExportParameterList();
		
    	String kbId = getImportString(imports, "IV_KB_ID");
    	String class_key = getImportString(imports, "IV_CLASS_KEY");
    	String langu = getImportString(imports, "IV_LANGUAGE");
    	language lang = language.find_language_for_id(langu);
    	String objType = getImportString(imports, "IV_OBJ_TYPE");
    	// A missing object type defaults to MARA.
    	if (objType == null)
    		objType = "MARA";
    	object_type	obj_type = object_type.kbrtx_get_object_type(objType);
    	KnowledgeBase ealKb = null;
    	
    	// create knowledge base
    	Integer kb_id = new Integer(kbId.trim());
    	// Failures here are only logged; the null check below turns them into COMMAND_EXCEPTION.
    	try {
    		ealKb = DataBase.getDataBase().createKnowledgeBase(kb_id);
        } catch (Exception x) {
     		logging.errorT("Couldn't create knowledge base");
     		logging.throwing(x);
        }
        if (ealKb == null) {
        	String exc = "Couldn't create knowledge base";
     		logging.errorT(exc);
        	throw new AbapException( "COMMAND_EXCEPTION", exc );
        }
        m_kb = (kb_subkb_imp)ealKb.getKb();
        
		// create class key
		oo_class_key key = m_kb.kb_make_class_key(obj_type, "300", class_key);
		// An unknown class key is reported to the caller as COMMAND_EXCEPTION.
		oo_class cl = m_kb.kbrtx_find_oo_class(key);
		if (cl == null) {
			String exc = "Couldn't find class " + class_key;
			logging.errorT(exc);
			throw new AbapException( "COMMAND_EXCEPTION", exc );
		}
		m_oo_class = cl;
		sequence cstics = m_oo_class.kb_get_cstics();
		Enumeration enume = cstics.elements();
		kb_cstic cstic;
		JCoTable  returnTable = exports.getTable("ET_VARCOND_KEYS");
     	int domain_counter = 0;
		while (enume.hasMoreElements()) {
			cstic = (kb_cstic)enume.nextElement();
			cstic.kb_get_cstic_ext_form();
			if (cstic.kb_is_pricing_cstic_p()) {
				domain dom = m_oo_class.kb_get_domain(cstic);
				// Unconstrained domains are skipped, and any other domain is cast to symbol_domain
				// below.
				if (dom instanceof unconstrained_domain ) 
					continue;
				String[] Values = GetClassMasterData.get_symbolic_values((symbol_domain)dom);
				String[] Descriptions = GetClassMasterData.get_symbolic_value_descriptions(cstic, (symbol_domain)dom, lang);
				// Values and descriptions are paired by index; for example, three symbolic values
				// give three rows, each with the same LANGU as the import.
				for (int i=0; i<Values.length; i++) {
					returnTable.appendRow();
					returnTable.setValue("VALUE", Values[i]);
					returnTable.setValue("LANGU", langu);
					// DESCR is filled with the bytes from the inherited conversion helper, not
					// with the plain string.
					byte[] descrBytes = convertString2HEXUTF16BE(Descriptions[i]);
					returnTable.setValue("DESCR", descrBytes);
					domain_counter++;
				}
			}
		}
		// Logs the whole result table as XML at debug level.
		logging.debugT("ET_VARCOND_KEYS="+returnTable.toXML());
	}
	
}
