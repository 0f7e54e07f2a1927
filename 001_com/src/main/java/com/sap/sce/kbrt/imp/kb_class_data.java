/*
 * Holds a document reference and a document-local flag for class data; kbrtx_inherit_image_data
 * changes nothing whatever the flag holds.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_docref;

class kb_class_data implements kbrti_class_data_internal
{
	private	boolean	  m_document_local_p;
	private	kb_docref m_docref;

// -----------------------------------------------------------------------------

	void kbrtx_inherit_image_data( kbrti_type_internal object,
				       kb_docref	   parent_docref )
	{
		if (m_document_local_p) return;
	}

// -----------------------------------------------------------------------------

	kb_docref kbrtx_get_docref() {return m_docref;}
}
