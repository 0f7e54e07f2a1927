package com.sap.sxe.util.imp.po;

import java.io.Serializable;

/**
 * Serializable object that authors a partial order.
 */
public interface poi_author extends Serializable
{
}
