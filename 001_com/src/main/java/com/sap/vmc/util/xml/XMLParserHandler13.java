package com.sap.vmc.util.xml;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * The <code>XMLParserHandler13</code> is a default-implementation of SAX-
 * <code>DocumentHandler</code> (by <code>org.xml.sax</code>) that generates
 * <code>XMLNode</code>s representing the parsed document.<br>
 * Use the <code>rootNode</code> to retrieve the generated tree.
 */
public class XMLParserHandler13 extends HandlerBase {
  
  ////////////////////////////////////
  ///  V A R I A B L E S           ///
  ////////////////////////////////////
  
  /** holds the generated tree. */
  private XMLNode rootNode;
  
  /** points to current node */
  private XMLNode thisNode;
  
  private Locator locator;
  
  /** collects text of the current node until the next element boundary */
  private StringBuffer cdataBuffer = new StringBuffer();
  
  ////////////////////////////////////
  ///  C O N S T R U C T O R S     ///
  ////////////////////////////////////
  
  /** Constructor just forwards to superconstructor.
   */
  public XMLParserHandler13(){
  }
  
  
  ////////////////////////////////////
  ///  methods of DocumentHandler  ///
  ////////////////////////////////////
  
  public void startDocument() throws SAXException{
  }
  
  public void endDocument() throws SAXException{
  }
  
  public void setDocumentLocator(Locator loc) {
    locator = loc;
  }
  
  public void processingInstruction(String target, String data) throws SAXException{
  }
  
  public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException{
  }
  
  public void startElement(String name, AttributeList attributes){
    flushCData();
    
    // A SAX1 element has no namespace, so the node gets empty uri and local name.
    XMLNode node = new XMLNode(name);
    
    // The first element becomes the root; a second handler pass would attach elements below the
    // last current node instead of starting a new tree.
    if (rootNode == null){
      rootNode = node;
      thisNode = node;
    }
    else{
      thisNode.addChild(node);
    }

    int length = attributes.getLength();
    for (int i = 0; i < length; i++) {
      node.addAttribute(attributes.getName(i), attributes.getType(i), attributes.getValue(i));
    }
    
    // The new node becomes current so later text and children go inside it.
    thisNode = node;
  }
  
  public void endElement(String name){
    flushCData();
    // Moving to the parent keeps the current node in step with the element nesting; after the root
    // closes it becomes the root's parent.
    thisNode = (XMLNode) thisNode.getParent();
  }
  
  public void characters(char[] ch, int start, int length){
    if (length > 0) {
      cdataBuffer.append(ch, start, length);
    }
  }
  
  private void flushCData(){
    String cdata = cdataBuffer.toString();
    cdataBuffer.setLength(0);
    // Text is trimmed and whitespace-only runs are dropped, so mixed-content spacing is not
    // kept.
    cdata = cdata.trim();
    if (cdata.length() > 0) {
      thisNode.addCData(cdata);
    }
  }
  
  //other methods
  
  /** Returns root-node, which is the parsed tree.
   * @returns parsed tree, or null if nothing was parsed.
   */
  public XMLNode getRootNode(){
    return rootNode;
  }
}
