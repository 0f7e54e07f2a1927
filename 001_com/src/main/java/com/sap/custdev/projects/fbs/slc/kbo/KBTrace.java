package com.sap.custdev.projects.fbs.slc.kbo;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.kbo.util.KnowledgeBaseConstants;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Trace;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The Class KBTrace.
 */
public class KBTrace implements KnowledgeBaseConstants {

	/** The list that will hold traces. */
	private ArrayList traceEntries = new ArrayList();

	/** The KBO manager. */
	private KBOManager kboManager = null;

	/** The Constant logging. */
	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(COMP_KB_TRACE);
	
	/**
	 * Maps a Trace to the list of message indexes recorded for it without a
	 * configuration.
	 */
	private HashMap<Trace, ArrayList<Integer>> mapNoConfigTrace = new HashMap<Trace, ArrayList<Integer>>();


	/**
	 * Instantiates a new KB Trace.
	 * 
	 * @param theKboManager
	 *            the KBO manager
	 */
	public KBTrace(KBOManager theKboManager) {
		kboManager = theKboManager;
	}

	/**
	 * Adds a trace. Returns the trace index.
	 * 
	 * @param trcLine
	 *            - the trace message
	 * 
	 * @return the trace index
	 */
	public int addTraceLine(String trcLine) {

		// ArrayList.add always returns true, so the trace index is always the new last position,
		// counted from 0.
		boolean added = traceEntries.add(trcLine);

		if (added) {			
			// The list is trimmed to its size on every add and read, which keeps memory low but
			// makes each add copy the array.
			traceEntries.trimToSize();
			int listSize = traceEntries.size();
			return (listSize - 1);
		} else {
			return 0;
		}
	}

	/**
	 * Returns the number of traces belonging to this KB Trace.
	 * 
	 * @return the trace count
	 */
	public int getTraceCount() {
		traceEntries.trimToSize();
		return traceEntries.size();
	}

	/**
	 * Returns a list of traces implicating this configuration.
	 * 
	 * @return The list of traces
	 */
	public ArrayList getTraceLines() {
		traceEntries.trimToSize();
		// Returns the live list itself, so changes made by callers change this trace.
		return traceEntries;
	}

	/**
	 * Returns the trace pointed to by the supplied index.
	 * 
	 * @param index
	 *            - the index of the trace to be retrieved
	 * 
	 * @return the specific trace entry
	 */
	public String getTraceLine(int index) {		
		return (String) traceEntries.get(index);
	}

	/**
	 * Resets the wrapped traces list.
	 */
	public void reset() {		
		traceEntries.clear();
	}

	/**
	 * Returns KB trace system module IDs.
	 * 
	 * @return The system module IDs
	 */
	protected String[] getTraceSystemModules() {
		return Trace.getSystemModules();
	}

	/**
	 * Enables this module to output to the trace.
	 * 
	 * @param module
	 *            - the module ID
	 */
	protected void addTraceOutputModule(String module) {

		Config allConfigs[] = kboManager.getAllConfigs();

		String msg = null;

		// Each loop below skips a config that has no Trace and logs KBO022; when there are no
		// configs at all, KBO021 is logged and nothing changes.
		if (!DataUtil.isNullorEmpty(allConfigs)) {

			Trace configTrace = null;

			for (int i = 0; i < allConfigs.length; i++) {

				configTrace = allConfigs[i].getTrace();

				if (configTrace == null) {
					msg = kboManager.getInstanceofKBUtils().formMessage("KBO022");
					logging.warningT(msg);
					continue;
				}

				// The module is added both as input and as output, so it both produces trace
				// messages and has them written out.
				configTrace.addInputModule(module);
				configTrace.addOutputModule(module);
			}
		} else {
			msg = kboManager.getInstanceofKBUtils().formMessage("KBO021");
			logging.warningT(msg);
		}
	}

	/**
	 * Method deleteTraceOutputModule. Disables this module to output to the
	 * trace.
	 * 
	 * @param module
	 *            - the system module ID
	 */
	protected void deleteTraceOutputModule(String module) {

		Config allConfigs[] = kboManager.getAllConfigs();

		String msg = null;

		if (!DataUtil.isNullorEmpty(allConfigs)) {

			Trace configTrace = null;

			for (int i = 0; i < allConfigs.length; i++) {

				configTrace = allConfigs[i].getTrace();

				if (configTrace == null) {
					msg = kboManager.getInstanceofKBUtils().formMessage("KBO022");
					logging.warningT(msg);
					continue;
				}

				configTrace.delOutputModule(module);
				configTrace.delInputModule(module);
			}
		} else {
			msg = kboManager.getInstanceofKBUtils().formMessage("KBO021");
			logging.warningT(msg);
		}

	}

	/**
	 * Returns a list of modules issuing trace messages for the configuration.
	 * 
	 * @return the module names as string array
	 */
	protected String[] getTraceInputModules() {

		// The read methods ask only the root config; the set methods apply to every config.
		Trace rootTrace = getRootConfigTrace();

		String msg = null;

		if (rootTrace == null) {
			msg = kboManager.getInstanceofKBUtils().formMessage("KBO022");
			logging.warningT(msg);
			return null;
		}

		return rootTrace.getInputModules();

	}

	/**
	 * Returns a list of active traces.
	 * 
	 * @return the active trace modules
	 */
	protected String[] getTraceOutputModules() {

		Trace rootTrace = getRootConfigTrace();

		String msg = null;

		if (rootTrace == null) {
			msg = kboManager.getInstanceofKBUtils().formMessage("KBO022");
			logging.warningT(msg);
			return null;
		}

		return rootTrace.getOutputModules();

	}

	/**
	 * Method getRootConfigTrace.
	 * 
	 * @return Trace
	 */
	private Trace getRootConfigTrace() {
		Config rootConfig = kboManager.getRootConfig();

		String msg = null;

		// Returns null without logging, so a caller logs KBO022 even when the real cause is a
		// missing root config.
		if (rootConfig == null) {
			msg = kboManager.getInstanceofKBUtils().formMessage("KBO021");
			return null;
		}

		return rootConfig.getTrace();
	}

	/**
	 * Returns the input level of the root configuration trace; returns null
	 * if there is no such trace.
	 * 
	 * @return Integer The level restriction number
	 */
	protected Integer getTraceInputLevel() {

		Trace rootTrace = getRootConfigTrace();

		String msg = null;

		if (rootTrace == null) {
			msg = kboManager.getInstanceofKBUtils().formMessage("KBO022");
			logging.warningT(msg);
			return null;
		}

		// The int is autoboxed to Integer; null is returned only when no root trace exists.
		int inputLevel = rootTrace.getInputLevel();

		return inputLevel;

	}

	/**
	 * Returns the output level of the root configuration trace; returns null
	 * if there is no such trace.
	 * 
	 * @return Integer The level restriction number
	 */
	protected Integer getTraceOutputLevel() {

		Trace rootTrace = getRootConfigTrace();

		String msg = null;

		if (rootTrace == null) {
			msg = kboManager.getInstanceofKBUtils().formMessage("KBO022");
			logging.warningT(msg);
			return null;
		}

		int outputLevel = rootTrace.getOutputLevel();

		return outputLevel;

	}

	/**
	 * Restricts the level of the trace messages provided by the system modules.
	 * 
	 * @param level
	 *            the new trace input level
	 */
	protected void setTraceInputLevel(Integer level) {

		Config allConfigs[] = kboManager.getAllConfigs();

		String msg = null;

		if (!DataUtil.isNullorEmpty(allConfigs)) {

			Trace configTrace = null;

			for (int i = 0; i < allConfigs.length; i++) {

				configTrace = allConfigs[i].getTrace();

				if (configTrace == null) {
					msg = kboManager.getInstanceofKBUtils().formMessage("KBO022");
					logging.warningT(msg);
					continue;
				}

				// A null level would fail when it is unboxed, if the Trace setter takes an int.
				configTrace.setInputLevel(level);

			}
		} else {
			msg = kboManager.getInstanceofKBUtils().formMessage("KBO021");
			logging.warningT(msg);
		}

	}

	/**
	 * Restricts the level of the trace messages provided by the system modules.
	 * 
	 * @param level
	 *            the new trace output level
	 */
	protected void setTraceOutputLevel(Integer level) {

		Config allConfigs[] = kboManager.getAllConfigs();

		String msg = null;

		if (!DataUtil.isNullorEmpty(allConfigs)) {

			Trace configTrace = null;

			for (int i = 0; i < allConfigs.length; i++) {

				configTrace = allConfigs[i].getTrace();

				if (configTrace == null) {
					msg = kboManager.getInstanceofKBUtils().formMessage("KBO022");
					logging.warningT(msg);
					continue;
				}

				configTrace.setOutputLevel(level);

			}
		} else {
			msg = kboManager.getInstanceofKBUtils().formMessage("KBO021");
			logging.warningT(msg);
		}
	}

	/**
	 * Deletes this trace from memory.
	 * 
	 */
	protected void deleteTrace() {

		Config allConfigs[] = kboManager.getAllConfigs();

		String msg = null;

		if (!DataUtil.isNullorEmpty(allConfigs)) {

			Trace configTrace = null;

			for (int i = 0; i < allConfigs.length; i++) {

				configTrace = allConfigs[i].getTrace();

				if (configTrace == null) {
					msg = kboManager.getInstanceofKBUtils().formMessage("KBO022");
					logging.warningT(msg);
					continue;
				}

				// The local line list is reset only when at least one config exists; the map of
				// trace lines kept without a config is left untouched.
				configTrace.deleteTrace();
			}

			// Reset the KBO Trace.
			this.reset();
		} else {
			msg = kboManager.getInstanceofKBUtils().formMessage("KBO021");
			logging.warningT(msg);
		}
	}

	/**
	 * Activates the trace for the SCE layer.
	 * 
	 * @param theTrace
	 *            the trace
	 */
	protected void activateTrace(Trace theTrace){
		
		// With no configs this does nothing and logs nothing; theTrace must not be null when
		// configs exist.
		Config allConfigs[] = kboManager.getAllConfigs();

		if (!DataUtil.isNullorEmpty(allConfigs)) {

			for (int i = 0; i < allConfigs.length; i++) {

				kboManager.getInstanceofKBUtils().initConfigTrace(theTrace.getSceTrace(), allConfigs[i]);

			}
		}
	}
	
	/**
	 * Adds the trace with no config: records the message index in the list
	 * kept for the given Trace.
	 * @param sourceTrace - of type Trace
	 * @param msgIndex
	 */
	public void addTraceWithNoConfig(Trace sourceTrace, int msgIndex) {

		ArrayList<Integer> noConfigTraceList = null;

		noConfigTraceList = this.getNoConfigTraceMapList(sourceTrace);

		// The first index recorded for a Trace creates its list; later indexes are appended in
		// call order, duplicates included.
		if (noConfigTraceList == null) {
			noConfigTraceList = new ArrayList<Integer>();
		}

		noConfigTraceList.add(new Integer(msgIndex));

		mapNoConfigTrace.put(sourceTrace, noConfigTraceList);
	}

	/**
	 * Gets the no config trace list.
	 * 
	 * @param sourceTrace
	 * 
	 * @return the no config trace list
	 */
	public ArrayList<Integer> getNoConfigTraceMapList(Trace sourceTrace) {
		return mapNoConfigTrace.get(sourceTrace);
	}

	/**
	 * Returns the map with Trace (key) and list of message indexes (value)
	 * recorded without a configuration.
	 * 
	 * @return the no config trace map
	 */
	public HashMap<Trace, ArrayList<Integer>> getNoConfigTraceMap() {
		// Returns the live map, not a copy.
		return mapNoConfigTrace;
	}
}
