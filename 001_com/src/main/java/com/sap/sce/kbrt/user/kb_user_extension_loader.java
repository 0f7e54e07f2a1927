package com.sap.sce.kbrt.user;

import com.sap.sce.kbrt.imp.kbrti_working_set;
import com.sap.sxe.util.cleanable;

import java.io.Serializable;

/**
 * A class that is able to create instances of kb_user_extension.
 * Actually, the KBRT runtime needs to know the class of kb_user_extension
 * to be able to initialise it. It does so by a being a kb_user_extension_loader
 * and having a fixed method invocation at hand.
 */

public class kb_user_extension_loader implements Serializable
{

  /**
   * Fixed entry point the runtime invokes to create the extension; it returns it typed as
   * cleanable so callers need only call clean() on it.
   */
  public static cleanable load_kb_user_extension(kbrti_working_set new_kb)
  {
    return new kb_user_extension(new_kb);
  }

}
