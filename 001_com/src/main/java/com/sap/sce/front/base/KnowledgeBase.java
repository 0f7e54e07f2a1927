package com.sap.sce.front.base;

import com.sap.sce.kbrt.kb;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_cstic_seq;
import com.sap.sce.kbrt.kb_profile;
import com.sap.sce.kbrt.kb_type;
import com.sap.sce.kbrt.kb_view;
import com.sap.sce.kbrt.kb_view_seq;
import com.sap.sce.kbrt.object_type;
import com.sap.sce.kbrt.oo_class;
import com.sap.sce.kbrt.oo_class_seq;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.binary_predicate;
import com.sap.sxe.sys.seq.vector;
import com.sap.sxe.util.product.NumericIdConverter;

import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Proxy class for engine class <tt>kb</tt>.
 * <br>
 * There are different concepts for wrapping the engine classes in this base package. One
 * concept is to wrap and use the engine objects directly in this package and map
 * exceptions to usable exceptions. The <tt>Case</tt> class from the <tt>base</tt> package 
 * uses this approach. Another concept is to wrap engine objects and
 * to allow access to specific areas. It also copies all other engine objects
 * in the base package. The  <tt>KnowledgeBase</tt> class from the <tt>base</tt> package
 * uses this approach.
 * <br>
 * @see kb
 * 
 */
public class KnowledgeBase implements SceConstants {


  // wrapped engine class
  private kb _kb;

  // knowledgebase specific static strings
  private String[] _profiles;
  private String[] _uiNames;
  private String[] _contextKeys;
  private char[] _views;

  // knowledgebase specific db and memory cache items
  private InstanceTypeManager _typeManager;

  /**
   * Constructor needed for proxy/base concept. No other class than base classes
   * are allowed to call engine methods or to use engine classes.
   * <br>
   * @param kb an engine kb object
   */
  KnowledgeBase( kb kb ) {
    _kb = kb;
    // The type manager is built once from the class list and shared by every getInstanceTypes
    // call.
    _typeManager = new InstanceTypeManager(_kb.kb_get_oo_classes(), this);
  }

  /**
   * Returns the name of the root class name for given profile
   * @param profileName profile name
   * @return String
   */
  public String getRootClassNameOfProfile( String profileName ) {
    // Profile names are compared exactly, with case; if none matches, null is returned.
    Enumeration e = _kb.kb_get_profiles().elements();

    while (e.hasMoreElements()) {
      kb_profile profile = (kb_profile) e.nextElement();
      if (profile.kb_get_name().equals(profileName)) {
        oo_class cl = profile.kb_get_class();
        return cl.kb_get_external_form().kb_get_class_name();
      }
    }
    return null;
  }


  /**
   * get profiles of a login language
   *
   * @return String[]
   */
  public String[] getProfiles() {

    // Lazy cache: the sorted names are computed once and the same array is returned every time
    // after, so callers must not modify it.
    if (_profiles == null) {

      // The engine sequence is copied first so that sorting does not reorder the knowledge base's
      // own profile list.
      vector v = vector.copy(_kb.kb_get_profiles());

      binary_predicate pred = new binary_predicate() {

        public boolean execute( Object arg1, Object arg2 ) {

          String str1 = ((kb_profile) arg1).kb_get_name();
          String str2 = ((kb_profile) arg2).kb_get_name();

          // we return true if arg1 <= arg2, false otherwise
          return (str1.compareTo(str2) <= 0);
        }
      };
      v.sort(pred);
      int size = v.length();

      _profiles = new String[size];
      for (int i = 0; i < size; i++) {
        _profiles[i] = ((kb_profile) v.elementAt(i)).kb_get_name();
      }
    }

    return _profiles;
  }

  /**
   *
   * get profiles of a login language and a product for the identified type.
   *
   * @param       productName product name
   * @return String[]         array with profile names
   */
  public String[] getProfiles( String productName ) {
    // The external product number is converted to the internal id of this kb's logical system
    // before the lookup.
    String productNameInternal = NumericIdConverter.getInternalID(_kb.kb_logsys(), productName, object_type.C_MATERIAL);
    object_type oType = object_type.C_MATERIAL;
    return  _getProfiles(oType, productNameInternal);
  }

  /**
   *
   * get profiles of a login language and a product for a given type.
   *
   * @param       productType product type
   * @param       productName product name
   * @return String[]         array with profile names
   */
  public String[] getProfiles( String productType, String productName ) {
 
	if ((productType == null) || (productName == null)) {
	  return new String[0];
	}
	
	// The type string is resolved twice; if it resolves to null, _getProfiles returns an empty
	// array.
	String productNameInternal = NumericIdConverter.getInternalID(_kb.kb_logsys(), productName, object_type.kbrtx_get_object_type(productType));
	object_type oType = object_type.kbrtx_get_object_type(productType);
	return _getProfiles(oType, productNameInternal);
  }
  
  /**
   *
   * get profiles of a login language and a product for a given type.
   *
   * @param       productType product type
   * @param       productName product name
   * @return String[]         array with profile names
   */
  private String[] _getProfiles( object_type productType, String productName ) {
	if ((null == productType) || (productName == null)) {
	  return new String[0];
	}
	
	read_only_sequence seq = _kb.kb_get_profiles(productType, productName);
	// The result keeps the engine's order, unlike the sorted getProfiles().
	String result[] = new String[seq.length()]; ;
	int i = 0;
	Enumeration enume = seq.elements();
	while (enume.hasMoreElements()) {
	  result[i] = ((kb_profile) enume.nextElement()).kb_get_name();
	  i++;
	}
	return result;
  }
  
  /**
   * Returns ui names of variant condition profiles of current language
   *
   * @return String[] with ui names
   */
  public String[] getUiNames() {
    // Built in the same order as getProfiles(), so index i here is the ui name of profile i there;
    // getUiName relies on that pairing.
    if (_uiNames == null) {
      String[] profNames = getProfiles();
      _uiNames = new String[profNames.length];
      for (int i = 0; i < profNames.length; i++) {
        // Each sorted name is looked up again by name to reach its ui name.
        _uiNames[i] = _kb.kb_get_profile(profNames[i]).kb_get_ui_name();
      }
    }
    return _uiNames;
  }

  /**
   * Returns the ui name of variant condition profiles of current language
   *
   * @return String or null
   */
  public String getUiName( String profileName ) {
    String[] p = getProfiles();
    String[] ui = getUiNames();

    for (int i = 0; i < p.length; i++) {
      if (p[i].equals(profileName)) {
        return ui[i];
      }
    }
    return null;

  }

  /**
   * Returns wrapped engine object.
   *
   * @return Gives kb object
   */
  public kb getKb() {
    return _kb;
  }

  /**
   * Returns logical system of KB
   *
   * @return kb_logsys of the current kb
   */
  public String getKbLogsys() {
    return _kb.kb_logsys();
  }

  /**
   * Returns hierarchy name of KB
   *
   * @return kb_hierarchy_name of the current kb
   */
  public String getKbHierarchyName() {
    return _kb.kb_hierarchy_name();
  }

  /**
   * Returns name of KB
   *
   * @return kb_name of the current kb
   */
  public String getKbName() {
    return _kb.kb_name();
  }

  /**
   * Returns version of KB
   *
   * @return kb_version of the current kb
   */
  public String getVersion() {
    return _kb.kb_version();
  }

  /**
   * Returns usage of KB
   *
   * @return kb_usage of the current kb
   */
  public Integer getUsage() {
    return _kb.kb_usage();
  }

  /**
   * Returns orgid of KB
   *
   * @return kb_orgid of the current kb
   */
  public String getOrgid() {
    return _kb.kb_orgid();
  }

  /**
   * Returns build of KB
   *
   * @return kb_build of the current kb
   */
  public int getBuild() {
    return _kb.kb_build();
  }

  /**
   * get array of context keys
   * @return context keys in the form table-field
   */
  public String[] getContextKeys() {
    if (_contextKeys == null) {
      // Each table reference is taken to be at least a two-element array: table, then field.
      read_only_sequence seq = _kb.kb_get_table_refs();

      _contextKeys = new String[seq.length()];
      
      int i = 0;
      Enumeration enume = seq.elements();
      while (enume.hasMoreElements()) {
        String[] ref = (String[]) enume.nextElement();
        // Example: table MARA and field MATNR give "MARA-MATNR".
        _contextKeys[i] = ref[0] + "-" + ref[1];
        i++;
      }
    }
    return _contextKeys;
  }

  /**
   *  Returns all instance types of the current KB.
   *
   *  @return    all instance types
   */
  public InstanceType[] getInstanceTypes() {
    return _typeManager.getTypes();
  }
  
  /**
   * Returns instance type manager
   */
  public InstanceTypeManager getInstanceTypeManager() {
    return _typeManager;
  }
  
  /**
   * Returns instance types of this KB supported by the given product.
   *
   * @param productNumber The product number which is under valuation
   * @return InstanceType[] instance types that occur under the given
   *         Product. If the Product is unknown, or if no KB is available, an
   *         empty list (array of size 0) is returned.
   */
  public InstanceType[] getInstanceTypes( String productNumber ) {
    return _typeManager.getTypes(productNumber);
  }
  /**
   * get used views
   */
  public char[] getUsedViews() {
    if (_views == null) {
      // The TreeSet keeps the view codes unique and sorted ascending, so the result has no
      // duplicates.
      TreeSet set = new TreeSet(new Comparator() {

        public int compare( Object o1, Object o2 ) {
          Character c1 = (Character) o1;
          Character c2 = (Character) o2;
          return c1.compareTo(c2);
        }
      });
      // The views are collected per characteristic per class, over every class of the kb.
      oo_class_seq classes = _kb.kb_get_oo_classes();

      for (Enumeration classEnum = classes.elements(); classEnum.hasMoreElements();) {
        oo_class ooClass = (oo_class) classEnum.nextElement();
        kb_cstic_seq cstics = ooClass.kb_get_cstics();
        for (Enumeration csticEnum = cstics.elements(); csticEnum.hasMoreElements();) {
          kb_cstic cstic = (kb_cstic) csticEnum.nextElement();
          kb_view_seq views = ooClass.kb_get_views(cstic);
          for (Enumeration viewEnum = views.elements(); viewEnum.hasMoreElements();) {
            kb_view view = (kb_view) viewEnum.nextElement();
            Character code = new Character(view.kb_get_code());
            if (!set.contains(code)) {
              set.add(code);
            }
          }
        }
      }
      // Cached after the first call; the same array is returned afterwards.
      _views = new char[set.size()];
      int i = 0;
      for (Iterator iter = set.iterator(); iter.hasNext(); ) {
        Character c = (Character) iter.next();
        _views[i] = c.charValue();
        i++;
      }
    }
    return _views;
  }

  /**
   * Returns a default string showing KB attributes
   */
  public String toString() {
    StringBuffer buffer = new StringBuffer("KnowledgeBase: ");
    buffer.append(getKbLogsys()).append("/").append(getKbName()).append("/").append(getVersion()).append("/").append(
        getBuild());
    return buffer.toString();
  }

  /**
   *  Returns string with kb attributes
   *
   *  @return    String 
   */
  public String getCacheString() {

    // This concatenates every kb attribute, including the key and uid, into one pipe-separated
    // string; "null" appears for missing values.
    return "kb_hierarchy_name:" + getKbHierarchyName() + "|" + "kb_logsys:" + getKbLogsys() + "|" + "kb_name:"
      + getKbName() + "|" + "kb_version:" + getVersion() + "|" + "kb_build:" + getBuild() + "|" + "kb_usage:"
      + getUsage() + "|" + "kb_orgtype:" + _kb.kb_orgtype() + "|" + "kb_orgid:" + getOrgid() + "|"
      + "kb_from_date:" + _kb.kb_from_date() + "|" + "kb_creator:" + _kb.kb_creator() + "|" + "kb_create_date:"
      + _kb.kb_create_date() + "|" + "kb_to_date:" + _kb.kb_to_date() + "|" + "kb_modified_by:" + _kb.kb_modified_by()
      + "|" + "kb_modified_date:" + _kb.kb_modified_date() + "|" + "kb_status:" + _kb.kb_status() + "|"
      + "kb_storage:" + _kb.kb_storage() + "|" + "kb_type:" + _kb.kb_type() + "|" + "get_uid:" + _kb.get_uid() + "|"
      + "kb_key:" + _kb.kb_get_key();
  }

  /**
   *  Initializes a new InstanceType for a product object and adds it
   *  as a sub type to its super type.  
   */
  public void initInstType(kb_type productObjInKb, kb_type superClass){

      // The super type must already be known to the manager; otherwise getType returns null and
      // addSubType throws.
      InstanceType newType = _typeManager.createInstType(productObjInKb,this);
      InstanceType superType = _typeManager.getType(superClass);
      superType.addSubType(newType);
  }
}
