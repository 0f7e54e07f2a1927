/*
 * Declares an empty class that implements OrderMapperConstants and so inherits its constant
 * fields.
 */
package com.sap.custdev.projects.fbs.slc.ordermapper;

@SuppressWarnings({ "unchecked", "deprecation" })
public class E2EXMLParser implements OrderMapperConstants {
}
