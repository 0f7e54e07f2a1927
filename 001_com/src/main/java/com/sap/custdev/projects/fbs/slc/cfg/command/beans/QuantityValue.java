/*
 * Declares no state and no behaviour beyond what Object provides.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

public class QuantityValue {

}
