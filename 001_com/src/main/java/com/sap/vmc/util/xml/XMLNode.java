package com.sap.vmc.util.xml;

import com.sap.vmc.util.collection.Node;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Objects of this class represent XML-Elements.
 */
public class XMLNode extends Node implements Serializable{
  
  ////////////////////////////////////
  ///  V A R I A B L E S           ///
  ////////////////////////////////////
  
  /** cdata of this node. */
  protected String cdata = "";
  
  /** namespace uri of this node */
  protected String uri;
  
  protected String localName;
  
  /** attributes of this node */
  protected XMLAttributes attributes = new XMLAttributes();
  
  
  ////////////////////////////////////
  ///  C O N S T R U C T O R S     ///
  ////////////////////////////////////
  
  /** Creates XMLNode using name.
   * @param name name of this node.
   */
  public XMLNode(String name){
    super(name);
    // A node built from a name alone gets empty uri and local name, so SAX2 callbacks never
    // receive null for them.
    uri = "";
    localName = "";
  }
  
  public XMLNode(String name, String uri, String localName) {
    super(name);
    this.localName  = localName;
    this.uri        = uri;
  }
  
  
  ////////////////////////////////////
  ///  M E T H O D S               ///
  ////////////////////////////////////
  
  /** Adds an attribute to this node.
   * @param qName qualified name of attribute.
   * @param uri namespace uri of attribute.
   * @param localName local name of attribute.
   * @param type type of attribute.
   * @param value value of attribute.
   */
  public void addAttribute(String qName, String uri, String localName, String type, String value) {
    attributes.addAttribute(qName, uri, localName, type, value);
  }

  /** Adds an attribute to this node.
   * @param qName qualified name of attribute.
   * @param type type of attribute.
   * @param value value of attribute.
   */
  public void addAttribute(String qName, String type, String value){
    attributes.addAttribute(qName, type, value);
  }
  
  //
  // properties
  //
  
  /** Creates properties for all contained attributes in the form
   * <p><i>QNAME=VALUE</i></p>
   * @return <code>Properties</code> containing all attributes.
   */
  public Properties getProperties() {
    
    // The properties object is reused across calls, so attribute entries are added on top of
    // whatever it already holds and removed attributes stay in it.
    if (properties == null) {
      properties = new Properties();
    }
    
    return attributes.toProperties(properties);
  }
  
  /** Returns the property <code>key</code> or <code>null</code>, if not found.
   * Looks both in internal <code>Properties</code> and in attributes-
   * properties.
   * @param key key of property to be returned.
   * @return property with key <code>key</code> or <code>null</code> if not
   * found.
   */
  public String getProperty(String key) {
    // Called for its side effect: attribute values are copied into the inherited properties before
    // the lookup.
    getProperties();  //creates properties containing attribut-entries
    return super.getProperty(key);
  }
  
  /** Appends data to the cdata of this node.
   * @param data element to add to the cdata-element of this node.
   */
  public void addCData(String data){
    // Text runs are joined without a separator; the parser handlers pass the text between element
    // boundaries, trimmed.
    cdata = new StringBuffer().append(cdata).append(data).toString();
  }
  
  /** Returns cdata stored in this node. */
  public String getCData(){
    return cdata.toString();
  }

  public String getLocalName() {
    return localName;
  }

  public String getURI() {
    return uri;
  }
  
  /**
   * Returns attributes stored in this node.
   */
  public XMLAttributes getAttributes(){
    return attributes;
  }
  
  
  //
  // children of this node
  //
  
  
  
  /** Returns the child of this node by given index.
   * @param index the index of the XMLNode to get.
   * @return child-node at index <code>index</code>.
   */
  public XMLNode getXMLChild(int index){
    return (XMLNode) children.get(index);
  }
  
  /** Returns the child of this node by given name.
   * @param name the name of the XMLNode to get.
   * @return child-node with name <code>name</code>.
   */
  public XMLNode getXMLChild(String name){
    return (XMLNode) children.get(name);
  }
  
  /** Adds a new child.
   * @param child child to be added below this node.
   */
  public void addChild(Node child){
    
    //only XMLNodes are accepted as children
    if (!(child instanceof XMLNode)) {
      throw new IllegalArgumentException("child must be XMLNode");
    }
    
    super.addChild(child);
  }

  /** Adds NodeList <code>children</code> as children below this node
   * @param children list of nodes, which become children of this node
   */
  public void addChildren(XMLNodeList children){
    int size = children.size();
    for (int i = 0; i < size; i++){
      XMLNode child = children.get(i);
      addChild(child);
    }
  }

  /** Adds array <code>children</code> as children below this node
   * @param children array of nodes, which become children of this node
   */
  public void addChildren(Node[] children){
    
    //only arrays of XMLNodes are accepted
    if (!(children instanceof XMLNode[])) {
      throw new IllegalArgumentException("child must be XMLNode");
    }
    
    int size = children.length;
    for (int i = 0; i < size; i++){
      XMLNode child = (XMLNode) children[i];
      addChild(child);
    }
  }
  
  
  /** Merges the details of <code>otherNode</code> into this node.
   * This method overrides <code>Node.mergeNode</code> to also copy XML-relevant
   * information (cdata, attributes; not children, parents).
   * @param otherNode <code>Node</code> to merge into this node
   */
  protected void mergeNode(Node otherNode) {
    
    //copy node-relevant features
    super.mergeNode(otherNode);
    
    if (otherNode instanceof XMLNode) {
      XMLNode xmlNode = (XMLNode) otherNode;
      
      //copy xml-relevant features
      cdata = xmlNode.cdata;
      // Attributes are merged with the same qName winning from the other node.
      attributes.addAttributes(xmlNode.attributes);
    }
  }
  
  /** Returns this node in XML-Representation-style. */
  public String toString(){
    
    StringBuffer retVal = new StringBuffer();
    retVal.append('<').append(name);
    
    // Attribute order in the output follows Properties key enumeration, not insertion order.
    Properties props = getProperties();
    if (props.size() > 0) {
      Enumeration e = props.keys();
      while (e.hasMoreElements()) {
        String name = (String) e.nextElement();
        retVal.append(' ').append(name).append("=\"").append(props.getProperty(name)).append('"');
      }
    }
    
    // A node with cdata prints only its text, so its children are left out of the string.
    if (cdata.length() > 0){
      retVal.append('>').append(cdata).append("</").append(name).append('>');
    }
    else {
      if (children.size() > 0){
        retVal.append('>').append('\n');
        for (int i = 0; i < children.size(); i++){
          retVal.append(((XMLNode)children.get(i)).toString()).append('\n');
        }
        retVal.append("</").append(name).append('>').append('\n');
      }
      else{
        retVal.append("/>");
      }
    }
    return retVal.toString();
  }
}
