/*
 * Package-private clock abstraction giving a current reading plus the name of its unit.
 */
package com.sap.sxe.sys.perf;

import java.io.Serializable;

interface internal_timer  extends Serializable
{
    abstract public long getTime();
    abstract public String getUnit();
}
