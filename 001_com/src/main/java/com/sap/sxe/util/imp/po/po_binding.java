package com.sap.sxe.util.imp.po;

import com.sap.sxe.sys.exc.exc_illegal_type_arg;

/**
 * The interface po_binding is the core of LPLAN intersection construct
 * which delivers one possible value for a variable. 
 * 
 */
public interface po_binding extends poi_data 
{

  /**
   * The bindings are intersected.
   *
   *   @exception exc_illegal_type_arg
   * if the bindings cannot be intersected
   *
   */
  public po_binding intersection(po_binding binding)
    throws exc_illegal_type_arg;

  /**
   *
   * true if the binding is empty
   *
   */
  public boolean empty_p();


}
