/*
 * Common root for values that are both persistent objects and Serializable.
 */
package com.sap.sxe.util;

import com.sap.sxe.util.imp.persistent_object;

import java.io.Serializable;


public interface    binding

  extends           persistent_object,
                    Serializable {
}
