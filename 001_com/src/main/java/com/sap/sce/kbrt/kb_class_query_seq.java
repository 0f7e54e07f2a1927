/*
 * Cons list of class queries over cons_cell; C_EMPTY is the shared terminator built from
 * C_NIL_CAR.
 */
package com.sap.sce.kbrt;

import com.sap.sxe.sys.seq.cons_cell;

public class kb_class_query_seq
  extends cons_cell
{

  public static final kb_class_query_seq C_EMPTY =
    new kb_class_query_seq();

  private kb_class_query_seq()
  {
    super(C_NIL_CAR, null);
  }


  public kb_class_query_seq(kb_class_query car, kb_class_query_seq cdr)
  {
    super(car, cdr);
    // The null checks run after super, because Java requires the super call first.
    if (car == null)
      throw new NullPointerException("kb_class_query arg was null");
    if (cdr == null)
      throw new NullPointerException("kb_class_query_seq arg was null");
  }

  public kb_class_query_seq(kb_class_query car)
  {
    this(car,C_EMPTY);
  }

}
