/*
 * Empty class implementing IJarmPropsId, adding no members of its own.
 */
package com.sap.vmc.monitor.jarm.impl;

import com.sap.vmc.monitor.jarm.IJarmPropsId;

public class JarmPropsId implements IJarmPropsId{ 

}
