package com.sap.sxe.tms.imp;

import com.sap.sxe.tms.tmsi_author;

/**
 * An author whose contributions the TMS knows as such.
 */
public interface tmsc_known extends tmsi_author
{
}
