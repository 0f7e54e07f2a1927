/*
 * Serializable price key of an instance, with its factor as double and as text.
 */
package com.sap.sce.kbrt;

import java.io.Serializable;

public interface cfg_ext_price_key extends Serializable
{

  public Integer get_inst_id();

  public String get_key();

  public double get_factor();

  public String getFactorAsChar15();

}
