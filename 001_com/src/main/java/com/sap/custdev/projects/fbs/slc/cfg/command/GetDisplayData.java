package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticInfo;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticLname;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDisplayDataContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IObjTabContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IValue;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.CsticInfo;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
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

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Diese Klasse stellt Funktionalitaet bereit,
 * die Texte zu den Ref-Daten (OO-Klassen, Merkmale, Werte)
 * ermitteln, Datums- und Zahlenwerte formatieren.
 */
public class GetDisplayData extends SCECommand {

    private static String compGetDisplayData = GetDisplayData.class.getName();
    private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compGetDisplayData);

    /**
     * Constructor
     * @param configManager
     */
    public GetDisplayData(ConfigSessionManager configManager) {
        super(configManager);
    }
    /**
     *
     * @param kbname
     * @param kbversion
     * @param kbLogsys
     * @param langTxt
     * @param displayDataContainer
     * @throws IpcCommandException
     */
	public IDisplayDataContainer executeCommand(String kbname, String kbversion, String kbLogsys, String langTxt, IDisplayDataContainer displayDataContainer) throws IpcCommandException
	{
		startMonitoring(compGetDisplayData);
		try {
			ICsticInfo csticInfo = null;
			csticInfo = new CsticInfo();
			if (null != displayDataContainer) {
				// The language is resolved from langTxt once and used for all texts and formats.
				language lang = language.find_language_for_id(langTxt);
				KnowledgeBase ealKb = null;
                try {
                    // Any failure to create the knowledge base is logged and rethrown as
                    // IpcCommandException naming logical system, name and version.
                    ealKb = DataBase.getDataBase().createKnowledgeBase(kbLogsys, kbname, kbversion);
                }
                catch (Exception x) {
    				String exc = "Could not create Knowledgebase: KB_LOGSYS="+kbLogsys+"/"+"KB_NAME"+"="+kbname+"/"+"KB_VERSION"+"="+kbversion;
    				logging.errorT(exc);
					throw new IpcCommandException(exc);
                }
                kb sceKb = ealKb.getKb();
				// Map containing an oo_class instance for each OO-class referenced
				Hashtable classes = createKeyToOOClassTable(sceKb);
				// Map containing a kb_cstic instance for each characteristic referenced
				Hashtable cstics = _getCsticsTable(sceKb);
				// Each handler writes texts into the container's arrays in place; the same
				// container object is returned.
				handleObjects(classes, lang, displayDataContainer);
				handleCstics(sceKb, cstics, lang, displayDataContainer);
				handleValues(sceKb, cstics, lang, displayDataContainer);
				handleCsticInfo(classes, cstics, sceKb, displayDataContainer);
			}
			// A null container is returned as null without touching the knowledge base.
			return displayDataContainer;
		} finally {
			// Monitoring ends in finally, so it also ends when the command throws.
			endMonitoring(compGetDisplayData);
		}
	}

	/*
	 * Creates a hash table. Keys of the hash table are composed
	 * from the class name, the object type name and the
	 * class type.
	 * Values of the hash table are the class instances.
	 */
    private Hashtable createKeyToOOClassTable(kb knowledgeBase) {
		Hashtable classes = new Hashtable();
		oo_class_seq seq = knowledgeBase.kb_get_oo_classes();
		Enumeration e = seq.elements();
		while (e.hasMoreElements()) {
			oo_class oocl = (oo_class) e.nextElement();
			oo_class_key ookey = oocl.kb_get_external_form();
			String key = getKey(ookey.kb_get_class_name(),
							ookey.kb_get_object_type().kbrtx_get_table_name(),
							ookey.kb_get_class_type());
			classes.put(key, oocl);
		}
		return classes;
	}

	private String getKey(String objName, String objType, String classType)
	{
		// Keys join name, object type and class type with "+"; the lookups in handleObjects and
		// handleCsticInfo must build keys the same way.
		return objName + "+" + objType + "+" + classType;
	}

    /*
     * Maps the external form of each characteristic of the knowledge base to the characteristic.
     */
    private Hashtable _getCsticsTable(kb knowledgeBase)
    {
        Hashtable csticsTable = new Hashtable();
        kb_cstic_seq seq = knowledgeBase.kb_get_cstics();
        Enumeration e = seq.elements();
        while (e.hasMoreElements())
        {
            kb_cstic cstic = (kb_cstic)e.nextElement();
            // Characteristics are keyed by external form, which must match getCstic() of the
            // container rows.
            csticsTable.put(cstic.kb_get_cstic_ext_form(), cstic);
        }
        return csticsTable;
    }

	private void handleObjects(Hashtable classes, language lang,
			IDisplayDataContainer displayDataContainer) {
		IObjTabContainer[] objTab = displayDataContainer.getObjTabContainer();
		if (null != objTab && objTab.length > 0) {
			int len = objTab.length;
			for (int i = 0; i < len; i++) {
				String key = getKey(objTab[i].getObjectKey(), objTab[i].getObjectType(), objTab[i].getClassType());
				oo_class value = (oo_class) classes.get(key);
				String result;
				if (value == null) {
					result = ""; // "ObjekttypText fehlt"
				} else {
					result = value.expl_get_text(lang);
				}
				objTab[i].setText(result);
			}
		}
	}

	private void handleCstics(kb knowledgeBase, Hashtable csticsTable, language lang,
			IDisplayDataContainer displayDataContainer) {
		ICsticLname[] csticTab = displayDataContainer.getCsticLname();
		if (null != csticTab && csticTab.length > 0) {
			int len = csticTab.length;
			for (int i = 0; i < len; i++) {
				kb_cstic cstic =
					(kb_cstic) csticsTable.get(csticTab[i].getCstic());
				String name;
				if (cstic == null) {
					name = ""; // "MerkmalsText fehlt"
				} else {
					name = cstic.expl_get_text(lang);
				}
				csticTab[i].setText(name);
			}
		}
	}

	/**
	 * Handles (formatting) contents of the value fields.
	 * - Symbolic values are converted to describing text before.
	 * - Numeric values are formatted by means of java.text.NumberFormat.
	 * - Date values are formatted by means of java.text.DateFormat.
	 * - Otherwise contents of value field are returned unchanged.
	 */
	private void handleValues(kb knowledgeBase, Hashtable csticsTable, language lang,
							  IDisplayDataContainer displayDataContainer) {
		DateFormat dateFormat = null;
		NumberFormat numberFormat = null;
		IValue[] valueTab = displayDataContainer.getValue();
		if (null != valueTab && valueTab.length > 0) {
			int len = valueTab.length;
			for (int i = 0; i < len; i++) {
				kb_cstic cstic =
					(kb_cstic) csticsTable.get(valueTab[i].getCstic());
				String valueName;
				if (cstic == null) {
					// An unknown characteristic gets a null text, while unknown objects and
					// characteristics in the other tables get "".
					valueName = null; // Fehler
				} else {
					try {
						cstic_type_descriptor d = cstic.kb_get_type_descriptor();
						if (d instanceof symbol_type) {
							symbol_value value = util_api.util_get_symbol_value(valueTab[i].getValue());
							valueName = cstic.kb_get_val_text(value, lang);
						} else if (d instanceof date_type) {
							// Formats are built lazily, at most once per call, and reused for
							// every value row.
							if (dateFormat == null) {
								dateFormat = createDateFormat(lang);
							}
							valueName = handleDateValue(valueTab[i].getValue(), (date_type) d, dateFormat);
						} else if (d instanceof numeric_type) {
							if (numberFormat == null) {
								numberFormat = createNumberFormat(lang);
							}
							valueName = handleNumericValue(valueTab[i].getValue(), (numeric_type) d, numberFormat,
															cstic.kb_get_template());
						} else {
							valueName = valueTab[i].getValue();
						}
					} catch (Throwable t) {
						// Fehler
						valueName = valueTab[i].getValue();
					}
				}
				valueTab[i].setText(valueName);
			}
		}
	}

	/**
	* @param classes Hash Table cantaining kb_class.
	* @param cstics Hash Table cantaining kb_cstic.
	* @param knowledgeBase KB obtained after creating kb.
	* @param displayDataContainer IDisplayDataContainer.
	*
	*/
	private void handleCsticInfo(Hashtable classes, Hashtable cstics, kb knowledgeBase, IDisplayDataContainer displayDataContainer) {
		ICsticInfo [] csticInfoTab = displayDataContainer.getCsticInfo();
		if (null != csticInfoTab && csticInfoTab.length > 0) {
			int len = csticInfoTab.length;
			for (int i = 0; i < len; i++) {
				String resultPosNr = null;
				String resultVisible = null;
				String resultView = null;
				String key = getKey(csticInfoTab[i].getObjectKey(), csticInfoTab[i].getObjectType(), csticInfoTab[i].getClassType());
				oo_class value = (oo_class) classes.get(key);
				kb_cstic cstic = (kb_cstic) cstics.get(csticInfoTab[i].getCstic());
				// When no class matches the key, position, visibility and views are all set to
				// null.
				if (value != null)
				{
					resultPosNr = Integer.toString(value.kb_get_position(cstic));
					// Positions are left-padded to four digits, e.g. 7 becomes "0007"; longer
					// numbers stay as they are.
					if(resultPosNr.length()<4)
					{
						resultPosNr = string_tools.lpad(resultPosNr, 4, '0');
					}

					// "N" means the characteristic is invisible in the class, "Y" means it is
					// visible.
					resultVisible = (value.kb_get_invisibility_p(cstic))?"N":"Y";

					kb_view_seq views = value.kb_get_views(cstic);
					StringBuffer viewBuffer = new StringBuffer();
					Enumeration e = views.elements();
					// View codes are joined with no separator, e.g. codes A and B give "AB".
					while (e.hasMoreElements()) {
					   kb_view view = (kb_view) e.nextElement();
					   viewBuffer.append(view.kb_get_code());
					}
					resultView = viewBuffer.toString();
				}
				csticInfoTab[i].setPosnr(resultPosNr);
				csticInfoTab[i].setVisible(resultVisible);
				csticInfoTab[i].setViews(resultView);
			}
		}
	}
	private static DateFormat createDateFormat(language lang) {
		DateFormat result = null;
		try {
			// Only the two-letter language code builds the locale; any failure, e.g. a null
			// language, falls back to the default-locale date format.
			Locale loc = new Locale(lang.get_id2().toLowerCase(), "");
			result = DateFormat.getDateInstance(DateFormat.SHORT, loc);
		} catch (Throwable t) {
		}
		if (result == null) {
			result = DateFormat.getDateInstance();
		}
		// Strict parsing; formatting is not affected by this flag.
		result.setLenient(false);
		return result;
	}
	private static String handleDateValue(String ival,
										  date_type descr,
										  DateFormat df) {
			int dateVal;
			// This catch only rethrows; a parse failure reaches handleValues, which then shows the
			// raw value.
			try {
				float_value bval = (float_value)descr.bdt_value_from_string(ival);
				dateVal = (int) bval.get_value();
			} catch (RuntimeException e) {
				throw e;
			}
			// The date arrives as a yyyymmdd integer, e.g. 20240315 gives day 15, month 3, year
			// 2024; the calendar month is zero-based, hence month - 1.
			int day = dateVal % 100;
			dateVal /= 100;
			int month = dateVal % 100;
			int year = dateVal / 100;
			Date date = new GregorianCalendar(year, month - 1, day).getTime();
			return df.format(date);
	}
	private static NumberFormat createNumberFormat(language lang) {
		NumberFormat result = null;
		try {
			Locale loc = new Locale(lang.get_id2().toLowerCase(), "");
			// Same fallback as for dates: the default-locale number format is used when the
			// language yields no locale.
			result = NumberFormat.getNumberInstance(loc);
		} catch (Throwable t) {
		}
		if (result == null) {
			result = NumberFormat.getNumberInstance();
		}
		return result;
	}
	private static String handleNumericValue(String independent,
											 numeric_type descr,
											 NumberFormat format,
											 kb_cstic_template cstic_template) {
		// Note: The 'length' value of descr does not include a decimal separator
		// and a '-' character and if present both are always inserted by value
		// formatting leading after decimal values of a cstic. Therefore
		// actual string length of value rep. (result) may be length of decimal
		// values after decimal point and for each decimal point one additional
		// character.
		int intLength = -1;
		int fractionLength = -1;
		Integer lengthVal = descr.get_length();
		Integer scaleVal = getNumberScale(descr);
		String template = (cstic_template == null)? null: cstic_template.toString();
		// Without a length, intLength and fractionLength are derived from the template or value
		// length and the scale.
		if (lengthVal == null) {
			// No length given by the type descriptor
			int totalLength = (template != null) ? template.length() : 22;
			fractionLength = (scaleVal != null && scaleVal.intValue() > 0) ? scaleVal.intValue() : 0;
			intLength = totalLength - fractionLength;
		} else {
			int totalLength = lengthVal.intValue();
			if (scaleVal != null && scaleVal.intValue() > 0) {
				fractionLength = scaleVal.intValue();
			} else {
				fractionLength = 0;
			}
			// add room for the grouping separators to the number of digits before the decimal point
			intLength =  totalLength - fractionLength;
			// Room for grouping separators: 7 integer digits need (7-1)/3 = 2 separators
			// ("1,234,567"), so intLength becomes 9.
			int maxGroupingChars = (intLength - 1) / 3;
			intLength += maxGroupingChars;
			// A template starting with "-" allows a sign, so one more character is allowed.
			if (template != null && template.startsWith("-")) {
				++intLength;
			}
		}
		format.setGroupingUsed(true);
		format.setMaximumIntegerDigits(intLength);
		format.setMaximumFractionDigits(fractionLength);
		format.setMinimumFractionDigits(fractionLength);
		String formatted;
		try {
			double value = Double.valueOf(independent).doubleValue();
			formatted = format.format(value);
			// Check validity of resulting string
			try {
				// The formatted text is parsed back to detect digits cut off by the integer limit;
				// a difference above 1.0 marks the result with "!" on both sides.
				Number num = format.parse(formatted);
				double diff = Math.abs(num.doubleValue() - value);
				// Number of IEEE 754 may differ in some digits in given maximum length
				// (> 10 binary digits) (higher digits differ in a chaotic manner on
				// any deviation in lower bits)
				if (diff > 3.2379e-319 && diff > 1.0) {
					formatted = "!" + formatted.substring(0, formatted.length() - 2) + "!";
				}
			} catch (ParseException e) {
				// If the formatted text cannot be parsed back, the result is empty rather than the
				// raw value.
				formatted = "";
			}
		} catch (NumberFormatException e) {
			// String does not contain a legal number
			formatted = independent;
		}
		// Append unit of measure if it is a dimensioned_numeric_type
		if (descr instanceof dimensioned_numeric_type) {
			unit un = ((dimensioned_numeric_type) descr).get_unit();
			if (un != null) {
				formatted += " " + un.toString();
			}
		}
		return formatted;
	}

	private static Integer getNumberScale(numeric_type descriptor) {
		if (descriptor instanceof float_type) {
			return ((float_type) descriptor).get_scale();
		}
		if (descriptor instanceof fixed_type) {
			return ((fixed_type) descriptor).get_scale();
		}
		return null;
	}
}
