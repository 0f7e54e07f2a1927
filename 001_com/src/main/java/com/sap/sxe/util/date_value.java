/*
 * Date value, stored as an integer value.
 */
package com.sap.sxe.util;


public interface    date_value

    extends         int_value
{ }
