package com.sap.sce.front.base;

import com.sap.sce.engine.api;
import com.sap.sce.front.base.event.EventMulticaster;
import com.sap.sce.front.base.event.TraceEvent;
import com.sap.sce.front.base.event.TraceListener;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sxe.trc.trace;
import com.sap.sxe.trc.trc_api;
import com.sap.sxe.trc.trc_filter_obj;
import com.sap.sxe.trc.trc_filtered_trace;
import com.sap.sxe.trc.trc_mods;
import com.sap.sxe.trc.trc_msg_out;
import com.sap.sxe.trc.trc_msg_out_line;
import com.sap.sxe.trc.trc_msg_out_lines;
import com.sap.sxe.trc.trc_trace_listener;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A trace.
 */
public class Trace implements trc_trace_listener, java.io.Serializable
{
	/**
	 * An empty TraceLine array.
	 */
	private static final TraceLine[] EMPTY_TRACE_ARRAY = new TraceLine[0];

	/**
	 * An empty String array.
	 */
	private static final String[] EMPTY_STRING_ARRAY = new String[0];

	/**
	 * System modules.
	 */
	private static final String[] _sysModule =
		{
    "DDB",//$NON-NLS-1$
    "PMS",//$NON-NLS-1$
    "CSTR",//$NON-NLS-1$
    "RULE",//$NON-NLS-1$
    "CFG",//$NON-NLS-1$
    "SCND",//$NON-NLS-1$
    "PCND",//$NON-NLS-1$
    "PROC",//$NON-NLS-1$
    "FUNC",//$NON-NLS-1$
    "TABL",//$NON-NLS-1$
  };

	/**
	 * Filtered cstic types.
	 */
	private static Vector _filteredCstics = new Vector();

	private trace _trace;
	private EalSession _session;
	private trc_msg_out _nextBlock;
	private EventMulticaster _listeners;
	private TraceLine[] _traceLines;
	//the trace can be related to a config
	private Config relatedConfig = null;

	/**
	 * Constructs an instance of Trace.
	 *
	 * @param session A EalSession
	 */
	public Trace(EalSession session)
	{
		_trace = null;
		_session = session;
		// The new trace takes the session's language. The session must therefore be non-null here.
		trace trace = com.sap.sxe.trc.trc_api.trc_new(_session.getLanguage());
		_init(trace);
	}

	/**
	 * Constructs an instance of Trace from an existing trace.
	 *
	 * @param session A EalSession
	 * @param trace A trc_api trace
	 */
	public Trace(EalSession session, trace trace)
	{
		_session = session;
		_init(trace);
	}

	/**
	 * Initilize a trace.
	 *
	 * @param trace A trc_api trace
	 */
	private void _init(trace trace)
	{
		_nextBlock = null;
		_traceLines = null;

		// add myself as a listener
		trace.trc_add_trace_listener(this);

		// set the underlying trace to this one
		_trace = trace;
	}

	/**
	 * Get the underlying SCE trace
	 *
	 * @return The trc_api trace
	 */
	public trace getSceTrace()
	{
		return _trace;
	}

	public void           addInputModule (String module) { _trace.trc_add_input_filter_mod (module); }
	public void           addOutputModule(String module) { _trace.trc_add_output_filter_mod(module); }
	public String[]       getInputModules() { return _convertToStringArray (_trace.trc_get_input_filter_mods()); }
	public String[]       getOutputModules(){ return _convertToStringArray (_trace.trc_get_output_filter_mods()); }
	/**
	 * Sized from length() before the loop runs. The loop assumes elements() yields exactly that
	 * many strings.
	 */
	private String[]      _convertToStringArray (trc_mods modules)
	{
		String[] result = new String[modules.length()];
		int      i      = 0;
		for (Enumeration e = modules.elements(); e.hasMoreElements();i++)
		{
			result[i] =  (String)e.nextElement();
		}
		return result;
	}
	public static String[] getSystemModules() { return _sysModule; }
	public void           delInputModule (String module) { _trace.trc_del_input_filter_mod (module); }
	public void           delOutputModule(String module) { _trace.trc_del_output_filter_mod(module); }

	/**
	 * Add a cstic to the trace filter.
	 *
	 * @param ealCsticType The cstic
	 */
	public void filterCstic(CsticType ealCsticType)
	{
		addFilterCstic(ealCsticType);
		kb_cstic sceCstic = ealCsticType.getKbCstic();
		// device filter for cstic
		trc_filter_obj filter_obj =
			api.ddb_make_fact_trc_filter(null, sceCstic, null, null);
		// Cstic filters always attach to the first system module. Reordering _sysModule would move
		// them to a different module.
		_trace.trc_add_input_filter_mod_obj(Trace._sysModule[0], filter_obj);
	}

	/**
	 * Delete all previous added filer informations for that cstic.
	 *
	 * @param ealCsticType The cstic
	 */
	public void deleteFilterCstic(CsticType ealCsticType)
	{
		removeFilterCstic(ealCsticType);
		kb_cstic sceCstic = ealCsticType.getKbCstic();
		// device filter for cstic
		trc_filter_obj filter_obj =
			api.ddb_make_fact_trc_filter(null, sceCstic, null, null);
		// Builds a new filter object equal to the one added in filterCstic. Removal relies on the
		// trace matching by equality, not by identity.
		_trace.trc_del_input_filter_mod_obj(Trace._sysModule[0], filter_obj);
	}

	/**
	 * Get all filtered Cstics.
	 *
	 * @return All filtered Cstics
	 */
	public CsticType[] getFilteredCstics()
	{
		CsticType[] types = new CsticType[_filteredCstics.size()];
		_filteredCstics.copyInto(types);
		return types;
	}

	/**
	 * Add a filtered Cstic.
	 *
	 * @param type The SCE CSTIC
	 */
	private static void addFilterCstic(CsticType type)
	{
		// The static vector is shared by every Trace, so a filter added in one trace appears in
		// the list returned by all of them. The contains check stops duplicates.
		if (!_filteredCstics.contains(type))
		{
			_filteredCstics.addElement(type);
		}
	}

	/**
	 * Remove a filtered Cstic.
	 *
	 * @param type The SCE CSTIC
	 */
	private static void removeFilterCstic(CsticType type)
	{
		if (_filteredCstics.contains(type))
		{
			_filteredCstics.removeElement(type);
		}
	}

	public void setInputLevel(int level) {_trace.trc_set_input_filter_level(level);}
	public void setOutputLevel(int level) {_trace.trc_set_output_filter_level(level); }
	public int getInputLevel() { return _trace.trc_get_input_filter_level(); }
	public int getOutputLevel() { return _trace.trc_get_output_filter_level(); }


	/**
	 * Activate this trace.
	 */
	public void activate() { _trace.trc_activate(); }

	/**
	 * Deactivate this trace.
	 */
	public void deactivate() {_trace.trc_deactivate(); }

	/**
	 * Check if the trace is activ
	 *
	 * @return true false
	 */
	public boolean isActive() { return _trace.trc_trace_is_activated_p(); }

	/**
	 * Check if the trace is empty.
	 *
	 * @return true false
	 */
	public boolean isEmpty() { return _trace.trc_filtered_trace_is_empty_p();}

	/**
	 * Clear the trace.
	 *
	 */
	public void deleteTrace()
	{
		_nextBlock = null;
		_trace.trc_del_trace();
	}

	/**
	 * Get all Trace-Messages from the filtered trace
	 *
	 * @return Array of all Trace-Messages
	 */
	private TraceLine[] _getTrace()
	{
		TraceLine[] traces = EMPTY_TRACE_ARRAY;

		trc_filtered_trace seq = _trace.trc_get_filtered_trace();

		if (seq != null)
		{
			Vector v = new Vector();
			for (Enumeration enume = seq.elements(); enume.hasMoreElements();)
			{
				// Each assignment overwrites the previous one, so after the loop _nextBlock holds
				// the last message, or keeps its old value if the trace is empty.
				_nextBlock = (trc_msg_out) enume.nextElement();
				v.addElement(new TraceLine(_nextBlock));
			}
			// Get all the traces
			traces = new TraceLine[v.size()];
			v.copyInto(traces);
		}
		return traces;
	}

	/**
	 * Get all Trace-Lines .
	 *
	 * @return Array of all filter lines
	 */
	public String[] getTraceLines()
	{
		String[] s = EMPTY_STRING_ARRAY;
		// Rebuilds the whole line array from the engine on every call. Count and index lookups pay
		// this cost too.
		_traceLines = _getTrace();

		s = new String[_traceLines.length];
		for (int i = 0; i < _traceLines.length; i++)
		{
			s[i] = _traceLines[i].getLine();
		}
		return s;
	}

	/**
	 * Get the number of Trace-Lines.
	 *
	 * @return The length Trace-Lines
	 */
	public int getTraceLinesCount()
	{
		// Re-reads the whole trace just to get its size.
		getTraceLines();
		return _traceLines.length;
	}

	/**
	 * Get the Trace-Line of a index.
	 *
	 * @param i The index
	 * @return The line
	 */
	public String getTraceLine(int i)
	{
		getTraceLines();
		// getTraceLinesCount() re-reads the trace a second time. The index is then checked against
		// that fresh array.
		if (i >= 0 && i < getTraceLinesCount())
		{
			return _traceLines[i].getLine();
		}
		else
		{
			return null;
		}
	}

	/**
	 * Get all Sub-Lines.
	 *
	 * @param i The index
	 * @return Array of all Sub-Lines of a index
	 */
	public String[] getTraceSubLines(int i)
	{
		getTraceLines();
		if (i >= 0 && i < _traceLines.length)
		{
			return _traceLines[i].getSubLines();
		}
		else
		{
			return null;
		}
	}

	/**
	 * Fires a TraceEvent from the EventMulticaster to all registered
	 * TraceListener.
	 *
	 * @param event The Trace event
	 * @param type 0 for a changed trace, 1 for an added message
	 */
	private void _fireEvent(TraceEvent event, int type)
	{
		if (_listeners == null)
			return;

		Object[] listeners = _listeners.getListenerList();

		// The listener list stores pairs of (class, listener). Walking backwards in steps of 2
		// visits each pair, most recently added first.
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if (listeners[i] == TraceListener.class)
			{
				switch (type)
				{
					case TraceEvent.EVENT_OUTPUT_CHANGED :
						((TraceListener) listeners[i + 1]).traceChanged(event);
						break;
					case TraceEvent.EVENT_TRACE_ADDED :
						((TraceListener) listeners[i + 1]).traceAdded(event);
						break;
				}
			}
		}
	}

	/**
	 * Adds a TraceListener to this Trace.
	 *
	 * @param l A Trace listener
	 */
	public void addTraceListener(TraceListener l)
	{
		if (_listeners == null)
		{
			_listeners = new EventMulticaster();
		}
		_listeners.add(TraceListener.class, l);
	}

	/**
	 * Removes a TraceListener from this Trace.
	 *
	 * @param l The Trace listener
	 */
	public void removeTraceListener(TraceListener l)
	{
		if (_listeners == null)
		{
			return;
		}
		_listeners.remove(TraceListener.class, l);
	}

	//--------------------------------------------------------------------------
	// trace_listener methods...
	//--------------------------------------------------------------------------

	public void trace_output_changed()
	{
		// The empty text and the empty sub-line array mark a whole-trace change as opposed to a
		// single added line.
		_fireEvent(
			new TraceEvent(this, "", EMPTY_STRING_ARRAY),//$NON-NLS-1$
	TraceEvent.EVENT_OUTPUT_CHANGED);
	}

	public void trace_message_added(trc_msg_out msg)
	{
		// now there has been added a new message to the trace
		TraceLine trc = new TraceLine(msg);
		_fireEvent(
			new TraceEvent(this, trc.getLine(), trc.getSubLines()),
			TraceEvent.EVENT_TRACE_ADDED);
	}

	//-Class-/////////////////////////////////////////////////////////////////////

	/**
	 * A single line of the trace.
	 */
	private class TraceLine implements Serializable
	{

		private trc_msg_out _traceLine;
		private StringBuffer _mainLine;

		/**
		 * Constructs an instance of TraceLine.
		 *
		 * @param traceLine A SCE trace line
		 */
		TraceLine(trc_msg_out traceLine)
		{
			_traceLine = traceLine;
		}

		/**
		 * Get the text of this Trace-Line.
		 *
		 * @return The line
		 */
		public String getLine()
		{
			if (_mainLine == null)
			{
				_mainLine = new StringBuffer(" ");//$NON-NLS-1$

				// Pads the handle to 4 characters so that values up to 9999 line up. Example:
				// handle 7 becomes " " + "   7". Handles of 1000 or more get no padding.
				if (_traceLine.get_handle() < 10)
				{
					_mainLine.append("   ");//$NON-NLS-1$
				}
				else if (_traceLine.get_handle() < 100)
				{
					_mainLine.append("  ");//$NON-NLS-1$
				}
				else if (_traceLine.get_handle() < 1000)
				{
					_mainLine.append(" ");//$NON-NLS-1$
				}
				_mainLine.append(_traceLine.get_handle());

				// Right-aligns the module name in a 7-character field. Names of 6 characters or
				// more still get one separating space. Example: "DDB" becomes "    DDB".
				switch (_traceLine.get_module().length())
				{
					case 1 :
						_mainLine.append("      ");//$NON-NLS-1$
						break;
					case 2 :
						_mainLine.append("     ");//$NON-NLS-1$
						break;
					case 3 :
						_mainLine.append("    ");//$NON-NLS-1$
						break;
					case 4 :
						_mainLine.append("   ");//$NON-NLS-1$
						break;
					case 5 :
						_mainLine.append("  ");//$NON-NLS-1$
						break;
					default :
						_mainLine.append(" ");//$NON-NLS-1$
						break;
				}
				_mainLine.append(_traceLine.get_module());

				_mainLine.append("  ");//$NON-NLS-1$
				_mainLine.append(_traceLine.get_msgnr());

				_mainLine.append("   ");//$NON-NLS-1$

				_mainLine.append(_traceLine.get_line());

			}
			return _mainLine.toString();
		}

		/**
		 * Get all Subline.
		 *
		 * @return Array of all Sublines
		 */
		public String[] getSubLines()
		{
			String[] s = EMPTY_STRING_ARRAY;

			// loop over all lines of this trace_msg_out
			trc_msg_out_lines seq = _traceLine.get_lines();

			if (seq != null)
			{
				Vector v = new Vector();
				int i = 0;
				for (Enumeration enume = seq.elements(); enume.hasMoreElements();)
				{
					// Sub-lines are numbered from 1 under the parent handle. Example: the second
					// sub-line of handle 12 is tagged "12.2".
					i++;
					trc_msg_out_line line = (trc_msg_out_line) enume.nextElement();
					v.addElement(
						addWhiteSpace()
							+ "[SubLine] "//$NON-NLS-1$
							+ _traceLine.get_handle()
							+ "."//$NON-NLS-1$
							+ i
							+ line.get_line());
				}
				s = new String[v.size()];
				v.copyInto(s);
			}
			return s;
		}

		/**
		 * Add white space.
		 *
		 * @return The spaces
		 */
		private String addWhiteSpace()
		{
			// Builds the indent placed in front of each sub-line, starting with the same handle
			// padding that getLine uses.
			StringBuffer padder = new StringBuffer(" ");//$NON-NLS-1$

			if (_traceLine.get_handle() < 10)
			{
				padder.append("   ");//$NON-NLS-1$
			}
			else if (_traceLine.get_handle() < 100)
			{
				padder.append("  ");//$NON-NLS-1$
			}
			else if (_traceLine.get_handle() < 1000)
			{
				padder.append(" ");//$NON-NLS-1$
			}

			String handle = ("" + _traceLine.get_handle());//$NON-NLS-1$
			for (int i = 0; i < handle.length(); i++)
			{
				padder.append(" ");//$NON-NLS-1$
			}

			for (int i = 0; i < _traceLine.get_module().length(); i++)
			{
				padder.append(" ");//$NON-NLS-1$
			}
			padder.append(" ");//$NON-NLS-1$
			String module = ("" + _traceLine.get_module());//$NON-NLS-1$
			for (int i = 0; i < module.length(); i++)
			{
				padder.append(" ");//$NON-NLS-1$
			}

			padder.append("  ");//$NON-NLS-1$
			String msgnr = ("" + _traceLine.get_msgnr());//$NON-NLS-1$
			for (int i = 0; i < msgnr.length(); i++)
			{
				padder.append(" ");//$NON-NLS-1$
			}
			padder.append("   ");//$NON-NLS-1$
			return padder.toString();
		}

	}

	//------------------------------------------------------------------------------
	// related config methods
	//------------------------------------------------------------------------------

	public Config getRelatedConfig()
	{
		return relatedConfig;
	}

	public void setRelatedConfig(Config relatedConfig)
	{
		this.relatedConfig = relatedConfig;
	}

	//-End-class-/////////////////////////////////////////////////////////////////
}
