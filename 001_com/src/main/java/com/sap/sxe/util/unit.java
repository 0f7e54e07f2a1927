/*
 * Marker interface with no members of its own; it is Serializable only.
 */
package com.sap.sxe.util;

import java.io.Serializable;

public interface unit extends Serializable{

}
