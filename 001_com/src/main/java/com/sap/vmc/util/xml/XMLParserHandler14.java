package com.sap.vmc.util.xml;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;

/**
 * The <code>XMLParserHandler14</code> is a default-implementation of SAX-
 * <code>ContentHandler</code> (by <code>org.xml.sax</code>) that generates
 * <code>XMLNode</code>s representing the parsed document.<br>
 * Use the <code>rootNode</code>-variable to retrieve the generated tree.
 */
public class XMLParserHandler14 implements ContentHandler {
  
  ////////////////////////////////////
  ///  V A R I A B L E S           ///
  ////////////////////////////////////
  
  /** holds the generated tree. */
  private XMLNode rootNode;
  
  /** points to current node */
  private XMLNode thisNode;
  
  private Locator locator;
  
  /** collects the text of the current node until the next element boundary */
  private StringBuffer cdataBuffer = new StringBuffer();
  
  ////////////////////////////////////
  ///  C O N S T R U C T O R S     ///
  ////////////////////////////////////
  
  /** Creates an empty handler.
   */
  public XMLParserHandler14(){
  }
  
  
  ////////////////////////////////////
  ///  methods of ContentHandler   ///
  ////////////////////////////////////
  
  public void startDocument() {
  }
  
  public void endDocument() {
  }
  
  public void skippedEntity(String name) {
  }
  
  public void setDocumentLocator(Locator loc) {
    locator = loc;
  }

  public void startPrefixMapping(String prefix, String uri) {
    //stub
  }

  public void endPrefixMapping(String prefix) {
    //stub
  }

  public void processingInstruction(String target, String data) {
  }
  
  public void ignorableWhitespace(char[] ch, int start, int length){
  }
  
  public void startElement(String uri, String localName, String qName, Attributes attributes){
    flushCData();
    
    // The node's name is the qName, so lookups by name see the prefixed form.
    XMLNode node = new XMLNode(qName, uri, localName);
    
    // The first element becomes the root; later elements hang below the current node.
    if (rootNode == null){
      rootNode = node;
      thisNode = node;
    } else {
      thisNode.addChild(node);
    }

    int length = attributes.getLength();
    for (int i = 0; i < length; i++) {
      // Attributes keep their SAX2 uri and local name so they can be found by either index form.
      node.addAttribute(attributes.getQName(i), attributes.getURI(i), attributes.getLocalName(i), attributes.getType(i), attributes.getValue(i));
    }
    
    // The new node becomes current so its text and children nest inside it.
    this.thisNode = node;
  }
  
  public void endElement(String uri, String localName, String qName){
    flushCData();
    // Returns to the parent; this relies on startElement and endElement arriving in balanced
    // pairs.
    this.thisNode = (XMLNode) this.thisNode.getParent();
  }
  
  public void characters(char[] ch, int start, int length){
    if (length > 0) {
      cdataBuffer.append(ch, start, length);
    }
  }
  
  private void flushCData(){
    String cdata = cdataBuffer.toString();
    cdataBuffer.setLength(0);
    // Leading and trailing whitespace is removed and blank runs are ignored, so indentation
    // never becomes cdata.
    cdata = cdata.trim();
    if (cdata.length() > 0) {
      this.thisNode.addCData(cdata);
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
