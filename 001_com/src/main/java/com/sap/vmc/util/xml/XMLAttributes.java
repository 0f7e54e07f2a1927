package com.sap.vmc.util.xml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.xml.sax.AttributeList;
import org.xml.sax.Attributes;

/** Implementation of SAX1.0/1.3 and SAX2.0 (SAX1.4) attributes interfaces.
 * Attributes can be added in SAX1.0 or SAX2.0 version and can be accessed in
 * either version or mixed. Index-access goes through a list, access by
 * <code>qName</code> through a map.
 */
public class XMLAttributes implements AttributeList, Attributes, Serializable{

  
  /** This class is a value-object for attribute-values.
   */
  private static class AttributeValue implements Serializable{
    
    ////////////////////////////////////
    ///  V A R I A B L E S           ///
    ////////////////////////////////////
    
    /** The <code>qualified</code>-name of this attribute. */
    protected String qName;
    
    /** The localname of this attribute. */
    protected String localName;
    
    /** The uri of this attribute. */
    protected String uri;
    
    /** The type of this attribute. */
    protected String type;
    
    /** The value of this attribute. */
    protected String value;
    
    ////////////////////////////////////
    ///  C O N S T R U C T O R S     ///
    ////////////////////////////////////
    
    /** Creates fully initialized attribute.
     * @param qName qualified name of attribute.
     * @param uri namespace uri of attribute.
     * @param localName local name of attribute.
     * @param type type of attribute.
     * @param value value of attribute.
     */
    public AttributeValue(String qName, String uri, String localName, String type, String value) {
      this.qName      = qName;
      this.localName  = localName;
      this.uri        = uri;
      this.type       = type;
      this.value      = value;
    }

    /** Creates partially initialized attribute.
     * @param qName qualified name of attribute.
     * @param type type of attribute.
     * @param value value of attribute.
     */
    public AttributeValue(String qName, String type, String value) {
      // A SAX1 attribute has no namespace, so uri and localName become empty strings rather than
      // null.
      this.qName      = qName;
      this.localName  = "";
      this.uri        = "";
      this.type       = type;
      this.value      = value;
    }
    
    ////////////////////////////////////
    ///  M E T H O D S               ///
    ////////////////////////////////////
    
    /** Checks, if the value is identical.
     * @param o object to compare.
     * @return <code>true</code> if both objects are identical in all variables, <code>false</code> otherwise.
     */
    public boolean equals(Object o) {
      
      if (o == null) {
        return false;
      }
      
      if (o == this) {
        return true;
      }
      
      if (o instanceof AttributeValue) {
        AttributeValue other = (AttributeValue) o;
        // Fields are compared without null checks, so equality needs every field of the other
        // value to be non-null; the three-argument constructor sets uri and localName to empty
        // strings for this reason.
        return  other.qName.equals(qName)                 &&
                other.localName.equals(localName)         &&
                other.uri.equals(uri)                     &&
                other.type.equals(type)                   &&
                other.value.equals(value);
      }
      
      return false;
    }
    
    /** Calculates hashcode by hashcoding every (value-)variable and applying xor. */
    public int hashCode() {
      // XOR of the field hashes stays consistent with equals, but swapping two equal-hash fields
      // gives the same value.
      return  qName.hashCode() ^
              localName.hashCode() ^
              uri.hashCode() ^
              type.hashCode() ^
              value.hashCode();
    }
    
    /** Returns this object in a human-readable String. */
    public String toString() {
      StringBuffer result = new StringBuffer(50);
      result.append("[qName=<").append(qName).append(">, uri=<").append(uri).append(">, localName=<")
        .append(localName).append(">, type=<").append(type).append(">, value=<").append(value).append(">]");
      return result.toString();
    }
  }
  
  ////////////////////////////////////
  ///  V A R I A B L E S           ///
  ////////////////////////////////////
  
  /** Stores all AttributeValues in insertion order for index-access.<br>
   * <b>NOTE:</b><br>
   * This list is not synchronized!
   */
  protected List list = new ArrayList();
  
  /** Stores all AttributeValues. Hashmap is used to provide fast access via 
   * <code>qualified name</code>.
   * <b>NOTE:</b>This map is not synchronized!
   */
  protected Map map = new HashMap();

  
  /** Number of attributes in the list. Methods which change the length
   * must update this variable!
   */
  protected int size;
  
  ////////////////////////////////////
  ///  M E T H O D S               ///
  ////////////////////////////////////
  
  /** Adds a new SAX2.0-attribute to list and hashmap.
   * @param qName qualified name of attribute.
   * @param uri namespace uri of attribute.
   * @param localName local name of attribute.
   * @param type type of attribute.
   * @param value value of attribute.
   */
  public void addAttribute(String qName, String uri, String localName, String type, String value) {
    AttributeValue attValue = new AttributeValue(qName, uri, localName, type, value);
    list.add(attValue);
    // A repeated qName replaces the map entry while the list keeps both, so name lookups return
    // the newest value and index lookups still see the older one.
    map.put(qName, attValue);
    // size must be kept equal to list.size(), since index getters bound-check against size.
    size++;
  }

  /** Adds a new SAX1.0-attribute to list and hashmap.
   * @param qName qualified name of attribute.
   * @param type type of attribute.
   * @param value value of attribute.
   */
  public void addAttribute(String qName, String type, String value) {
    AttributeValue attValue = new AttributeValue(qName, type, value);
    list.add(attValue);
    map.put(qName, attValue);
    size++;
  }
  
  /** Adds all attributes of <code>other</code>-attributes to this attributes.
   * @param attributes <code>XMLAttributes</code> to add.
   */
  public void addAttributes(XMLAttributes attributes) {
    
    //ACHTUNG: Die folgende Methode wird benötigt, damit die hinzuzufügden
    //Attribute nicht doppelt im System stehen bzw ihr Name beim Überschreiben
    //bestehen bleibt!!!
    
    //remove all duplicate attributes from this list
    Set qNames = attributes.map.keySet();
    // Entries whose qName also occurs in the incoming attributes are dropped from this list first,
    // so an overwrite leaves one entry per name, the incoming one, at the end of the list.
    Iterator it = list.iterator();
    while(it.hasNext()){
      
      AttributeValue value = (AttributeValue) it.next();
      String qName = value.qName;
      
      if (qNames.contains(qName)){
        it.remove();
      }
    }
    
    // Removes entries equal in all fields; after the loop above these are already gone by name, so
    // this mostly has no effect.
    list.removeAll(attributes.list);
    list.addAll(attributes.list);
    // Map entries with the same qName are replaced by the incoming values, matching the list.
    map.putAll(attributes.map);
    
    //update size
    size = list.size();
  }

  
  //
  // methods from AttributeList/Attributes
  //
  
  
  
  /** Returns the number of attributes of this node. */
  public int getLength() {
    // Uses the list size directly rather than the size counter.
    return list.size();
  }
  
  /** Returns the qualified name of the attribute specified by index <code>i</code>.
   * @param i index of attribute to get name for.
   */
  public String getName(int i) {
    
    //index out of bounds
    if (i >= size) {
      return null;
    }
    
    AttributeValue attribute = (AttributeValue) list.get(i);
    return attribute.qName;
  }
  
  /** Returns the type of the attribute, specified by index <code>i</code>.
   * @param i index of attribute to get type for.
   * @return type of attribute.
   */
  public String getType(int i) {
    
    //index out of bounds
    if (i >= size) {
      return null;
    }
    
    AttributeValue attribute = (AttributeValue) list.get(i);
    return attribute.type;
  }
  
  /**
   * Returns the type of the attribute, specified by qualified name <code>name</code>
   * @param name name of attribute to get type for.
   * @return type of attribute.
   */
  public String getType(String name) {
    
    AttributeValue attribute = (AttributeValue) map.get(name);
    return (attribute != null)? attribute.type : null;
  }

  /**
   * Returns the string-value of attribute, specified by index <code>i</code>.
   * @param i index of attribute to get stringvalue for.
   */
  public String getValue(int i) {
    
    //index out of bounds
    if (i >= size) {
      return null;
    }
    
    AttributeValue attribute = (AttributeValue) list.get(i);
    return attribute.value;
  }

  /**
   * Returns the string-value of attribute, specified by qualified name <code>name</code>
   * @param name name of attribute to get stringvalue for.
   */
  public String getValue(String name) {
    
    AttributeValue attribute = (AttributeValue) map.get(name);
    return (attribute != null)? attribute.value : null;
  }
  
  public String getURI(int i) {
    
    //index out of bounds
    if (i >= size) {
      return null;
    }
    
    AttributeValue attribute = (AttributeValue) list.get(i);
    return attribute.uri;
  }

  
  //
  // methods from attributes
  //
  
  
  
  public int getIndex(String qName) {
    // Linear search returns the first match in insertion order, which after a duplicate add may
    // differ from the entry map.get returns.
    int size = list.size();
    for (int i = 0; i < size; i++) {
      AttributeValue attribute = (AttributeValue) list.get(i);
      if (attribute.qName.equals(qName)){
        return i;
      }
    }
    return -1;
  }

  public int getIndex(String uri, String localName) {
    int size = list.size();
    for (int i = 0; i < size; i++) {
      AttributeValue attribute = (AttributeValue) list.get(i);
      // Both parts must match exactly; a SAX1 attribute matches only an empty uri and empty local
      // name.
      if (attribute.localName.equals(localName) && attribute.uri.equals(uri)){
        return i;
      }
    }
    return -1;
  }
  
  public String getQName(int i) {
    return getName(i);
  }
  
  public String getLocalName(int i) {
    
    //index out of bounds
    if (i >= size) {
      return null;
    }
    
    AttributeValue attribute = (AttributeValue) list.get(i);
    return attribute.localName;
  }

  public String getType(String uri, String localName) {
    int i = getIndex(uri, localName);
    if (i == -1) return null;
    return getType(i);
  }

  public String getValue(String uri, String localName) {
    int i = getIndex(uri, localName);
    if (i == -1) return null;
    return getValue(i);
  }
  
  
  //
  // other methods
  //

  
  /** Copies all mappings <em>qName->value</em> to a new instance of 
   * <code>Properties</code> and returns it.
   * @return <code>Properties</code> of strings.
   */
  public Properties toProperties() {
    Properties props = new Properties();
    return toProperties(props);
  }
  
  /** Copies all mappings <em>qName->value</em> to given instance of 
   * <code>Properties</code>, and returns it. The given <code>Properties</code>
   * -instance is used to OVERWRITE EXISTING attributes-<code>qName</code>s!
   * @param properties the <code>Properties</code> instance to fill.
   * @return <code>Properties</code> of strings.
   */
  public Properties toProperties(Properties properties) {
    // Later list entries overwrite earlier ones with the same qName in the target, and keys
    // already present in the given properties but absent here are kept.
    for (int i = 0; i < size; i++) {
      AttributeValue attribute = (AttributeValue) list.get(i);
      properties.setProperty(attribute.qName, attribute.value);
    }
    return properties;
  }
  
  /** Compares every contained <code>AttributeValue</code> using equals.
   * @param o object to compare with.
   * @return <code>true</code> if attributes are identical, <code>false</code> otherwise.
   */
  public boolean equals(Object o) {
    if (o == null) {
      return false;
    }
    
    if (o == this) {
      return true;
    }
    
    if (o instanceof XMLAttributes) {
      XMLAttributes other = (XMLAttributes) o;
      // Equality depends on list order, so the same attributes added in a different order are
      // unequal.
      return other.list.equals(list);
    }
    
    return false;
  }
  
  /** Returns hashcode of internal <code>ArrayList</code>.
   * @return hashcode of internal <code>ArrayList</code>.
   */
  public int hashCode() {
    return list.hashCode();
  }
  
  /** Returns the internal <code>ArrayList</code>'s representative string,
   * so all <code>AttributeValues</code> are parsed in a human readable way.
   * @return <code>ArrayList</code>'s string-version.
   */
  public String toString() {
    return list.toString();
  }
}
