package com.sap.vmc.util.xml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is meant to save the nodes of an XML-tree-path. A path can
 * produce more than one element as element could be found below root-tag.
 */
public class XMLNodeList implements Serializable {
  
  List elements = new ArrayList();
  
  public void add(XMLNode node){
    elements.add(node);
  }
  
  public XMLNode get(int index){
    return (XMLNode) elements.get(index);
  }
  
  /**
   * Only direct members of this list are compared by name; children are not searched.
   */
  public XMLNodeList getElementsWithName(String name){
    
    int size = elements.size();
    XMLNodeList result = new XMLNodeList();
    
    for (int i = 0; i < size; i++){
      XMLNode actualNode = (XMLNode) elements.get(i);
      if (actualNode.getName().equals(name)){
        result.add(actualNode);
      }
    }
    
    return result;
  }
  
  public int size(){
    return elements.size();
  }

  /** Appends list to this XMLNodeList.
   * @param list The list to append to this one.
   */
  public void appendList(XMLNodeList list) {
    // The size is read once, so appending a list to itself copies it exactly once.
    int size = list.size();
    for (int i = 0; i < size; i++){
      elements.add(list.get(i));
    }
  }
}
