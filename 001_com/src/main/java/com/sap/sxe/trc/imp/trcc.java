/*
 * Keeps an in-memory trace of engine messages and filters it twice: on the way in and on the way
 * out. On the way in, messages are checked against a level, a module list and optional
 * module/object pairs before being stored with a handle. On the way out, stored messages are
 * selected by a separate level and module list into filtered traces, either all of them or those
 * after a given message. Registered listeners hear about each stored message that passes the
 * output filter, and about any change to the output filter or a cleared trace. The constructor
 * needs its listener multicaster before trcx_init runs, because adding output modules notifies
 * listeners.
 */
package com.sap.sxe.trc.imp;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sxe.ResourceAccessor_T100_ARBG34;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.seq.event_multicaster;
import com.sap.sxe.trc.trace;
import com.sap.sxe.trc.trc_filter_obj;
import com.sap.sxe.trc.trc_filtered_trace;
import com.sap.sxe.trc.trc_mods;
import com.sap.sxe.trc.trc_mods_objs;
import com.sap.sxe.trc.trc_msg_in;
import com.sap.sxe.trc.trc_msg_out;
import com.sap.sxe.trc.trc_trace_listener;
import com.sap.sxe.trc.trc_traceable_obj;
import com.sap.vmc.localization.ResourceException;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Locale;
import java.util.StringTokenizer;

public class trcc implements trace, Serializable
{
	/**
	 * Decides in trcx_init whether the trace starts active and which modules it covers, and
	 * receives errors from the message-text lookup.
	 */
	private static final ILoggingHandle
		    logging = 
			LoggingServiceFactory.getLoggingHandle(com.sap.sxe.trc.imp.trcc.class.getName());
	///////////////////////////////////////////////////////////////////////////
	// data members
	//
	protected trcx_trace_recorded m_trace_recorded = null;

	/**
	 * Input and output filters are separate objects with separately named fields; changing one
	 * never changes the other.
	 */
	protected trc_input_filter m_trace_input_filter = null;
	protected trc_output_filter m_trace_output_filter = null;
	protected language m_trace_language = null;

	protected boolean m_trace_is_activated = C_TRC_FALSE;

	/**
	 * Set to true when a message is stored or the trace is cleared, and reset to false when a
	 * filtered trace is built.
	 */
	protected boolean m_trace_changed = C_TRC_FALSE;

	protected event_multicaster m_trace_listeners = null; 
	
	
	/////////////////////////////////////////////////////////////////////////////
	// static members
	//
	protected final static boolean C_TRC_TRUE = true;
	protected final static boolean C_TRC_FALSE = false;
	
	protected final static int C_TRC_INITIAL_INPUT_LEVEL = 0;
	protected final static int C_TRC_INITIAL_OUTPUT_LEVEL = 0;

	/**
	 * Zero doubles as the result meaning no message was stored, since real handles start at 1.
	 */
	protected final static int C_TRC_OK = 0;
	protected final static String C_TRC_RC_STD_RAW_TEXT = "& & & &";

	protected final static int C_TRC_INITIAL_TRACE_TARGET = 0;
	protected final static String C_TRC_RAISE_TRC_INIT = "1";

	private final static int C_TRC_NULL_HANDLE = 0;

	// the engine message logger decides whether every message is needed
	private static final ILoggingHandle
		    _logging = 
			LoggingServiceFactory.getLoggingHandle(trcx_input_msg_line.class.getName());


	/////////////////////////////////////////////////////////////////////////////
	// constructors
	//
	public trcc (language p_language)
		{
			m_trace_language = p_language;
			m_trace_input_filter = new trc_input_filter();
			m_trace_output_filter = new trc_output_filter();
			m_trace_recorded = null;
			m_trace_recorded = new trcx_trace_recorded();
			m_trace_changed = C_TRC_FALSE;
			// Must exist before trcx_init, because trc_add_output_filter_mod and
			// trc_set_output_filter_level notify through it.
			m_trace_listeners = new event_multicaster(); 
			// initialisation: set filters and activate depending on the log level
			this.trcx_init();
		}

	/////////////////////////////////////////////////////////////////////////////
	// initialisation and control of trace
	//
	protected void trcx_init()
		{
			// Debug covers seven modules and info covers only DDB, both at level 4; with neither,
			// the trace stays inactive and both filters stay empty.
			if (logging.beDebug()) {
				this.trcx_set_module_and_level("DDB", 4);
				this.trcx_set_module_and_level("CSTR", 4);
				this.trcx_set_module_and_level("RULE", 4);
				this.trcx_set_module_and_level("PCND", 4);
				this.trcx_set_module_and_level("PROC", 4);
				this.trcx_set_module_and_level("SCND", 4);
				this.trcx_set_module_and_level("TABL", 4);
				this.trc_activate();
			}
			else if (logging.beInfo()) {
				this.trcx_set_module_and_level("DDB", 4);
				this.trc_activate();
			}
		}

	/**
	 * Sets one shared level for both filters, so calling this repeatedly leaves the last call's
	 * level in force for every module added so far.
	 */
	public void trcx_set_module_and_level(String module, int level)
		{
			this.trc_add_input_filter_mod(module);
			this.trc_add_output_filter_mod(module);
			this.trc_set_input_filter_level(level);
			this.trc_set_output_filter_level(level);
		}
	/////////////////////////////////////////////////////////////////////////////
	// TRACE LISTENING
	//

	public void trc_add_trace_listener(trc_trace_listener p_l)
	{
		// Listeners are stored keyed by their class, and the notify loops read them back in pairs.
		m_trace_listeners.add(p_l.getClass(), p_l);

	}

	public void trc_remove_trace_listener(trc_trace_listener p_l)
	{
		m_trace_listeners.remove(p_l.getClass(), p_l);

	}

	private void trcx_notify_trace_message_added(trc_recorded_msg p_m)
	{
		// Listeners are told only about messages that would also appear in a filtered trace.
		if (!this.trcx_is_output_msg_p(p_m)) {
			return;
		}

		Object listeners[] = m_trace_listeners.get_listener_list();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length-2; i>=0; i-=2) {
			((trc_trace_listener)listeners[i+1]).trace_message_added(p_m);
		}
	}

	private void trcx_notify_trace_output_changed()
	{
		Object listeners[] = m_trace_listeners.get_listener_list();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length-2; i>=0; i-=2) {
			((trc_trace_listener)listeners[i+1]).trace_output_changed();
		}
	}

	/////////////////////////////////////////////////////////////////////////////
	// TRACE LANGUAGE
	//

	public language trc_get_language()
		{
			return m_trace_language;
		}

	/////////////////////////////////////////////////////////////////////////////
	// TRACE INPUT
	//

	public void trc_activate()
		{
			m_trace_is_activated = C_TRC_TRUE;
		}
	
	public boolean trc_trace_is_activated_p()
		{
			if (m_trace_is_activated)
				return C_TRC_TRUE;
			else
				return C_TRC_FALSE;
		}

	public void trc_deactivate()
		{
			m_trace_is_activated = C_TRC_FALSE;
		}

	public void trc_set_input_filter_level(int level)
		{
			// Unlike the output level, changing the input level notifies nobody, because it
			// affects only messages not yet stored.
			m_trace_input_filter.m_level = level;
		}

	public int trc_get_input_filter_level()
		{
			return m_trace_input_filter.m_level;
		}

	public void trc_set_output_filter_level(int level)
		{
			// Listeners are notified only on an actual change; setting the same level again is
			// silent.
			if (m_trace_output_filter.level != level) {
				m_trace_output_filter.level = level;
				this.trcx_notify_trace_output_changed();
			}
		}

	public int trc_get_output_filter_level()
		{
			return m_trace_output_filter.level;
		}

	public void trc_add_input_filter_mod(String module)
		{
			// Pushed without a membership check, so the same module can appear more than once; the
			// output list, by contrast, checks first.
			m_trace_input_filter.m_modules.push(module);
		}

	public trc_mods trc_get_input_filter_mods()
		{
			return m_trace_input_filter.m_modules;
		}

	public void trc_del_input_filter_mod(String module)
		{
			m_trace_input_filter.m_modules.delete(module);
		}

	public void trc_add_output_filter_mod(String module)
		{
			if (! m_trace_output_filter.modules.memberp(module)) {
				m_trace_output_filter.modules.push(module);
				this.trcx_notify_trace_output_changed();
			}
		}

	public trc_mods trc_get_output_filter_mods()
		{
			return m_trace_output_filter.modules;
		}
		
	public void trc_del_output_filter_mod(String module)
		{
			if (m_trace_output_filter.modules.memberp(module)) {
				m_trace_output_filter.modules.delete(module);
				this.trcx_notify_trace_output_changed();
			}
		}
	
	public void trc_add_input_filter_mod_obj(String module, trc_filter_obj object)
		{
			trc_module_obj l_trace_mod_obj =
					new trc_module_obj(module, object);
			m_trace_input_filter.m_modules_objs.push(l_trace_mod_obj);
		}

	public trc_mods_objs trc_get_input_filter_modules_objs()
		{
			return m_trace_input_filter.m_modules_objs;
		}

	public void trc_del_input_filter_mod_obj(String p_module, trc_filter_obj p_object)
		{
			// Builds a fresh pair with the same module and object and passes it to delete.
			trc_module_obj l_mod_obj =
					new trc_module_obj(p_module, p_object);
			m_trace_input_filter.m_modules_objs.delete(l_mod_obj);
		}

	/////////////////////////////////////////////////////////////////////////////
	// TRACE INPUT
	//

	public boolean trc_msg_is_needed_p(int p_level,
        		String p_module,
				trc_traceable_obj p_object)	
		{
			// Engine debug logging lets every message through, even with the trace deactivated or
			// no modules configured.
			if (_logging.beDebug()) {
				return C_TRC_TRUE;
			}
			if (! this.trc_trace_is_activated_p()) {
				return C_TRC_FALSE;
			}
			// A message passes only if its level is at most the filter level; with level 4, a
			// level-5 message is rejected.
			if (m_trace_input_filter.m_level < p_level) {
				return C_TRC_FALSE;
			}
			
			// An empty input module list rejects everything here; once any module/object pair
			// exists, a message also needs a non-null object matching a pair for its own module.
			if (p_module != null && this.trcx_mod_is_in_input_filter_p(p_module)) {
				if (m_trace_input_filter.m_modules_objs.length() == 0) {
					return C_TRC_TRUE;
				}
				if (p_object != null
						&&
						this.trcx_trc_obj_matches_input_filter_p(p_module, p_object)) {
					return C_TRC_TRUE;
				}
				else {
					return C_TRC_FALSE;
				}
			}
			else { //p_module == null || 
				   //! this.trcx_mod_is_in_input_filter_p(p_module)
				return C_TRC_FALSE;
			}
		}

	public trc_msg_in trc_create_msg(int p_level,
		String p_module,
		trc_traceable_obj p_object,
		String p_area,
		int p_msgnr,
		String p_var1,
		String p_var2,
		String p_var3,
		String p_var4)
		{
			return new trc_input_msg(p_level,
									 p_module,
									 p_object,
									 p_area,
									 p_msgnr,
									 p_var1,
									 p_var2,
									 p_var3,
									 p_var4,
									 m_trace_language);
		}

	public int trc_create_and_set_msg(int p_level,
    		String p_module,
			trc_traceable_obj p_object,
			String p_area,
			int p_msgnr,
			String p_var1,
			String p_var2,
			String p_var3,
			String p_var4)

		{
			// Checked first so that no message object is built while inactive; this also bypasses
			// the engine-debug override in trc_msg_is_needed_p.
			if (! this.trc_trace_is_activated_p()) {
				return C_TRC_OK;
			}
			
			// msg construction
	    	trc_input_msg l_msg = (trc_input_msg)
				this.trc_create_msg(p_level, 
									p_module, 
									p_object, 
									p_area, 
									p_msgnr, 
									p_var1,
									p_var2,
									p_var3,
									p_var4);
			// msg output
			return trc_set_msg(l_msg);
		}

	/**
	 * Expects a trc_input_msg; a null message or one failing the input filter returns 0 and stores
	 * nothing.
	 */
	public int trc_set_msg(trc_msg_in p_msg)
		{
			if (p_msg != null &&
					this.trc_msg_is_needed_p(
							((trc_input_msg) p_msg).trcx_get_level(),
							((trc_input_msg) p_msg).trcx_get_module(),
							((trc_input_msg) p_msg).trcx_get_object()
					)) {
				// With three messages stored, the new one gets handle 4.
				int l_msg_handle = this.trcx_get_next_msg_blk_handle();
			   trc_recorded_msg l_recorded_msg =
					new trc_recorded_msg(l_msg_handle, (trc_input_msg) p_msg);
			   m_trace_recorded.pushz(l_recorded_msg);
			   m_trace_changed = C_TRC_TRUE;
			   this.trcx_notify_trace_message_added(l_recorded_msg);
			   return l_msg_handle;
			}
			else {
				return C_TRC_OK;
			}
		}

	public boolean trc_trace_is_empty_p()
		{
			if (m_trace_recorded.length() == 0)
				return C_TRC_TRUE;
			else
				return C_TRC_FALSE;
		}

	/**
	 * Returns true for an empty trace, and also when every stored message fails the output filter.
	 */
	public boolean trc_filtered_trace_is_empty_p()
		{
			if (this.trc_trace_is_empty_p()) {
				return C_TRC_TRUE;
			}
			else {
				Enumeration l_e = m_trace_recorded.elements();
				while (l_e.hasMoreElements())
					{
						if (this.trcx_is_output_msg_p(
								(trc_recorded_msg) l_e.nextElement())) {
							return C_TRC_FALSE;
						}
					}
				// no entries in filtered trace
				return C_TRC_TRUE;
			}
		}

	public trc_filtered_trace trc_get_filtered_trace()
		{
			// Returns null only when nothing is stored; if messages exist but none pass the output
			// filter, an empty output trace is returned instead.
			if (this.trc_trace_is_empty_p()) {
				return null;
			}

			// get all msg blocks within level and module/obj
			// restrictions
			m_trace_changed = C_TRC_FALSE;
			trc_trace_output l_trace = new trc_trace_output();
			Enumeration l_e = m_trace_recorded.elements();
			while (l_e.hasMoreElements())
				{
					trc_recorded_msg l_msg = (trc_recorded_msg)
						l_e.nextElement();
					if (this.trcx_is_output_msg_p(l_msg)) {
						l_trace.pushz(l_msg);
					}
				}
			return l_trace;
		}

	/**
	 * A null predecessor yields the whole filtered trace; otherwise only messages stored after it
	 * that also pass the output filter are returned.
	 */
	public trc_filtered_trace trc_get_next_filtered_trace(trc_msg_out p_pred_msg)
		{
			// get all trace output msg blocks after
			// the predecessor given by p_msg
			if (p_pred_msg == null) {
				return this.trc_get_filtered_trace();
			}
			else {
				m_trace_changed = C_TRC_FALSE;
				// get all msg blocks within level and module/obj
				// restrictions following the msg given as handle
				boolean predecessor_found = C_TRC_FALSE;
				trc_trace_output l_trace = new trc_trace_output();
				Enumeration l_e = m_trace_recorded.elements();
				while (l_e.hasMoreElements()) {
					trc_recorded_msg l_recorded_msg =
						(trc_recorded_msg) l_e.nextElement();
					if (predecessor_found) {
						if (this.trcx_is_output_msg_p(l_recorded_msg)) {
							l_trace.pushz(l_recorded_msg);
						}					
					}
					else {
						if (! predecessor_found &&
								l_recorded_msg == p_pred_msg) {
							predecessor_found = C_TRC_TRUE;
						}
					}
				}
				// Null also covers the case where the predecessor is the last stored message.
				if (l_trace.size() == 0) {
					//no successors
					return null;
				}
				else {
					return l_trace;
				}
			}
		}

	public void trc_del_trace()
		{
			// Replacing the list restarts handle numbering at 1.
			m_trace_recorded = new trcx_trace_recorded();
			m_trace_changed = C_TRC_TRUE;
			this.trcx_notify_trace_output_changed();
		}

	public boolean trc_trace_changed_p()
		{
			return m_trace_changed;
		}

	/////////////////////////////////////////////////////////////////////////////
	// protected methods
	//
	protected boolean trcx_mod_is_in_input_filter_p(String module)
		{
			if (m_trace_input_filter.m_modules.memberp(module))
				return C_TRC_TRUE;
			else
				return C_TRC_FALSE;
		}

	protected boolean trcx_mod_is_in_output_filter_p(String module)
	{
		if (m_trace_output_filter.modules.memberp(module))
			return C_TRC_TRUE;
		else
			return C_TRC_FALSE;
	}

		

	/**
	 * Module names must match exactly; the object test is delegated to each pair's filter object.
	 */
	protected boolean trcx_trc_obj_matches_input_filter_p(String p_module,
														  trc_traceable_obj p_object)
		{
			// check, whether object matches any entry in the trace input filter
			Enumeration l_e = m_trace_input_filter.m_modules_objs.elements();
			while (l_e.hasMoreElements()) {
				trc_module_obj l_mod_obj =
					(trc_module_obj) l_e.nextElement();
				// Module names are compared by content.
				if (p_module.equals(l_mod_obj.module)
					&&
                    l_mod_obj.object.matches_traceable_obj_p(p_object)
                    ) {
					return C_TRC_TRUE;
				}
			}
			return C_TRC_FALSE;
		}

	protected int trcx_get_next_msg_blk_handle()
		{
			// Handles are derived from the list length, so they stay unique only while messages
			// are added and never removed individually.
			return m_trace_recorded.length() + 1;
		}
	

	/**
	 * Looks up the text for msgnr, given as a decimal string, in the resource bundle for the
	 * language's locale; if no accessor exists or the lookup throws ResourceException, the
	 * four-placeholder default is returned.
	 */
	protected String trcx_get_msg_from_t100(language lang,
								String area,
								int msgnr)
		{

			Locale locale = lang.get_locale();
			
			String str = "& & & &";
			String trcx_get_msg_from_t100 = "trcx_get_msg_from_t100";
			
			try {
				if (ResourceAccessor_T100_ARBG34.get() != null)
				str = ResourceAccessor_T100_ARBG34
				.get()
				.getMessageResource(locale)
				.getMessage(String
						.valueOf(msgnr));
			} catch (ResourceException e) {
				logging.errorT(e.getClass().getName() + " occured in " + 
							trcx_get_msg_from_t100 + 
							" in " + 
							logging.getClass().getName());
				if (logging.beDebug()) {
					e.printStackTrace();
				}
			} 
			return str;
		}

	
	/**
	 * Fills the placeholders in msg_raw_text: '&1' to '&4' pick a value by number, a bare '&'
	 * takes the next value in order, '&&' yields one '&', and a null value becomes a space.
	 */
	protected String trcx_repl_msg_args(String  value1, 
			String  value2, 
			String  value3, 
			String  value4,
			String  msg_raw_text)
	{
		int          l_var_cnt = 0;
		String       l_token1,
			l_token2,
			l_token2_tail;

		StringBuffer l_text = new StringBuffer();
		// Returning the delimiters makes each '&' its own token, so the token after it shows which
		// placeholder form was used.
		StringTokenizer st = new StringTokenizer(msg_raw_text, "&", true);
		while (st.hasMoreTokens()) {
			l_token1 = st.nextToken();
			if (l_token1.charAt(0) == '&') {
				// it is an '&'
				if (st.hasMoreTokens()) {
					l_token2 = st.nextToken();
					l_token2_tail = new String();
					// A numbered placeholder at the very end, as in "x &1", has no tail, so a
					// space is appended after the value.
					l_token2_tail = l_token2.length() > 1 ?
							l_token2.substring(1) : " ";

					// Example: "&1 items" tokenizes to "&" and "1 items", giving value1 followed
					// by " items"; numbered placeholders do not advance the positional counter.
					switch (l_token2.charAt(0)) {
					case '&' :
						l_text.append("&");
						continue;
					case '1' :
						l_text.append(value1 != null ? value1 : " ");
						l_text.append(l_token2_tail);
						continue;
					case '2' :
						l_text.append(value2 != null ? value2 : " ");
						l_text.append(l_token2_tail);
						continue;
					case '3' :
						l_text.append(value3 != null ? value3 : " ");
						l_text.append(l_token2_tail);
						continue;
					case '4' :
						l_text.append(value4 != null ? value4 : " ");
						l_text.append(l_token2_tail);
						continue;
					default:
						// Example: the default text "& & & &" with values a, b, c, d becomes "a b
						// c d"; a fifth bare '&' would stay as '&'.
						switch (++l_var_cnt) {
							case 1:
								l_text.append(value1 != null ? value1 : " ");
								break;
							case 2:
								l_text.append(value2 != null ? value2 : " ");
								break;
							case 3:
								l_text.append(value3 != null ? value3 : " ");
								break;
							case 4:
								l_text.append(value4 != null ? value4 : " ");
								break;
							default:
								l_text.append("&");
								break;
						}
						l_text.append(l_token2);
						continue;
					}
				}
				else {
					// A trailing '&' with nothing after it still consumes the next positional
					// value.
					switch (++l_var_cnt) {
						case 1:
							l_text.append(value1 != null ? value1 : " ");
							continue;
						case 2:
							l_text.append(value2 != null ? value2 : " ");
							continue;
						case 3:
							l_text.append(value3 != null ? value3 : " ");
							continue;
						case 4:
							l_text.append(value4 != null ? value4 : " ");
							continue;
						default:
							l_text.append("&");
							continue;
					}
				}
			}
			l_text.append(l_token1);
		}
		return l_text.toString();
	}


	/**
	 * Indent 0 returns text unchanged; otherwise it is prefixed with that many spaces by
	 * trcx_string_shift.
	 */
	protected static String trcx_handle_indentation(int indent,
			int msgnr,
			String text)
	{
		String l_text = text;
		if (indent != 0) {
			l_text = trcx_string_shift(text, indent);
		}
		return l_text;
	}

		
	protected void trcx_writeln_to_file(String string)
		{
			// no support
		}
	
	protected boolean trcx_is_output_msg_p(trc_recorded_msg p_recorded_msg)
		{
			// A message passes if its level is at most the output level and it has a module; an
			// empty output module list then accepts every module, unlike the input filter, where
			// an empty list accepts none.
			if (p_recorded_msg.level > m_trace_output_filter.level) {
				return C_TRC_FALSE;
			}
			else if (p_recorded_msg.module == null) {
				return C_TRC_FALSE;
			}
			else {
				if (m_trace_output_filter.modules.length() == 0) {
					return C_TRC_TRUE;
				}
				else if (! this.trcx_mod_is_in_output_filter_p(p_recorded_msg.module)) {
					return C_TRC_FALSE;
				}
				else {
					return C_TRC_TRUE;
				}
			}
		}

	/**
	 * Loads the named class by reflection, creates it through its no-argument constructor and
	 * fills it from p_db_key; any exception along the way, including a wrong class type, gives
	 * null.
	 */
	protected trc_filter_obj trcx_create_filter_obj
	(String p_filter_obj_class, String p_db_key)
		{
			try {
				Class cl = Class.forName(p_filter_obj_class);
				trc_filter_obj cl_inst = (trc_filter_obj) cl.newInstance();
				cl_inst.fill_data(p_db_key);
				return cl_inst;
			}
			catch (Exception ex)
				{
					return null;
				}
		}
	
	/**
	 * Example: indent 3 and "abc" give "   abc".
	 */
	protected static String trcx_string_shift(String text, int indent)
		{
			StringBuffer result = new StringBuffer();
			while (indent-- != 0) {
				result.append(' ');
			}
			result.append(text);
			return result.toString();
		}
	
}
