package com.sap.spc.product;

import java.io.Serializable;

/**
 * Base product set.
 * 
 * fragment= set
 */
public interface IProductBaseSet extends IProductSet, Serializable {
}
