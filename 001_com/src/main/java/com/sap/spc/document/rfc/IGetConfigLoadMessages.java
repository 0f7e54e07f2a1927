/*
 * Declares no methods, so implementing it adds only a type.
 */
package com.sap.spc.document.rfc;

public interface IGetConfigLoadMessages {
}
