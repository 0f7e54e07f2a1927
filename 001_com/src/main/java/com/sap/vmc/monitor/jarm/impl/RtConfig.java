/*
 * Holds the JARM monitoring configuration as one RtConfig instance in the static field data, kept
 * in a shared closure so that VMs attached to the same sharing domain work with the same settings.
 * The static initializer maps the shared instance, or publishes the local defaults when none
 * exists yet. setConfigProfile takes a private copy of the shared instance and lets setConfig
 * parse "jarm/..." properties into it. On success, updateConfiguration refreshes
 * TaskMonitor.JARM_ENABLED and publishes the copy; on failure, the shared version is mapped again.
 * readConfiguration and readConfigForSAT remap when the closure is no longer current, and
 * getProperties renders the fields back under the same keys.
 */
package com.sap.vmc.monitor.jarm.impl;

import com.sap.vmc.config.ConfigException;
import com.sap.vmc.config.ConfigManager;
import com.sap.vmc.config.ConfigNode;
import com.sap.vmc.config.Configuration;
import com.sap.vmc.core.sharing.MappableSharedClosure;
import com.sap.vmc.core.sharing.NotShareableException;
import com.sap.vmc.core.sharing.SharedLock;
import com.sap.vmc.core.sharing.SharingDomain;
import com.sap.vmc.monitor.jarm.IConfMonitor;
import com.sap.vmc.monitor.jarm.MonitorException;
import com.sap.vmc.monitor.jarm.TaskMonitor;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Properties;

public class RtConfig implements Serializable,
		IConfMonitor {

	/**
	 * Current configuration, read directly by other classes such as TaskMonitorDelegate. It starts
	 * with the field defaults below and is replaced by the shared instance in the static
	 * initializer, or by a private copy while setConfigProfile edits it.
	 */
	protected static RtConfig data = new RtConfig();

	private static final String VERSION = "3.1.0";

	protected static final int SWITCHOFF = 0;
	protected static final int SWITCHON = 1;

	protected static final int STATESTARTED = 1;
	protected static final int STATEENDED = 2;
	protected static final int STATECONDENSED = 3;
	protected static final int STATEREMOVE = 4;

	protected static final int STARTCOMPONENT = 0;
	protected static final int ENDCOMPONENT = 1;
	protected static final int STARTREQUEST = 2;
	protected static final int ENDREQUEST = 3;

	public static final int LOGLEVELBASIC = 0;
	public static final int LOGLEVELMEDIUM = 1;
	public static final int LOGLEVELDETAIL = 2;

	/**
	 * Defaults for initMaxReqCompLow and initMaxReqCompHigh; setConfig only accepts a new pair
	 * when the high value is not below the low one.
	 */
	protected static final int MAXREQCOMPLOW = 2500;
	protected static final int MAXREQCOMPHIGH = 2600;
	protected static final int FREECOMPNUM = 50;
	protected static final int MAXFREECOMPNUM = 200;

	protected static final int THREADNUM = 200;

	/**
	 * RtSystemData keeps the first RECIPFIXEDVARS data recipients in the fields recip_1 to
	 * recip_3, and any further ones in a vector created with initial capacity RECIPINITVECTOR.
	 */
	protected static final int RECIPFIXEDVARS = 3;
	protected static final int RECIPINITVECTOR = 5;

	/**
	 * Pieces of the MonitorException message built by setConfig, giving for example "Parameter:
	 * jarm/switch Wrong value: maybe" or "Wrong parameter: jarm/foo".
	 */
	private static final String PARAMETER = "Parameter: ";
	private static final String WRONGPARAMETER = "Wrong parameter: ";
	private static final String WRONGVALUE = " Wrong value: ";

	protected static final int COMPNUMTHRESHOLD = 25000;
	protected static final int USERNUMTHRESHOLD = 25000;

	/**
	 * Application and logical name passed to ConfigManager.retrieveConfig by the ConfigManager
	 * variant of setConfigProfile.
	 */
	private static final String CONFIG_APPNAME = "jarm";
	private static final String CONFIG_LOGICALNMAE = "props";

	// The following variables describe the init parameters for JARM (begin)

	protected int initMonitorSwitch = SWITCHON;
	/**
	 * updateConfiguration sets TaskMonitor.JARM_ENABLED while either this switch or
	 * initMonitorSwitch is SWITCHON.
	 */
	protected int initTraceSwitch = SWITCHON;
	protected int initInstrCheck = SWITCHOFF;
	protected int initCompTraceLevel = LOGLEVELMEDIUM;
	protected int initLogLevel = LOGLEVELBASIC;
	protected int initCompLevel = LOGLEVELBASIC;
	protected int initPartnerExcl = SWITCHON;
	protected int initCompPropSetSwitch = SWITCHON;
	protected int initCompPropGetSwitch = SWITCHON;
	protected int initMaxReqCompLow = MAXREQCOMPLOW;
	protected int initMaxReqCompHigh = MAXREQCOMPHIGH;
	protected int initVmThreadOverviewSwitch = SWITCHOFF;
	/**
	 * Held in bytes but read and written in whole MiB: the default 10*1024*1024 = 10485760 appears
	 * as "10" in getProperties, and setConfig multiplies the given number by 1024*1024.
	 */
	protected int initCondensingMemSize = 10*1024*1024;
	protected int initCondensedOverview = SWITCHOFF;
	/**
	 * setConfig accepts any integer that Integer.decode can parse, but reports negative values as
	 * wrong.
	 */
	protected int initNrReqTops = 5;

	// The following variables describe the init parameters for JARM (end)

	private static final int NRREQTOPS = 5;

	/**
	 * Root name of the sharing domain; each name below extends it by one more path segment.
	 */
	public static final String ROOT_DOMAIN  = "/vmc/jarm";

	static final String REQ_DOMAIN = ROOT_DOMAIN + "/requests";
	static final String VMTH_DOMAIN = ROOT_DOMAIN + "/vmc_threads";
	static final String CMP_DOMAIN = ROOT_DOMAIN + "/cmp_descriptions";
	static final String PROP_DOMAIN = ROOT_DOMAIN + "/specific_props";
	static final String SESSIONS_DOMAIN = ROOT_DOMAIN + "/sessions";

	protected static final int initThreadNum = THREADNUM;

	static final String CLOSURE_CONFIG = "JARM_CONFIG";
	static final String CLOSURE_READYREQLIST = "READY_REQUEST_LIST";

	/**
	 * Domain, closure and lock are resolved once at class load; every read and publish of the
	 * configuration in this class goes through configClosure, and each create call runs under
	 * configLock.
	 */
	private static final SharingDomain domain = SharingDomain.getSharingDomainByFullName(ROOT_DOMAIN);
	private static final MappableSharedClosure configClosure = domain.getMappableSharedClosure(CLOSURE_CONFIG);

	private static final SharedLock configLock = domain.getSharedLock("jarmConfigLock");

	//*(Initial) configuration takes place
	static {
		// Mapping and creating happen under one lock, so two VMs loading the class together cannot
		// both find an empty closure and both create it; the first publishes its defaults, and
		// later ones adopt the published instance.
		configLock.executeLocked (new Runnable() {
			public void run() {
				try {
					/* initially set to defaults from upper declaration */
					Object conf_data = configClosure.map();
					if (conf_data == null) {
						configClosure.create (data);
						LogWriter.logWriteInfo (1, 11);
					}
					else {
						// Adopting the shared instance discards the local defaults.
						data = (RtConfig) conf_data;
					}
				}
				catch (NotShareableException e) {
					// If the defaults cannot be shared, data stays the local default instance.
					LogWriter.trcWriteError ("RtConfig.staticInitializer", 0, "JARM configuration is not sharable!");
					LogWriter.trcStackTrace ("RtConfig.staticInitializer", "NotShareableException", e);
				}
			}
		});
	}

	/**
	 * Renders the fields of this instance under the same keys setConfig parses, so the result can
	 * be passed back to setConfigProfile; setConfig only logs a warning for jarm/version.
	 */
	protected Properties getProperties () {

		Properties props = new Properties ();

		props.setProperty ("jarm/version", VERSION);

		props.setProperty ("jarm/switch", (initMonitorSwitch==SWITCHON ? "on" : "off"));
		props.setProperty ("jarm/tracemode/switch", (initTraceSwitch==SWITCHON ? "on" : "off"));
		props.setProperty ("jarm/log/level", Integer.toString (initLogLevel));
		props.setProperty ("jarm/comp/level", Integer.toString (initCompLevel));
		props.setProperty ("jarm/comp/trace/level", Integer.toString (initCompTraceLevel));
		props.setProperty ("jarm/maxreqcomplow", Integer.toString (initMaxReqCompLow));
		props.setProperty ("jarm/maxreqcomphigh", Integer.toString (initMaxReqCompHigh));
		props.setProperty ("jarm/instrumentation/check", (initInstrCheck==SWITCHON ? "on" : "off"));
		props.setProperty ("jarm/comp/properties/set/switch", (initCompPropSetSwitch==SWITCHON ? "on" : "off"));
		props.setProperty ("jarm/comp/properties/get/switch", (initCompPropGetSwitch==SWITCHON ? "on" : "off"));
		// Not on/off like the other switches: SWITCHON maps to "all", anything else to "none".
		// setConfig accepts the same two values for this key.
		props.setProperty ("jarm/partner/exclude", (initPartnerExcl==SWITCHON ? "all" : "none"));

		props.setProperty ("jarm/jts/vmoverview", (initVmThreadOverviewSwitch==SWITCHON ? "on" : "off"));
		props.setProperty ("jarm/jts/condensing/memsize", Integer.toString (initCondensingMemSize / (1024*1024)));
		props.setProperty ("jarm/jts/condensing/overview", (initCondensedOverview==SWITCHON ? "on" : "off"));
		props.setProperty ("jarm/jts/maxtopreqsize", Integer.toString (initNrReqTops));

		return props;
	}

	/**
	 * Refreshes data only when the closure is no longer current: unpin releases the stale mapping
	 * before map returns the current one. Otherwise it leaves data as it is.
	 */
	static final void readConfiguration () {

		if (!configClosure.isCurrent()) {
			configClosure.unpin();
			data = (RtConfig) configClosure.map();
		}

	}

	/**
	 * Same refresh as readConfiguration. Then, if tracing is off, it switches data to a private
	 * copy with tracing forced on, leaving the shared instance itself unchanged.
	 */
	static final void readConfigForSAT () {

		if (!configClosure.isCurrent()) {
			configClosure.unpin();
			data = (RtConfig) configClosure.map();
		}
		if (data.initTraceSwitch == SWITCHOFF) {
			data = (RtConfig) configClosure.copy();
			data.initTraceSwitch = SWITCHON;
		}
	}

	/**
	 * Sets the coniguration parameters in the passed properties object.
	 * @param properties the monitor properties to be used
	 * @throws MonitorException if an error occurred, i.e. a parameter is not inrecognized or has a wrong value
	 */
	protected static synchronized void setConfigProfile (Properties properties) throws MonitorException {

		LogWriter.logWriteInfo (0, 14);

		try {
			// Releasing a stale mapping lets copy() start from the latest published version.
			if (!configClosure.isCurrent()) {
				configClosure.unpin();
			}
			// Edits go to a private copy, so a failing setConfig never alters the shared instance.
			data = (RtConfig) configClosure.copy();

			setConfig (properties);

			// configuration is OK, so store it for other VMs
			updateConfiguration();
		}
		catch (MonitorException exc) {
			// Discards the partly edited copy by mapping the shared version that copy() above
			// pinned.
			data = (RtConfig) configClosure.map();
			LogWriter.logWriteError (0, 12, exc.getMessage());
			LogWriter.logWriteInfo (0, 13);
			throw exc;
		}
	}
	/**
	 * Sets the coniguration parameters using a ConfigManager.
	 * @param configManager the ConfigManager object to be used
	 */
	protected static synchronized void setConfigProfile (ConfigManager configManager) {

		LogWriter.logWriteInfo (0, 14);

		// Without an available ConfigManager the configuration stays as it is, and only the
		// closing log entry is written.
		if (configManager.isAvailable()) {
			Properties properties;
			try {
				// Grepping properties from ConfigManager
				Configuration conf = configManager.retrieveConfig (CONFIG_APPNAME, CONFIG_LOGICALNMAE);
				ConfigNode root_node = conf.getConfigNode ();
				LogWriter.logWriteInfo (0, 16);
				properties = new Properties();
				// Keys begin with the root node's own name. For example, a root "jarm" with a
				// child leaf "switch" gives "jarm/switch"; setConfig skips keys that do not start
				// with "jarm/".
				traversePropertyTree (root_node, root_node.getName(), properties);
				if (!configClosure.isCurrent()) {
					configClosure.unpin();
				}
				data = (RtConfig) configClosure.copy();

				setConfig (properties);

				// configuration is OK, so store it for other VMs
				updateConfiguration();
			}
			catch (ConfigException exc) {
				readConfiguration();
				LogWriter.logWriteError (0, 17, exc.getMessage());
				LogWriter.logWriteInfo (0, 13);
			}
			catch (MonitorException exc) {
				// Discards the partly edited copy, as the Properties variant does; unlike that
				// variant, the error is only logged and not rethrown.
				data = (RtConfig) configClosure.map();
				LogWriter.logWriteError (0, 18, exc.getMessage());
				LogWriter.logWriteInfo (0, 13);
			}
		}
		else {
			LogWriter.logWriteInfo (0, 13);
		}

	}

	/**
	 * Flattens the node tree depth first into props, keying each leaf by its slash-joined path of
	 * node names. Leaves of types other than string and integer are skipped, and inner nodes add
	 * no entry of their own.
	 */
	private static void traversePropertyTree (ConfigNode root, String path, Properties props) {

		if (root.isLeaf()) {
			// node type 1: string value, node type 5: integer value
			switch (root.getType()) {
			case ConfigNode.TYPE_STRING:
				props.put (path, root.getString());
				break;
			case ConfigNode.TYPE_INT:
				// Stored as a string so that props.getProperty returns it like any other value.
				props.put (path, String.valueOf (root.getInteger()));
				break;
			}
		}
		else {
			ConfigNode[] children = root.getChildNodes();
			for (int i = 0; i < children.length; i++) {
				traversePropertyTree (children[i],  (path + "/" + children[i].getName()), props);
			}
		}
	}

	/**
	 * Applies each "jarm/..." property to data, matching keys and on/off values
	 * case-insensitively; keys without that prefix are skipped silently. Each bad entry is
	 * recorded, but only the first is remembered, so one pass can show every error in the log and
	 * the first in the thrown MonitorException. Accepted settings are already written to data by
	 * then, and the callers discard that copy on the exception. A null props only writes the
	 * closing log entry.
	 */
	private static void setConfig (Properties props) throws MonitorException {

		boolean compError;
		String key;
		String value;
		int keyLength;

		// in order to be able to report all wrong parameters and values, no exception
		// is immediately raised and the first parameter is always used as return value
		// in case of more than one wrong parameter

		String wrongKey = null;
		String wrongValue = null;

		// the new values for initMaxReqCompLow and initMaxReqCompHigh are kept
		// temporarily and only overwrite the current settings after the range
		// check below has been passed

		int tmpInitMaxReqCompLow = RtConfig.data.initMaxReqCompLow;
		int tmpInitMaxReqCompHigh = RtConfig.data.initMaxReqCompHigh;
		boolean initMaxReqCompLowSet = false;
		boolean initMaxReqCompHighSet = false;

		try {

			if (props == null) return;
			Enumeration e = props.propertyNames();
			while (e.hasMoreElements()) {
				key = (String) e.nextElement();
				keyLength = key.length();
				value = props.getProperty (key);
				try {
					if (keyLength >= "jarm/".length()) {
						if ("jarm/".compareToIgnoreCase(key.substring(0,"jarm/".length())) == 0) {
							LogWriter.logWriteInfo (0, 19, key, value);
							if (key.compareToIgnoreCase ("jarm/switch") == 0) {
								if (value.compareToIgnoreCase ("on") == 0) {
									RtConfig.data.initMonitorSwitch = SWITCHON;
								}
								else if (value.compareToIgnoreCase ("off") == 0) {
									RtConfig.data.initMonitorSwitch = SWITCHOFF;
								}
								else {
									LogWriter.logWriteError (0, 20, key, value);
									if (wrongKey == null) {
										wrongKey = key;
										wrongValue = value;
									}
								}
								continue;
							}
							else if (key.compareToIgnoreCase ("jarm/tracemode/switch") == 0) {
								if (value.compareToIgnoreCase ("on") == 0) {
									data.initTraceSwitch = SWITCHON;
								}
								else if (value.compareToIgnoreCase ("off") == 0) {
									RtConfig.data.initTraceSwitch = SWITCHOFF;
								}
								else {
									if (wrongKey == null) {
										wrongKey = key;
										wrongValue = value;
									}
								}
								continue;
							}
							else if (key.compareToIgnoreCase("jarm/instrumentation/check") == 0) {
								if ( value.compareToIgnoreCase("on") == 0) {
									RtConfig.data.initInstrCheck = SWITCHON;
								}
								else if ( value.compareToIgnoreCase("off") == 0) {
									RtConfig.data.initInstrCheck = SWITCHOFF;
								}
								else {
									LogWriter.logWriteError (0, 20, key, value);
									if (wrongKey == null) {
										wrongKey = key;
										wrongValue = value;
									}
								}
								continue;
							}
							else if (key.compareToIgnoreCase ("jarm/comp/trace/level") == 0) {
								compError = false;
								int tmpCompLevel = LOGLEVELBASIC;
								try {
									// Integer.decode also accepts hex and octal forms; for
									// example, "0x2" gives 2. Values outside 0..2
									// (LOGLEVELBASIC..LOGLEVELDETAIL), or unparsable ones, keep
									// the old level and are recorded as wrong.
									tmpCompLevel = Integer.decode (value).intValue();
									compError = (tmpCompLevel < LOGLEVELBASIC) || (tmpCompLevel > LOGLEVELDETAIL);
								} catch (NumberFormatException exc) {
									compError = true;
								}
								if (!compError) {
									RtConfig.data.initCompTraceLevel = tmpCompLevel;
								}
								else {
									LogWriter.logWriteError (0, 20, key, value);
									if (wrongKey == null) {
										wrongKey = key;
										wrongValue = value;
									}
								}
								continue;
							}
							else if (key.compareToIgnoreCase ("jarm/log/level") == 0) {
								boolean logError = false;
								int tmpLogLevel = LOGLEVELBASIC;
								try {
									tmpLogLevel = Integer.decode (value).intValue();
									logError = (tmpLogLevel < LOGLEVELBASIC) || (tmpLogLevel > LOGLEVELDETAIL);
								} catch (NumberFormatException exc) {
									logError = true;
								}
								if (!logError) {
									RtConfig.data.initLogLevel = tmpLogLevel;
								}
								else {
									LogWriter.logWriteError (0, 20, key, value);
									if (wrongKey == null) {
										wrongKey = key;
										wrongValue = value;
									}
								}
								continue;
							}
							else if (key.compareToIgnoreCase ("jarm/comp/level") == 0) {
								compError = false;
								int tmpCompLevel = LOGLEVELBASIC;
								try {
									tmpCompLevel = Integer.decode (value).intValue();
									compError = (tmpCompLevel < LOGLEVELBASIC) || (tmpCompLevel > LOGLEVELDETAIL);
								} catch (NumberFormatException exc) {
									compError = true;
								}
								if (!compError) {
									RtConfig.data.initCompLevel = tmpCompLevel;
								}
								else {
									LogWriter.logWriteError (0, 20, key, value);
									if (wrongKey == null) {
										wrongKey = key;
										wrongValue = value;
									}
								}
								continue;
							}
							else if (key.compareToIgnoreCase ("jarm/comp/properties/set/switch") == 0) {
								if (value.compareToIgnoreCase ("on") == 0) {
									RtConfig.data.initCompPropSetSwitch = SWITCHON;
								}
								else if (value.compareToIgnoreCase ("off") == 0) {
									RtConfig.data.initCompPropSetSwitch = SWITCHOFF;
								}
								else {
									LogWriter.logWriteError (0, 20, key, value);
									if (wrongKey == null) {
										wrongKey = key;
										wrongValue = value;
									}
								}
								continue;
							}
							else if (key.compareToIgnoreCase ("jarm/comp/properties/get/switch") == 0) {
								if (value.compareToIgnoreCase ("on") == 0) {
									RtConfig.data.initCompPropGetSwitch = SWITCHON;
								}
								else if (value.compareToIgnoreCase ("off") == 0) {
									RtConfig.data.initCompPropGetSwitch = SWITCHOFF;
								}
								else {
									LogWriter.logWriteError (0, 20, key, value);
									if (wrongKey == null) {
										wrongKey = key;
										wrongValue = value;
									}
								}
								continue;
							}
							else if (key.compareToIgnoreCase("jarm/maxreqcomplow") == 0) {
								try {
									// A parse failure keeps the previous value in the temporary
									// but still marks the key as set, so the range check below
									// runs all the same.
									tmpInitMaxReqCompLow = Integer.decode (value).intValue();
								} catch (NumberFormatException exc) {
									LogWriter.logWriteError (0, 20, key, value);
									if (wrongKey == null) {
										wrongKey = key;
										wrongValue = value;
									}
								}
								initMaxReqCompLowSet = true;
								continue;
							}
							else if (key.compareToIgnoreCase("jarm/maxreqcomphigh") == 0) {
								try {
									tmpInitMaxReqCompHigh = Integer.decode (value).intValue();
								} catch (NumberFormatException exc) {
									LogWriter.logWriteError (0, 20, key, value);
									if (wrongKey == null) {
										wrongKey = key;
										wrongValue = value;
									}
								}
								initMaxReqCompHighSet = true;
								continue;
							}
							else if (key.compareToIgnoreCase ("jarm/jts/vmoverview") == 0) {
								if (value.compareToIgnoreCase ("on") == 0) {
									RtConfig.data.initVmThreadOverviewSwitch = SWITCHON;
								}
								else if (value.compareToIgnoreCase ("off") == 0) {
									RtConfig.data.initVmThreadOverviewSwitch = SWITCHOFF;
								}
								else {
									LogWriter.logWriteError (0, 20, key, value);
									if (wrongKey == null) {
										wrongKey = key;
										wrongValue = value;
									}
								}
								continue;
							}
							else if (key.compareToIgnoreCase("jarm/jts/condensing/memsize") == 0) {
								try {
									// Plain decimal via parseInt, unlike the decode used for the
									// other numbers; the number is taken in MiB, so "20" stores
									// 20971520.
									RtConfig.data.initCondensingMemSize = Integer.parseInt (value) * (1024*1024);
								} catch (NumberFormatException exc) {
									LogWriter.logWriteError (0, 20, key, value);
									if (wrongKey == null) {
										wrongKey = key;
										wrongValue = value;
									}
								}
								continue;
							}
							else if (key.compareToIgnoreCase ("jarm/jts/condensing/overview") == 0) {
								if (value.compareToIgnoreCase ("on") == 0) {
									RtConfig.data.initCondensedOverview = SWITCHON;
								}
								else if (value.compareToIgnoreCase ("off") == 0) {
									RtConfig.data.initCondensedOverview = SWITCHOFF;
								}
								else {
									LogWriter.logWriteError (0, 20, key, value);
									if (wrongKey == null) {
										wrongKey = key;
										wrongValue = value;
									}
								}
								continue;
							}
							else if (key.compareToIgnoreCase("jarm/jts/maxtopreqsize") == 0) {
								try {
									// The value is stored before the sign check, so a negative
									// number is both written to data and recorded as wrong.
									RtConfig.data.initNrReqTops = Integer.decode (value).intValue();
									if (RtConfig.data.initNrReqTops < 0) {
										if (wrongKey == null) {
											wrongKey = key;
											wrongValue = value;
										}
									}
								} catch (NumberFormatException exc) {
									LogWriter.logWriteError (0, 20, key, value);
									if (wrongKey == null) {
										wrongKey = key;
										wrongValue = value;
									}
								}
								continue;
							}
							else if (key.compareToIgnoreCase ("jarm/partner/exclude") == 0) {
								if (value.compareToIgnoreCase ("all") == 0) {
									RtConfig.data.initPartnerExcl = SWITCHON;
								}
								else if (value.compareToIgnoreCase ("none") == 0) {
									RtConfig.data.initPartnerExcl = SWITCHOFF;
								}
								else {
									LogWriter.logWriteError (0, 20, key, value);
									if (wrongKey == null) {
										wrongKey = key;
										wrongValue = value;
									}
								}
								continue;
							}
							else if (key.compareToIgnoreCase ("jarm/version") == 0) {
								// The version comes from VERSION, so a supplied value is only
								// logged as a warning and never counts as wrong; this lets
								// getProperties output be fed back in.
								LogWriter.logWriteWarning (0, 20, key, value);
								continue;
							}
							// Any other key under "jarm/" is unknown. It is recorded without a
							// value, which gives the "Wrong parameter: " form of the message.
							LogWriter.logWriteError (0, 21, key);
							if (wrongKey == null) {
								wrongKey = key;
							}
						}
					}
				} catch (IndexOutOfBoundsException exc) {
					LogWriter.logWriteError (0, 21, key);
					if (wrongKey == null) {
						wrongKey = key;
					}
				}
			}

			// check consistency of maxreqcomplow and maxreqcomphigh: the new values
			// are only applied if maxreqcomphigh is not below maxreqcomplow
			if (initMaxReqCompLowSet || initMaxReqCompHighSet) {
				// Example: only jarm/maxreqcomplow=3000 is given, with high at the default 2600.
				// Since 2600 < 3000, neither value is applied and "jarm/maxreqcomplow" with 3000
				// is reported. A low of 2000 would be accepted together with high 2600.
				if (tmpInitMaxReqCompHigh < tmpInitMaxReqCompLow) {
					LogWriter.logWriteError (0, 22,
							    "jarm/maxreqcomplow", "jarm/maxreqcomphigh",
							    String.valueOf (tmpInitMaxReqCompLow),
							    String.valueOf (tmpInitMaxReqCompHigh));
					if (wrongKey == null) {
						// When both keys were given, the low key is the one reported.
						if (initMaxReqCompLowSet) {
							wrongKey = "jarm/maxreqcomplow";
							wrongValue = Integer.toString (tmpInitMaxReqCompLow);
						}
						else {
							wrongKey = "jarm/maxreqcomphigh";
							wrongValue = Integer.toString (tmpInitMaxReqCompHigh);
						}
					}
				}
				else {
					RtConfig.data.initMaxReqCompLow = tmpInitMaxReqCompLow;
					RtConfig.data.initMaxReqCompHigh = tmpInitMaxReqCompHigh;
				}
			}


			// only the first wrong parameter is stated in the exception, if there is one

			if (wrongKey != null) {
				if (wrongValue != null) {
					throw new MonitorException (PARAMETER + wrongKey + WRONGVALUE + wrongValue);
				}
				throw new MonitorException (WRONGPARAMETER + wrongKey);
			}

		}
		finally {
			// Logged on every exit, including the early return for null props and the thrown
			// exception.
			LogWriter.logWriteInfo (0, 15);
		}
	}


	/**
	 * Creates the shared closure from data under configLock, after first setting the local
	 * JARM_ENABLED flag from the two switches.
	 */
	private static void updateConfiguration () {

		// Monitoring counts as enabled when either the monitor switch or the trace switch is on,
		// the same check TaskMonitorDelegate.getRequestMonitor makes before creating a JarmTask.
		TaskMonitor.JARM_ENABLED = (RtConfig.data.initMonitorSwitch == SWITCHON) || (RtConfig.data.initTraceSwitch == SWITCHON);

		// update all other VMs ... spread the information
		configLock.executeLocked (
			new Runnable () {
				public void run () {
					try {
						configClosure.create (data);
					}
					catch (NotShareableException e) {
						// A failure to share is only traced; the local data and JARM_ENABLED keep
						// the new values.
						LogWriter.trcWriteError ("RtConfig.updateConfiguration()", 0, "JARM configuration is not shareable!");
						LogWriter.trcStackTrace ("RtConfig.updateConfiguration()", e.getMessage(), e);
					}
				}
			}

		);
	}

}
