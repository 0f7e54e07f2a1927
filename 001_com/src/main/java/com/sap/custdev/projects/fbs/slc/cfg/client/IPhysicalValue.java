/*
 * Marks a physical value as a dimensional value and adds no methods of its own to
 * IDimensionalValue.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface IPhysicalValue
	extends IDimensionalValue
{
}
