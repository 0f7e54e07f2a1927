/*
 * Marker type for condition group items; it declares no methods.
 */
package com.sap.spe.condmgnt.customizing;

public interface IConditionGroupItem {
}
