package com.sap.vmc.util.xml;

import org.xml.sax.AttributeList;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.DocumentHandler;
import org.xml.sax.SAXException;

/** <code>ReverseParser</code> parses a node tree and generates calls back to a
 * SAX-Handler.
 */
public class ReverseParser {
  
  /** Creates <code>ReverseParser</code>. */
  public ReverseParser() {
  }
  
  /** Parses <code>rootNode</code> tree and generates calls back to
   * <code>handler</code> with pre-order traversal.
   * @param rootNode node to parse.
   * @param handler SAX-Handler to send callbacks to.
   * @throws SAXException in case of errors.
   * @throws NullPointerException if a param is <code>null</code>.
   */
  public void parse(XMLNode rootNode, DocumentHandler handler) throws SAXException {
    
    if (rootNode == null) {
      throw new NullPointerException("rootNode == null");
    }
    
    if (handler == null) {
      throw new NullPointerException("handler == null");
    }
    
    // startDocument is sent before the null checks could ever be reached only because both checks
    // run first; a null argument therefore produces no callbacks at all.
    handler.startDocument();
    // The whole tree is walked depth first, so every startElement is matched by its endElement
    // before the next sibling starts.
    traverseNodes13(rootNode, handler);
    handler.endDocument();
  }
  
  /** Parses <code>rootNode</code> tree and generates calls back to
   * <code>handler</code> with pre-order traversal.
   * @param rootNode node to parse.
   * @param handler SAX-Handler to send callbacks to.
   * @throws SAXException in case of errors.
   * @throws NullPointerException if a param is <code>null</code>.
   */
  public void parse(XMLNode rootNode, ContentHandler handler) throws SAXException {

    if (rootNode == null) {
      throw new NullPointerException("rootNode == null");
    }

    if (handler == null) {
      throw new NullPointerException("handler == null");
    }
    
    handler.startDocument();
    traverseNodes14(rootNode, handler);
    handler.endDocument();
  }
  
  /** Helper-method for SAX 1.3 callbacks. Pre-order-traverses through node-tree
   * and performs callbacks to handler.
   * @throws SAXException in case of errors.
   */
  private void traverseNodes13(XMLNode startNode, DocumentHandler handler) throws SAXException{
    
    String              qName       = startNode.getName();
    String              cdata       = startNode.getCData();
    AttributeList       attributes  = startNode.getAttributes();
    
    // The node's cdata is reported right after its start tag and before any child, so text that
    // sat between children in the source arrives as one block ahead of them.
    handler.startElement(qName, attributes);
    
    // Empty cdata produces no characters callback, so a handler sees nothing for an element
    // without text.
    if (cdata != null && cdata.length() > 0) {
      handler.characters(cdata.toCharArray(), 0, cdata.length());
    }
    
    if (!startNode.isLeaf()) {
      int num = startNode.getNumChildren();
      for (int i = 0; i < num; i++) {
        XMLNode child = (XMLNode) startNode.getChild(i);
        traverseNodes13(child, handler);
      }
    }
    
    // The same qName is sent to endElement as to startElement, which keeps the callbacks balanced.
    handler.endElement(qName);
  }
  
  /** Helper-method for SAX 1.4 callbacks. Pre-order-traverses through node-tree
   * and performs callbacks to handler.
   * @throws SAXException in case of errors.
   */
  private void traverseNodes14(XMLNode startNode, ContentHandler handler) throws SAXException {
    
    String              qName       = startNode.getName();
    String              cdata       = startNode.getCData();
    String              uri         = startNode.getURI();
    String              localName   = startNode.getLocalName();
    Attributes          attributes  = startNode.getAttributes();
    
    // SAX2 callbacks pass uri and local name; nodes built from a name alone carry empty strings
    // here.
    handler.startElement(uri, localName, qName, attributes);
    
    if (cdata != null && cdata.length() > 0) {
      handler.characters(cdata.toCharArray(), 0, cdata.length());
    }
    
    if (!startNode.isLeaf()) {
      int num = startNode.getNumChildren();
      for (int i = 0; i < num; i++) {
        XMLNode child = (XMLNode) startNode.getChild(i);
        traverseNodes14(child, handler);
      }
    }
    
    // The end callback repeats the start callback's names so a SAX2 handler can pair them.
    handler.endElement(uri, localName, qName);
  }
}
