package com.sap.sce.front.base;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.engine.ddb.ddbc_inst;
import com.sap.sce.kbrt.imp.kbrti_document_service;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_cstic_seq;
import com.sap.sce.kbrt.kb_cstic_template;
import com.sap.sce.kbrt.kb_design_group;
import com.sap.sce.kbrt.kb_docref;
import com.sap.sce.kbrt.kb_docref_seq;
import com.sap.sce.kbrt.kb_document;
import com.sap.sce.kbrt.kb_longtxt_line;
import com.sap.sce.kbrt.kb_longtxt_seq;
import com.sap.sce.kbrt.kb_type;
import com.sap.sce.kbrt.kb_varcond;
import com.sap.sce.kbrt.kb_view;
import com.sap.sce.kbrt.kb_view_seq;
import com.sap.sce.kbrt.oo_class;
import com.sap.sxe.configuration.engine_settings;
import com.sap.sxe.sys.exc.exc_not_found;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.binary_predicate;
import com.sap.sxe.sys.seq.vector;
import com.sap.sxe.util.atomic_sequence_domain;
import com.sap.sxe.util.bdt_type;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.boolean_domain;
import com.sap.sxe.util.boolean_type;
import com.sap.sxe.util.cstic_type_descriptor;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.cstic_value_set;
import com.sap.sxe.util.currency_type;
import com.sap.sxe.util.date_type;
import com.sap.sxe.util.dimensioned_numeric_type;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.fixed_type;
import com.sap.sxe.util.float_type;
import com.sap.sxe.util.float_value;
import com.sap.sxe.util.imp.bdt_type_imp;
import com.sap.sxe.util.int_type;
import com.sap.sxe.util.numeric_domain;
import com.sap.sxe.util.physical_unit;
import com.sap.sxe.util.sequence_domain;
import com.sap.sxe.util.sequence_domain_element;
import com.sap.sxe.util.symbol_domain;
import com.sap.sxe.util.symbol_type;
import com.sap.sxe.util.symbol_value;
import com.sap.sxe.util.time_type;
import com.sap.sxe.util.unconstrained_domain;
import com.sap.sxe.util.unit;
import com.sap.sxe.util.util_api;
import com.sap.sxe.util.util_conversion_engine;
import com.sap.sxe.util.xnumeric_bound;
import com.sap.sxe.util.xnumeric_domain;
import com.sap.sxe.util.xnumeric_interval;
import com.sap.sxe.util.xnumeric_interval_domain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

/**
 * CsticType models a cstic in the context of a final instance, a cstic in the context of domain analysis, or a 
 * catalog cstic.
 */
public class CsticType implements SceConstants {

   private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(CsticType.class.getName());
   public final static int XNUMERIC_DOMAIN = 1;
   public final static int SEQUENCE_DOMAIN = 2;
   public final static int ATOMIC_SEQUENCE_DOMAIN = 18;
   public final static int UNCONSTRAINED_DOMAIN = 4;
   public final static int NUMERIC_DOMAIN = 275;
   public final static int XNUMERIC_INTERVAL = 9;
   public final static int XNUMERIC_INTERVAL_DOMAIN = 131;
   public final static int BOOLEAN_DOMAIN = 50;
   public final static int SYMBOL_DOMAIN = 82;
   public final static int UNKNOWN_DOMAIN = 0;

   private static final int _DOMAIN_CONSTRAINED = 0;
   private static final int _DOMAIN_UNCONSTRAINED = 1;
   private static final int _DOMAIN_EMPTY = 2;
   private static final String[] _EMPTY_STR_ARRAY = new String[0];
   private static final char[] _EMPTY_VIEWS_ARRAY = new char[0];
   private static Boolean _USER_DOMAIN_PREVIEWED_DEFAULT = null;

   private kb_cstic _kbCstic = null;
   private kb_type _kbType = null;
   private InstanceTypeManager _typeManager = null;
   private int _valueType;
   private int _domainType;
   private int _domainPattern;
   private kb_design_group[] _groups = null;
   private final boolean _isBDT;
   
   private CsticValueFormat _formatter;
   private Map<language, CsticValueFormat> _formatters = new HashMap<language, CsticValueFormat>();
   private boolean _isBalanced = false;
   private boolean _isAggregating = false;
   private boolean _isPricingCstic = false;
   private boolean _isValueCaseSensitive = false;

   // delimiter between the values of multi-valued cstics
   private static char _fieldDelimiter = ';';

   // value that is used to represent nil value (i.e. no value selected)
   private static String _nil = " ";

   // optional application specific data which may be assigned
   private Object _userData = null;

   // Cstics with more than _valueSortLimit possible values are not sorted.
   private static int _valueSortLimit = -1;

   // maps document file suffixes to document types
   private static HashMap _documentTypes;

    /** 
    * CsticType should not be created by applications, as they may present duplicates.
    * A better path to get cstic types is through InstanceTypeManager, which avoids duplicates. 
    */
   CsticType(InstanceTypeManager typeManager, kb_cstic kbCstic, kb_type kbType) {
      this(typeManager, kbCstic, kbType, null);
   }

   CsticType(InstanceTypeManager typeManager, kb_cstic kbCstic, kb_type kbType, kb_design_group[] groups) {
      _typeManager = typeManager;
      _kbCstic = kbCstic;
      _kbType = kbType;
      _groups = groups;
      _userData = null;

      // Cstics whose type descriptor is an oo_class are instance valued (ADT); every other
      // descriptor counts as BDT. This flag decides which branch most conversion and domain
      // methods take.
      _isBDT = !(kbCstic.kb_get_type_descriptor() instanceof oo_class);

      // The value type must be known before the domain type and pattern are computed below,
      // because both depend on it.
      _valueType = _getValueType(kbCstic.kb_get_type_descriptor());

      // The balancing and aggregating flags are set here, before _getDomainType and
      // _getDomainPattern run, because both consult isBalanced() and isAggregating(). Reordering
      // these steps would give such cstics a real domain lookup.
      int kind = _kbCstic.kb_get_kind();
      // kind 5: balancing cstic, kind 6: aggregating cstic
      if (kind == 5) {
         _isBalanced = true;
      } else if (kind == 6) {
         _isAggregating = true;
      }

      if (kbCstic.kb_get_type_descriptor() instanceof symbol_type) {
         symbol_type symType = (symbol_type)(kbCstic.kb_get_type_descriptor());
         _isValueCaseSensitive = symType.case_sensitive_p();
      }
         
      // This is a static field, so every constructed CsticType sets the sort limit for all
      // instances to 255. Symbol domains larger than this keep their kb order and are not
      // re-sorted.
      _valueSortLimit = 255;

      _domainType = _getDomainType(kbType, kbCstic, _valueType);
      _getDomainPattern(kbType, kbCstic, _valueType);      
      // The field initializer for _isUserDomainPreviewed runs before this constructor body, so
      // this assignment is the value that survives. Non-restrictable cstics always start with
      // false.
      _isUserDomainPreviewed = isDomainRestrictable() ? isDomainPreviewedDefault() : false;

   }

   /**
    * Returns the names of the cstic groups for this cstic.
    * 
    * @return String array of group names, 0-length array in case there are none
    */
   public String[] getCsticGroups() {
      if (_groups != null && _groups.length > 0) {
         String[] groups = new String[_groups.length];
         for (int i = 0; i < groups.length; i++) {
            groups[i] = _groups[i].expl_get_text();
         }
         return groups;
      }
      return new String[0];
   }

   /**
    * 
    * Returns the name of the first cstic group for this cstic.
    * @return cstic group name
    */
   public String getCsticGroup() {
      // Only the first group is used; with no groups the result is null rather than an empty
      // string.
      return _groups == null || _groups.length == 0 ? null : _groups[0].expl_get_text();
   }

   /**
    * 
    * Returns the name of the first cstic group for this cstic in the given language.
    * @param lang language
    * @return cstic group name
    */
   public String getCsticGroup(language lang) {
      return _groups == null || _groups.length == 0 ? null : _groups[0].expl_get_text(lang);
   }

   /**
    * Returns this cstic's cstic group translations currently defined at runtime for a 
    * certain language.
    * 
    * @param lang language
    * @return String array of group names, 0-length array in case there are none
    */
   public String[] getCsticGroups(language lang) {
      if (_groups != null && _groups.length > 0) {
         String[] groups = new String[_groups.length];
         for (int i = 0; i < groups.length; i++) {
            groups[i] = _groups[i].expl_get_text(lang);
         }
         return groups;
      }
      return new String[0];
   }

   /**
    * Returns yet to be formatted description lines of this cstic.
    * 
    * @param lang language
    * @return String array of description lines
    */
   public String[] getDescriptionLines(language lang) {
      // Lines and format info are read separately from the same long text, so index i of each
      // array describes the same line.
      String[] lines = _EMPTY_STR_ARRAY;

      try {
         if (_kbCstic != null) {
            kb_longtxt_seq seq = _kbCstic.kb_get_longtxt(lang);
            if (seq != null && seq.length() > 0) {
               int i = 0;
               lines = new String[seq.length()];
               Enumeration elts = seq.elements();
               while (elts.hasMoreElements()) {
                  lines[i] = ((kb_longtxt_line) elts.nextElement()).kb_get_line();
                  i++;
               }
            }
         }
      } catch (Exception e) {
         logging.catching(e);
      }
      return lines;
   }

   /**
    * Returns format information for desciption lines of instance object type.
    * 
    * @param lang language
    * @return String array of format info for description lines
    */
   public String[] getDescriptionFormatInfo(language lang) {
      String[] formatInfo = _EMPTY_STR_ARRAY;
      try {
         if (_kbCstic != null) {
            kb_longtxt_seq seq = _kbCstic.kb_get_longtxt(lang);
            if (seq != null && seq.length() > 0) {
               int i = 0;
               formatInfo = new String[seq.length()];
               Enumeration elts = seq.elements();
               while (elts.hasMoreElements()) {
                  formatInfo[i] = ((kb_longtxt_line) elts.nextElement()).kb_get_textform();
                  i++;
               }
            }
         }
      } catch (Exception e) {
         logging.catching(e);
      }
      return formatInfo;
   }
   
   public String getDescription(language lang) {
      String[] lines = getDescriptionLines(lang);
      String[] format = getDescriptionFormatInfo(lang);
      // Without a registered formatter, the description is the empty string.
      SAPScriptFormatter formatter = EalSession.getSAPScriptFormatter();
      if (formatter != null) {
         return formatter.getFormatted(lines, format);
      }
      return "";
   }

   /**
    * returns yet to be formatted description lines of this cstic with the language dependent 
    * descriptions as defined in the kb
    * 
    * @param value cstic value
    * @param lang language
    * @return String array of description lines
    */
   public String[] getDescriptionLines(String value, language lang) {
      String[] lines = _EMPTY_STR_ARRAY;
      // only symbol cstics (value type 0) have value descriptions
      if (_valueType != TYPE_STRING) {
         return lines;
      }
      try {
         if (_kbCstic != null) {
            // The value is converted and cast to a symbol value. A failed conversion or cast is
            // caught, and the empty array is returned.
            kb_longtxt_seq seq = _kbCstic.kb_get_val_longtxt((symbol_value) ealToSceValue(value), lang);
            if (seq != null && seq.length() > 0) {
               int i = 0;
               lines = new String[seq.length()];
               Enumeration elts = seq.elements();
               while (elts.hasMoreElements()) {
                  lines[i] = ((kb_longtxt_line) elts.nextElement()).kb_get_line();
                  i++;
               }
            }
         }
      } catch (Exception e) {
         logging.catching(e);
      }
      return lines;
   }

   /**
    * returns format information for desciption lines of instance object type
    * 
    * @param value cstic value
    * @param lang language
    * @return String array of format info for description lines
    */
   public String[] getDescriptionFormatInfo(String value, language lang) {
      String[] formatInfo = _EMPTY_STR_ARRAY;
      if (_valueType != TYPE_STRING) {
         return formatInfo;
      }
      try {
         if (_kbCstic != null) {
            kb_longtxt_seq seq = _kbCstic.kb_get_val_longtxt((symbol_value) ealToSceValue(value), lang);
            if (seq != null && seq.length() > 0) {
               int i = 0;
               formatInfo = new String[seq.length()];
               Enumeration elts = seq.elements();
               while (elts.hasMoreElements()) {
                  formatInfo[i] = ((kb_longtxt_line) elts.nextElement()).kb_get_textform();
                  i++;
               }
            }
         }
      } catch (Exception e) {
         logging.catching(e);
      }
      return formatInfo;
      
   }
   
   public String getDescription(String value, language lang) {
      String[] lines = getDescriptionLines(value, lang);
      String[] format = getDescriptionFormatInfo(value, lang);
      SAPScriptFormatter formatter = EalSession.getSAPScriptFormatter();
      if (formatter != null) {
         return formatter.getFormatted(lines, format);
      }
      return "";
   }
   
   /**
    * Returns a string representing the "entry field mask" kb data structure of this cstic. 
    * Precondition is that isADT() returns false.
    * 
    * @return mask
    */
   public String getEntryFieldMask() {
      // ADT cstics have no entry field mask and return null.
      if (!_isBDT) {
         return null;
      }
      String mask = null;
      if (_kbCstic != null) {
         kb_cstic_template template = _kbCstic.kb_get_template();
         if (template != null) {
            mask = template.toString();
         }
      }
      return mask;
   }

   /**
    * Returns the string data type or fixed type length for BDT cstics.
    * 
    * @return integer length
    */
   public Integer getTypeLength() {
      Integer result = null;
      // Only BDT descriptors carry a length; otherwise the result is null.
      if (_kbCstic != null && _kbCstic.kb_has_bdt_type_descriptor_p()) {
         bdt_type desc = (bdt_type) _kbCstic.kb_get_type_descriptor();
         result = desc.get_length();
      }
      return result;
   }

   /**
    * Returns the scale (no of decimal places) for float or fixed BDT cstics.
    * 
    * @return integer scale
    */
   public Integer getNumberScale() {
      // Only float and fixed types have a scale; every other type and a missing cstic give null.
      if (_kbCstic != null) {
         cstic_type_descriptor descriptor = _kbCstic.kb_get_type_descriptor();
         if (descriptor instanceof float_type) {
            return ((float_type) descriptor).get_scale();
         } else if (descriptor instanceof fixed_type) {
            return ((fixed_type) descriptor).get_scale();
         } else {
            return null;
         }
      }
      return null;
   }

   /**
    * Checks if this CsticType is a pricing cstic
    * 
    * @return is this CsticType a pricing cstic?
    */
   public boolean isPricingCstic() {
      return _kbCstic.kb_is_pricing_cstic_p();
   }

   /**
    * Attaches optional application specific data to this Cstic object.
    */
   public void setUserData(Object data) {
      _userData = data;
   }

   /**
    * Returns optional application specific data which may be attached to this Cstic object.
    */
   public Object getUserData() {
      return _userData;
   }

   /**
    * ADT cstics are always treated as constrained. Balancing and aggregating cstics are treated as
    * unconstrained without asking the kb for their domain.
    */
   private int _getDomainType(kb_type kbType, kb_cstic kbCstic, int valueType) {
      int rv = 0;
      // value type 7: ADT (instance valued) cstic
      if (valueType == TYPE_CLASS) {
         rv = _DOMAIN_CONSTRAINED;
      } else {
         if (isBalanced() || isAggregating()) {
            rv = _DOMAIN_UNCONSTRAINED;
         } else {
            domain dom = kbType.kb_get_domain(kbCstic);
            if (dom.util_unconstrained_domain_p()) {
               rv = _DOMAIN_UNCONSTRAINED;
            } else if (dom.util_empty_domain_p()) {
               rv = _DOMAIN_EMPTY;
            } else {
               rv = _DOMAIN_CONSTRAINED;
            }
         }
      }
      return rv;
   }

   /**
    * Stores the result in _domainPattern rather than returning it. ADT, balancing and aggregating
    * cstics all get UNCONSTRAINED_DOMAIN. A BDT domain that is neither xnumeric nor a sequence
    * leaves the pattern at its default of 0.
    */
   private void _getDomainPattern(kb_type kbType, kb_cstic kbCstic, int valueType) {
      if (_isBDT && !isBalanced() && !isAggregating()) {
         domain dom = kbType.kb_get_domain(kbCstic);
         // The subtype checks run from the most specific type to the least specific. A domain type
         // that matched an earlier check first would otherwise be classified under the broader
         // pattern.
         if (dom instanceof xnumeric_domain) {
            if (dom instanceof numeric_domain) {
               _domainPattern = NUMERIC_DOMAIN;
            } else if (dom instanceof xnumeric_interval) {
               _domainPattern = XNUMERIC_INTERVAL;
            } else if (dom instanceof xnumeric_interval_domain) {
               _domainPattern = XNUMERIC_INTERVAL_DOMAIN;
            } else {
               _domainPattern = XNUMERIC_DOMAIN;
            }
         } else if (dom instanceof sequence_domain) {
            if (dom instanceof atomic_sequence_domain) {
               if (dom instanceof boolean_domain) {
                  _domainPattern = BOOLEAN_DOMAIN;
               } else if (dom instanceof symbol_domain) {
                  _domainPattern = SYMBOL_DOMAIN;
               } else {
                  _domainPattern = ATOMIC_SEQUENCE_DOMAIN;
               }
            } else if (dom instanceof unconstrained_domain) {
               _domainPattern = UNCONSTRAINED_DOMAIN;
            } else {
               _domainPattern = UNKNOWN_DOMAIN;
            }
         }
      } else {
         _domainPattern = UNCONSTRAINED_DOMAIN;
      }
   }

   /**
    * returns the default value as string or null if none exists
    * 
    * @return default value as string or null in case there is none
    */
   public String getDefaultValue() {
      // Multiple defaults are joined with the current field delimiter. For example, {"A","B"}
      // gives "A;B" with the default ';'.
      String _values[] = null;
      if (_kbCstic != null && _kbType != null) {
         _values = _getDefaultValues(_kbCstic, _kbType);
      }
      if (_values == null || _values.length == 0) {
         return null;
      }
      StringBuffer buf = new StringBuffer();
      for (int i = 0; i < _values.length; i++) {
         buf.append(_values[i]);
         if (i < _values.length - 1) {
            buf.append(_fieldDelimiter);
         }
      }
      return buf.toString();
   }

   /**
    * returns the default values as string array or null if none exists
    * 
    * @return default values array or null in case there is none
    */
   public String[] getDefaultValues() {
      String _values[] = null;
      if (_kbCstic != null && _kbType != null) {
         _values = _getDefaultValues(_kbCstic, _kbType);
      }
      return _values;
   }

   /**
    * Returns null for balancing or aggregating cstics and when the kb has no default. Returns an
    * empty array for ADT cstics or if reading the default throws. Null members of a default set
    * are skipped.
    */
   private String[] _getDefaultValues(kb_cstic kbCstic, kb_type kbType) {
      String values[] = _EMPTY_STR_ARRAY;
      if (_isBDT) {
         try {
            if (this.isAggregating() || this.isBalanced()) {
               return null;
            }

            cstic_value cvalues = kbType.kb_get_default(kbCstic);
            if (cvalues instanceof cstic_value_set) {
               Vector vect = new Vector();
               Enumeration elts = ((read_only_sequence) cvalues).elements();
               while (elts.hasMoreElements()) {
                  cstic_value cvalue = (cstic_value) elts.nextElement();
                  if (cvalue != null) {
                     vect.addElement(sceToEalValue(cvalue));
                  }
               }
               values = new String[vect.size()];
               vect.copyInto(values);
               return values;
            } else if (cvalues != null) {
               values = new String[] { sceToEalValue(cvalues) };
               return values;
            } else {
               return null;
            }
         } catch (Exception e) {
            // falls through
         }
      }
      return values;
   }

   /**
    * Produces the language dependent value name for a given language independent value.
    * 
    */
   public String getValueLangDependentName(String value, language lang) {
      return _getSingleValueLangDependentName(value, lang, getValueFormat(lang));
   }
   
   private String _getSingleValueLangDependentName(String value, language lang, CsticValueFormat formatter) {
      return formatter.toLocalized(value);
   }

   /**
    * Produces the CsticValueFormat for a given language.
    * 
    * @param lang
    * @return
    */
   public CsticValueFormat getValueFormat(language lang){
      CsticValueFormat formatter = null;
      // One formatter is created lazily per language and reused on later calls.
      if (_formatters.get(lang) == null) {
         _formatters.put(lang, new CsticValueFormat(this, lang));
      }
      formatter = _formatters.get(lang);
      return formatter;
   }
   
   
   /**
    * Returns the varible used to delimit fields in multi-valued cstics.
    * 
    * @return field delimiter for multi-valued cstics
    */
   public static char getFieldDelimiter() {
      return _fieldDelimiter;
   }

   /**
    * Sets variable used to delimit fields in multi-valued cstics
    */
   public static void setFieldDelimiter(char delimiter) {
      _fieldDelimiter = delimiter;
   }

   /**
    * Returns internal format of unit of measure for language-independent float cstics.
    * @return internal format of unit of measure
    */
   public String getUnit() {
      return _getUnit(_kbCstic.kb_get_type_descriptor());
   }

   /**
    * Non-dimensioned types and a missing unit both give the empty string.
    */
   private String _getUnit(cstic_type_descriptor descr) {
      if (descr instanceof dimensioned_numeric_type) {
         unit unit = ((dimensioned_numeric_type) descr).get_unit();
         if (unit != null) {
            return unit.toString();
         }
      }
      return "";
   }

   /**
    * Returns description of unit of measure for language-independent float cstics.
    * @param lang language
    * @return description of unit of measure
    */
   public String getUnitDescription(language lang) {
      return _getUnitDescription(_kbCstic.kb_get_type_descriptor(), lang);
   }

   private String _getUnitDescription(cstic_type_descriptor descr, language lang) {
      String result = "";
      if (descr instanceof dimensioned_numeric_type) {
         unit unit = ((dimensioned_numeric_type) descr).get_unit();
         if (unit != null) {
            String unit_name = unit.toString();
            try {
               util_conversion_engine conv_eng = DataBase.getDataBase().getConversionEngine();
               // The external unit name is looked up in the conversion engine. If the lookup fails
               // or yields an empty name, the internal unit name is returned instead.
               if (conv_eng != null && unit_name.length() > 0) {
                  physical_unit pu = conv_eng.find_physical_unit_by_name(unit_name);
                  if (pu != null) {
                     result = pu.get_external_unit_name(lang, (byte) 2);
                  }
               }
            } catch (Exception e) { // continue
            }
            if (result.length() == 0) {
               result = unit_name;
            }
         }
      }
      return result;
   }

   /**
    * Returns either a the instance type of value inst cstics, or null.
    * 
    * @return instance type
    */
   public InstanceType getValueInstanceType() {
      // Only ADT cstics (value type 7) have an instance type.
      if (_valueType != TYPE_CLASS) {
         return null;
      }
      kb_type kbType = (oo_class) _kbCstic.kb_get_type_descriptor();
      return  _typeManager.getType(kbType);
   }

   /**
    * Returns the value type
    * 
    * @return cstic type
    */
   public int getValueType() {
      return _valueType;
   }

   // 0 symbol, 1 integer, 2 float, 3 boolean, 4 date, 5 time, 6 currency, 7 ADT, -1 other BDT
   private int _getValueType(cstic_type_descriptor typeDesc) {
      int type = TYPE_UNDEFINED;
      if (typeDesc instanceof symbol_type) {
         type = TYPE_STRING;
      } else if (typeDesc instanceof boolean_type) {
         type = TYPE_BOOLEAN;
      } else if (typeDesc instanceof int_type) {
         type = TYPE_INTEGER;
      } else if (typeDesc instanceof float_type) {
         type = TYPE_FLOAT;
      } else if (typeDesc instanceof date_type) {
         type = TYPE_DATE;
      } else if (typeDesc instanceof time_type) {
         type = TYPE_TIME;
      } else if (typeDesc instanceof currency_type) {
         type = TYPE_CURRENCY;
      } else if (!(typeDesc instanceof bdt_type)) {
         type = TYPE_CLASS;
      }
      return type;
   }

   /**
    * Gets a Comparator for this cstic, so that values can be compared using 
    * their underlying BDT comparison methods.
    * 
    * @return Comparator for this cstic
    */
   public Comparator getValueComparator() {
      if (isMultiValued()) {
         return _getMultiValueComparator();
      } else {
         return _getSingleValueComparator();
      }
   }

   private Comparator _getSingleValueComparator() {
      // Only BDT cstics get a comparator. For ADT cstics this returns null, and so does the
      // multi-value variant.
      if (_kbCstic.kb_get_type_descriptor() instanceof bdt_type) {
         return new _BDTComparator(this);
      } else {
         return null;
      }
   }

   private Comparator _getMultiValueComparator() {
      final Comparator single = _getSingleValueComparator();
      if (single == null) {
         return null;
      } else {
         return new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
               String[] multi1 = Cstic.parseValues((String) o1);
               String[] multi2 = Cstic.parseValues((String) o2);

               if (multi1.length != multi2.length) {
                  return multi1.length - multi2.length;
               } else {
                  Comparator single = CsticType.this._getSingleValueComparator();

                  // The parts are put into sorted sets using the single-value comparator, so part
                  // order and duplicate parts do not matter. For example, "A;B" and "B;A" compare
                  // equal, and "A;A;B" against "A;B;C" compares only the sets {A,B} and {A,B,C}.
                  TreeSet set1 = new TreeSet(single);
                  TreeSet set2 = new TreeSet(single);
                  for (int i = 0; i < multi1.length; i++) {
                     set1.add(multi1[i]);
                     set2.add(multi2[i]);
                  }

                  Iterator iter1 = set1.iterator();
                  Iterator iter2 = set2.iterator();

                  // When all paired parts are equal, the result is 0, even if duplicates left one
                  // set shorter than the other.
                  while (iter1.hasNext() && iter2.hasNext()) {
                     String s1 = (String) iter1.next();
                     String s2 = (String) iter2.next();
                     int currResult = single.compare(s1, s2);
                     if (currResult != 0) {
                        return currResult;
                     }
                  }
                  return 0;
               }
            }
         };
      }
   }

   final kb_cstic getKbCstic() {
      return _kbCstic;
   }

   /**
    * Is this cstic's domain constrained?
    * 
    * @return true if this is a constrained domain
    */
   public boolean isDomainConstrained() {
      return _domainType == _DOMAIN_CONSTRAINED;
   }

   /**
    * Is this cstic's domain of a certain pattern. There are XNUMERIC_DOMAIN, XNUMERIC_INTERVAL, XNUMERIC_INTERVAL_DOMAIN,
    * SEQUENCE_DOMAIN, BOOLEAN_DOMAIN, SYMBOL_DOMAIN, ATOMIC_SEQUENCE_DOMAIN.
    * 
    * @param domainCode pattern code
    * @return true this is a constrained domain of the pattern denoted by domainCode
    */
   public boolean isDomainA(int domainCode) {
      // Pattern codes are bit sets, and a pattern matches when it contains every bit of the code.
      // For example, NUMERIC_DOMAIN is 275 (256+16+2+1), so isDomainA(XNUMERIC_DOMAIN=1) and
      // isDomainA(SEQUENCE_DOMAIN=2) are both true for it. BOOLEAN_DOMAIN is 50 (32+16+2), so it
      // also matches ATOMIC_SEQUENCE_DOMAIN (18) and SEQUENCE_DOMAIN. Passing UNKNOWN_DOMAIN (0)
      // always returns true.
      return (_domainPattern & domainCode) == domainCode;
   }

   /**
    * Returns an empty array for ADT type cstics, balanced or aggregating cstics and domain empty or unconstrained
    * cstics; returns the static domain as a string array for all other BDT cstics. Symbolic values are ordered
    * by their value positions.
    * 
    * @return sorted array of available values
    */
   public String[] getStaticDomain() {
      return _getStaticDomain(_kbCstic, _kbType, false, null, null);
   }
   
   /**
    * Returns the static domain like getStaticDomain().<br/>
    * The values in the array will be converted from sce internal values (language independent) into language dependent
    * external values.
    * 
    * @param lang language
    * @param formatter for formatting values
    * @return sorted array of available values
    */
   public String[] getStaticDomainLangDep(language lang, CsticValueFormat formatter) {
      if (!_isBDT) {
         return _EMPTY_STR_ARRAY;
      }
      if (isBalanced() || isAggregating()) {
         return _EMPTY_STR_ARRAY;
      }
      // The static domain is first produced in language-independent form and then localized in the
      // same order.
      return this.getDomainForSequence(getStaticDomain(), true, lang, formatter);
   }
      

   /**
    * Empty and unconstrained domains, ADT cstics and balancing or aggregating cstics all give an
    * empty array. Failures while reading the domain keep the empty array.
    */
   private String[] _getStaticDomain(kb_cstic kbCstic, kb_type kbType, boolean format, language lang, CsticValueFormat formatter) {
      String[] valueDom = _EMPTY_STR_ARRAY;
      if (_domainType == _DOMAIN_EMPTY || _domainType == _DOMAIN_UNCONSTRAINED) {
         return _EMPTY_STR_ARRAY;
      }

      try {
         if (!_isBDT) {
            return valueDom;
         } else {
            if (isAggregating() || isBalanced()) {
               return _EMPTY_STR_ARRAY;
            }
         }
         domain dom = kbType.kb_get_domain(kbCstic);
         valueDom = getDomainFor(dom, format, lang, formatter);

      } catch (Exception e) {
         // falls through
      }
      return valueDom;
   }

   /**
    * Converts a domain into a string array of its values or intervals.
    *  
    * @param dom domain
    * @param format whether to localize the values
    * @param lang language
    * @param formatter for formatting values
    * @return values of the domain
    */
   public String[] getDomainFor(domain dom, boolean format, language lang, CsticValueFormat formatter) {
      String[] valueDom = null;
      try {
         // Sequence domains are put into display order first. A single interval is wrapped in a
         // one-element interval domain so both cases share the same conversion.
         if (dom instanceof read_only_sequence) {
            read_only_sequence seq = _createDisplayOrder((read_only_sequence) dom);
            valueDom = getDomainForSequence(seq, format, lang, formatter);
         } else if (dom instanceof xnumeric_interval) {
            xnumeric_interval_domain seq = new xnumeric_interval_domain();
            seq.util_push((xnumeric_interval) dom);
            valueDom = getDomainForSequence(seq, format, lang, formatter);
         } else {
            // Domains that are neither sequences nor intervals give an empty array. An exception
            // during conversion leaves the result null.
            return new String[0];
         }
      } catch (Exception e) {
         // falls through
      }
      return valueDom;
   }

   /**
    * Only symbol cstics are reordered. A symbol_domain whose cstic has an empty value sequence, or
    * any sequence longer than the sort limit, is returned unchanged.
    */
   private read_only_sequence _createDisplayOrder(read_only_sequence values) {
      if (!(_kbCstic.kb_get_type_descriptor() instanceof symbol_type)) {
         return values;
      }
      if (_kbCstic.kb_get_val_sequence().length() == 0 && values instanceof symbol_domain) {
         return values;
      }
      if (values.length() > _valueSortLimit) {
         return values;
      }
      // The sort runs on a copy, so the kb domain itself is never reordered.
      vector result = vector.copy(values);
      binary_predicate order = new binary_predicate() {
         @Override
         public boolean execute(Object o1, Object o2) {
            int pos_1 = CsticType.this._kbCstic.kb_get_val_pos((symbol_value) o1);
            int pos_2 = CsticType.this._kbCstic.kb_get_val_pos((symbol_value) o2);
            // When neither value has a kb position, the values are ordered by the symbol's own
            // less-than. Otherwise, positions decide, and a missing position (negative) sorts
            // before every positioned value.
            if ((pos_1 < 0) && (pos_2 < 0)) {
               return ((symbol_value) o1).lt(o2);
            } else {
               return pos_1 < pos_2;
            }
         }
      };
      result.sort(order);
      return result;
   }

   /**
    * Note: the sequence order is retained
    * @param seq
    * @param format
    * @param lang
    * @param formatter
    * @return domain
    */
   String[] getDomainForSequence(String[] seq, boolean format, language lang, CsticValueFormat formatter) {
      vector values = new vector();
      for (int i = 0; i < seq.length; i++) {
         values.push(seq[i]);
      }
      return getDomainForSequence((read_only_sequence) values, format, lang, formatter);
   }

   /**
    * The output keeps the input order, and each element becomes one string. If an element throws,
    * the remaining slots stay null.
    */
   String[] getDomainForSequence(read_only_sequence seq, boolean format, language lang, CsticValueFormat formatter) {
      String[] valueDom = null;
      try {
         valueDom = new String[seq.length()];
         Enumeration elts = seq.elements();

         for (int i = 0; i < seq.length(); i++) {
            Object obj = elts.nextElement();
            if (obj instanceof xnumeric_interval) {
               // An interval that holds a single point is rendered as that plain value rather than
               // in interval notation.
               cstic_value cval = (cstic_value) ((xnumeric_interval) obj).utilx_singleton_p();
               if (cval != null) {
                  valueDom[i] = sceToEalValue(cval);
                  if (format) {
                     valueDom[i] = formatter.toLocalized(valueDom[i]);
                  }
               } else {
                  if (format) {
                     xnumeric_interval interval = (xnumeric_interval) obj;
                     xnumeric_bound lower = interval.get_lower_bound();
                     xnumeric_bound upper = interval.get_upper_bound();
                     
                     String lowerBoundLanguageIndependent = null; 
                     String lowerBoundLanguageDependent = null;
                     String upperBoundLanguageIndependent = null;
                     String upperBoundLanguageDependent = null;
           
                     // Open bounds have no bound value, so their side is passed to the interval
                     // formatter as null.
                     if (lower.get_bound_value() != null) {
                        lowerBoundLanguageIndependent = sceToEalValue(lower.get_bound_value());
                        logging.debugT("Changed lower bound from " + lower.get_bound_value() + " to " + lowerBoundLanguageIndependent);
                        lowerBoundLanguageDependent = formatter.toLocalized(lowerBoundLanguageIndependent);
                     }  
                     if (upper.get_bound_value() != null) {
                        upperBoundLanguageIndependent = sceToEalValue(upper.get_bound_value());
                        logging.debugT("Changed upper bound from " + upper.get_bound_value() + " to " + upperBoundLanguageIndependent);
                        upperBoundLanguageDependent = formatter.toLocalized(upperBoundLanguageIndependent);
                     }  
                     valueDom[i] = interval.util_interval_to_string(lowerBoundLanguageDependent, upperBoundLanguageDependent);
                  } else {
                     valueDom[i] = ((xnumeric_interval) obj).toString();
                  }
               }
            } else {
               valueDom[i] = sceToEalValue((cstic_value) obj);
               if (format) {
                  valueDom[i] = formatter.toLocalized(valueDom[i]);
               }
            }
         }

      } catch (Exception e) {
         // falls through
      }
      return valueDom;
   }

   /**
    * Returns null for balanced or aggregating cstics and for domains that are no xnumeric intervals; 
    * otherwise returns the static domain as a double array 
    * with an even number of values of xnumeric interval bounds (lower bound no. 0, upper bound no. 0, 
    * lower bound no. 1,  upper bound no. 1, ...).
    * 
    * @return interval bounds
    */
   public double[] getDomainIntervals() {
      if (isBalanced() || isAggregating()) {
         return null;
      }

      // Unlike the typical-domain variant, this does not check for unconstrained or empty domains.
      // The static getDomainIntervals returns null for any non-interval domain.
      domain dom = _kbType.kb_get_domain(_kbCstic);
      return getDomainIntervals(dom);
   }

   /**
    * Returns null for balanced or aggregating cstics and for unconstrained, empty or non-interval typical domains; 
    * otherwise returns the typical domain as a double array 
    * with an even number of values of xnumeric interval bounds (lower bound no. 0, upper bound no. 0, 
    * lower bound no. 1,  upper bound no. 1, ...).
    * 
    * @return interval bounds
    */
   public double[] getTypicalDomainIntervals() {
      if (isBalanced() || isAggregating()) {
         return null;
      }
      // Unconstrained and empty typical domains return null before the interval conversion is
      // attempted.
      domain dom = _kbType.kb_get_typical_domain(_kbCstic);
      if (!(dom.util_unconstrained_domain_p() || dom.util_empty_domain_p())) {
         return getDomainIntervals(dom);
      } else {
         return null;
      }
   }

   /**
    * Returns the bounds as consecutive lower/upper pairs. For example, intervals [1,5] and [10,∞)
    * give {1.0, 5.0, 10.0, +Infinity}. Elements of an interval domain that are not intervals are
    * skipped.
    */
   static double[] getDomainIntervals(domain dom) {
      if (!(dom instanceof xnumeric_interval || dom instanceof xnumeric_interval_domain)) {
         return null;
      }
      Vector v = new Vector();
      Enumeration e;
      if (dom instanceof xnumeric_interval) {
         _addIntervalToVector((xnumeric_interval) dom, v);
      } else {
         xnumeric_interval_domain idom = (xnumeric_interval_domain) dom;
         e = idom.elements();
         while (e.hasMoreElements()) {
            sequence_domain_element elem = (sequence_domain_element) e.nextElement();
            if (elem instanceof xnumeric_interval) {
               _addIntervalToVector((xnumeric_interval) elem, v);
            }
         }
      }
      double[] result = new double[v.size()];
      int i = 0;
      e = v.elements();
      while (e.hasMoreElements()) {
         Double elem = (Double) e.nextElement();
         result[i] = elem.doubleValue();
         i++;
      }
      return result;
   }

   private static void _addIntervalToVector(xnumeric_interval interval, Vector v) {
      double lower = _intervalBoundToNumber(interval.get_lower_bound());
      double upper = _intervalBoundToNumber(interval.get_upper_bound());
      v.addElement(new Double(lower));
      v.addElement(new Double(upper));
   }

   // bound type 0: open towards minus infinity, bound type 3: open towards plus infinity
   private static double _intervalBoundToNumber(xnumeric_bound bound) {
      if (bound.get_bound_type() == 0) {
         return Double.NEGATIVE_INFINITY;
      } else if (bound.get_bound_type() == 3) {
         return Double.POSITIVE_INFINITY;
      } else {
         return bound.get_bound_value().util_get_value_as_float();
      }
   }

   /**
    * Converts an SCE value into its language independent external string form.
    * 
    * @param cvalue  The SCE-value to be converted.
    * @return String The given value, converted to the external format
    */
   String sceToEalValue(cstic_value cvalue) {
      // A null value maps to the nil string, which is a single blank unless setNilString changed
      // it.
      if (cvalue == null) {
         return _nil;
      }
      String valName = "Unknown";
      if (_isBDT) {
         try {
            switch (_valueType) {
               // Symbol values (0) deliberately fall through to the boolean case (3); both use the
               // value's own string form.
               case TYPE_STRING :

               case TYPE_BOOLEAN :
                  valName = cvalue.toString();
                  break;
               case TYPE_INTEGER :
                  // Integer, date and time values are stored as float_value and truncated toward
                  // zero here. For example, 20.9 becomes "20".
                  int intVal = (int) ((float_value) cvalue).get_value();
                  valName = Integer.toString(intVal);
                  break;
               case TYPE_FLOAT :
                  double floatVal = ((float_value) cvalue).get_value();
                  valName = Double.toString(floatVal);
                  break;
               case TYPE_DATE :
                  int dateVal = (int) ((float_value) cvalue).get_value();
                  valName = Integer.toString(dateVal);
                  break;
               case TYPE_TIME :
                  int timeval = (int) ((float_value) cvalue).get_value();
                  valName = Integer.toString(timeval);
                  break;
               case TYPE_CURRENCY :
                  double curr_val = ((float_value) cvalue).get_value();
                  valName = Double.toString(curr_val);
                  break;
               default :
                  throw new IllegalArgumentException("Invalid value type " + _valueType);
            }

         } catch (exc_not_found e) {
         }
		 // The returned string is interned, so equal external values share a single String
		 // instance.
		 if(valName!=null) return valName.intern();
         return valName;
       } else {
         // For ADT cstics the external form is the configuration name followed by the instance
         // name with any "product: " text removed. If the configuration name is null, the prefix
         // is the text "null".
         ddbc_inst ddb_inst = (ddbc_inst) cvalue;
         String instName = ddb_inst.toString();
         Config config = ddb_inst.ddb_get_ddb().ddb_get_cfg().getEALConfig();
         if (instName.contains("product: ")) {
            instName = instName.replace("product: ", "");
         }
         String configName = config.getName()+"";
         return configName+instName;
      }
   }

   /**
    * Extracts the number between a leading "$" and the first "-". For example, "$12-X" gives 12
    * and "$7" gives 7. A name without a leading "$" gives -1. Non-digits in the extracted part
    * throw NumberFormatException.
    */
   static int parseUid(String instName) {
      if (!instName.startsWith("$")) {
         return -1;
      }
      // the uid is the part after the leading "$" and before the first "-"
      int lastIndex = instName.indexOf('-');
      String valIdName = lastIndex > -1 ? instName.substring(1, lastIndex) : instName.substring(1);
      return Integer.parseInt(valIdName);
   }

   /**
    * Converts the given value to a respective cstic_value of this cstic_type_descriptor.
    *
    * @param ivalName Value to be converted
    * @return cstic_value corresponding to the given value, or null if it cannot be converted
    */
   cstic_value ealToSceValue(String ivalName) {
      String valName = ivalName;
      cstic_value cvalue = null;
      // Null or the nil string yields null. ADT cstics also always yield null, because only the
      // BDT branch assigns a value.
      if ((valName != null) && (!valName.equals(_nil))) {
         // For case-insensitive cstics the input is upper-cased before lookup. This applies to
         // numeric strings as well, where it does not change the parsed number.
         if (!_isValueCaseSensitive) {
        	valName = valName.toUpperCase();
         }
       
         if (_isBDT) {
            try {
               switch (_valueType) {
                  case TYPE_STRING :
                      cvalue = util_api.util_get_symbol_value(valName);
                     break;
                  case TYPE_BOOLEAN :
                     cvalue = util_api.util_get_symbol_value(valName);
                     break;
                  case TYPE_INTEGER :
                     // Integer, date, time and currency strings are parsed as doubles. Unparsable
                     // text is caught below and yields null.
                     cvalue = util_api.util_get_float_value(Double.valueOf(valName).doubleValue());
                    break;
                  case TYPE_FLOAT :
                     try {
                        cvalue = util_api.util_get_float_value(Double.valueOf(valName).doubleValue());
                        break;
                     } catch (NumberFormatException e) {
                        cvalue = null;
                        break;
                     }
                  case TYPE_DATE :
                     cvalue = util_api.util_get_float_value(Double.valueOf(valName).doubleValue());
                     break;
                  case TYPE_TIME :
                     cvalue = util_api.util_get_float_value(Double.valueOf(valName).doubleValue());
                     break;
                  case TYPE_CURRENCY :
                     cvalue = util_api.util_get_float_value(Double.valueOf(valName).doubleValue());
                     break;
                  default :
                     throw new IllegalArgumentException("Invalid value type " + _valueType);
               }

            }catch (exc_not_found e) {
               // returns null
            }catch(NumberFormatException ee) {
               // returns null
            }
         }
      }
      return cvalue;
   }

   /**
    * Converts a string array (of language independent SCE values) to a respective SCE domain of a BDT cstic.
    * 
    * @param values values to be converted to domain
    * @return corresponding domain
    */
   public domain ealToSceDomain(String[] values) {
      // Only BDT descriptors can build a domain; ADT cstics are rejected here.
      if (!_isBDT) {
         throw new IllegalArgumentException("ealToSceDomain: not supported for ADT CsticType " + getName());
      }

      bdt_type_imp type = (bdt_type_imp) getKbCstic().kb_get_type_descriptor();
      domain dom = type.make_empty_domain();
      // A single nil entry stands for "no value" and produces an empty domain. Every other entry,
      // including a blank one inside a longer array, is converted.
      if ((values.length == 1) && values[0].equals(getNilString())) {
         return dom;
      }
      for (int i = 0; i < values.length; i++) {
         dom.util_push(type.bdt_value_from_string(values[i]));
      }
      return dom;
   }
   
   /**
    * Returns the values the user could choose from, by looking at static and
    * typical domain. If the static domain is empty or unknown, the typical is
    * used. If both are empty, an empty list is returned.
    */
   public String[] getAvailableValues() {
      // The typical domain is consulted only when the static domain has no values.
      String[] staticDomain = this.getStaticDomain();
      if (staticDomain.length > 0) {
         return staticDomain;
      }
      return this.getTypicalDomain();
   }

   public String getName() {
	   
      return _kbCstic.kb_get_cstic_ext_form();
   }
   
   public String getLangDependentName(language lang) {
	   
	      return _kbCstic.expl_get_text(lang);
  }

   @Override
   public String toString() {
      return this.getName();
   }

   public static void setNilString(String nil) {
      _nil = nil;
   }

   public static String getNilString() {
      return _nil;
   }

   public boolean isMultiValued() {
      // A cstic is multi-valued exactly when the kb does not mark it single valued. This choice
      // also selects the comparator in getValueComparator.
      return !_kbCstic.kb_single_valued_p();
   }

   public boolean isRequired() {
      return _kbType.kb_get_required_for_config_p(_kbCstic);
   }

   public boolean isReadOnly() {
      return _kbType.kb_get_user_input_forbidden_p(_kbCstic);
   }

   public boolean isBalanced() {
      return _isBalanced;
   }

   public boolean isADT() {
      return !_isBDT;
   }

   public boolean isAggregating() {
      return _isAggregating;
   }

   public boolean isInvisible() {
      return _kbType.kb_get_invisibility_p(_kbCstic);
   }
   
   public boolean isValueCaseSensitive() {
	   return _isValueCaseSensitive;
   }

   /**
    * Balancing and aggregating cstics are never classification relevant, regardless of kb
    * settings.
    */
   public boolean isClassificationRelevant() {
      boolean isClassRelevant =false;
      if (isAggregating() || isBalanced()) {
         return false;
      }
      
      isClassRelevant = _kbType.kb_get_relevant_for_classification_p(_kbCstic);

      return isClassRelevant;
   }

   public String getCondition(String value) {
      // A value that cannot be converted, or one with no variant condition, gives null.
      cstic_value sce_val = ealToSceValue(value);
      if (sce_val == null)
         return null;

      kb_varcond condition = _kbType.kb_get_varcond(_kbCstic, sce_val);
      if (condition == null)
         return null;
      else
         return condition.kb_get_varcond();
   }

   public boolean isAdditionalValuesAllowed() {
      return _kbCstic.kb_additional_values_p();
   }

   /**
    * Returns the typical domain, or an empty array for ADT, balanced or aggregating cstics
    * and in case the typical domain is "unconstrained" or "empty".
    * 
    * @return String array
    */
   public String[] getTypicalDomain() {
	   return getTypicalDomain(false, null, null);
   }

   /**
    * Returns the typical domain with language dependent values, or an empty array for ADT, balanced or
    * aggregating cstics and in case the typical domain is "unconstrained" or "empty".
    * 
    * @return String array
    */
   public String[] getTypicalDomainLanguageDependent(language lang, CsticValueFormat formatter) {
	   return getTypicalDomain(true, lang, formatter);
   }
   
   private String[] getTypicalDomain(boolean formatted, language lang, CsticValueFormat formatter) {
     if (!_isBDT) {
        return _EMPTY_STR_ARRAY;
     }
     if (this.isBalanced() || this.isAggregating()) {
        return _EMPTY_STR_ARRAY;
     }
     // Unconstrained and empty typical domains give an empty array instead of converted values.
     domain dom = _kbType.kb_get_typical_domain(_kbCstic);
     if (!(dom.util_unconstrained_domain_p() || dom.util_empty_domain_p())) {
        return getDomainFor(dom, formatted, lang, formatter);
     } else {
        return _EMPTY_STR_ARRAY;
     }
  }
   
   /**
    * Tells if the user can restrict the domain of this cstic (cstic kinds 3 and 4).
   * @return true if the user can change the domain of the cstic
   */
   public boolean isDomainRestrictable() {
     // Only cstic kinds 3 and 4 let the user restrict the domain.
     int value = _kbCstic.kb_get_kind();
      return (value == 4 || value == 3);
   }

   /**
    * This retrieves the image (DRW document) that is associated with the cstic 
    * from the knowledge base. 
    * Applications are responsible for delivering the image as an icon or 
    * into some MIME-encoded content themselves. 
    * 
    * @return the image that is associated with this cstic, or null
    */
   public byte[] getImage() {
      byte[] document_data = null;
      kb_docref_seq docrefs = _kbCstic.kb_get_docrefs();
      Enumeration e = docrefs.elements();
      while (e.hasMoreElements()) {
        // Every DRW document is read, and the last one in the reference sequence is returned.
        kb_docref docref = (kb_docref) e.nextElement();
        if (docref.get_doctype().equals("DRW")) {
          kb_document document = _kbCstic.kb_get_document(docref);
          if (document != null) {
            document_data = document.kb_get_data();
          } else {
            return null;
          }
        }
      }
      return document_data;
   }

   /**
    * This method behaves similarly like getImage but retrieves the 
    * image that is associated with a cstic value instead. 
    * Applications are responsible for delivering the image as an icon or 
    * into some MIME-encoded content themselves. 
    *
    * @param value cstic value
    * @return the image for the cstic value
    */
   public byte[] getValueImage(String value) {
      byte[] document_data = null;
      if (_kbCstic != null) {
         cstic_value csticValue = ealToSceValue(value);
         // Only symbol values can carry value documents. Unconvertible or non-symbol values return
         // null.
         if (!(csticValue instanceof symbol_value)) {
            return null;
         }
         
         kb_docref_seq docrefs = _kbCstic.kb_get_val_docrefs((symbol_value) csticValue);
         Enumeration e = docrefs.elements();
         while (e.hasMoreElements()) {
            kb_docref docref = (kb_docref) e.nextElement();
            if (docref.get_doctype().equals("DRW")) {
               kb_document document = _kbCstic.kb_get_document(docref);
               // A DRW reference with no document ends the search with null, even if an earlier
               // reference supplied data.
               if (document != null) {
                  document_data = document.kb_get_data();
               } else {
                  return null;
               }
            }
         }
      } else {
         return null;
      }
      return document_data;
   }

	/**
	 * Retrieves the names of the documents that are associated with this cstic.
	 * Types of the documents are deduced from the document location (given by the
	 * document name), using file name suffixes. If the type is not known,
	 * "Unknown" is delivered as type.
	 * 
	 * @return the list of the documents that are associated with the cstic. The list has the structure of
	 *         pairs of elements (type, file location), e.g. [PDF, manual.pdf]
	 */
	public Collection getDocumentNames() {
		Collection documents = new ArrayList();
		if (_kbCstic == null) {
			return documents;
		}
		kb_docref_seq docrefs = _kbCstic.kb_get_docrefs();
		Enumeration e = docrefs.elements();
		// The shared type map is refreshed on every call before file suffixes are looked up.
		_documentTypes = (HashMap) DocumentTypes.getDocumentTypes();
		while (e.hasMoreElements()) {
			kb_docref docref = (kb_docref) e.nextElement();
			if (docref == null) {
				continue;
			}
			kbrti_document_service docservice = docref.get_service();
			if (docservice == null) {
				continue;
			}
			String document = docservice.get_document_uri();
			if (document == null) {
				continue;
			}
			String type = null;
			StringTokenizer tokenizer = new StringTokenizer(document, ".",
					false);
			// Only the last token after a '.' is used as the suffix. A name without a '.' is
			// looked up as a whole. For example, "manual.v2.pdf" is looked up under "pdf".
			while (tokenizer.hasMoreTokens()) {
				String token = tokenizer.nextToken();
				if (tokenizer.hasMoreTokens()) {
					continue;
				}
				type = (String) _documentTypes.get(token);
			}
			// Each document adds two entries, type then location, so the collection size is always
			// even. Unknown suffixes get the type "Unknown".
			if (type == null) {
				documents.add("Unknown");
				documents.add(document);
				continue;
			}
			documents.add(type);
			documents.add(document);

		}
		return documents;
	}

   /**
    * This method behaves similarly like getDocumentNames but retrieves the names of
    * the documents that are associated with a cstic value instead. 
    *
    * @param valueName cstic value
    * @return the list of the documents that are associated with the cstic value. 
    * The list has the structure of pairs of elements (type, file location), 
    * e.g. [PDF, manual.pdf]
    */
   public Collection getValueDocumentNames(String valueName) {
      Collection documents = new ArrayList();
  
      if (_kbCstic == null) {
         return documents;
      }

      // Non-symbol or unconvertible values have no value documents and give an empty collection.
      cstic_value csticValue = ealToSceValue(valueName);
      if (!(csticValue instanceof symbol_value)) {
         return documents;
      }
      
      kb_docref_seq docrefs = _kbCstic.kb_get_val_docrefs((symbol_value) csticValue);
      Enumeration e = docrefs.elements();
      _documentTypes = (HashMap) DocumentTypes.getDocumentTypes();
      while (e.hasMoreElements()) {
         kb_docref docref = (kb_docref) e.nextElement();
         if (docref == null) {
            continue;
         }
         kbrti_document_service docservice = docref.get_service();
         if (docservice == null) {
            continue;
         }
         String document = docservice.get_document_uri();
         if (document == null) {
            continue;
         }
         String type = null;
         StringTokenizer tokenizer = new StringTokenizer(document, ".", false);
         while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            if (tokenizer.hasMoreTokens()) {
               continue;
            }
            type = (String) _documentTypes.get(token);
         }
         if (type == null) {
            documents.add("Unknown");
            documents.add(document);
            continue;
         }
         documents.add(type);
         documents.add(document);
      }
      return documents;
   }

   /**
    * @return true if this cstic should appear in one of the given views.
    * 
    * @param views char array
    * @return true if this cstic should appear in one of the given views, false otherwise 
    */
   public boolean isInViews(char[] views) {
      // An empty filter, or a cstic assigned to no view, counts as visible in every view.
      if (views.length == 0) {
         return true;
      }
      kb_view_seq cviews = _kbType.kb_get_views(_kbCstic);
      if (cviews.length() == 0) {
         return true;
      }
      Enumeration e = cviews.elements();
      while (e.hasMoreElements()) {
         kb_view v = (kb_view) e.nextElement();
         for (int i = 0; i < views.length; i++) {
            if (v.kb_get_code() == views[i]) {
               return true;
            }
         }
      }
      return false;
   }

   public char[] getViews() {
      kb_view_seq cviews = _kbType.kb_get_views(_kbCstic);
      if (cviews.length() == 0) {
         return _EMPTY_VIEWS_ARRAY;
      }
      char[] result = new char[cviews.length()];
      int i = 0;
      Enumeration e = cviews.elements();
      while (e.hasMoreElements()) {
         kb_view v = (kb_view) e.nextElement();
         result[i++] = v.kb_get_code();
      }
      return result;
   }

   /**
    * Is this cstic of atomic value type and has its domain definition for this cstic an interval format?  
    * @return true if this cstic is BDT typed, not balanced, not aggregating, 
    * typical domain is interval domain or single interval and not an atomic sequence
    */
   public boolean isTypicalDomainAnInterval() {
      if (!_isBDT) {
         return false;
      }
      if (this.isAggregating() || this.isBalanced()) {
         return false;
      }
      domain dom = _kbType.kb_get_typical_domain(_kbCstic);
      // Only interval-shaped typical domains qualify, and only if they are not atomic sequences.
      if (!(dom instanceof xnumeric_interval_domain || dom instanceof xnumeric_interval)) {
         return false;
      }
      return !dom.util_atomic_sequence_p();
   }

   /**
    * @return true if this cstic's user domain preview mode is active; false if not or if the cstic is unrestricted.
    */
   public boolean isUserDomainPreviewed() {
      return _isUserDomainPreviewed;
   }

   /**
    * Is this cstic of numeric value type?
    * @return true if the value type is integer, float or currency
    */
   public boolean isNumerical() {
      // Integer, float and currency count as numerical; date and time do not.
      switch (_valueType) {
         case TYPE_CURRENCY :
         case TYPE_FLOAT :
         case TYPE_INTEGER :
            return true;
      }
      return false;
   }

   private boolean _isUserDomainPreviewed = false;

   public void setUserDomainPreviewed(boolean prevd) {
      // The request is ignored for cstics whose kind does not allow the user to restrict the
      // domain (kinds other than 3 and 4).
      if (isDomainRestrictable()) {
         _isUserDomainPreviewed = prevd;
      }
   }

   /**
    * determines if the global property "user domain preview" is active or not, to provide the default.
    * @return true if user domain preview property is active
    */
   public static boolean isDomainPreviewedDefault() {
      return engine_settings.isUserDomPreviewActive();
   }

   /**
    * Returns the display mode of this cstic.
    * @return display mode of this cstic
    */
   public char getDisplayMode() {
      return _kbCstic.kb_get_display_mode();
   }

   public boolean isVariantSearchRelevant() {
      return !_kbType.kb_get_nosearch_p(_kbCstic);
   }

   /*
    * Compares language independent value strings by means of their BDT values.
    */
   private class _BDTComparator implements Comparator {

      private CsticType owner = null;

      public _BDTComparator(CsticType owner) {
         this.owner = owner;
      }

      @Override
      public int compare(Object o1, Object o2) {
         bdt_value bv1 = (bdt_value) owner.ealToSceValue((String) o1);
         bdt_value bv2 = (bdt_value) owner.ealToSceValue((String) o2);
         // Strings that cannot be converted sort before all convertible ones. The extreme return
         // values only carry the sign.
         if (null == bv1) {
            if (null == bv2) { return 0; }
            return Integer.MIN_VALUE;
         } else if (null == bv2) { return Integer.MAX_VALUE; }
         return compare(bv1, bv2);
      }

      private int compare(bdt_value bv1, bdt_value bv2) {
         // equals is checked before lt, so values that are equal but differently written still
         // compare as 0.
         if (bv1.equals(bv2)) { return 0; }
         if (bv1.lt(bv2)) { return -1; }
         return 1;
      }
   }

   public Comparator<String> getValueDisplayComparator() {
	   Comparator<String> refComparator = new Comparator<String>() {
			@Override
			public int compare(String o1, String o2){
				// If either string is null or empty, plain string order is used. A null sorts
				// first, but an empty string is compared with compareTo.
				if (DataUtil.isNullorEmpty(o1) || DataUtil.isNullorEmpty(o2)) {
					return o1 == null ? (o2 == null ? 0 : Integer.MIN_VALUE)
							: (o2 == null ? Integer.MAX_VALUE : o1.compareTo(o2));
				}
			int pos_1;
			try {
				// ADT values have no kb value positions, so both positions are set to -1 and
				// natural order applies.
				if (CsticType.this._isBDT) {
					cstic_value cstic_val1 = CsticType.this.ealToSceValue(o1);
					pos_1 = CsticType.this._kbCstic.kb_get_val_pos(cstic_val1);

				} else {
					pos_1 = -1;
				}
			} catch (Exception e) {
				pos_1 = -1;
			}

			int pos_2;
			try {
				if (CsticType.this._isBDT) {
					cstic_value cstic_val2 = CsticType.this.ealToSceValue(o2);
					pos_2 = CsticType.this._kbCstic.kb_get_val_pos(cstic_val2);
				} else {
					pos_2 = -1;
				}
			} catch (Exception e) {
			
				pos_2 = -1;
			}
			
			// Values with kb positions sort by position. Only when neither value has a position
			// does the type's natural comparator (or string order) decide. When only one value has
			// a position, the raw difference applies, so the unpositioned value (−1) sorts first.
			if (pos_1 < 0 && pos_2 < 0){
				Comparator naturalOrderComparator = getValueComparator();
				if (null != naturalOrderComparator)
					return naturalOrderComparator.compare(o1, o2);
				else
					return o1.compareTo(o2);
			}
			else 
				return pos_1 - pos_2;
			
			}};

		return refComparator;
	}
   
   
   public int getCsticGroupPosition() {
	  	// Returns the zero-based position of this cstic in its first group only. Elements that are
	  	// not kb_cstic still advance the counter. The result is -1 when there is no group or no
	  	// match.
	  	int i = -1;
	  	if (_groups != null && _groups.length > 0) {
	    	 kb_cstic_seq grpCstics =_groups[0].get_cstics();
	    	 int noOfElements = grpCstics.length();
	    	 if(noOfElements>0) {
	
		         Enumeration csticElements = _groups[0].get_cstics().elements();
		         while (csticElements.hasMoreElements()) {
		        	i++;
			        Object csticElement = csticElements.nextElement();
			        if (csticElement instanceof kb_cstic) {
			           if (_kbCstic.equals(csticElement)) {
			              return i;
			           }
		          }
		          
		        }
	   			
	    	 }
	  		
	    }
	    return -1;
	 
  }
   
}
