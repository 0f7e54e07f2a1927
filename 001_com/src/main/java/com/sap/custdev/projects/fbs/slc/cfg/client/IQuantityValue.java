/*
 * Adds no members to IPhysicalValue and only marks a value as a quantity.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface IQuantityValue extends IPhysicalValue {

}
