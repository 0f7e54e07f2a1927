/*
 * Declares a class with no fields, constructors or methods of its own.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

public class PhysicalValue {
}
