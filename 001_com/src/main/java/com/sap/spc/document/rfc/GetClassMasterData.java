/*
 * Reads one class of a configuration knowledge base over RFC and fills export tables with its
 * descriptions, characteristics, domains, value texts, current values and default values.
 * handleRequest resolves the knowledge base and the class, stores them in m_kb and m_oo_class,
 * builds the language list, then calls the five get* export methods in turn. Each of these walks
 * the class's characteristics and writes to its own export tables, reading the shared class and
 * the m_inherited_info_p filter. The static helpers turn domains, intervals and value sets into
 * string arrays or reformatted strings for those rows.
 */
package com.sap.spc.document.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoTable;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.DataBase;
import com.sap.sce.front.base.EalSession;
import com.sap.sce.front.base.KnowledgeBase;
import com.sap.sce.kbrt.imp.kb_cstic_imp;
import com.sap.sce.kbrt.imp.kb_subkb_imp;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.object_type;
import com.sap.sce.kbrt.oo_class;
import com.sap.sce.kbrt.oo_class_key;
import com.sap.sxe.sys.exc.exc_not_found;
import com.sap.sxe.sys.exc.exc_not_reached;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.sys.sequence;
import com.sap.sxe.util.bdt_type;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.cstic_value_set;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.fixed_type;
import com.sap.sxe.util.float_type;
import com.sap.sxe.util.numeric_type;
import com.sap.sxe.util.symbol_domain;
import com.sap.sxe.util.symbol_value;
import com.sap.sxe.util.unconstrained_domain;
import com.sap.sxe.util.xnumeric_bound;
import com.sap.sxe.util.xnumeric_interval;
import com.sap.sxe.util.xnumeric_interval_domain;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerContext;

import java.util.Enumeration;

public class GetClassMasterData extends SCECommand implements Handler, IGetClassMasterData {

	/**
	 * Class found in handleRequest; every export method reads it, so none of them may run before
	 * the lookup has set it.
	 */
	private oo_class m_oo_class;
    private kb_subkb_imp m_kb;
    /**
     * Set to true only when IV_INHERITED_INFO is "X" in any case; while false, each export method
     * skips characteristics whose founding class is not m_oo_class itself.
     */
    private boolean m_inherited_info_p;
    
    public GetClassMasterData() {
        super();
        this.m_inherited_info_p = false;
    }

    
	/**
	 * Carries the result of get_numeric_values: index i in the three arrays describes the same
	 * interval, and m_bdt_type_code holds the one type code shared by all bounds.
	 */
	private static class numeric_domain_helper
	{
		public int m_bdt_type_code;
		public String[] m_from_values;
		public String[] m_to_values;
		public int[] m_value_codes;
	}
	
    /**
     * Initializes the handler
     *
     * @param context handler context for this handler
     */
    public void init(HandlerContext context)
    {
    	// do nothing
    }
   
    /**
     * Cleans up the handler
     */
    public void destroy()
    {
    	// do nothing
    }

    /**
     * Handles the incoming RFC.
     */
    public void handleRequest() throws AbapException
    {
    	// The logging handle is set here, before any helper that writes to it runs.
    	logging = LoggingServiceFactory.getLoggingHandle( GetClassMasterData.class.getName());
        JCoFunction function =  this.functionCall.getCallDescription();
        JCoParameterList imports = function.getImportParameterList();
        JCoParameterList exports = function.getExportParameterList();
        
        String kbName = getImportString(imports, "IV_KB_NAME");
        String kbVersion = getImportString(imports, "IV_VERSION");
        String kbId = getImportString(imports, "IV_KB_ID");
        String class_key = getImportString(imports, "IV_CLASS_KEY");
        String objType = getImportString(imports, "IV_OBJ_TYPE");
        object_type obj_type = object_type.kbrtx_get_object_type(objType);   
        String inherited_info = getImportString(imports, "IV_INHERITED_INFO");
        if (inherited_info != null && inherited_info.equalsIgnoreCase("X"))
            {
            this.m_inherited_info_p = true; 
            }
        // The id is trimmed and parsed before the try block, so text that is not a number raises
        // NumberFormatException here and is not turned into an AbapException.
        Integer kb_id = null;
        if (kbId != null && !kbId.equals(""))
        {
        	kb_id = new Integer(kbId.trim());
        }
                
        KnowledgeBase ealKb = null;
		// A knowledge base id takes precedence; name and version are used only when no id is given
		// and both are non-empty. Any exception from creation is logged and raised again as
		// AbapException with key COMMAND_EXCEPTION.
		try {
			if (kb_id != null) {
				ealKb = DataBase.getDataBase().createKnowledgeBase(kb_id);
			} else if (kbName != null && !kbName.equals("") && kbVersion != null && !kbVersion.equals("")) {
				ealKb = DataBase.getDataBase().createKnowledgeBase(kbName, kbVersion);
			}
		} catch (Exception x) {
			String exc = "Could not create KnowledgeBase for kbId=" + kbId; 
			logging.errorT(exc);
			logging.throwing(x);
			throw new AbapException("COMMAND_EXCEPTION", exc);
		}

		m_kb = (kb_subkb_imp) ealKb.getKb();
		// The key combines the resolved object type, the fixed text "300" and IV_CLASS_KEY as
		// received.
		oo_class_key key = m_kb.kb_make_class_key(obj_type, "300", class_key);
		oo_class 
			cl = m_kb.kbrtx_find_oo_class(key);
		m_oo_class = cl;
		String[] languages;
		logging.debugT("LANGUAGE_KEY = ");
		// IT_LANGUAGE is optional; when present, each row adds one language id in row order, and
		// an empty table yields a zero-length array, so the per-language tables get no rows.
		if (imports.getMetaData().hasField("IT_LANGUAGE"))
		{
			JCoTable languageTable = imports.getTable("IT_LANGUAGE");
			int tableLength = languageTable.getNumRows();
			languages = new String[tableLength];
			for (int i = 0; i < tableLength; i++)
			{
				languageTable.setRow(i);
				languages[i] = languageTable.getString("IT_LANGUAGE");
				logging.debugT(languages[i]);
			}
		}
		else
		{
			// no languages transferred: use the session's default language
			languages = new String[1];
			languages[0] = EalSession.getDefaultLanguage().get_id();
			logging.debugT("Fixed Language as default: " + languages[0]);
		}
		// Each call writes only to its own export tables, and all of them need m_oo_class and the
		// language array set above.
		getClassDescriptions(languages, exports);
		getCstics(exports);
		getCsticDescriptions(languages, exports);
		getCsticDomains(languages, exports);
		getCsticValues(languages, exports);
    }

    
   
    protected void getClassDescriptions(String[] languages, JCoParameterList exports)
    {	
		// One row per requested language: CLASS_KEY is the class text without a language, DESCR
		// its text in that language.
		JCoTable classDescriptions = exports.getTable("ET_CLASS_DESCRIPTIONS");  
		for (int i = 0; i < languages.length; i++)
		{
			language lang = language.find_language_for_id(languages[i]);
			String class_key = m_oo_class.expl_get_text();
			String description = m_oo_class.expl_get_text(lang);
	        classDescriptions.appendRow();
			classDescriptions.setValue("CLASS_KEY", class_key);
			classDescriptions.setValue("LANGU", languages[i]);
			classDescriptions.setValue("DESCR", description);
		}
    }
    
    protected void getCstics(JCoParameterList exports)
    { 
		String sublocation = "GetCstics(...)";
		logging.entering(sublocation);
		
		sequence cstics = m_oo_class.kb_get_cstics();
		Enumeration enume = cstics.elements();
	    JCoTable basicAttributes = exports.getTable("ET_BASIC_ATTRS"); 
		while (enume.hasMoreElements())
		{
			kb_cstic 
				cstic = (kb_cstic)enume.nextElement();
		    // Filter on the founding class, identical in all four characteristic loops, so the
		    // tables list the same characteristics.
		    if ((!this.m_inherited_info_p) && (cstic.kb_get_founding_type() != this.m_oo_class))
				    continue;
			basicAttributes.appendRow();
			int decimals = 0;
            int rFlag = 0;         
			String unit = "";
			bdt_type 
				type = (bdt_type)cstic.kb_get_type_descriptor();
			int bdt_type_code = type.get_type_code();
			int length = type.get_length();
			if (bdt_type_code != -1)
			{
				decimals = get_numeric_type_scale((numeric_type)type);
			}
			// The raw kind is written as RFLAG; get_values uses the same kind to choose between a
			// single value and a value set.
			rFlag = cstic.kb_get_kind();
			String cstic_key = cstic.kb_get_cstic_ext_form();
			oo_class 
				founding_oo_class = cstic.kb_get_founding_type();
			String class_key = founding_oo_class.expl_get_text();

			// Both facets are read from the requested class, not the founding class, so they show
			// what applies to this class including inherited settings.
			boolean bInvisible = m_oo_class.kb_get_invisibility_p(cstic);
			boolean bRequired = m_oo_class.kb_get_required_for_config_p(cstic);
			String isInvisible = "";
			String isRequired = "";
			String facetInherited = "";
			if (bInvisible)
				{
				isInvisible = "X";
				}
			if (bRequired)
				{
				isRequired= "X";
				}
			// a set facet is inherited unless it is set locally on this class
			boolean facet_inherited_p = true;
			if (bInvisible)
				facet_inherited_p = !this.m_oo_class.kb_get_local_invisibility_p(cstic);
			if (bRequired)
				facet_inherited_p = !this.m_oo_class.kb_get_local_required_for_config_p(cstic);
			if (facet_inherited_p)
			{
				facetInherited = "X";
			}
			basicAttributes.setValue("CLASS_KEY",class_key );
			basicAttributes.setValue("CSTIC_KEY", cstic_key);
			basicAttributes.setValue("DATATYPE", Integer.toString (bdt_type_code));
			basicAttributes.setValue("RFLAG", Integer.toString (rFlag));
			basicAttributes.setValue("LENGTH", Integer.toString (length));
			basicAttributes.setValue("SCALE",Integer.toString (decimals));
			basicAttributes.setValue("UNIT", unit);
			basicAttributes.setValue("REQUIRED", isRequired);
			basicAttributes.setValue("INVISIBLE", isInvisible);
			basicAttributes.setValue("FACET_INHERITED", facetInherited);
		}
		logging.exiting(sublocation);
		return;
    }
    
    protected void getCsticDescriptions(String[] languages, JCoParameterList exports)
    { 
		String sublocation = "GetCsticDescriptions(...)";
		logging.entering(sublocation);
	    // Languages are resolved once here and reused for every characteristic.
	    language[] lang_mnt = new language[languages.length];
		for (int i = 0; i < languages.length; i++)
			lang_mnt[i] = language.find_language_for_id(languages[i]);
		sequence cstics = m_oo_class.kb_get_cstics();
		Enumeration csticsEnum = cstics.elements();
	    JCoTable csticDescriptions = exports.getTable("ET_CSTIC_DESCRIPTIONS"); 
		while (csticsEnum.hasMoreElements())
		{
			kb_cstic 
				cstic = (kb_cstic)csticsEnum.nextElement();
			oo_class 
				founding_oo_class = cstic.kb_get_founding_type();
		    if ((!this.m_inherited_info_p) && (founding_oo_class != this.m_oo_class))
				    continue;
			String class_key = founding_oo_class.expl_get_text();
			String cstic_key = cstic.kb_get_cstic_ext_form();
	        for (int i = 0; i < languages.length; i++) 
			{
	        	// One row per characteristic and language; DESCR holds the bytes from
	        	// convertString2HEXUTF16BE rather than the text itself.
	        	csticDescriptions.appendRow();
				String description = cstic.expl_get_text(lang_mnt[i]);
				csticDescriptions.setValue("CLASS_KEY", class_key);
				csticDescriptions.setValue("CSTIC_KEY", cstic_key);
				csticDescriptions.setValue("LANGU", languages[i]);
				byte[] descriptionHex = convertString2HEXUTF16BE(description);
				csticDescriptions.setValue("DESCR", descriptionHex);
			}
		}
		logging.exiting(sublocation);
		return;
    }


    protected void getCsticDomains(String[] languages, JCoParameterList exports)
    { 
    
		String sublocation = "GetCsticDomains(...)";
		logging.entering(sublocation);
	    language[] lang_mnt = new language[languages.length];
		for (int i = 0; i < languages.length; i++)
			lang_mnt[i] = language.find_language_for_id(languages[i]);
		sequence cstics = m_oo_class.kb_get_cstics();
		Enumeration enume = cstics.elements();
	    JCoTable csticDomains = exports.getTable("ET_CSTIC_DOMAINS");
	    JCoTable csticValueDescriptions = exports.getTable("ET_CSTIC_VALUE_DESCRIPTIONS"); 
		while (enume.hasMoreElements())
		{
			kb_cstic 
				cstic = (kb_cstic)enume.nextElement();
			oo_class 
				founding_oo_class = cstic.kb_get_founding_type();
		    if ((!this.m_inherited_info_p) && (founding_oo_class != this.m_oo_class))
					continue;
		    String class_key = founding_oo_class.expl_get_text();
			String cstic_key = cstic.kb_get_cstic_ext_form();
			bdt_type 
				type = (bdt_type)cstic.kb_get_type_descriptor();
			int dataType = type.get_type_code();
			// The domain comes from the requested class; an unconstrained domain produces no rows
			// in either the domain or the value description table.
			domain dom = m_oo_class.kb_get_domain(cstic);  
			if (dom instanceof unconstrained_domain)
				continue;
			// Code -1 is treated as symbolic: the domain is cast to symbol_domain and each element
			// becomes one row with empty TO_VALUE and VALUE_CODE.
			if (dataType == -1)
			{
				String[] Values = get_symbolic_values((symbol_domain)dom);
				for (int i = 0; i < Values.length; i++)
				{
					csticDomains.appendRow();
					csticDomains.setValue("CLASS_KEY", class_key);
					csticDomains.setValue("CSTIC_KEY", cstic_key);
					csticDomains.setValue("FROM_VALUE", Values[i]);
					csticDomains.setValue("TO_VALUE","");
					csticDomains.setValue("VALUE_CODE", "");
				}
				// Languages form the outer loop, so rows are grouped by language, then by value in
				// domain order.
				for (int i = 0; i < languages.length; i++) 
				{
					Enumeration elems = ((symbol_domain)dom).elements();
					while (elems.hasMoreElements())
					{
						symbol_value 
							elem = (symbol_value)elems.nextElement();
						try {
							// A null text falls back to the value's toString, while exc_not_found
							// skips the value for this language, since the row is appended only
							// after the text is fetched.
							String value_text = cstic.kb_get_val_text(elem,lang_mnt[i]);
							if (null == value_text)
							value_text = elem.toString();
							csticValueDescriptions.appendRow();
							csticValueDescriptions.setValue("CLASS_KEY", class_key);
							csticValueDescriptions.setValue("CSTIC_KEY", cstic_key);
							csticValueDescriptions.setValue("VALUE", elem.to_ext_string());
							csticValueDescriptions.setValue("LANGU", languages[i]);
							byte[] descriptionHex = convertString2HEXUTF16BE(value_text);
							csticValueDescriptions.setValue("DESCR", descriptionHex);
						}
						catch(exc_not_found e)
						{
							logging.debugT("language dependent text missing for value: " + elem.to_ext_string());
						}
					}
				}
			}
			else // then it is numerical
			{
				// Any other code is treated as numeric: one row per interval, with both endpoints
				// passed through maybe_convert_value and VALUE_CODE set to the interval type.
				numeric_domain_helper result = new numeric_domain_helper();
				get_numeric_values((xnumeric_interval_domain)dom, result); 

				for (int i = 0; i < result.m_from_values.length; i++)
				{
					csticDomains.appendRow();
					csticDomains.setValue("CLASS_KEY", class_key);
					csticDomains.setValue("CSTIC_KEY", cstic_key);
					String from_value = maybe_convert_value(cstic,result.m_from_values[i]);
					csticDomains.setValue("FROM_VALUE", from_value);
					String to_value = maybe_convert_value(cstic,result.m_to_values[i]);
					csticDomains.setValue("TO_VALUE", to_value);
					csticDomains.setValue("VALUE_CODE", Integer.toString(result.m_value_codes[i]));
				}
			}	
		}
		logging.exiting(sublocation);
		return;
    }
    
    protected void getCsticValues(String [] languages, JCoParameterList exports)
    {
		String sublocation = "GetCsticValues(...)";
		logging.entering(sublocation);
		
		sequence cstics = m_oo_class.kb_get_cstics();
		Enumeration enume = cstics.elements();
	    JCoTable csticValues = exports.getTable("ET_CSTIC_VALUES");
	    JCoTable csticDefaultValues = exports.getTable("ET_CSTIC_DEFAULTS");
		//languages are not used, values are always language independent
		while (enume.hasMoreElements())
		{
			kb_cstic 
				cstic = (kb_cstic)enume.nextElement();
			oo_class 
				founding_oo_class = cstic.kb_get_founding_type();
		    if ((!this.m_inherited_info_p) && (founding_oo_class != this.m_oo_class))
					continue;
			String class_key = founding_oo_class.expl_get_text();
            String cstic_key = cstic.kb_get_cstic_ext_form();
            // Current and default values go to separate tables, one row per value; a
            // characteristic without any gets no row in that table.
            String [] Values = get_values(cstic,m_oo_class,false);
            String [] defaultValues =  get_values(cstic,m_oo_class,true);
            for (int i = 0; i < Values.length; i++)
            {
				csticValues.appendRow();
				csticValues.setValue("CLASS_KEY",class_key);
				csticValues.setValue("CSTIC_KEY", cstic_key);
				String value = Values[i];
				csticValues.setValue("VALUE", value);
            }
            for (int i = 0; i < defaultValues.length; i++)
            {
				csticDefaultValues.appendRow();
				csticDefaultValues.setValue("CLASS_KEY",class_key);
				csticDefaultValues.setValue("CSTIC_KEY", cstic_key);
				String value = defaultValues[i];
				csticDefaultValues.setValue("VALUE", value);
            }		   		                                                                        
		}
		logging.exiting(sublocation);
		return;   	
    }
    
    /**
     * Code -2 takes its scale from float_type, -4 and -5 from fixed_type, -3, -6 and -7 keep 0,
     * and any other code throws exc_not_reached.
     */
    private int get_numeric_type_scale(numeric_type type)
    {
		int scale = 0;
		switch (type.get_type_code())
		{
		case -2:
				scale = ((float_type) type).get_scale();
				break;
		case -3:
		case -6:
		case -7:
				break;
		case -4:
		case -5:
				scale = ((fixed_type) type).get_scale();
				break;
		default:
				throw new exc_not_reached();
		}
		return scale;
    }
    
    protected static String[] get_symbolic_values(symbol_domain d)
    {
		// The array is sized by util_length, and each element from the enumeration fills the next
		// slot in domain order.
		String[] strs = new String[d.util_length()];
		int idx = 0;
		Enumeration elems = d.elements();
		while (elems.hasMoreElements())
		{
			bdt_value 
			elem = (bdt_value)elems.nextElement();
			strs[idx] = elem.to_ext_string();
			idx++;
			}
		return strs;
    }

    private void get_numeric_values(xnumeric_interval_domain dom, numeric_domain_helper result)
    {

		// All three arrays have util_length entries, and idx advances once per interval, so slot i
		// matches the i-th interval.
		int length = dom.util_length();
		result.m_from_values = new String[length];
		result.m_to_values = new String[length];
		result.m_value_codes = new int[length];

		boolean type_info_found = false;
		int idx = 0;
		Enumeration elems = dom.elements();
		while (elems.hasMoreElements())
		{
			xnumeric_interval 
				interval = (xnumeric_interval) elems.nextElement();
			result.m_from_values[idx] = interval.util_get_first_endpoint().to_ext_string();
			
			// A missing second endpoint leaves TO_VALUE as an empty string.
			result.m_to_values[idx] = (null != interval.util_get_second_endpoint() ? interval.util_get_second_endpoint().to_ext_string() : "");
			result.m_value_codes[idx] = interval.util_get_interval_type();

			// Each interval checks both bounds: the first bound seen fixes m_bdt_type_code, and
			// any later bound with a different type code throws exc_not_reached. The switch has
			// only a default branch, so every bound type reaches this check.
			for (int whichbound = 0; whichbound < 2; ++whichbound)
			{
				xnumeric_bound 
					b = (whichbound == 0 ? interval.get_lower_bound() : interval.get_upper_bound());
				switch (b.get_bound_type())
				{
					default:
					{	
						int code = b.get_bound_value().get_type_code();
						if (!type_info_found) 
						{
							result.m_bdt_type_code = code;
							type_info_found = true;
						}
						else if (code != result.m_bdt_type_code)
						{
							//
							// bounds of differing types are not supported
							//
							throw new exc_not_reached();
						}
						break;
					}
				}
			}
			// Code -2 is used when no bound has set the type code by the end of this interval.
			if (! type_info_found) {
				result.m_bdt_type_code = -2;
			}
			idx++;
		}
    }
    
    public static String maybe_convert_value(kb_cstic cstic, String value)
    {
		// An empty value, such as the empty TO_VALUE of an open interval, is returned unchanged.
		if (value.length() > 0)
		{
			bdt_type 
				type = (bdt_type) cstic.kb_get_type_descriptor();
			int dataType = type.get_type_code();
			// Only type code -2 is reformatted, and only when the text has an "E" with an exponent
			// from 1 to 9: "1.5E3" becomes "1500", "1.25E1" becomes "12.5". Other exponents, and
			// values without "E", pass through unchanged.
			if (dataType == -2) //floats with an exponent from 1 to 9 are written without the exponent
			{
				String out_value = value;
				int index = value.indexOf("E");
				if (-1 != index)
				{
					String Mantissa = value.substring(0,index);
					String exponent = value.substring(index + 1 , value.length());
					// The exponent is parsed as an integer, so "1.5E-3" gives -3, fails the range
					// check and is returned as written.
					int exp_int = new Integer(exponent); 
					if ((exp_int > 0) && (exp_int < 10))
					{
						index = Mantissa.indexOf(".");	
						String before = Mantissa.substring(0,index);  
						String after = Mantissa.substring(index + 1 , Mantissa.length()); 
						// Example: "1.2345E2" gives before "1", after "2345"; four digits exceed
						// the exponent 2, so the point moves to "23.45" and the result is
						// "123.45".
						if (after.length() > exp_int)
						{
							after = after.substring(0, exp_int) + "." + after.substring(exp_int);
						}
						while (after.length() < exp_int)
						{
							after = after.concat("0");
						}
						out_value =  before.concat(after);
					}
				}
				return out_value;
			}

			if ((dataType == -6) || (dataType == -7) ) //prepend zeros up to the fixed length
			{
				String out_value = value;
				// Code -7 pads the text as given to 6 characters, so "123" becomes "000123"; code
				// -6 first reduces it to an integer, then pads to 8, so "42.7" becomes "00000042".
				int data_length = 6;
				if (dataType == -6)
				{
					data_length = 8;
					// intValue truncates toward zero, so "-3.9" gives "-3"; results already at or
					// over the target length are left as they are.
					int value_int = new Double(value).intValue();
					out_value = Integer.toString(value_int);
				}
				int missing_length = data_length - out_value.length();
				if (missing_length > 0)
				{
					String leading_zeros = "";
					for (int i = 0; i < missing_length; i++)
					{
						leading_zeros = leading_zeros.concat("0");
					}
		 			out_value = leading_zeros.concat(out_value);
				}
				return out_value;			
			}
		}
		return value;
    }
    
    
    /**
     * Kinds 1 and 3 read one value and return an array of zero or one strings; every other kind
     * reads a cstic_value_set and returns one string per element in its order. bDefault switches
     * between the default and the current value.
     */
    public static String [] get_values(kb_cstic cstic, oo_class oo_class1, boolean bDefault)
    {
       	int rFlag = cstic.kb_get_kind();
       	if ((rFlag == 1) || (rFlag == 3))
       	{
       		bdt_value value;
       		if (bDefault)
       			value = (bdt_value)oo_class1.kb_get_default(cstic);
       		else
       			value = oo_class1.kb_get_value(cstic);
       			

       		if (value == null)
       		{ 
       			// A missing single value gives an empty array, so callers write no row for it.
       			return (new String[0]);
       		}

       		String Value = value.to_ext_string();
       		String[] Values = new String[1];
       		Values[0] = Value;
       		return Values;
       	}
       	else
       	{
       		cstic_value_set value_set;
       		if (bDefault)
       			value_set = (cstic_value_set)oo_class1.kb_get_default(cstic);
       		else
       			value_set = oo_class1.kb_get_values(cstic);
       		String[] Values = new String[value_set.length()];
       		int idx = 0;
       		Enumeration elems = value_set.elements();
       		while (elems.hasMoreElements())
       		{
       			bdt_value elem = (bdt_value) elems.nextElement();
       			Values[idx] = elem.to_ext_string();
       			idx++;
       		}
       		return Values;
           }
    }

    /**
     * Returns one text per domain element for the given language, in domain order, with the array
     * sized by util_length.
     */
    public static String[] get_symbolic_value_descriptions(kb_cstic cstic, symbol_domain domain, language lang)
    { 
		String sublocation = "get_symbolic_value_descriptions(...)";
		logging.entering(sublocation);

		String[] strs = new String[domain.util_length()];

		hashtable 
			translations = ((kb_cstic_imp)cstic).kb_get_translations();
		// With no translations at all, or none for this language, every slot is an empty string.
		if (0 == translations.length())
		{
			for (int i = 0; i < domain.util_length(); i++)
				strs[i] = "";
			logging.exiting(sublocation);
			return strs;
		}
	
		hashtable 
			val_hash = (hashtable) translations.find(lang);
		if (null == val_hash)
		{
			for (int i = 0; i < domain.util_length(); i++)
				strs[i] = "";	
			logging.exiting(sublocation);
			return strs;
		}

		int idx = 0;
		Enumeration elems = domain.elements();
		while (elems.hasMoreElements())
		{
			bdt_value 
				elem = (bdt_value) elems.nextElement();
			try 
	    	{
				// When exc_not_found is thrown the slot keeps its initial null, not an empty
				// string.
				strs[idx] = cstic.kb_get_val_text((symbol_value)elem, lang);
			}
			catch(exc_not_found e)
			{
				logging.debugT("language dependent text missing");
			}
			// idx advances even when the text is missing, which keeps each slot aligned with its
			// domain element.
			idx++;
		}
		logging.exiting("GetClassMasterData.get_symbolic_value_description(kb_cstic,symbol_domain,language)");
		return strs;
    }
	
}
