/*
 * Output-side filter state: a level that starts at zero and an ordered module set.
 */
package com.sap.sxe.trc.imp;

import java.io.Serializable;

class trc_output_filter implements Serializable
{
  protected int level;
  protected trc_modules modules;

  protected trc_output_filter()
  {
    level = 0;
    modules = new trc_modules();
  }
}
