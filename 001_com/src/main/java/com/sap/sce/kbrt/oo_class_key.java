package com.sap.sce.kbrt;

import java.io.Serializable;

/**
 *  interface for class of keys known to KB runtime, for example
 *  keys into the table of classes.
 */
public interface oo_class_key extends Serializable
{
  /**
   *  return object type of the key
   */
  public object_type kb_get_object_type ();
  
  /**
   *  return type, optionally qualified by relation
   */
  public String kb_get_class_type ();

  /**
   *  return name, w/o relation
   */
  public String kb_get_class_name ();

  /**
   *  return internal class name
   */
  public String kb_get_internal_class_name ();
  
  /**
   * Resolves the key to its class; callers in this package treat a null result as "class not
   * present".
   */
  public oo_class kb_find_oo_class();
}
