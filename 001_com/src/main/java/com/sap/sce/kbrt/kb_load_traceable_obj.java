/*
 * Trace record for a knowledge base load, holding logical system, name and a two-part version set
 * only by the constructor.
 */
package com.sap.sce.kbrt;

import com.sap.sxe.trc.trc_traceable_obj;

/**
 * Traceable object describing a knowledge base by logical system, name and version.
 */
public class kb_load_traceable_obj
	implements trc_traceable_obj
{

	private String m_kb_logsys;
	private String m_kb_name;
	private int m_major_version;
	private int m_minor_version;

	/**
	 * Arguments are stored unchecked, so a null name prints as null.
	 */
	public kb_load_traceable_obj( String kb_logsys, String kb_name, int major_version, int minor_version ) {
		m_kb_logsys = kb_logsys;
		m_kb_name = kb_name;
		m_major_version = major_version;
		m_minor_version = minor_version;
	}

	public String kb_get_kb_logsys() {
		return m_kb_logsys;
	}

	public String kb_get_kb_name() {
		return m_kb_name;
	}

	public int kb_get_major_version() {
		return m_major_version;
	}

	public int kb_get_minor_version() {
		return m_minor_version;
	}

	@Override
	public String toString() {
		// Omits the logical system; a KB named X at version 3.1 prints as #[kb_load_traceable_obj:
		// X (V3.1)].
		return "#[kb_load_traceable_obj: " +
               m_kb_name + " (V" + m_major_version + "." + m_minor_version +")]";
	}
}
