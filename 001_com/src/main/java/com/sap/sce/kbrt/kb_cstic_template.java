/*
 * Empty interface, returned by kb_cstic.kb_get_template.
 */
package com.sap.sce.kbrt;

public interface kb_cstic_template
{
}
