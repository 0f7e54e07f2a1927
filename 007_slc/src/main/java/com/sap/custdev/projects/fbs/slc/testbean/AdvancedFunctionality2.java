/*
 * Empty public class in the test bean package, with no members.
 */
package com.sap.custdev.projects.fbs.slc.testbean;

public class AdvancedFunctionality2  
{
}
