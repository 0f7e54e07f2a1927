/*
 * Author key wrapping a single string: equals, hashCode and toString all use that string, so two
 * authors with the same text act as one hash key.
 */
package com.sap.sxe.tms.imp;

import com.sap.sxe.tms.tmsi_author;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

class tmsc_author
  implements tmsi_author, Serializable {

  private String m_string;

  tmsc_author(String string_val) {
    m_string = string_val;
  }

  @Override
  public String toString() {
    return m_string;
  }

  @Override
  public void util_save(ObjectOutputStream p_o)
    throws IOException {
    // Only the int 0 is written here; the string itself is not saved.
    p_o.writeInt(0);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof tmsc_author)
      return m_string.equals(((tmsc_author)o).m_string);
    else
      return false;
  }

  @Override
  public int hashCode() {
    return m_string.hashCode();    
  }

}
