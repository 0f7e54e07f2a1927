/*
 * Holds the input-side filter state: a level and a target that both start at zero, an ordered
 * module set and a module-object hash set.
 */
package com.sap.sxe.trc.imp;

import java.io.Serializable;

class trc_input_filter implements Serializable
{
  protected int m_level;
  protected int m_target;
  protected trc_modules m_modules;
  protected trc_modules_objs m_modules_objs;

  protected trc_input_filter()
  {
    m_level = 0;
    m_target = 0;
    m_modules = new trc_modules();
    m_modules_objs = new trc_modules_objs();
  }
}
