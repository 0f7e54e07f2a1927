/*
 * Declares an empty public class with no fields or methods.
 */
package com.sap.custdev.projects.fbs.slc.ejb.service.impl;

public class WASCEServiceLocator {

}
