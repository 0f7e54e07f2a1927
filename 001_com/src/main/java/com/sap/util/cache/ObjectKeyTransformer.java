/*
 * Turns Object keys into Strings, with a reversibility flag and reverse.
 */
package com.sap.util.cache;

public interface ObjectKeyTransformer {
  
  public String transform(Object key);
  
  public boolean reversible();

  public Object reverse(String key);

}
