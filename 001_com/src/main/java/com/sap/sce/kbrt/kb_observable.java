package com.sap.sce.kbrt;

import com.sap.sxe.sys.translatable;
import com.sap.sxe.tms.tmsi_author;
import com.sap.sxe.util.imp.persistent_object;

/**
 * Common interface for observables of knowledge bases.
 */
public interface kb_observable
	extends translatable, persistent_object, tmsi_author
{
}
