/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.sap.custdev.projects.fbs.slc.local;

public class FBSLocalIPCClient {
}
