/*
 * Looks up one class in a configuration knowledge base and flattens its master data into arrays of
 * beans in one container: class texts per language, characteristic attributes, domains, value
 * texts, current values and defaults. executeCommand finds the knowledge base and the class and
 * stores them in instance fields. It then calls the collectors in a fixed order; each reads
 * m_oo_class and m_inherited_info_p and appends to a list it is handed. Every collector walks the
 * class's characteristics and, unless inherited info was requested, keeps only those whose
 * founding type is this class. Static helpers turn domains, value sets and numeric strings into
 * external string form.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.google.common.io.BaseEncoding;
import com.sap.custdev.projects.fbs.slc.cfg.client.IBasicAttribute;
import com.sap.custdev.projects.fbs.slc.cfg.client.IClassDescriptions;
import com.sap.custdev.projects.fbs.slc.cfg.client.IClassMasterDataContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticDomains;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticValueDescriptions;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticValues;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.BasicAttribute;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.ClassDescriptions;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.ClassMasterDataContainer;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.CsticDomains;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.CsticValueDescriptions;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.CsticValues;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.front.base.DataBase;
import com.sap.sce.front.base.EalSession;
import com.sap.sce.front.base.KnowledgeBase;
import com.sap.sce.kbrt.imp.kb_cstic_imp;
import com.sap.sce.kbrt.imp.kb_subkb_imp;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.object_type;
import com.sap.sce.kbrt.oo_class;
import com.sap.sce.kbrt.oo_class_key;
import com.sap.sxe.Environment;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 *
 * Return basic information about a class in a KnowledgeBase.
 *
 */
public class GetClassMasterData extends SCECommand {

  /**
   * Class found in executeCommand. Every collector reads characteristics, domains, values and
   * facets from it, so executeCommand must set it before any collector runs.
   */
  private oo_class                             m_oo_class;
  /**
   * Knowledge base found in executeCommand and used there to build the class key and look up the
   * class.
   */
  private kb_subkb_imp                         m_kb;
  /**
   * True when the caller passes "X", in any case, as inherited_info; characteristics founded in
   * superclasses are then reported too.
   */
  private boolean                              m_inherited_info_p       = false;

  /**
   * Parallel arrays filled by get_numeric_values with one slot per interval of a numeric domain,
   * so index i of from, to and code all describe the same interval.
   */
  private static class numeric_domain_helper {
    /**
     * Value type code shared by the interval bounds; get_numeric_values throws if two bounds
     * disagree.
     */
    public int      m_bdt_type_code;
    public String[] m_from_values;
    public String[] m_to_values;
    public int[]    m_value_codes;
  }

  
  /**
   * Component name used to obtain the logging handle below.
   */
  private static String compGetClassMasterData              = GetClassMasterData.class.getName();

  /** Application Log handle */
  private static final ILoggingHandle logging              = LoggingServiceFactory.getLoggingHandle(compGetClassMasterData);
  
  /**
   * @param configManager
   */
  public GetClassMasterData(ConfigSessionManager configManager) {
    super(configManager);
  }

  
  /**
   * Executes the command.
   * 
   * @param kbName kb name
   * @param kbVersion kb version
   * @param kbId kb ID
   * @param class_key class key
   * @param objType object type
   * @param inherited_info info comes from class inheritance
   * @param kbLogsys logical system
   * @param languages languages
   * @return the class master data container
   * @throws IpcCommandException exception
   */
  public IClassMasterDataContainer
      executeCommand(String kbName, String kbVersion, String kbId, String class_key, String objType, String inherited_info, String kbLogsys, String[] languages)
          throws IpcCommandException {

    // Filled at the end from six lists, each turned into a typed array; a list left empty becomes
    // a zero-length array.
    IClassMasterDataContainer classMasterDataContainer = new ClassMasterDataContainer();

    List classDescriptionsList = new ArrayList(); // IClassDescriptions[]
    List basicAttributeList = new ArrayList(); // IBasicAttribute[]
    List csticValuesList = new ArrayList(); // ICsticValues[]
    List csticDomainsList = new ArrayList(); // ICsticDomains[]
    // Shared by getCsticDescriptions and getCsticDomains, so by the call order below it holds
    // characteristic texts first, then value texts.
    List csticValueDescriptionsList = new ArrayList(); // ICsticValueDescriptions[]
    // Filled by getCsticValues with default values; these rows carry a value rather than a text.
    List defaultValueDescriptionsList = new ArrayList(); // ICsticValueDescriptions

    object_type obj_type = object_type.kbrtx_get_object_type(objType);

    // Only "X", in any case, turns inherited reporting on; null or any other string leaves the
    // field at its current value.
    if(inherited_info!=null && inherited_info.equalsIgnoreCase("X"))
      m_inherited_info_p = true;
    Integer kb_id = null;
    // An ID takes precedence over name and version. The ID is trimmed and parsed here, before the
    // try block below, so a non-numeric ID raises NumberFormatException without being wrapped.
    if (kbId != null && !kbId.equals("")) {
      kb_id = new Integer(kbId.trim());
    }
    KnowledgeBase ealKb = null;
    try {
      if (kb_id != null) {
          ealKb = DataBase.getDataBase().createKnowledgeBase(kb_id);
          logging.infoT("eal kb");
          logging.infoT("eal kb"+ealKb.getKbName());
          
      }
      else if (kbName != null && !kbName.equals("") && kbVersion!=null && ! kbVersion.equals("")) {
        ealKb = DataBase.getDataBase().createKnowledgeBase(kbName,kbVersion);
      }
    }
    catch (Exception x) {
      String exc = "Could not create KnowledgeBase for kbId=" + kbId;
      logging.errorT(exc);
      logging.throwing(x);
      throw new IpcCommandException(exc);
    }
    // Cast to the subkb implementation because kb_make_class_key and kbrtx_find_oo_class are
    // called on it.
    m_kb = (kb_subkb_imp)ealKb.getKb();
    logging.infoT("after (kb_subkb_imp) ealKb.getKb()");
    logging.infoT("m_kb"+m_kb);
    logging.infoT("obj_type"+obj_type);
    logging.infoT("class_key"+class_key);
    
    // The lookup key combines the object type parsed from objType, the literal "300" and the class
    // name passed in.
    oo_class_key key = m_kb
        .kb_make_class_key(obj_type, "300", class_key);
    oo_class cl = m_kb.kbrtx_find_oo_class(key);
    m_oo_class = cl;
    
         
    // Without languages, a one-element array with the session's default language id is used, so
    // each collector still gives one text row per item. An empty array is kept and produces no
    // text rows.
    if(languages==null){
      languages = new String[1];
      languages[0] = EalSession.getDefaultLanguage().get_id();
      logging.debugT("Login Language as default: "+Environment.get_language().get_id());
    }

      // Each collector depends only on m_oo_class and the flag set above. The order matters for
      // the shared value-description list.
      getClassDescriptions(languages, classDescriptionsList);
      getCstics(basicAttributeList);
      getCsticDescriptions(languages, csticValueDescriptionsList);
      getCsticDomains(languages, csticDomainsList, csticValueDescriptionsList);
      getCsticValues(languages, csticValuesList, defaultValueDescriptionsList);

      classMasterDataContainer.setClassDescriptions((IClassDescriptions[])classDescriptionsList.toArray(new IClassDescriptions[classDescriptionsList.size()]));
      classMasterDataContainer.setBasicAttribute((IBasicAttribute [])basicAttributeList.toArray(new IBasicAttribute[basicAttributeList.size()]));
      classMasterDataContainer.setCsticDomains((ICsticDomains[])csticDomainsList.toArray(new ICsticDomains[csticDomainsList.size()]));
      classMasterDataContainer.setCsticValueDescriptions((ICsticValueDescriptions[])csticValueDescriptionsList.toArray(new ICsticValueDescriptions[csticValueDescriptionsList.size()]));
      classMasterDataContainer.setCsticDefaultValueDescriptions((ICsticValueDescriptions[])defaultValueDescriptionsList.toArray(new ICsticValueDescriptions[defaultValueDescriptionsList.size()]));
      classMasterDataContainer.setCsticValues((ICsticValues[]) csticValuesList.toArray(new ICsticValues[csticValuesList.size()]));

    return classMasterDataContainer;
  }

  /**
   * @param languages
   * @param classDescriptionsList
   */
  protected void getClassDescriptions(String[] languages, List classDescriptionsList) {
    // Null languages add no rows; executeCommand never passes null because it substitutes a
    // default.
    if (languages != null) {
      for (int i = 0; i < languages.length; i++) {

        IClassDescriptions classDescriptions = new ClassDescriptions();
        language lang = language.find_language_for_id(languages[i]);
        // The key text is read without a language, so it is the same on every row; only the
        // description varies by language.
        String class_key = m_oo_class.expl_get_text();
        String description = m_oo_class.expl_get_text(lang);
        
        classDescriptions.setClassKey(class_key);
        classDescriptions.setLanguage(languages[i]);        
        classDescriptions.setDescriptions(description);

        classDescriptionsList.add(classDescriptions);
      }
    }
  }

  /**
   * @param basicAttributeList
   */
  protected void getCstics(List basicAttributeList) {
    String sublocation = "GetCstics(...)";
    logging.entering(sublocation);
    

    sequence cstics = m_oo_class.kb_get_cstics();
    Enumeration enume = cstics.elements();

    // One BasicAttribute per characteristic that passes the filter. The bean is created before the
    // filter runs, so a skipped characteristic simply drops it.
    while (enume.hasMoreElements()) {
      IBasicAttribute basicAttribute = new BasicAttribute();
      kb_cstic cstic = (kb_cstic) enume.nextElement();
      // set if we want inherited values to class_string
       if ( m_inherited_info_p || cstic.kb_get_founding_type() == m_oo_class )
       {
        int decimals =  0;
        int rFlag = 0;
        String unit = "";
        int i=0;
        
        // The type descriptor supplies the data type code and the length, both written as decimal
        // strings below.
        bdt_type type = (bdt_type) cstic.kb_get_type_descriptor();
        int bdt_type_code = type.get_type_code();
        int length = type.get_length();
       
        
        // Every type other than string is treated as numeric. get_numeric_type_scale throws
        // exc_not_reached for any code it does not list.
        if(bdt_type_code != bdt_type.C_STRING_TYPE_DESCRIPTOR) {
          decimals = get_numeric_type_scale((numeric_type) type);
        }

        // The kind is stored as the R flag; get_values uses the same kind to choose between a
        // single value and a value set.
        rFlag = cstic.kb_get_kind();

        // The external form of the characteristic is the key written on every row about it, in all
        // collectors.
        String cstic_key = cstic.kb_get_cstic_ext_form();
        oo_class founding_oo_class = cstic.kb_get_founding_type();
        // The class key comes from the founding class, so an inherited characteristic reports its
        // superclass rather than m_oo_class.
        String class_key = founding_oo_class.expl_get_text();

        // determine facets
        boolean bInvisible = m_oo_class.kb_get_invisibility_p(cstic);
        boolean bRequired = m_oo_class.kb_get_required_for_config_p(cstic);
        
        // Flags use "X" for true and the empty string for false.
        String isInvisible = "";
        String isRequired = "";
        String facetInherited = "";

        if (bInvisible)
          isInvisible = "X";
          
        if (bRequired)
          isRequired = "X";
        
        // question: can I determine the inheriting state from facet_inherited* ?
        boolean facet_inherited_p = true;
          
        // facet_inherited_p starts true, and each facet that is set overwrites it. Because the
        // required check runs last, it decides when both facets are set. For example, locally
        // invisible (false) but required only by inheritance ends as true, giving "X".
        if(bInvisible)
          facet_inherited_p = !  m_oo_class.kb_get_local_invisibility_p(cstic);

        if( bRequired )
          facet_inherited_p = ! m_oo_class.kb_get_local_required_for_config_p(cstic);

        // A characteristic with neither facet set is always marked as inherited.
        if(facet_inherited_p)
          facetInherited = "X";

        basicAttribute.setClassKey(class_key);
        basicAttribute.setCsticKey(cstic_key);
        // Numeric facts are stored as decimal strings; unit is always the empty string.
        basicAttribute.setDataType(Integer.toString(bdt_type_code));
        basicAttribute.setRFLag(Integer.toString(rFlag));
        basicAttribute.setLength(Integer.toString(length));
        basicAttribute.setScale(Integer.toString(decimals));  
        basicAttribute.setUnit(unit);
        basicAttribute.setRequired(isRequired);
        basicAttribute.setInvisible(isInvisible);
        basicAttribute.setFacetInherited(facetInherited);
        basicAttributeList.add(basicAttribute);
      }  // if m_inherited_info_p
    }
    logging.exiting(sublocation);
  }

  
  /**
   * @param languages
   * @param csticDescriptionsList
   */
  protected void getCsticDescriptions(String[] languages, List csticDescriptionsList) {
    String   sublocation       = "GetCsticDescriptions(...)";
    logging.entering( sublocation );
    
    // languages must not be null here, which executeCommand ensures. Language objects are resolved
    // once and reused for every characteristic.
    language[] lang_mnt = new language[languages.length];
    for (int i = 0; i < languages.length; i++) {
          lang_mnt[i] = language.find_language_for_id(languages[i]);
    }
    sequence cstics = m_oo_class.kb_get_cstics();
    Enumeration csticsEnum = cstics.elements();
    while (csticsEnum.hasMoreElements()) {
      kb_cstic cstic = (kb_cstic) csticsEnum.nextElement();
      
      // only fonded in the context of the current class if we do not need
      // inherited info
      oo_class founding_oo_class = cstic.kb_get_founding_type();

      // Same founding-class filter as getCstics; the class key below again comes from the founding
      // class.
      if (!m_inherited_info_p && founding_oo_class != m_oo_class)
        continue;

      String class_key = founding_oo_class.expl_get_text();
      String cstic_key = cstic.kb_get_cstic_ext_form();

      // One row per characteristic per language: with n kept characteristics and two languages, 2n
      // rows are added.
      for (int i = 0; i < languages.length; i++) {

        String description = cstic.expl_get_text(lang_mnt[i]);
        CsticValueDescriptions csticValueDescriptions = new CsticValueDescriptions();
        
       //TODO check csticValueDescriptions in Container sce has only 1 description per language per Cstic

        csticValueDescriptions.setClassKey(class_key);
        csticValueDescriptions.setCsticKey(cstic_key);
        csticValueDescriptions.setLanguage(languages[i]);
        
        //hex UTF16BE conversion
        byte[] descriptionHex= DataUtil.convertString2HEXUTF16BE(description);
        
        // The text goes through DataUtil.convertString2HEXUTF16BE, and the returned bytes are
        // written with Guava base16 as two uppercase hex digits per byte, so the field holds hex
        // rather than plain text.
        csticValueDescriptions.setDescriptions(BaseEncoding.base16().encode(descriptionHex));
        csticDescriptionsList.add(csticValueDescriptions);
        
      }

    }
    logging.exiting( sublocation );
  }
  
  /**
   * @param languages
   * @param csticDomainsList
   * @param csticValueDescriptionsList
   */
  
  protected void getCsticDomains(String[] languages, List csticDomainsList, List csticValueDescriptionsList) {
    String   sublocation       = "GetCsticDomains(...)";
    logging.entering( sublocation );
    // Languages are resolved once so the value texts below can reuse them for every
    // characteristic.
    language[] lang_mnt = new language[languages.length];
    if (languages != null) {
      for (int i = 0; i < languages.length; i++) {
        lang_mnt[i] = language.find_language_for_id(languages[i]);
      }
    }

    sequence cstics = m_oo_class.kb_get_cstics();
    Enumeration enume = cstics.elements();
    
    while (enume.hasMoreElements()) {

      kb_cstic cstic = (kb_cstic) enume.nextElement();
      
      oo_class founding_oo_class = cstic.kb_get_founding_type();
      
      // show all or founded here?
      if(!m_inherited_info_p && founding_oo_class != m_oo_class ) 
        continue;
      String class_key = founding_oo_class.expl_get_text();
      String cstic_key = cstic.kb_get_cstic_ext_form();

      
      bdt_type type = (bdt_type)cstic.kb_get_type_descriptor();
      int dataType = type.get_type_code();
      // The domain is read through the class, so it reflects what the class allows for this
      // characteristic.
      domain dom = m_oo_class.kb_get_domain(cstic);
      
      
      // A characteristic with an unconstrained domain gets no domain rows and no value texts.
      if(dom instanceof unconstrained_domain)
        continue;
      
      // is it always "symbolic" value?
      if(dataType == bdt_type.C_STRING_TYPE_DESCRIPTOR)
      {
        // String-typed characteristics are cast to symbol_domain. Each value gives one domain row
        // whose to value and value code are empty strings.
        String[] Values = get_symbolic_values((symbol_domain) dom);
        for (int i = 0; i < Values.length; i++) {
          ICsticDomains csticDomains = new CsticDomains();
          csticDomains.setClassKey(class_key);
          csticDomains.setCsticKey(cstic_key);
          csticDomains.setFromValue(Values[i]);
          csticDomains.setToValue("");
          csticDomains.setValueCode("");
          
          csticDomainsList.add(csticDomains);
        }
      // For each language and each domain value, one value-description row carrying the hex text
      // is added to the shared list.
      for (int i = 0; i < languages.length; i++) {
        Enumeration elems = ((symbol_domain) dom).elements();
        
        while (elems.hasMoreElements()) {
          symbol_value elem = (symbol_value)elems.nextElement();
          CsticValueDescriptions csticValueDescriptions = new CsticValueDescriptions();
          try {
            String value_text = cstic.kb_get_val_text(elem, lang_mnt[i]);
            // If the knowledge base returns null, the value's toString is used as text. If it
            // throws exc_not_found, the row is dropped and only a debug line is logged.
            if (null == value_text) {
              value_text = elem.toString();
            }
          csticValueDescriptions.setClassKey(class_key);
          csticValueDescriptions.setCsticKey(cstic_key);
          csticValueDescriptions.setDescriptions(elem.to_ext_string());
          csticValueDescriptions.setLanguage(languages[i]);
          
          //hex UTF16BE conversion
          byte[] descriptionHex= DataUtil.convertString2HEXUTF16BE(value_text);        
          csticValueDescriptions.setDescriptions(BaseEncoding.base16().encode(descriptionHex));
  
          csticValueDescriptionsList.add(csticValueDescriptions);
          } catch (exc_not_found e) {
            logging.debugT("language dependent text missing for value: " + elem.to_ext_string());
          }
        }
       }
      } else {
        // Other types are cast to xnumeric_interval_domain. Each interval gives one row whose
        // endpoints pass through maybe_convert_value and whose value code is the interval type.
        numeric_domain_helper result = new numeric_domain_helper();
        get_numeric_values((xnumeric_interval_domain) dom, result);
        for (int i = 0; i < result.m_from_values.length; i++) {
          ICsticDomains csticDomains = new CsticDomains();
          csticDomains.setClassKey(class_key);
          csticDomains.setCsticKey(cstic_key);
          // An open second endpoint arrives here as "", and maybe_convert_value returns it
          // unchanged.
          String from_value = maybe_convert_value(cstic, result.m_from_values[i]);
          csticDomains.setFromValue(from_value);
          String to_value = maybe_convert_value(cstic, result.m_to_values[i]);
          csticDomains.setToValue(to_value);
          csticDomains.setValueCode(Integer.toString(result.m_value_codes[i]));
          csticDomainsList.add(csticDomains);
        }
      }
    }
    logging.exiting( sublocation );  
  }

  /**
   * @param languages
   * @param csticValuesList
   * @param csticDefaultValueDescriptionsList
   */
  protected void getCsticValues(String[] languages, List csticValuesList, List csticDefaultValueDescriptionsList) {
    String   sublocation       = "GetCsticValues(...)";
    logging.entering( sublocation );
    
    sequence cstics = m_oo_class.kb_get_cstics();
    Enumeration enume = cstics.elements();
    
    while (enume.hasMoreElements()) {

      kb_cstic cstic = (kb_cstic) enume.nextElement();
      
      oo_class founding_oo_class = cstic.kb_get_founding_type();
       
      // show all or founded here?
      if(! m_inherited_info_p  && founding_oo_class != m_oo_class  )
        continue;

      String class_key = founding_oo_class.expl_get_text();
      String cstic_key = cstic.kb_get_cstic_ext_form(); 
      
      // get_values is called twice, once for current values and once for defaults; either call may
      // return an empty array.
      String Values[] =get_values(cstic, m_oo_class, false);
      String defaultValues[] =get_values(cstic, m_oo_class, true);
        // Each current value becomes a CsticValues row keyed by founding class and characteristic.
        for (int i = 0; i < Values.length; i++) {
          CsticValues csticValues = new CsticValues();
          csticValues.setClassKey(class_key);
          csticValues.setCsticKey(cstic_key);
          String value = Values[i];
          csticValues.setValue(value);
          csticValuesList.add(csticValues);
        }
        // Defaults go to the default list as rows with only class, characteristic and value set,
        // and no language or text.
        for (int i = 0; i < defaultValues.length; i++) {
          CsticValueDescriptions csticDefaultValueDescriptions = new CsticValueDescriptions();
          csticDefaultValueDescriptions.setClassKey(class_key);
          csticDefaultValueDescriptions.setCsticKey(cstic_key);
          String value = defaultValues[i];
          csticDefaultValueDescriptions.setValue(value);
          csticDefaultValueDescriptionsList.add(csticDefaultValueDescriptions);
        }

      }
    logging.exiting( sublocation );
  }
  
  
  /**
   * Returns the digits after the decimal point for a numeric type. Fixed point, currency and float
   * read it from the type; date, time and integer are 0; any other code throws exc_not_reached.
   */
  private int get_numeric_type_scale(numeric_type type)
  {
      switch(type.get_type_code()) {
      case bdt_type.C_TIME_TYPE_DESCRIPTOR:
          return 0;

      case bdt_type.C_DATE_TYPE_DESCRIPTOR:
          return 0;

      case bdt_type.C_CURRENCY_TYPE_DESCRIPTOR:
      case bdt_type.C_FIXED_POINT_TYPE_DESCRIPTOR:
          return ((fixed_type)type).get_scale(); 

      case bdt_type.C_INTEGER_TYPE_DESCRIPTOR:
          return 0;

      case bdt_type.C_FLOAT_TYPE_DESCRIPTOR:    
          return ((float_type)type).get_scale(); 

      default:
          throw new exc_not_reached();
      }
  }

  /**
   * Returns the external string form of every value of a symbolic domain.
   * 
   * @param d the symbolic domain
   * @return the values in external form
   */
  protected static String[] get_symbolic_values(symbol_domain d) {
    // The array is sized from util_length and filled in enumeration order, one string per element.
    String[] strs = new String[d.util_length()];
    int idx = 0;
    for (Enumeration elems = d.elements(); elems.hasMoreElements();) {
      bdt_value elem = (bdt_value)elems.nextElement();
      strs[idx] = elem.to_ext_string();
      idx++;
    }
    return strs;
  }

  /**
   * Fills the helper with the endpoints, interval types and value type code
   * of a numeric interval domain.
   * 
   * @param dom the numeric interval domain
   * @param result receives the interval data
   */

  private void get_numeric_values(xnumeric_interval_domain dom, numeric_domain_helper result) {
    // The arrays have one slot per interval, and idx advances once per interval.
    int length = dom.util_length();
    result.m_from_values = new String[length];
    result.m_to_values = new String[length];
    result.m_value_codes = new int[length];
    boolean type_info_found = false;
    int idx = 0;
    for (Enumeration elems = dom.elements(); elems.hasMoreElements();) {
      xnumeric_interval interval = (xnumeric_interval)elems.nextElement();
      result.m_from_values[idx] = interval.util_get_first_endpoint().to_ext_string();
      // A missing second endpoint is stored as the empty string.
      result.m_to_values[idx] = (null != interval.util_get_second_endpoint()) ? interval.util_get_second_endpoint().to_ext_string() : "";
      result.m_value_codes[idx] = interval.util_get_interval_type();
      // Both bounds of every interval are checked. The first bound seen fixes m_bdt_type_code, and
      // a later bound with a different value type code throws exc_not_reached.
      for (int whichbound = 0 /* LOWER */; whichbound < 2; ++whichbound) {
        xnumeric_bound b = (whichbound == 0) ? interval.get_lower_bound() : interval.get_upper_bound();
        switch (b.get_bound_type()) {
          default:
            int code = b.get_bound_value().get_type_code();
            if (!type_info_found)
            {
              result.m_bdt_type_code = code;
              type_info_found = true;
            }
            else if (code != result.m_bdt_type_code)
              throw new exc_not_reached();
        }
      }
      if (!type_info_found)
      {
        // no type information present
        result.m_bdt_type_code = bdt_type.C_FLOAT_TYPE_DESCRIPTOR;
      }
      idx++;
    }
  }

  /**
   * @param cstic
   * @param value
   * @return the converted value
   */
  public static String maybe_convert_value(kb_cstic cstic, String value) {
    // An empty string is returned unchanged without looking at the type.
    if(value.length()>0) {
      bdt_type type = (bdt_type)cstic.kb_get_type_descriptor();
      int dataType = type.get_type_code();
      if (dataType == bdt_type.C_FLOAT_TYPE_DESCRIPTOR)
      {
      String out_value =value;
      // For type -2 with an exponent from 1 to 9, the value is written in plain decimal form
      // without the exponent. For example "1.5E1" becomes "15" and "1.25E1" becomes "12.5".
      // Other exponents, or no "E", leave the value as it is.
      int index = value.indexOf("E");
      // The text after "E" is parsed as an int, so an exponent that is not an integer makes
      // Integer.valueOf throw NumberFormatException.
      if( -1 != index) {
        String exponent = value.substring( index+1, value.length());
        int exp_int= Integer.valueOf(exponent).intValue();
        if(exp_int>0 && exp_int<10) {
          out_value = new BigDecimal(value).toPlainString();
        }
      }
      return out_value;
      } else if (dataType == bdt_type.C_DATE_TYPE_DESCRIPTOR || dataType == bdt_type.C_TIME_TYPE_DESCRIPTOR ) {
        String out_value =value;
        int data_length = 6;
        if (dataType == bdt_type.C_DATE_TYPE_DESCRIPTOR) {
          data_length = 8;

          // handling for Long input
          int value_int = Double.valueOf(value).intValue();
          out_value = Integer.toString(value_int);
        }
        int missing_length =data_length - out_value.length();
        if(missing_length>0){
        String leading_zeros = "";
          for (int i = 0; i < missing_length; i++) {
            leading_zeros =leading_zeros.concat("0");
          }
        out_value = leading_zeros.concat(out_value);
        }
        return out_value;
      }
    }
    // All other types come back unchanged.
    return value;
  }

  /**
   * @param cstic
   * @param oo_class
   * @param bDefault
   * @return
   */
  
  public static String[] get_values(kb_cstic cstic, oo_class oo_class, boolean bDefault) {
    cstic_value_set value_set;
      // Kinds 1 and 3 are read as a single bdt_value, every other kind as a cstic_value_set; the
      // same kind code decides which cast applies to the default as well.
      int rFlag = cstic.kb_get_kind();
     if(rFlag==1 || rFlag==3)
      {
      bdt_value value;
      if(bDefault)
        value =  (bdt_value)oo_class.kb_get_default(cstic);
      else 
        value = oo_class.kb_get_value(cstic);
      
      
      // A missing single value gives an empty array, not null.
      if( value == null )
        return new String[]{};

      // A present value is returned in external form as a one-element array.
      String Value = value.to_ext_string();
      String[] Values = new String[1];
      Values[0] = Value;
      return Values;
    }
    else{
     if(bDefault)
       value_set =(cstic_value_set)oo_class.kb_get_default(cstic);
     else
       value_set = oo_class.kb_get_values(cstic);
   
    
    // Elements of the set become external strings in enumeration order, and the array length comes
    // from value_set.length().
    String Values[] = new String[value_set.length()];
    int idx = 0;
    for (Enumeration elems = value_set.elements(); elems.hasMoreElements();) {
      bdt_value elem = (bdt_value)elems.nextElement();
      Values[idx] = elem.to_ext_string();
      idx++;
    }
    return Values;
    }
  }

  /**
   * @param cstic
   * @param domain
   * @param lang
   * @return Returns
   */
  public static String[] get_symbolic_value_descriptions(kb_cstic cstic, symbol_domain domain, language lang) {
    
    String sublocation = "get_symbolic_value_descriptions(...)";
    logging.entering(sublocation);

    // The result has one slot per domain value, in enumeration order.
    String[] strs = new String[domain.util_length()];

    // can kb_get_translations() return 0 ?
    hashtable translations = ((kb_cstic_imp)cstic).kb_get_translations();

    // With no translations at all, or none for this language below, every slot is the empty
    // string.
    if (0 == translations.length()) {
      for (int i = 0; i < domain.util_length(); i++)
        strs[i] = "";
      logging.exiting(sublocation);
      return strs;
    }

    hashtable val_hash = (hashtable)translations.find(lang);
    // no translations for this language (just to be safe)
    if (null == val_hash) {
      for (int i = 0; i < domain.util_length(); i++)
        strs[i] = "";
      logging.exiting(sublocation);
      return strs;
    }
    
    int idx = 0;
    for (Enumeration elems = domain.elements(); elems.hasMoreElements();) {
      bdt_value elem = (bdt_value)elems.nextElement();
      try {
        // A value with no text for the language keeps its slot null, unlike the empty-string
        // results above.
        strs[idx] = cstic.kb_get_val_text((symbol_value)elem, lang);
      }
      catch (exc_not_found e) {
        logging.debugT("language dependent text missing");
      }
      idx++;
    }
    logging.exiting("GetClassMasterData.get_symbolic_value_description(kb_cstic,symbol_domain,language)");
    return strs;
  }
}
