/*
 * Serializable objects that can be reset through a single clean() call.
 */
package com.sap.sxe.util;

import java.io.Serializable;


public interface            cleanable
  				extends
						Serializable
{
  
  void                      clean();
}
