/*
 * Holds one trace message line (indent, message number, argument strings and language) and renders
 * its text on demand through the T100 resource accessor. When it is built with a non-null first
 * argument, it also copies the rendered text to the engine logger at debug or info level.
 */
package com.sap.sxe.trc.imp;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sxe.ResourceAccessor_T100_ARBG34;
import com.sap.sxe.sys.language;

import java.io.Serializable;

class trcx_input_msg_line
	implements Serializable
{
	
	private int m_indent;
	private int m_msgnr;
	private String[] m_args;
	private language m_language;
	
	private static final
	ILoggingHandle logging = 
	LoggingServiceFactory.getLoggingHandle(trcx_input_msg_line.class.getName());

	trcx_input_msg_line(int indent, String area, int msgnr,
			Object[] args,
			language lang)
		{
			m_indent = indent;
			m_msgnr = msgnr;
			// Arguments are converted to strings when the line is built, so later changes to the
			// argument objects do not affect the text.
			m_args = new String[args.length];
			for (int i=0; i< args.length; i++) {
				m_args[i] = (args[i] == null) ? null:args[i].toString();
			}
			m_language = lang;
			this.logEngineTraceMsg();
		}
	
	trcx_input_msg_line(int indent, String area, int msgnr,
			Object arg0, Object arg1, Object arg2, Object arg3,
			language lang)
	{
		// Delegating with four nulls makes the first logEngineTraceMsg return early; the call
		// below logs once, after the real arguments are set.
		this(indent, area, msgnr, new Object[4], lang);
		m_args[0] = (arg0 == null) ? null:arg0.toString();
		m_args[1] = (arg1 == null) ? null:arg1.toString();
		m_args[2] = (arg2 == null) ? null:arg2.toString();
		m_args[3] = (arg3 == null) ? null:arg3.toString();
		this.logEngineTraceMsg();
	}



	String trcx_get_msg_line()
		{
			String text = trcc.C_TRC_RC_STD_RAW_TEXT;
			text = ResourceAccessor_T100_ARBG34
			.get_msg_from_t100(
					m_language, 
					m_msgnr,
					m_args[0],
					m_args[1],
					m_args[2],
					m_args[3]);
			// The indentation is applied after the placeholders have been filled in.
			return trcc.trcx_handle_indentation(m_indent, m_msgnr, text);
		}

	int trcx_get_msgnr()
		{
			return m_msgnr;
		}

	
	private void logEngineTraceMsg() {
		
		// Reads indices 0 to 3, so the argument array must have at least one entry, and at least
		// four when logging is at info or debug.
		if (m_args[0] == null) {return;}
		
		if (logging.beDebug()) {
			String engineMsg = ResourceAccessor_T100_ARBG34
			.get_msg_from_t100(
					m_language, 
					m_msgnr,
					m_args[0],
					m_args[1],
					m_args[2],
					m_args[3]);
			logging.debugT("Engine:" + engineMsg);
			
		} else if (logging.beInfo()){
			String engineMsg = ResourceAccessor_T100_ARBG34
			.get_msg_from_t100(
					m_language, 
					m_msgnr,
					m_args[0],
					m_args[1],
					m_args[2],
					m_args[3]);
			logging.infoT("Engine:" + engineMsg);
		}
	}
	
}
