/*
 * Makes the constants of the slc util ExtConfigConstants interface available under this package
 * without adding any.
 */
package com.sap.spc.document.rfc;

public interface ExtConfigConstants extends com.sap.custdev.projects.fbs.slc.util.ExtConfigConstants
{
}
