/*
 * Fills display texts and layout data for a knowledge base into the caller's four changing tables.
 * The knowledge base is opened from the KB_LOGSYS, KB_NAME and KB_VERSION import fields. Two
 * lookup tables are built once from it: classes by a name+type+class-type key, and characteristics
 * by external name. Four handlers then walk their own table row by row, reading the key columns
 * and writing the result columns in place. OBJ and CSTIC get object and characteristic texts,
 * VALUE gets locale-formatted values, and CSTIC_INFO gets position, visibility and view codes.
 */
package com.sap.spc.document.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoTable;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.DataBase;
import com.sap.sce.front.base.KnowledgeBase;
import com.sap.sce.kbrt.kb;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_cstic_seq;
import com.sap.sce.kbrt.kb_cstic_template;
import com.sap.sce.kbrt.kb_view;
import com.sap.sce.kbrt.kb_view_seq;
import com.sap.sce.kbrt.oo_class;
import com.sap.sce.kbrt.oo_class_key;
import com.sap.sce.kbrt.oo_class_seq;
import com.sap.sxe.sys.language;
import com.sap.sxe.util.cstic_type_descriptor;
import com.sap.sxe.util.date_type;
import com.sap.sxe.util.dimensioned_numeric_type;
import com.sap.sxe.util.fixed_type;
import com.sap.sxe.util.float_type;
import com.sap.sxe.util.float_value;
import com.sap.sxe.util.numeric_type;
import com.sap.sxe.util.string_tools;
import com.sap.sxe.util.symbol_type;
import com.sap.sxe.util.symbol_value;
import com.sap.sxe.util.unit;
import com.sap.sxe.util.util_api;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerContext;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Access Method for accessing text and texts for objects and cstics within the
 * knowledge base
 */
public class GetDisplayData extends SCECommand 
	implements Handler, IGetDisplayData {

	/* (non-Javadoc)
	 * @see com.sap.vmc.RFCContainer.Handler#init(com.sap.vmc.RFCContainer.HandlerContext)
	 */
	@Override
	public void init(HandlerContext context) {
	}

	/* (non-Javadoc)
	 * @see com.sap.vmc.RFCContainer.Handler#destroy()
	 */
	@Override
	public void destroy() {
	}
	
	/* (non-Javadoc)
	 * @see com.sap.vmc.RFCContainer.Handler#handleRequest()
	 */
	@Override
	public void handleRequest() throws AbapException {
		logging = LoggingServiceFactory.getLoggingHandle(GetDisplayData.class.getName());
		JCoFunction function = functionCall.getCallDescription();
		JCoParameterList imports = function.getImportParameterList();
		JCoParameterList changing = function.getChangingParameterList();
		String langTxt = getImportString(imports, "LANGUAGE");
		// The language drives every text lookup and the locale used for date and number formatting
		// further down.
		language lang = language.find_language_for_id(langTxt);
		
		final String kbLogsys = getImportString(imports, "KB_LOGSYS");
		final String kbname = getImportString(imports, "KB_NAME");
		final String kbversion = getImportString(imports, "KB_VERSION");
		JCoTable objTab = changing.getTable("OBJ");
		JCoTable csticTab = changing.getTable("CSTIC");
		JCoTable valueTab = changing.getTable("VALUE");
		JCoTable csticInfoTab = changing.getTable("CSTIC_INFO");

		KnowledgeBase ealKb = null;
		try {
			// Any failure while opening the knowledge base is logged and turned into a
			// PARAMETER_EXCEPTION, so the caller sees which logical system, name and version
			// failed.
			ealKb = DataBase.getDataBase().createKnowledgeBase(kbLogsys, kbname, kbversion);
		}
		catch(Exception x) {
			String exc = "Could not create Knowledgebase: KB_LOGSYS=" + kbLogsys 
				+ "/" + "KB_NAME" + "=" + kbname
				+ "/" + "KB_VERSION" + "=" + kbversion;
			logging.errorT(exc);
			logging.throwing(x);
			throw new AbapException("PARAMETER_EXCEPTION", exc);
		}
		if (ealKb == null) {
			throw new AbapException("PARAMETER_EXCEPTION", "Could not create Knowledge Base" + kbname + "/" + kbversion);
		}
		kb sceKb = ealKb.getKb();
		// Both lookup tables are built before any handler runs and are shared by them, so each
		// table is scanned only once per request however many rows the caller sends.
		Hashtable classes = createKeyToOOClassTable(sceKb);
		Hashtable cstics = _getCsticsTable(sceKb);
		_handleObjects(classes, lang, objTab);
		_handleCstics(sceKb, cstics, lang, csticTab);
		_handleValues(sceKb, cstics, lang, valueTab);
		_handleCsticInfos(classes, cstics, sceKb, csticInfoTab);
		return;
	}

	/**
	 * Joins the three parts with "+", so a class's external key and a caller's
	 * OBJ_KEY/OBJ_TYPE/CLASS_TYPE row give the same string when the parts match.
	 */
	private String _getKey(String objName, String objType, String classType) {
		return objName + "+" + objType + "+" + classType;
	}

	/**
	 * Keys each class by its external form, using the table name of its object type. A later class
	 * with the same key replaces an earlier one.
	 */
	private Hashtable createKeyToOOClassTable(kb knowledgeBase) {
		Hashtable classes = new Hashtable();
		Enumeration e;
		oo_class_seq seq = knowledgeBase.kb_get_oo_classes();
		for (e = seq.elements(); e.hasMoreElements();) {
			oo_class oocl = (oo_class) e.nextElement();
			oo_class_key ookey = oocl.kb_get_external_form();
			String key = _getKey(ookey.kb_get_class_name(), ookey.kb_get_object_type().kbrtx_get_table_name(), ookey.kb_get_class_type());
			classes.put(key, oocl);
		}
		return classes;
	}
	
	/**
	 * Maps each characteristic's external form to the characteristic, so rows can be resolved by
	 * the name in their CSTIC column.
	 */
	private Hashtable _getCsticsTable(kb knowledgeBase) {
		Hashtable csticsTable = new Hashtable();
		Enumeration e;
		kb_cstic_seq seq = knowledgeBase.kb_get_cstics();
		for (e = seq.elements(); e.hasMoreElements();) {
			kb_cstic cstic = (kb_cstic)e.nextElement();
			csticsTable.put(cstic.kb_get_cstic_ext_form(), cstic);
		}
		return csticsTable;
	}

	/**
	 * For each row, an unknown key yields an empty TEXT rather than an error, so one bad row does
	 * not stop the rest.
	 */
	private void _handleObjects(Hashtable classes, language lang, JCoTable objTab) {
		oo_class value;
		if (objTab.isEmpty()) {
			return;
		}
		for (int i=0; i < objTab.getNumRows(); ++i) {
			objTab.setRow(i);
			String key = _getKey(	objTab.getString("OBJ_KEY"), 
									objTab.getString("OBJ_TYPE"), 
									objTab.getString("CLASS_TYPE"));
			value = (oo_class) classes.get(key);
			String result;
			if (value == null) {
				result = "";
			}
			else {
				result = value.expl_get_text(lang);
			}
			objTab.setValue("TEXT", result);
		}
	}

	/**
	 * Same pattern as the object texts: an unknown characteristic name gives an empty TEXT.
	 */
	private void _handleCstics(kb knowledgeBase, Hashtable csticsTable, language lang, JCoTable csticTab) {
		if (csticTab.isEmpty()) {
			return;
		}
		for (int i = 0; i < csticTab.getNumRows(); ++i) {
			csticTab.setRow(i);
			kb_cstic cstic = (kb_cstic) csticsTable.get(csticTab.getValue("CSTIC"));
			String name;
			if (cstic == null) {
				name= "";
			}
			else {
				name = cstic.expl_get_text(lang);
			}
			csticTab.setValue("TEXT", name);
		}
	}

	/**
	 * Picks a formatter by the characteristic's type descriptor. Symbols map to value texts, dates
	 * and numbers are formatted for the language, and anything else is copied as is. The date and
	 * number formats are created lazily on first need and reused for every later row. An unknown
	 * characteristic leaves TEXT null. Any error in formatting falls back to the raw VALUE string,
	 * so a single bad value is logged but never fails the request.
	 */
	private void _handleValues(kb knowledgeBase, Hashtable csticsTable, language lang, JCoTable valueTab) {
		kb_cstic cstic;
		if (valueTab.isEmpty()) {
			return;
		}
		DateFormat dateFormat = null;
		NumberFormat numberFormat = null;
		for (int i = 0; i<valueTab.getNumRows(); ++i) {
			valueTab.setRow(i);
			cstic =
				(kb_cstic) csticsTable.get(
					valueTab.getValue("CSTIC"));
			String valueName;
			if (cstic == null) {
				valueName = null;
			}
			else {
				try {
					cstic_type_descriptor d = cstic.kb_get_type_descriptor();
					if (d instanceof symbol_type) {
						symbol_value value =
							util_api.util_get_symbol_value(
								valueTab.getString("VALUE"));
						valueName = cstic.kb_get_val_text(value,lang);
					}
					else if (d instanceof date_type) {
						if (dateFormat == null) {
							dateFormat = _createDateFormat(lang);
						}
						valueName =
							_handleDateValue(
								valueTab.getString("VALUE"),
								(date_type) d,
								dateFormat);
					}
					else if (d instanceof numeric_type) {
						if (numberFormat == null) {
							numberFormat = _createNumberFormat(lang);
						}
						valueName =
							_handleNumericValue(
								valueTab.getString("VALUE"),
								(numeric_type) d,
								numberFormat,
								cstic.kb_get_template());
					}
					else {
						valueName = valueTab.getString("VALUE");
					}
				} catch (Throwable t) {
					logging.traceThrowableT(logging.getSeverityError(), "GetDisplayData for value " + 
						valueTab.getString("VALUE"), t);
					valueName = valueTab.getString("VALUE");
				}
			}
			valueTab.setValue("TEXT", valueName);
		}
	}

	/**
	 * Uses the language's two-letter id as the locale's language. Any Throwable, for example from
	 * a null language, falls back to the default locale. Non-lenient parsing rejects out-of-range
	 * fields instead of rolling them over.
	 */
	private static DateFormat _createDateFormat(language lang) {
		DateFormat result = null;
		try {
			Locale loc = new Locale(lang.get_id2().toLowerCase(), "");
			result = DateFormat.getDateInstance(DateFormat.SHORT, loc);
		}
		catch (Throwable t) {
		}
		if (result == null) {
			result = DateFormat.getDateInstance();
		}
		result.setLenient(false);
		return result;
	}
	private static String _handleDateValue(String ival,date_type descr,	DateFormat df) {
		int dateVal;
		try {
			// The date type parses the string into a float value whose integer part is the
			// yyyymmdd number split below.
			float_value bval = (float_value) descr.bdt_value_from_string(ival);
			dateVal = (int) bval.get_value();
		} 
		catch (RuntimeException e) {
			logging.traceThrowableT(logging.getSeverityError(), "GetDisplayData", e);
			throw e;
		}
		// the value is encoded as yyyymmdd
		int day = dateVal % 100;
		dateVal /= 100;
		int month = dateVal % 100;
		int year = dateVal / 100;
		// GregorianCalendar months start at zero, hence month - 1.
		Date date = new GregorianCalendar(year, month - 1 , day).getTime();
		return df.format(date);
	}
	
	/**
	 * Same locale choice and fallback as the date format, but for a plain number format.
	 */
	private static NumberFormat _createNumberFormat(language lang) {
		NumberFormat result = null;
		try {
			Locale loc = new Locale(lang.get_id2().toLowerCase(), "");
			result = NumberFormat.getNumberInstance(loc);
		}
		catch (Throwable t) {
		}
		if (result == null) {
			result = NumberFormat.getNumberInstance();
		}
		return result;
	}

	/**
	 * Sizes the shared NumberFormat from the type's length and scale, then formats the value.
	 * Worked case with length 10 and scale 2: fractionLength 2, intLength 8, plus (8-1)/3 = 2
	 * grouping characters gives 10, and a template starting with "-" makes it 11. Because the
	 * format object is reused across rows, every setting is written again on each call.
	 */
	private static String _handleNumericValue(String independent, numeric_type descr, NumberFormat format, kb_cstic_template cstic_template) {
		int intLength = -1;
		int fractionLength = -1;
		Integer lengthVal = descr.get_length();
		Integer scaleVal = _get_number_scale(descr);
		String template = (cstic_template == null) ? null : cstic_template.toString();
		// When the type has no length, intLength and fractionLength are derived from totalLength
		// and the scale.
		if (lengthVal == null) {
			int totalLength = (template != null) 
				? template.length() // if template exists use its length, otherwise
				: 22;               // 22 = 17 + 3 + 1 + 1
			// A missing or non-positive scale means no fraction digits.
			fractionLength = (scaleVal != null && scaleVal.intValue() > 0) ? scaleVal.intValue() : 0;
			intLength = totalLength - fractionLength;
		}
		else {
			// Creating the String representation of the Number according to the Template.
			int totalLength;
			totalLength = lengthVal.intValue();
			if (scaleVal != null && scaleVal.intValue() > 0) {
				fractionLength = scaleVal.intValue();
			}
			else {
				fractionLength = 0;
			}
			intLength = totalLength - fractionLength;
			final int maxGroupingChars = (intLength -1)/3;
			intLength += maxGroupingChars;// The maximum number of characters used for separating
			// thousands
			if (template != null && template.startsWith("-")) {
				intLength += 1;
			}
		}
		format.setGroupingUsed(true);
		format.setMaximumIntegerDigits(intLength);
		format.setMaximumFractionDigits(fractionLength);
		format.setMinimumFractionDigits(fractionLength);
		String formatted;
		try {
			// Formatting may drop high-order integer digits. Parsing the result back and comparing
			// it with the input reveals that, and the text is then marked with "!" on both sides
			// and shortened by two characters.
			final double value = Double.valueOf(independent).doubleValue();
			formatted = format.format(value);
			try {
				final Number num = format.parse(formatted);
				// Some of the digits were lopped off during the format operation
				final double diff = Math.abs(num.doubleValue() - value);
				if (diff > 3.2379e-319 && diff > 1) {
					formatted = "!" + formatted.substring(0, formatted.length() - 2) + "!";
				}
			} catch (ParseException e) {
				logging.traceThrowableT(logging.getSeverityError(),"Parsing of formatted value failed for " + independent, e);
				formatted = "";
			}
		} catch (NumberFormatException e) {
			// Input that is not a number is returned unchanged, though a unit may still be
			// appended below.
			formatted = independent;
		}
		if (descr instanceof dimensioned_numeric_type) {
			unit un = ((dimensioned_numeric_type) descr).get_unit();
			// A dimensioned type appends its unit after a space, when it has one.
			if (un != null) {
				formatted += " " + un.toString();
			}
		}
		return formatted;
	}
	
	/**
	 * Only float and fixed types carry a scale. Other numeric types return null, which the caller
	 * treats as zero fraction digits.
	 */
	private static Integer _get_number_scale(numeric_type descriptor) {
		if (descriptor instanceof float_type) {
			return  ((float_type) descriptor).get_scale();
		}
		if (descriptor instanceof fixed_type) {
			return ((fixed_type) descriptor).get_scale();
		}
		return null;
	}
	
	/**
	 * Resolves the class by the three key columns and the characteristic by CSTIC. POSNR is
	 * left-padded with zeros to four characters, so 7 becomes "0007". VISIBLE is "N" when the
	 * class marks the characteristic invisible, else "Y". VIEWS concatenates all view codes with
	 * no separator. If the class is not found, all three fields are written as null.
	 */
	private void _handleCsticInfos(Hashtable classes, Hashtable csticsTable, kb knowledgeBase, JCoTable csticInfoTab) {
		oo_class value;
		kb_cstic cstic;
		if (csticInfoTab.isEmpty()) {
			return;
		}
		for (int i = 0; i < csticInfoTab.getNumRows(); ++i) {
			csticInfoTab.setRow(i);
			String resultPosNr = null;
			String resultVisible = null;
			String resultView = null;
			String key = _getKey(csticInfoTab.getString("OBJ_KEY"), 
								 csticInfoTab.getString("OBJ_TYPE"), 
								 csticInfoTab.getString("CLASS_TYPE"));
			value = (oo_class) classes.get(key);
			cstic = (kb_cstic) csticsTable.get(csticInfoTab.getString("CSTIC"));
			if (value != null) {
				resultPosNr = Integer.toString(value.kb_get_position(cstic));
				if (resultPosNr.length() < 4) {
					resultPosNr = string_tools.lpad(resultPosNr, 4, '0');
				}
				resultVisible = (value.kb_get_invisibility_p(cstic))? "N" : "Y";
				kb_view_seq views = value.kb_get_views(cstic);
				Enumeration e;
				StringBuffer viewBuffer = new StringBuffer();
				for (e = views.elements(); e.hasMoreElements();) {
					kb_view view = (kb_view) e.nextElement();
					viewBuffer.append(view.kb_get_code());
				}
				resultView = viewBuffer.toString();
			}
			csticInfoTab.setValue("POSNR", resultPosNr);
			csticInfoTab.setValue("VISIBLE", resultVisible);
			csticInfoTab.setValue("VIEWS", resultView);
		}
	}
}
