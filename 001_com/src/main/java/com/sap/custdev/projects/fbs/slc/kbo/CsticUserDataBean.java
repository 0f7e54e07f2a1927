/*
 * Records who authored a characteristic's value or values. For a multi-valued characteristic, the
 * cstic constructor creates a value-to-author map. Otherwise, and with the two-string constructor,
 * a single author id and description are kept. Each method branches on whether that map exists.
 */
package com.sap.custdev.projects.fbs.slc.kbo;

import com.sap.sce.front.base.Cstic;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;

public class CsticUserDataBean implements Serializable {
  private String authorId = null;
  private String authorDesc = null;

  /**
   * Null means single-author mode. The map exists only when the bean was built from a multi-valued
   * cstic.
   */
  private HashMap valueAuthors = null;

  public CsticUserDataBean (Cstic cstic) {
    if (cstic.isMultiValued())
      valueAuthors = new HashMap();
  }
  
  public CsticUserDataBean (String authId, String authDesc) {
    authorId = authId;
    authorDesc = authDesc;
  }
  
  public String getAuthorDesc() {
    return authorDesc;
  }
  

  public String getAuthorId() {
    return authorId;
  }

  public void setAurthorDesc(String desc) {
    authorDesc = desc;
  }

  public void setAuthorId(String id) {
    authorId = id;
  }

    public void addCsticValueAuthors(String value, String author) {
        if ( valueAuthors == null ) {
            // Without the map, the value is ignored: the new author replaces the single one and
            // the description is cleared.
            authorId = author;
            authorDesc = null;
        } else {
            valueAuthors.put(value, author);
        }
    }

  public void removeCsticValueAuthors(String[] values) {
    // Touches the map without a null check, so call it only on multi-valued beans and with a
    // non-null array.
    for (int i=0; i<values.length; i++) {
      valueAuthors.remove(values[i]);
    }
  }

  public void removeCsticValueAuthor(String value) {
    if (valueAuthors != null)
      valueAuthors.remove(value);
    else
      authorId = null;
  }

  public String getCsticAuthor() {
    if (valueAuthors == null )
      return authorId;
    
    // In map mode the authors are joined with no separator, in the map's unspecified order. For
    // example, A->u1 and B->u2 give "u1u2" or "u2u1".
    StringBuffer authorBuffer = new StringBuffer();
    Collection authorCollection = valueAuthors.values();
    Object[] authorList = authorCollection.toArray();
    for(int i=0;i<authorList.length ;i++){
      authorBuffer.append((String)authorList[i]);
    }
    return authorBuffer.toString();

  }
  
  public String getCsticValueAuthor(Cstic cstic, String value) {
    // The mode is decided by the cstic passed in, not by the map, so it must be the cstic this
    // bean was built for.
    if (!cstic.isMultiValued())
      return authorId;
    return (String) valueAuthors.get(value);
  }

  
}
