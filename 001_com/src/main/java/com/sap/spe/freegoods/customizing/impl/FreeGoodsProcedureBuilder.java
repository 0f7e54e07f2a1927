/*
 * Free goods procedure builder whose create passes the values unchanged to the inherited
 * ProcedureBuilder.create.
 */
package com.sap.spe.freegoods.customizing.impl;

import com.sap.spe.condmgnt.customizing.impl.ProcedureBuilder;

public class FreeGoodsProcedureBuilder extends ProcedureBuilder 
{
  public Object create(String[] values) 
  {
    return super.create(values);
  }
}
