/*
 * Holds the monitoring configuration as static fields and provides the calls to read and change
 * it. Settings are loaded lazily from a properties profile by setPropertiesInternal on the first
 * getter or setter call, or passed to setProperties, which checks each key and copies valid values
 * into the init* fields. Once setJ2eeProperties has run, only that path may change them. RMI
 * settings are staged in new* fields and applied by the initRmi state machine. Log lines are
 * buffered until initialization is done and then written to a file, and data recipients are kept
 * in three fixed slots plus a Vector that copyDataRecipients copies into task monitors.
 */
package com.sap.util.monitor.jarm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.security.AccessControlException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Objects;
import java.util.Properties;
import java.util.Vector;

/**
 * Every member is static, so one configuration is shared by everything loaded by this class
 * loader. Methods that change the configuration are synchronized on the class. The getters take
 * that lock only through setPropertiesInternal, on their first call.
 */
public class ConfMonitor implements IConfMonitor {

  //----------------------------------------------------------------------
  // Constants  ..........................................................

  protected final static int RECIPFIXEDVARS = 3;

  /**
   * Values for the on/off switches held in the int fields below. getProperties maps them back to
   * "on"/"off", and maps the partner-exclude switch to "none" (off) and "all" (on).
   */
  protected final static int SWITCHOFF       = 0;
  protected final static int SWITCHON        = 1;

  protected final static int STATESTARTED    = 1;
  protected final static int STATEENDED      = 2;
  protected final static int STATECONDENSED  = 3;
  protected final static int STATEREMOVE     = 4;
  protected final static int STARTCOMPONENT  = 0;
  protected final static int ENDCOMPONENT    = 1;
  protected final static int STARTREQUEST    = 2;
  protected final static int ENDREQUEST      = 3;

  /**
   * Log levels, ordered so that a message is written only when its level is at or below
   * initLogLevel. With initLogLevel = LOGLEVELMEDIUM (1), BASIC and MEDIUM messages are written
   * and DETAIL (2) messages are dropped. The same range 0..2 bounds jarm/log/level,
   * jarm/comp/level and jarm/comp/trace/level in setProperties.
   */
  protected final static int LOGLEVELBASIC   = 0;
  protected final static int LOGLEVELMEDIUM  = 1;
  protected final static int LOGLEVELDETAIL  = 2;

  /**
   * Attribute selectors passed to CompMonitor.setCompAttr, telling a description string apart from
   * an ICompProperties object.
   */
  protected final static int COMPATTRDESCRIPTION = 0;
  protected final static int COMPATTRPROPERTIES  = 1;

  protected final static int COSTNETTIME     = 0;
  protected final static int COSTOUTDATA     = 1;

  /**
   * Keys held as constants and matched case-insensitively in setProperties; the other keys are
   * written inline there.
   */
  private final static String RMISTARTSECMAN        = "jarm/rmi/startsecman";
  private final static String RMIHOST               = "jarm/rmi/host";

  private final static String USERSWITCH            = "jarm/user/switch";

  private final static String CONDENSEDAEMON        = "jarm/condense/daemon";

  private final static int THREADNUM                = 200;
  /** # monitors that may be started by one task */
  private final static int NRTOPS                   = 50;
  private final static int MAXCOMPRET               = 5000;
  /**
   * Evaluates to 50000, ten times the component limit MAXCOMPRET; it seeds initMaxUserRet.
   */
  private final static int MAXUSERRET               = 5000 * 10;

  /**
   * Derived defaults: FREECOMPNUM equals NRTOPS (50) and MAXFREECOMPNUM equals THREADNUM (200), so
   * changing either base constant also moves these.
   */
  private final static int FREECOMPNUM              = NRTOPS;
  private final static int MAXFREECOMPNUM           = THREADNUM;

  private final static int CONDENSESLEEP            = 10000;
  private final static int CONDENSEPAUSESLEEP       = 1000;
  private final static int CONDENSESTART            = 60000;
  private final static int CONDENSECOMPLIMIT        = 25000;
  /**
   * Default lower and upper bounds for jarm/maxreqcomplow and jarm/maxreqcomphigh. setProperties
   * accepts a new pair only when the upper bound is not below the lower one.
   */
  private final static int MAXREQCOMPLOW            = 2500;
  private final static int MAXREQCOMPHIGH           = 2600;

  /**
   * Relative path. setPropertiesInternal looks it up first against the process working directory
   * and then as a system class-path resource. With '/' as the separator it is
   * profile/jarm.properties.
   */
  private final static String DEFAULTPROFILE     = "profile" + File.separator + "jarm.properties";
  private final static String LOGFILE            = "jarm.log";

  /**
   * States of the RMI state machine in initRmi. INIT holds until the first switch-on, after which
   * ACTIVE and SUSPEND alternate. ERROR is entered on any failed start, stop or resume and is
   * never left.
   */
  private final static int RMISTATUSINIT         = 0;
  private final static int RMISTATUSACTIVE       = 1;
  private final static int RMISTATUSSUSPEND      = 2;
  private final static int RMISTATUSERROR        = 3;

  /**
   * Progress of property initialization. Log output is buffered in logCollection until the state
   * reaches PROPINITDONE, and jarm/log/dir is accepted only before that.
   */
  private final static int PROPINITNOTSTARTED    = 0;
  private final static int PROPINITSTARTED       = 1;
  private final static int PROPINITDONE          = 2;

  /**
   * Parts of the MonitorException message built at the end of setProperties. A bad value gives
   * e.g. "Parameter: jarm/switch Wrong value: maybe"; a rejected key without a stored value gives
   * "Wrong parameter: jarm/foo".
   */
  private final static String PARAMETER          = "Parameter: ";
  private final static String WRONGPARAMETER     = "Wrong parameter: ";
  private final static String WRONGVALUE         = " Wrong value: ";

  /**
   * Read once at class load. logInit falls back to this directory when the configured one cannot
   * be used, and compares against this exact String object.
   */
  private final static String DEFLOGDIR          = System.getProperty("user.dir");

  private final static String VERSION            = "3.1.0";

  /**
   * Initial capacity of the overflow recipient Vectors, both here and in copyDataRecipients.
   */
  private final static int RECIPINITVECTOR       = 5;

  // blanks for writing the second and third line of a log-entry (see logWriteInfo, logWriteWarning, logWriteError)
  private final static String LINESTARTER        = "                                       ";

  //----------------------------------------------------------------------
  // Fields  .............................................................

  public static int initNrTops                 = NRTOPS;
  /**
   * Public, so other classes can read or change these limits directly; setProperties does not set
   * them.
   */
  public static int initMaxCompRet             = MAXCOMPRET;
  public static int initMaxUserRet             = MAXUSERRET;

  /**
   * Remote object created by startRmi or resumeRmi and bound under the name RmiMonitor; stopRmi
   * sets it to null.
   */
  public static RmiMonitor rmiObject;

  /**
   * Active settings. setProperties writes them directly after validating each value, except for
   * the RMI group, which goes through the new* fields.
   */
  protected static int initMonitorSwitch       = SWITCHON;
  protected static int initTraceSwitch         = SWITCHON;
  protected static int initPartnerExcl         = SWITCHOFF;

  protected static int initThreadNum           = THREADNUM;  // number of threads (=monitored tasks) per virtual machine

  protected static int initFreeCompNum         = FREECOMPNUM;
  protected static int initMaxFreeCompNum      = MAXFREECOMPNUM;
  protected static int initCondenseSleep       = CONDENSESLEEP;
  protected static int initCondensePauseSleep  = CONDENSEPAUSESLEEP;
  protected static int initCondenseStart       = CONDENSESTART;
  protected static int initCondenseCompLimit   = CONDENSECOMPLIMIT;
  protected static int initMaxReqCompLow       = MAXREQCOMPLOW;
  protected static int initMaxReqCompHigh      = MAXREQCOMPHIGH;

  /**
   * Active RMI settings. In this class they change only in initRmi: the switch after a successful
   * start, stop or resume, and registry, security manager, port and host only while RMI is still
   * in the INIT state.
   */
  protected static int initRmiSwitch           = SWITCHOFF;
  protected static int initRmiStartRegistry    = SWITCHON;
  private static int initRmiStartSecMan        = SWITCHOFF;
  protected static int initRmiPort             = 1099;
  private static String initRmiHost            = ""; // empty value for localhost

  protected static int initCompPropSetSwitch   = SWITCHON;
  protected static int initCompPropGetSwitch   = SWITCHON;

  protected static int initUserSwitch          = SWITCHON;

  /**
   * Threshold compared by every logWrite* wrapper. At LOGLEVELDETAIL the RMI methods also print
   * the stack traces of the exceptions they catch.
   */
  protected static int initLogLevel            = LOGLEVELBASIC;
  protected static int initCompLevel           = LOGLEVELBASIC;
  protected static int initCompTraceLevel      = LOGLEVELMEDIUM;

  /**
   * Starts out as the DEFLOGDIR object itself, which lets logInit skip creating directories. A
   * value from jarm/log/dir replaces it only before propState reaches PROPINITDONE.
   */
  protected static String initLogDir           = DEFLOGDIR;
  protected static int initCondenseDaemon      = SWITCHON;

  protected static int initInstrCheck          = SWITCHOFF;

  protected static String threadPrefix         = "Jarm";
  protected static String threadCondenseSuffix = "Condense";

  // * for default a Printerwriter can be defined
  protected static PrintWriter out = null;  // * uses PrintWriter

  /**
   * Set as the first step of setPropertiesInternal, so the profile is loaded at most once and
   * nested calls return at once. The public getters and setters check it to trigger that lazy
   * load.
   */
  private static boolean profileRead            = false;
  /**
   * Moves from NOTSTARTED to STARTED to DONE. Only the call that moved it to STARTED
   * (setProperties or setPropertiesInternal) moves it to DONE, in its finally block.
   */
  private static int propState                  = PROPINITNOTSTARTED;
  /**
   * True while logCollection holds lines not yet written to a file; the next direct logWrite opens
   * the log file and replays them.
   */
  private static boolean logsCollected          = false;
  /**
   * Guards logInit against recursion through its own log calls and its fallback call. While it is
   * true, logWrite buffers lines instead of writing them.
   */
  private static boolean logInitInProcess       = false;
  /**
   * Buffer of already time-stamped log lines from before the log file could be opened.
   */
  private static Vector logCollection           = new Vector(20);

  /**
   * Pending RMI settings, filled by setProperties and applied by initRmi. resetRmiValues copies
   * the active init* values back after each initRmi, so a key absent from the next Properties
   * falls back to the active value.
   */
  private static int newRmiSwitch              = SWITCHOFF;
  private static int newRmiStartRegistry       = initRmiStartRegistry;
  private static int newRmiStartSecMan         = initRmiStartSecMan;
  private static int newRmiPort                = initRmiPort;
  private static String newRmiHost             = initRmiHost;
  /**
   * Current state of the RMI interface, one of the RMISTATUS* codes.
   */
  private static int rmiStatus                 = RMISTATUSINIT;

  private static Object lockLog = new Object();  // lock object for synchronization over all threads

  //----------------------------------------------------------------------
  // Fields. Defines the registered consumers
  // Only data consumers:
  // -> only the data measured or calculated are passed to the consumer
  // The first 3 recipients are held in fixed fields;
  // if more recipients are registered, they are stored in a Vector
  private static int recipCount;
  // * -> this number is copied to the task monitor and works as fast value to get the count in the task monitor
  private static IJarmDataRecipient recip_1 = null;
  /**
   * Second and third fixed slots. The slots are filled in order; the Vector holds only recipients
   * from the fourth on, at Vector index overall position minus RECIPFIXEDVARS.
   */
  private static IJarmDataRecipient recip_2 = null;
  private static IJarmDataRecipient recip_3 = null;
  /**
   * Created on the first registration beyond the three fixed slots. It may stay non-null but empty
   * after deregistrations.
   */
  private static Vector recipVector         = null;

  /**
   * Guards recipCount, the three slots and recipVector together, so that copyDataRecipients sees a
   * consistent set.
   */
  private static Object recipLock = new Object();  // lock object for synchronization over all recipients

  /**
   * Once true it stays true. From then on setMonitorOn, setMonitorOff and direct setProperties
   * calls are refused, and the profile is no longer read.
   */
  private static boolean setJ2eePropertiesUsed    = false;
  /**
   * True only while setJ2eeProperties runs; it lets the nested setProperties call pass the check
   * that rejects outside callers.
   */
  private static boolean setJ2eePropertiesRunning = false;

  //---------------------------------------------------------------------
  // API methods.
  // Sets the monitoring status to 'On'.
  public static synchronized void setMonitorOn() {
    // After setJ2eeProperties has been used, the switch can no longer be changed here; only a
    // warning is logged.
    if (setJ2eePropertiesUsed) {
      // Properties can only be set by J2EE Engine
      logWriteWarning(LOGLEVELBASIC, "Monitoring could not be switched on via setMonitorOn(); " +
                                     "could only be done by the J2EE Engine");
    } // endif
    else {
      // Loads the profile before writing the switch. Otherwise the first later getter would read
      // the profile and a jarm/switch entry there would overwrite this call.
      if (!profileRead) {
        setPropertiesInternal();
      } // endif
      initMonitorSwitch = SWITCHON;
      logWriteInfo(LOGLEVELBASIC, "Set parameter jarm/switch = on");
    } // endif/else
  } // setMonitorOn

  // Sets the monitoring status to 'Off'.
  public static synchronized void setMonitorOff() {
    // Same guard and lazy profile load as setMonitorOn; only the value written differs.
    if (setJ2eePropertiesUsed) {
      // Properties can only be set by J2EE Engine
      logWriteWarning(LOGLEVELBASIC, "Monitoring could not be switched off via setMonitorOff(); " +
                                     "could only be done by the J2EE Engine");
    } // endif
    else {
      if (!profileRead) {
        setPropertiesInternal();
      } // endif
      initMonitorSwitch = SWITCHOFF;
      logWriteInfo(LOGLEVELBASIC, "Set parameter jarm/switch = off");
    } // endif/else
  } // setMonitorOff

  // Gets the actual status of the JARM monitoring status.
  public static boolean getMonitorSwitch() {
    // Triggers the one-time profile load on first use, so callers see profile values without an
    // explicit init call.
    if (!profileRead) {
      setPropertiesInternal();
    } // endif
    // Any value other than SWITCHON reads as off.
    return ((initMonitorSwitch == SWITCHON)?true:false);
  } // getMonitorSwitch

  // Gets the actual status of the JARM Component or Request Level.
  public static int getComponentLevel() {
    // Returns the raw level in the range 0..2 (LOGLEVELBASIC..LOGLEVELDETAIL), as validated by
    // setProperties.
    if (!profileRead) {
      setPropertiesInternal();
    } // endif
    return (initCompLevel);
  } // getComponentLevel

  // Gets the actual status of the JARM Trace Level.
  public static int getComponentTraceLevel() {
    // Like getComponentLevel, but for jarm/comp/trace/level, whose default is LOGLEVELMEDIUM (1).
    if (!profileRead) {
      setPropertiesInternal();
    } // endif
    return (initCompTraceLevel);
  } // getComponentTraceLevel

  // Returns a Properties object with all available Properties
  public static Properties getProperties() {
    // Builds a fresh snapshot on each call, so changes to the returned object do not affect the
    // configuration.
    Properties props = new Properties();
    if (!profileRead) {
      setPropertiesInternal();
    } // endif

    // general
    props.setProperty("jarm/switch", (initMonitorSwitch == SWITCHON)?"on":"off");
    props.setProperty("jarm/tracemode/switch", (initTraceSwitch == SWITCHON)?"on":"off");
    // SWITCHOFF is reported as "none" and SWITCHON as "all", the reverse of the parsing in
    // setProperties.
    props.setProperty("jarm/partner/exclude", (initPartnerExcl == SWITCHOFF)?"none":"all");
    props.setProperty("jarm/version", VERSION);
    props.setProperty("jarm/maxreqcomplow", Integer.toString(initMaxReqCompLow));
    props.setProperty("jarm/maxreqcomphigh", Integer.toString(initMaxReqCompHigh));

    // consumer
    MonitorConsumer nextConsumer = MonitorConsumer.firstConsumer;
    // Walks the consumer list in the order getConsumer appended entries. A consumer without a
    // class name gets no /class entry.
    while (nextConsumer != null) {
      props.setProperty("jarm/consumer/" + nextConsumer.name + "/switch",
        (nextConsumer.consumerSwitch == SWITCHON)?"on":"off");
      if (nextConsumer.className != null)
        props.setProperty("jarm/consumer/" + nextConsumer.name + "/class", nextConsumer.className);
      props.setProperty("jarm/consumer/" + nextConsumer.name + "/restart", Integer.toString(nextConsumer.restart));
      nextConsumer = nextConsumer.succ;

    } // end while

    // rmi
    props.setProperty("jarm/rmi/switch", (initRmiSwitch == SWITCHON)?"on":"off");
    props.setProperty("jarm/rmi/startregistry", (initRmiStartRegistry == SWITCHON)?"on":"off");
    props.setProperty("jarm/rmi/port", Integer.toString(initRmiPort));

    // components
    props.setProperty("jarm/comp/properties/set/switch", (initCompPropSetSwitch == SWITCHON)?"on":"off");
    props.setProperty("jarm/comp/properties/get/switch", (initCompPropGetSwitch == SWITCHON)?"on":"off");
    props.setProperty("jarm/comp/level", Integer.toString(initCompLevel));
    props.setProperty("jarm/comp/trace/level", Integer.toString(initCompTraceLevel));

    // Reports the configured directory, even if logInit had to fall back to DEFLOGDIR.
    props.setProperty("jarm/log/dir", initLogDir);
    props.setProperty("jarm/instrumentation/check", (initInstrCheck == SWITCHON)?"on":"off");

    // log level
    props.setProperty("jarm/log/level", Integer.toString(initLogLevel));

    return (props);
  } // getProperties

  // Sets a Properties object.
  public static synchronized void setJ2eeProperties(Properties props)
    throws MonitorException {
    // Both flags are set before delegating. Running lets setProperties accept this call. Used
    // makes every later outside change fail, and it stays set even if setProperties throws.
    setJ2eePropertiesRunning = true;
    setJ2eePropertiesUsed = true;
    logWriteInfo(LOGLEVELBASIC, "setting JARM properties for J2EE Engine started");
    try {
      // A MonitorException from validation propagates unchanged; the finally block first clears
      // Running, so later outside calls are rejected as usual.
      setProperties(props);
    } finally {
      logWriteInfo(LOGLEVELBASIC, "setting JARM properties for J2EE Engine ended");
      // Cleared in finally so that a failed call here does not leave direct setProperties calls
      // enabled.
      setJ2eePropertiesRunning = false;
    } // end finally
  } // setJ2eeProperties

  // Sets a Properties object.
  public static synchronized void setProperties(Properties props)
    throws MonitorException {
    // Only the call that moves propState from NOTSTARTED to STARTED ends initialization, in the
    // finally block at the end.
    boolean startInitProps = false;
    // Outside callers are refused once setJ2eeProperties has been used. The nested call from
    // setJ2eeProperties passes because the running flag is set.
    if (setJ2eePropertiesUsed && !setJ2eePropertiesRunning) {
      // Properties can only be set by J2EE Engine
      logWriteWarning(LOGLEVELBASIC, "JARM properties could not be set via setProperties(); " +
                                     "could only be done by the J2EE Engine");
      // Thrown before any key is examined, so the configuration is left untouched.
      throw new MonitorException("Properties could only be set by the J2EE Engine");
    } // endif
    else {
      try {
        String key;
        String value;
        String wrongKey = null;
        String wrongValue = null;
        // The two request limits are collected in temporaries and committed together after the
        // loop, since they are valid only as a pair.
        int tmpInitMaxReqCompLow = initMaxReqCompLow;
        int tmpInitMaxReqCompHigh = initMaxReqCompHigh;
        boolean initMaxReqCompLowSet = false;
        boolean initMaxReqCompHighSet = false;
        // Set by any error in an RMI key. It keeps the RMI switch at its active value, so initRmi
        // does not start or stop RMI on a partly bad configuration.
        boolean rmiError = false;
        // If the profile has not been read yet, this call marks initialization as started itself,
        // so the profile load inside setPropertiesInternal does not end it. propState then reaches
        // DONE only after these props are applied, which lets a jarm/log/dir given here still
        // decide where the log file opens.
        if (!profileRead) {
          // during this method call the log file has to be written if no profile is specified
          // so set the status to initializing now
          if (propState == PROPINITNOTSTARTED) {
            startInitProps = true;
            // The "JARM started" line is buffered, because propState is not yet DONE.
            propState = PROPINITSTARTED;
            logWriteInfo(LOGLEVELBASIC, "JARM started");
          } // endif
          // Loads the profile before the given props, so explicit values override profile values.
          // The nested setProperties call from there sees profileRead already true and does not
          // recurse into the profile again.
          setPropertiesInternal();
        } // endif
        // A null argument only triggers the profile load. No key is applied, initRmi is not called
        // and no exception is thrown.
        if (props != null) {
          Enumeration propEnum = props.propertyNames();
          while (propEnum.hasMoreElements()) {
            key = (String)propEnum.nextElement();
            int keyLength = key.length();
            value = props.getProperty(key);
            try {
              // Keys are matched case-insensitively. Keys not starting with "jarm/" are skipped
              // without logging or error, while unknown keys inside "jarm/" are rejected. An empty
              // key fails the length check and is skipped.
              if ((keyLength >= "jarm/".length()) &&
                  ("jarm/".compareToIgnoreCase(key.substring(0, "jarm/".length())) == 0)) {
                // Every jarm/ key is logged with its raw value before validation, so rejected
                // values also appear in the log.
                logWriteInfo(LOGLEVELBASIC, "Set parameter " + key + " = " + value);
                // Each branch handles one key. A bad value leaves the old setting in place and is
                // logged. Only the first bad key and value are kept in wrongKey/wrongValue, for
                // the exception raised after all keys are processed.
                if (key.compareToIgnoreCase("jarm/switch") == 0) {
                  if (value.compareToIgnoreCase("on") == 0) {
                    initMonitorSwitch = SWITCHON;
                  } // endif
                  else {
                    if (value.compareToIgnoreCase("off") == 0) {
                      initMonitorSwitch = SWITCHOFF;
                    } // endif
                    else {
                      logWriteError(LOGLEVELBASIC, "Parameter " + key + " ignored; " +
                                                   "wrong value: " + value);
                      if (wrongKey == null) {
                        wrongKey = key;
                        wrongValue = value;
                      } // endif
                    } // endif/else
                  } // endif/else
                } // endif
                else if (key.compareToIgnoreCase("jarm/tracemode/switch") == 0) {
                        if (value.compareToIgnoreCase("on") == 0) {
                          initTraceSwitch = SWITCHON;
                        } // endif
                        else {
                          if (value.compareToIgnoreCase("off") == 0) {
                            initTraceSwitch = SWITCHOFF;
                          } // endif
                          else {
                            // Unlike jarm/switch, a bad value here is only recorded for the final
                            // exception; no error line is logged.
                            if (wrongKey == null) {
                              wrongKey = key;
                              wrongValue = value;
                            } // endif
                          } // endif/else
                        } // endif/else
                      } // endif
                      else if (key.compareToIgnoreCase("jarm/partner/exclude") == 0) {
                              // Accepted values are "none" and "all"; any other value keeps the
                              // current setting.
                              if (value.compareToIgnoreCase("none") == 0) {
                                initPartnerExcl = SWITCHOFF;
                              } // endif
                              else if (value.compareToIgnoreCase("all") == 0) {
                                      initPartnerExcl = SWITCHON;
                                    } // endif
                                    else {
                                      if (wrongKey == null) {
                                        wrongKey = key;
                                        wrongValue = value;
                                        // When this is the first bad key, the partner adjustment
                                        // below is skipped. If an earlier key was already bad, the
                                        // adjustment still runs with the unchanged setting.
                                        continue;
                                      } // endif
                                    } // endif/else
                              // Passes the current exclusion setting on to
                              // JarmRegistration.adjustPartners.
                              JarmRegistration.adjustPartners(initPartnerExcl);
                            } // endif
                            else if (key.compareToIgnoreCase("jarm/maxreqcomplow") == 0) {
                                    try {
                                      // Integer.decode accepts decimal, hexadecimal (0x or #) and
                                      // octal (leading 0) forms; for example "0x0A28" yields 2600.
                                      // The value is held back until both limits have been
                                      // checked.
                                      tmpInitMaxReqCompLow = Integer.decode(value).intValue();
                                    } // endtry
                                    catch (NumberFormatException exc) {
                                      logWriteError(LOGLEVELBASIC, "Parameter " + key + " ignored; " +
                                                                   "wrong value: " + value);
                                      if (wrongKey == null) {
                                        wrongKey = key;
                                        wrongValue = value;
                                      } // endif
                                    } // endcatch
                                    // Marked as set even when parsing failed. The pair check then
                                    // uses the earlier low value still held in the temporary.
                                    initMaxReqCompLowSet = true;
                                  } // endif
                                  else if (key.compareToIgnoreCase("jarm/maxreqcomphigh") == 0) {
                                          try {
                                            tmpInitMaxReqCompHigh = Integer.decode(value).intValue();
                                          } // endtry
                                          catch (NumberFormatException exc) {
                                            logWriteError(LOGLEVELBASIC, "Parameter " + key + " ignored; " +
                                                                         "wrong value: " + value);
                                            if (wrongKey == null) {
                                              wrongKey = key;
                                              wrongValue = value;
                                            } // endif
                                          } // endcatch
                                          initMaxReqCompHighSet = true;
                                        } // endif
                // rmi
                                        else if (key.compareToIgnoreCase("jarm/rmi/switch") == 0) {
                                                // Only the pending switch changes here. Whether RMI
                                                // actually starts, stops or resumes is decided by
                                                // initRmi after all keys are read.
                                                if (value.compareToIgnoreCase("on") == 0) {
                                                  newRmiSwitch = SWITCHON;
                                                } // endif
                                                else {
                                                  if (value.compareToIgnoreCase("off") == 0) {
                                                    newRmiSwitch = SWITCHOFF;
                                                  } // endif
                                                  else {
                                                    rmiError = true;
                                                    logWriteError(LOGLEVELBASIC, "Parameter " + key + " ignored; " +
                                                                                 "wrong value: " + value);
                                                    if (wrongKey == null) {
                                                      wrongKey = key;
                                                      wrongValue = value;
                                                    } // endif
                                                  } // endif/else
                                                } // endif/else
                                              } // endif
                                              else if (key.compareToIgnoreCase("jarm/rmi/startregistry") == 0) {
                                                      if (value.compareToIgnoreCase("on") == 0) {
                                                        newRmiStartRegistry = SWITCHON;
                                                      } // endif
                                                      else {
                                                        if (value.compareToIgnoreCase("off") == 0) {
                                                          newRmiStartRegistry = SWITCHOFF;
                                                        } // endif
                                                        else {
                                                          rmiError = true;
                                                          logWriteError(LOGLEVELBASIC, "Parameter " + key + " ignored; " +
                                                                                       "wrong value: " + value);
                                                          if (wrongKey == null) {
                                                            wrongKey = key;
                                                            wrongValue = value;
                                                          } // endif
                                                        } // endif/else
                                                      } // endif/else
                                                      // Once RMI has left the INIT state the registry flag
                                                      // is fixed: a differing value is rejected, and
                                                      // resetRmiValues later restores the pending value.
                                                      // Only the key is recorded here, so the exception
                                                      // names the key without a value unless an earlier
                                                      // error already set both.
                                                      if ((rmiStatus != RMISTATUSINIT) && (newRmiStartRegistry != initRmiStartRegistry)) {
                                                        rmiError = true;
                                                        logWriteError(LOGLEVELBASIC, "Parameter " + key + " ignored; " +
                                                                                     "must not be changed after RMI start");
                                                        if (wrongKey == null) {
                                                          wrongKey = key;
                                                        } // endif
                                                      } // endif
                                                    } // endif
                                                    else if (key.compareToIgnoreCase(RMISTARTSECMAN) == 0) {
                                                            if (value.compareToIgnoreCase("on") == 0) {
                                                              newRmiStartSecMan = SWITCHON;
                                                            } // endif
                                                            else {
                                                              if (value.compareToIgnoreCase("off") == 0) {
                                                                newRmiStartSecMan = SWITCHOFF;
                                                              } // endif
                                                              else {
                                                                rmiError = true;
                                                                logWriteError(LOGLEVELBASIC, "Parameter " + key + " ignored; " +
                                                                                             "wrong value: " + value);
                                                                if (wrongKey == null) {
                                                                  wrongKey = key;
                                                                  wrongValue = value;
                                                                } // endif
                                                              } // endif/else
                                                            } // endif/else
                                                            // Same rule as for the registry flag: the security
                                                            // manager setting can change only before RMI is
                                                            // first started.
                                                            if ((rmiStatus != RMISTATUSINIT) && (newRmiStartSecMan != initRmiStartSecMan)) {
                                                              rmiError = true;
                                                              logWriteError(LOGLEVELBASIC, "Parameter " + key + " ignored; " +
                                                                                           "must not be changed after RMI start");
                                                              if (wrongKey == null) {
                                                                wrongKey = key;
                                                              } // endif
                                                            } // endif
                                                          } // endif
                                                          else if (key.compareToIgnoreCase("jarm/rmi/port") == 0) {
                                                                  // The port is parsed with Integer.decode, so "1099"
                                                                  // and "0x44B" give the same port.
                                                                  try {
                                                                    newRmiPort = Integer.decode(value).intValue();
                                                                  } // endtry
                                                                  catch (NumberFormatException exc) {
                                                                    rmiError = true;
                                                                    logWriteError(LOGLEVELBASIC, "Parameter " + key + " ignored; " +
                                                                                                 "wrong value: " + value);
                                                                    if (wrongKey == null) {
                                                                      wrongKey = key;
                                                                      wrongValue = value;
                                                                    } // endif
                                                                  } // endcatch
                                                                  // A port change after RMI start is rejected. A port
                                                                  // that failed to parse leaves newRmiPort unchanged.
                                                                  if ((rmiStatus != RMISTATUSINIT) && (newRmiPort != initRmiPort)) {
                                                                    rmiError = true;
                                                                    logWriteError(LOGLEVELBASIC, "Parameter " + key + " ignored; " +
                                                                                                 "must not be changed after RMI start");
                                                                    if (wrongKey == null) {
                                                                      wrongKey = key;
                                                                    } // endif
                                                                  } // endif
                                                                } // endif
                                                                else if (key.compareToIgnoreCase(RMIHOST) == 0) {
                                                                        // The host is taken as given, without validation,
                                                                        // and becomes part of the bind URL built in
                                                                        // startRmi.
                                                                        newRmiHost = value;
                                                                        // Host changes after RMI start are rejected, the
                                                                        // same way as port changes.
                                                                        if ((rmiStatus != RMISTATUSINIT) && !Objects.equals(newRmiHost, initRmiHost)) {
                                                                          rmiError = true;
                                                                          logWriteError(LOGLEVELBASIC, "Parameter " + key + " ignored; " +
                                                                                                       "must not be changed after RMI start");
                                                                          if (wrongKey == null) {
                                                                            wrongKey = key;
                                                                          } // endif
                                                                        } // endif
                                                                      } // endif
                                                                      else if (key.compareToIgnoreCase("jarm/comp/properties/set/switch") == 0) {
                                                                              if (value.compareToIgnoreCase("on") == 0) {
                                                                                initCompPropSetSwitch = SWITCHON;
                                                                              } // endif
                                                                              else {
                                                                                if (value.compareToIgnoreCase("off") == 0) {
                                                                                  initCompPropSetSwitch = SWITCHOFF;
                                                                                } // endif
                                                                                else {
                                                                                  logWriteError(LOGLEVELBASIC, "Parameter " + key + " ignored; " +
                                                                                                               "wrong value: " + value);
                                                                                  if (wrongKey == null) {
                                                                                    wrongKey = key;
                                                                                    wrongValue = value;
                                                                                  } // endif
                                                                                } // endif/else
                                                                              } // endif/else
                                                                            } // endif
                                                                            else if (key.compareToIgnoreCase("jarm/comp/properties/get/switch") == 0) {
                                                                                    if (value.compareToIgnoreCase("on") == 0) {
                                                                                      initCompPropGetSwitch = SWITCHON;
                                                                                    } // endif
                                                                                    else {
                                                                                      if (value.compareToIgnoreCase("off") == 0) {
                                                                                        initCompPropGetSwitch = SWITCHOFF;
                                                                                      } // endif
                                                                                      else {
                                                                                        logWriteError(LOGLEVELBASIC, "Parameter " + key + " ignored; " +
                                                                                                                     "wrong value: " + value);
                                                                                        if (wrongKey == null) {
                                                                                          wrongKey = key;
                                                                                          wrongValue = value;
                                                                                        } // endif
                                                                                      } // endif/else
                                                                                    } // endif/else
                                                                                  } // endif
                                                                                  else if (key.compareToIgnoreCase(USERSWITCH) == 0) {
                                                                                          if (value.compareToIgnoreCase("on") == 0) {
                                                                                            initUserSwitch = SWITCHON;
                                                                                          } // endif
                                                                                          else {
                                                                                            if (value.compareToIgnoreCase("off") == 0) {
                                                                                              initUserSwitch = SWITCHOFF;
                                                                                            } // endif
                                                                                            else {
                                                                                              logWriteError(LOGLEVELBASIC, "Parameter " + key + " ignored; " +
                                                                                                                           "wrong value: " + value);
                                                                                              if (wrongKey == null) {
                                                                                                wrongKey = key;
                                                                                                wrongValue = value;
                                                                                              } // endif
                                                                                            } // endif/else
                                                                                          } // endif/else
                                                                                        } // endif
                                                                                        else if (key.compareToIgnoreCase("jarm/log/level") == 0) {
                                                                                                // Log, component and trace levels follow one
                                                                                                // pattern: the value must decode to 0..2
                                                                                                // (LOGLEVELBASIC..LOGLEVELDETAIL). For example "3"
                                                                                                // or "-1" is out of range and "two" fails to parse;
                                                                                                // all three leave the level unchanged.
                                                                                                boolean logError = false;
                                                                                                int tmpLogLevel = 0;
                                                                                                try {
                                                                                                  tmpLogLevel = Integer.decode(value).intValue();
                                                                                                  if ((tmpLogLevel < 0) ||
                                                                                                     (tmpLogLevel > LOGLEVELDETAIL))
                                                                                                    logError = true;
                                                                                                } // endtry
                                                                                                catch (NumberFormatException exc) {
                                                                                                  logError = true;
                                                                                                } // endcatch
                                                                                                if (!logError) {
                                                                                                  // The new log level applies from the very next log
                                                                                                  // call, including the error lines of keys processed
                                                                                                  // later in this loop.
                                                                                                  initLogLevel = tmpLogLevel;
                                                                                                } // endif
                                                                                                else {
                                                                                                  logWriteError(LOGLEVELBASIC, "Parameter " + key + " ignored; " +
                                                                                                                               "wrong value: " + value);
                                                                                                  if (wrongKey == null) {
                                                                                                    wrongKey = key;
                                                                                                    wrongValue = value;
                                                                                                  } // endif
                                                                                                } // endif/else
                                                                                              } // endif
                                                                                              else if (key.compareToIgnoreCase("jarm/comp/level") == 0) {
                                                                                                      boolean compError = false;
                                                                                                      int tmpCompLevel = 0;
                                                                                                      try {
                                                                                                        tmpCompLevel = Integer.decode(value).intValue();
                                                                                                        if ((tmpCompLevel < 0) ||
                                                                                                           (tmpCompLevel > LOGLEVELDETAIL))
                                                                                                          compError = true;
                                                                                                      } // endtry
                                                                                                      catch (NumberFormatException exc) {
                                                                                                        compError = true;
                                                                                                      } // endcatch
                                                                                                      if (!compError) {
                                                                                                        initCompLevel = tmpCompLevel;
                                                                                                      } // endif
                                                                                                      else {
                                                                                                        logWriteError(LOGLEVELBASIC, "Parameter " + key + " ignored; " +
                                                                                                                                     "wrong value: " + value);
                                                                                                        if (wrongKey == null) {
                                                                                                          wrongKey = key;
                                                                                                          wrongValue = value;
                                                                                                        } // endif
                                                                                                      } // endif/else
                                                                                                    } // endif
                                                                                                    else if (key.compareToIgnoreCase("jarm/comp/trace/level") == 0) {
                                                                                                            boolean compError = false;
                                                                                                            int tmpCompLevel = 0;
                                                                                                            try {
                                                                                                              tmpCompLevel = Integer.decode(value).intValue();
                                                                                                              if ((tmpCompLevel < 0) ||
                                                                                                                 (tmpCompLevel > LOGLEVELDETAIL))
                                                                                                                compError = true;
                                                                                                            } // endtry
                                                                                                            catch (NumberFormatException exc) {
                                                                                                              compError = true;
                                                                                                            } // endcatch
                                                                                                            if (!compError) {
                                                                                                              initCompTraceLevel = tmpCompLevel;
                                                                                                            } // endif
                                                                                                            else {
                                                                                                              logWriteError(LOGLEVELBASIC, "Parameter " + key + " ignored; " +
                                                                                                                                           "wrong value: " + value);
                                                                                                              if (wrongKey == null) {
                                                                                                                wrongKey = key;
                                                                                                                wrongValue = value;
                                                                                                              } // endif
                                                                                                            } // endif/else
                                                                                                          } // endif
                                                                                                          else if (key.compareToIgnoreCase("jarm/log/dir") == 0) {
                                                                                                                  // The log directory can change only before
                                                                                                                  // initialization is done. Once propState is DONE,
                                                                                                                  // logWrite opens the log file in that directory on
                                                                                                                  // its first direct write.
                                                                                                                  if (propState != PROPINITDONE) {
                                                                                                                    initLogDir = value;
                                                                                                                  } // endif
                                                                                                                  else {
                                                                                                                    logWriteWarning(LOGLEVELBASIC, "Parameter " + key + " = " + value + " ignored; " +
                                                                                                                                                   "Initialization was already done");
                                                                                                                    if (wrongKey == null) {
                                                                                                                      wrongKey = key;
                                                                                                                      wrongValue = value;
                                                                                                                    } // endif
                                                                                                                  } // endif/else
                                                                                                                } // endif
                                                                                                                else if (key.compareToIgnoreCase("jarm/version") == 0) {
                                                                                                                        // A version key is logged as a warning but not
                                                                                                                        // recorded as a wrong key, so it does not cause the
                                                                                                                        // final exception.
                                                                                                                        logWriteWarning(LOGLEVELBASIC, "Parameter " + key + " ignored; " +
                                                                                                                                                       "the value must not be changed");
                                                                                                                      } // endif
                                                                                                                      else if (key.compareToIgnoreCase("jarm/instrumentation/check") == 0) {
                                                                                                                              if (value.compareToIgnoreCase("on") == 0) {
                                                                                                                                initInstrCheck = SWITCHON;
                                                                                                                              } // endif
                                                                                                                              else {
                                                                                                                                if (value.compareToIgnoreCase("off") == 0) {
                                                                                                                                  initInstrCheck = SWITCHOFF;
                                                                                                                                } // endif
                                                                                                                                else {
                                                                                                                                  logWriteError(LOGLEVELBASIC, "Parameter " + key + " ignored; " +
                                                                                                                                                               "wrong value: " + value);
                                                                                                                                  if (wrongKey == null) {
                                                                                                                                    wrongKey = key;
                                                                                                                                    wrongValue = value;
                                                                                                                                  } // endif
                                                                                                                                } // endif/else
                                                                                                                              } // endif/else
                                                                                                                            } // endif
                                                                                                                            else if (key.compareToIgnoreCase(CONDENSEDAEMON) == 0) {
                                                                                                                                    if (value.compareToIgnoreCase("on") == 0) {
                                                                                                                                      initCondenseDaemon = SWITCHON;
                                                                                                                                    } // endif
                                                                                                                                    else {
                                                                                                                                      if (value.compareToIgnoreCase("off") == 0) {
                                                                                                                                        initCondenseDaemon = SWITCHOFF;
                                                                                                                                      } // endif
                                                                                                                                      else {
                                                                                                                                        logWriteError(LOGLEVELBASIC, "Parameter " + key + " ignored; " +
                                                                                                                                                                     "wrong value: " + value);
                                                                                                                                        if (wrongKey == null) {
                                                                                                                                          wrongKey = key;
                                                                                                                                          wrongValue = value;
                                                                                                                                        } // endif
                                                                                                                                      } // endif/else
                                                                                                                                    } // endif/else
                                                                                                                                  } // endif
                                                                                                                                  else if (keyLength >= "jarm/consumer/".length() &&
                                                                                                                                          "jarm/consumer/".compareToIgnoreCase(key.substring(0, "jarm/consumer/".length())) == 0) {
                                                                                                                                    // Consumer keys have the form
                                                                                                                                    // jarm/consumer/<name>/<suffix>, with suffix
                                                                                                                                    // /switch, /class or /restart matched
                                                                                                                                    // case-insensitively. getConsumer finds or appends
                                                                                                                                    // the entry for <name> before the value is applied,
                                                                                                                                    // so a key with a bad value still creates the
                                                                                                                                    // consumer entry.
                                                                                                                                    if (keyLength >= "/switch".length() &&
                                                                                                                                       "/switch".compareToIgnoreCase(key.substring(keyLength-"/switch".length())) == 0) {
                                                                                                                                      MonitorConsumer consumer = getConsumer(key, "/switch");
                                                                                                                                      if (value.compareToIgnoreCase("on") == 0) {
                                                                                                                                        consumer.consumerSwitch = SWITCHON;
                                                                                                                                      } // endif
                                                                                                                                      else {
                                                                                                                                        if (value.compareToIgnoreCase("off") == 0) {
                                                                                                                                          consumer.consumerSwitch = SWITCHOFF;
                                                                                                                                        } // endif
                                                                                                                                        else {
                                                                                                                                          logWriteError(LOGLEVELBASIC, "Parameter " + key + " ignored; " +
                                                                                                                                                                       "wrong value: " + value);
                                                                                                                                          if (wrongKey == null) {
                                                                                                                                            wrongKey = key;
                                                                                                                                            wrongValue = value;
                                                                                                                                          } // endif
                                                                                                                                        } // endif/else
                                                                                                                                      } // endif/else
                                                                                                                                    } // endif
                                                                                                                                    else if (keyLength >= "/class".length() &&
                                                                                                                                            "/class".compareToIgnoreCase(key.substring(keyLength-"/class".length())) == 0) {
                                                                                                                                      MonitorConsumer consumer = getConsumer(key, "/class");
                                                                                                                                      // The class name is stored unchecked; getProperties
                                                                                                                                      // reports it back as jarm/consumer/<name>/class.
                                                                                                                                      consumer.className = value;
                                                                                                                                    } // endif
                                                                                                                                    else if (keyLength >= "/restart".length() &&
                                                                                                                                            "/restart".compareToIgnoreCase(key.substring(keyLength-"/restart".length())) == 0) {
                                                                                                                                      MonitorConsumer consumer = getConsumer(key, "/restart");
                                                                                                                                      try {
                                                                                                                                        // Any decodable int is accepted, negative numbers
                                                                                                                                        // included.
                                                                                                                                        consumer.restart = Integer.decode(value).intValue();
                                                                                                                                      } // endtry
                                                                                                                                      catch (NumberFormatException exc) {
                                                                                                                                        logWriteError(LOGLEVELBASIC, "Parameter " + key + " ignored; " +
                                                                                                                                                                     "wrong value: " + value);
                                                                                                                                        if (wrongKey == null) {
                                                                                                                                          wrongKey = key;
                                                                                                                                          wrongValue = value;
                                                                                                                                        } // endif
                                                                                                                                      } // endcatch
                                                                                                                                    } // endif/else
                                                                                                                                    else {
                                                                                                                                      // A consumer key with an unknown suffix is logged
                                                                                                                                      // only when it is the first error of this call.
                                                                                                                                      if (wrongKey == null) {
                                                                                                                                        logWriteError(LOGLEVELBASIC, "Illegal Parameter " + key);
                                                                                                                                        wrongKey = key;
                                                                                                                                      } // endif
                                                                                                                                    } // endif/else
                                                                                                                                  } // endif
                                                                                                                                  else {
                                                                                                                                    // Any other jarm/ key is rejected. With no value
                                                                                                                                    // stored, the exception reads "Wrong parameter:
                                                                                                                                    // <key>".
                                                                                                                                    logWriteError(LOGLEVELBASIC, "Illegal Parameter " + key);
                                                                                                                                    if (wrongKey == null) {
                                                                                                                                      wrongKey = key;
                                                                                                                                    } // endif
                                                                                                                                  } // endif/else
              } // endif
            } // end try
              catch (IndexOutOfBoundsException exc) {
                logWriteError(LOGLEVELBASIC, "Illegal Parameter " + key);
                if (wrongKey == null) {
                  wrongKey = key;
                } // endif
              } // endcatch
            } // end while
            // The limits are committed only as a pair. maxreqcomplow=3000 with the current high
            // limit 2600 fails because 2600 < 3000, and both old values stay in force. An equal
            // pair such as 2600/2600 passes.
            if (initMaxReqCompLowSet || initMaxReqCompHighSet) {
              if (tmpInitMaxReqCompHigh < tmpInitMaxReqCompLow) {
                logWriteError(LOGLEVELBASIC, "Parameter jarm/maxreqcomplow / jarm/maxreqcomphigh ignored; lower limit (" +
                                             tmpInitMaxReqCompLow + ") greater than upper limit (" + tmpInitMaxReqCompHigh + ")");
                if (wrongKey == null) {
                  // If both limits were given, the exception names the low limit.
                  if (initMaxReqCompLowSet) {
                    wrongKey = "jarm/maxreqcomplow";
                    wrongValue = Integer.toString(tmpInitMaxReqCompLow);
                  } // endif
                  else {
                    wrongKey = "jarm/maxreqcomphigh";
                    wrongValue = Integer.toString(tmpInitMaxReqCompHigh);
                  } // endif/else
                } // endif
              } // endif
              else {
                initMaxReqCompLow = tmpInitMaxReqCompLow;
                initMaxReqCompHigh = tmpInitMaxReqCompHigh;
              } // endif/else
            } // endif
            // Any RMI key error restores the pending switch to the active one, so a bad RMI
            // setting never turns RMI on or off in this call.
            if (rmiError)
              newRmiSwitch = initRmiSwitch;
            // Applies the pending RMI values. A MonitorException from here leaves the method
            // before the wrong-key exception, and once rmiStatus is RMISTATUSERROR every further
            // call throws here.
            initRmi();
            // Reporting waits until all valid keys and the RMI change have been applied, so a
            // partly bad Properties object still changes the valid settings.
            if (wrongKey != null) {
              if (wrongValue != null)
                throw new MonitorException(PARAMETER + wrongKey + WRONGVALUE + wrongValue);
              else
                throw new MonitorException(WRONGPARAMETER + wrongKey);
            } // endif
        } // endif
      } // end try
      finally {
        // Ends initialization even when an exception is thrown. Buffered log lines are then
        // flushed on the next log write, and jarm/log/dir is locked from then on.
        if (startInitProps) {
          propState = PROPINITDONE;
          logWriteInfo(LOGLEVELBASIC, "JARM properties initialization is ready");
        } // endif
      } // end finally
    } // endif/else
  } // setProperties

  // Sets the component description.
  public static void setCompDescription(String compName, String compDescr) {
    if (!profileRead) {
      setPropertiesInternal();
    } // endif
    // Like the getters, triggers the one-time profile load, then delegates to
    // CompMonitor.setCompAttr with the description selector.
    CompMonitor.setCompAttr(compName, COMPATTRDESCRIPTION, compDescr);
  } // setCompDescription

  // Sets the component properties.
  public static void setCompProps(String compName, ICompProperties propImpl) {
    if (!profileRead) {
      setPropertiesInternal();
    } // endif
    // Same as setCompDescription, but the attribute stored is the ICompProperties object.
    CompMonitor.setCompAttr(compName, COMPATTRPROPERTIES, propImpl);
  } // setCompProps

  // Gets information, if a CPU-time measurement is done.
  public static boolean isCpuMeasured() {
    // Gets the performance measurement object before the profile load. The answer comes only from
    // availCpuTime; no setting of this class is consulted.
    IPerfMeasurement perfMeasure = PerfMeasurement.getPerfMeasurement();
    if (!profileRead) {
      setPropertiesInternal();
    } // endif
    return(perfMeasure.availCpuTime());
  } // isCpuMeasured

  // Registers the given measurement values recipient.
  public static boolean registerDataRecipient(IJarmDataRecipient dataRecip) {
    // Returns false and changes nothing when the same object, compared by identity, is already
    // registered.
    boolean noError = true;
    int i;
    int j;

    if (!profileRead) {
      setPropertiesInternal();
    } // endif

    // All reads and writes of the recipient set happen under recipLock, so a concurrent
    // copyDataRecipients sees either the old set or the new one.
    synchronized(recipLock) {
      // recipCount picks the slot. Counts 0, 1 and 2 fill recip_1, recip_2 and recip_3 in turn;
      // from 3 on, recipients are appended to recipVector. Each case first checks the filled slots
      // for the same object.
      switch (recipCount) {
        // ++> ++> ++> first recipient
        case 0: recip_1 = dataRecip;
                break;
        // <== <== <== first recipient

        // ++> ++> ++> second recipient
        case 1: if ((recip_1 != dataRecip)) {
                  recip_2 = dataRecip;
                }
                else {
                  noError = false;
                } // endif/else
                break;
        // <== <== <== second recipient

        // ++> ++> ++> third recipient
        case 2: if ((recip_1 != dataRecip) &&
                    (recip_2 != dataRecip)) {
                  recip_3 = dataRecip;
                }
                else {
                  noError = false;
                } // endif/else
                break;
        // <== <== <== third recipient

        // ++> ++> ++> all other recipients in vector
        default: if ((recip_1 != dataRecip) &&
                     (recip_2 != dataRecip) &&
                     (recip_3 != dataRecip)) {
                   j = 0;
                   // i runs over the overall positions 3..recipCount-1, while j is the matching
                   // Vector index i - 3. With recipCount 3 the loop does not run, so the not yet
                   // created Vector is not touched before it is created below.
                   for (i = RECIPFIXEDVARS; i < recipCount; i++) {
                     if ((IJarmDataRecipient)recipVector.elementAt(j) == dataRecip) {
                       noError = false;
                       break;
                     } // endif
                     j++;
                   } // endfor
                   if (noError) {
                     if (recipVector == null) {
                       recipVector = new Vector(RECIPINITVECTOR);
                     } // endif
                     recipVector.addElement(dataRecip);
                   } // endif
                 }
                 else {
                   noError = false;
                 } // endif/else
                 break;
        // <== <== <== all other recipients in vector
      } // endswitch
      if (noError) {
        // The count rises only on success, so a rejected duplicate leaves recipCount unchanged.
        recipCount++;
      } // endif
    } // endsynchronized

    return(noError);
  } // registerDataRecipient

  // Deregisters the given measurement values recipient.
  public static boolean deRegisterDataRecipient(IJarmDataRecipient dataRecip) {
    // Returns true when the object was registered and has now been removed; an unknown object
    // leaves everything unchanged.
    boolean found = false;
    int i;

    if (!profileRead) {
      setPropertiesInternal();
    } // endif

    synchronized(recipLock) {
      if (recipCount > 0) {
        // Removing from a fixed slot shifts the later slots up by one. With A, B, C in the slots
        // and D, E in the Vector, removing B gives slots A, C, D and leaves only E in the Vector.
        if (recip_1 == dataRecip) {
          found = true;
          recip_1 = recip_2;
          recip_2 = recip_3;
        } // endif
        else {
          if ((recipCount > 1) &&
              (recip_2 == dataRecip)) {
            found = true;
            recip_2 = recip_3;
          } // endif
          else {
            // A match in recip_3 needs no shift among the slots; below, it is refilled from the
            // Vector when more than three recipients exist.
            if ((recipCount > 2) &&
                (recip_3 == dataRecip)) {
              found = true;
            } // endif
          } // endif/else
        } // endif/else
        if (!found) {
          // Recipients beyond the fixed slots sit at Vector index 0..recipCount-4 and are removed
          // without touching the slots.
          for (i = 0; i < recipCount - RECIPFIXEDVARS; i++) {
            if ((IJarmDataRecipient)recipVector.elementAt(i) == dataRecip) {
              recipVector.removeElementAt(i);
              found = true;
              break;
            } // endif
          } // endfor
        }
        else {
          // The first Vector element moves into recip_3, so the slots stay filled before the
          // Vector is used.
          if (recipCount > RECIPFIXEDVARS) {
            recip_3 = (IJarmDataRecipient)recipVector.elementAt(0);
            recipVector.removeElementAt(0);
          } // endif
        } // endif/else
      } // endif
      if (found) {
        recipCount--;
      } // endif
    } // endsynchronized

    return (found);
  } // deRegisterDataRecipient

  //--------------------------------------------------------------------
  // Protected and private methods  ......................................
  // Sets the JARM Properties from default file.
  protected static synchronized void setPropertiesInternal() {
    // The profile is loaded once per class loader; later calls return at once.
    InputStream inStream = null;
    boolean startInitProps = false;
    if (profileRead) {
      return;
    } // endif
    // Set before anything else, so calls that come back here through setProperties or the getters
    // during the load return immediately instead of reading the profile again.
    profileRead = true;
    // After setJ2eeProperties has been used, the profile file is not read at all; the properties
    // come only from that call.
    if (setJ2eePropertiesUsed) {
      return;
    } // endif
    // Takes charge of initialization only when no setProperties call has already started it;
    // otherwise that caller ends it.
    if (propState == PROPINITNOTSTARTED) {
      startInitProps = true;
      propState = PROPINITSTARTED;
      logWriteInfo(LOGLEVELBASIC, "JARM started");
    } // endif
    try {
      try {
        // First lookup: the relative profile path against the working directory. A missing file or
        // a security refusal only leads on to the class-path lookup.
        inStream = new FileInputStream(DEFAULTPROFILE);
        logWriteInfo(LOGLEVELBASIC, "Profile '" + DEFAULTPROFILE + "' found in current directory");
      } // end try
      catch (FileNotFoundException exc) {
        logWriteInfo(LOGLEVELBASIC, "Profile '" + DEFAULTPROFILE + "' not found in current directory");
      } // endcatch
      catch (SecurityException exc) {
        logWriteError(LOGLEVELBASIC, "SecurityException when accessing '" + DEFAULTPROFILE + "' in current directory");
      } // end catch
      if (inStream == null) {
        try {
          // Second lookup: the same path as a resource of the system class loader.
          inStream = ClassLoader.getSystemResourceAsStream(DEFAULTPROFILE);
          if (inStream != null)
            logWriteInfo(LOGLEVELBASIC, "Profile '" + DEFAULTPROFILE + "' found in classpath");
          else
            logWriteInfo(LOGLEVELBASIC, "Profile '" + DEFAULTPROFILE + "' not found in classpath");
        } // endtry
        catch (SecurityException exc) {
          logWriteError(LOGLEVELBASIC, "SecurityException when accessing '"+DEFAULTPROFILE+"' in classpath");
        } // end catch
      } // endif
      // Without any profile the defaults stay in force, and RMI is initialized with them below.
      if (inStream == null)
        logWriteInfo(LOGLEVELBASIC, "Running without using profile '" + DEFAULTPROFILE + "'");
      else {
        try {
          Properties props = new Properties();
          props.load(inStream);
          // Profile values go through the same validation as explicit calls. A MonitorException
          // for a bad entry is swallowed, since the valid entries have already been applied by
          // then.
          setProperties(props);
        } // end try
        catch (IOException exc) {
          logWriteError(LOGLEVELBASIC, "IOException: properties could not be loaded from '" + DEFAULTPROFILE + "'");
        } // end catch
        catch (MonitorException exc) {}
      } // endif/else
      try {
        // Called even when setProperties already ran initRmi, so that without a profile the RMI
        // defaults still pass through initRmi; a MonitorException here is swallowed.
        initRmi();
      } // end try
      catch (MonitorException exc) {}
    } // end try
    finally
    {
      // Ends initialization, so the buffered log lines are written on the next log call.
      if (startInitProps) {
        propState = PROPINITDONE;
        logWriteInfo(LOGLEVELBASIC, "JARM properties initialization is ready");
      } // endif
    } // end finally
  } // setPropertiesInternal

  // Initializes the Log writer with default file.
  protected static void logInit(String logDir) {
    // Opens jarm.log in logDir and falls back to DEFLOGDIR once if that fails. On success the
    // shared writer out is replaced.
    File fp = new File(logDir, LOGFILE);
    boolean fileError = true;
    boolean logInitStarted = false;
    // Only the outermost call owns the in-process flag, so the fallback call for DEFLOGDIR does
    // not clear it early.
    if (!logInitInProcess) {
      logInitInProcess = true;
      logInitStarted = true;
    } // endif
    try {
      if (fp != null)
      {
        try
        {
          // This is a reference comparison. Only the DEFLOGDIR object itself, which initLogDir
          // holds until jarm/log/dir is set, skips directory creation. Any other String, even with
          // the same text, runs mkdirs, which has no effect on an existing directory.
          if (logDir != DEFLOGDIR)
          {
            File dp = new File(logDir);
            if (dp != null) {
              dp.mkdirs();
            } // endif
          } // endif
          // createNewFile only creates a missing file. The FileWriter below then opens it from the
          // start, so each successful logInit begins a new, empty jarm.log.
          fp.createNewFile();
          // Auto-flush is on, so every println reaches the file at once.
          out = new PrintWriter(new FileWriter(fp), true);  // * uses PrintWriter
          fileError = false;
        } // end try
        catch (IOException exc) {
          // While logInitInProcess is true this error goes to logCollection, and the replay after
          // logInit writes it to whichever file was opened.
          logWriteError(LOGLEVELBASIC, "IOException when opening log file '"+LOGFILE+"' in directory '"+logDir+"'");
        } // end catch
        catch (SecurityException exc) {
          logWriteError(LOGLEVELBASIC, "SecurityException when opening log file '"+LOGFILE+"' in directory '"+logDir+"'");
        } // end catch
      } // endif
      if (fileError) {
        // Falls back only once. When DEFLOGDIR itself fails, out is left unchanged, and logWrite
        // drops lines while it is null.
        if (logDir != DEFLOGDIR) {
          logInit(DEFLOGDIR);
        } // endif
      } // endif
      else {
        // Also buffered, because logInitInProcess is still true; the replay that follows writes
        // it.
        logWriteInfo(LOGLEVELBASIC, "Log file '" + LOGFILE + "' opened in directory '" + logDir + "'");
      } // endif/else
    } // end try
    finally {
      if (logInitStarted) {
        logInitInProcess = false;
      } // endif
    } // end finally
  } // logInit

  // Write Info line to Log file if log level is at least equal specified log level.
  protected static void logWriteInfo(int logLevel, String outStr) {
    // write line to log file; begin line with 'INFO' and timestamp
    if (logLevel <= initLogLevel)
      logWrite(true, "INFO:    " + outStr, null, null);
  } // logWriteInfo

  // Write two Info lines to Log file if log level is at least equal specified log level.
  protected static void logWriteInfo(int logLevel, String outStr1, String outStr2) {
    // write lines to log file; first line begins with 'INFO' and timestamp
    if (logLevel <= initLogLevel)
      logWrite(true, "INFO:    " + outStr1, outStr2, null);
  } // logWriteInfo

  // Write three Info lines to Log file if log level is at least equal specified log level.
  protected static void logWriteInfo(int logLevel, String outStr1, String outStr2, String outStr3) {
    // write lines to log file; first line begins with 'INFO' and timestamp
    if (logLevel <= initLogLevel)
      logWrite(true, "INFO:    " + outStr1, outStr2, outStr3);
  } // logWriteInfo

  // Write Warning line to Log file if log level is at least equal specified log level.
  protected static void logWriteWarning(int logLevel, String outStr) {
    // write line to log file; begin line with 'WARNING' and timestamp
    if (logLevel <= initLogLevel)
      logWrite(true, "WARNING: " + outStr, null, null);
  } // logWriteWarning

  // Write two Warning lines to Log file if log level is at least equal specified log level.
  protected static void logWriteWarning(int logLevel, String outStr1, String outStr2) {
    // write lines to log file; first line begins with 'WARNING' and timestamp
    if (logLevel <= initLogLevel)
      logWrite(true, "WARNING: " + outStr1, outStr2, null);
  } // logWriteWarning

  // Write three Warning lines to Log file if log level is at least equal specified log level.
  protected static void logWriteWarning(int logLevel, String outStr1, String outStr2, String outStr3) {
    // write lines to log file; first line begins with 'WARNING' and timestamp
    if (logLevel <= initLogLevel)
      logWrite(true, "WARNING: " + outStr1, outStr2, outStr3);
  } // logWriteWarning

  // Write Error line to Log file if log level is at least equal specified log level.
  protected static void logWriteError(int logLevel, String outStr) {
    // write line to log file; begin line with 'ERROR' and timestamp
    if (logLevel <= initLogLevel)
      logWrite(true, "ERROR:   " + outStr, null, null);
  } // logWriteError

  // Write two Error lines to Log file if log level is at least equal specified log level.
  protected static void logWriteError(int logLevel, String outStr1, String outStr2) {
    // write lines to log file; first line begins with 'ERROR' and timestamp
    if (logLevel <= initLogLevel)
      logWrite(true, "ERROR:   " + outStr1, outStr2, null);
  } // logWriteError

  // Write three Error lines to Log file if log level is at least equal specified log level.
  protected static void logWriteError(int logLevel, String outStr1, String outStr2, String outStr3) {
    // write lines to log file; first line begins with 'ERROR' and timestamp
    if (logLevel <= initLogLevel)
      logWrite(true, "ERROR:   " + outStr1, outStr2, outStr3);
  } // logWriteError

  // * copies all recipients of the ConfMonitor to the TaskMonitor
  protected static void copyDataRecipients(TaskMonitor task)
  {
    // Copies the recipient set into the task's own fields, so the task can notify recipients
    // without taking recipLock. The task's recipCount serves as its quick count.
    int i, j;
    synchronized(recipLock) {
      // The count is copied first; the nested checks then copy exactly the slots that are in use.
      task.recipCount = recipCount;
      if (recipCount > 0) {
        task.recip_1 = recip_1;
        if (recipCount > 1) {
          task.recip_2 = recip_2;
          if (recipCount > 2) {
            task.recip_3 = recip_3;
            // Overflow recipients are appended to the task's Vector, which is created on demand; j
            // is the source index i - 3.
            j = 0;
            for (i = RECIPFIXEDVARS; i < recipCount; i++) {
              if (task.recipVector == null) {
                task.recipVector = new Vector(RECIPINITVECTOR);
              } // endif
              task.recipVector.addElement(recipVector.elementAt(j));
              j++;
            } // endfor
          } // endif
        } // endif
      } // endif
    } // endsynchronized
  } // copyDataRecipients

  // Write to Log file if log level is at least equal specified log level;
  // possibly write timestamp and three lines.
  private static void logWrite(boolean addDate, String outStr1, String outStr2, String outStr3) {
    // lockLog serializes all writers and the buffer. The lock is reentrant, so the nested calls
    // through logInit and logWriteCollection do not block.
    synchronized(lockLog) {
      // Lines are written directly only after initialization is done and outside logInit;
      // otherwise they go to the buffer.
      if ((propState == PROPINITDONE) && !logInitInProcess) {
        // The first direct write after buffering opens the log file in initLogDir and replays the
        // buffer.
        if (logsCollected) {
          logInit(initLogDir);
          // Cleared before the replay, so the replayed logWrite calls take the direct path instead
          // of reopening the file. Lines added by logInit itself are already in the buffer and are
          // replayed too, since logWriteCollection reads the size after logInit returns.
          logsCollected = false;
          logWriteCollection();
        } // endif
        // Without an open writer the line is dropped.
        if (out != null)
        {
          // Replayed lines already carry the time of their original call, so they are written with
          // addDate false.
          if (addDate) {
            out.print(new Date().toString() + " ");
          } // endif
          out.println (outStr1);
          if (outStr2 != null)
          {
            // LINESTARTER indents continuation lines. A third line is written only when there is a
            // second one.
            out.print(LINESTARTER);
            out.println (outStr2);
            if (outStr3 != null)
            {
              out.print(LINESTARTER);
              out.println (outStr3);
            } // endif
          } // endif
        } // endif
      } // endif
      else {
        // Buffered lines are stamped now, in the same format logWrite adds for direct writes, so
        // the replay keeps the original time.
        logsCollected = true;
        logAddToCollection(new Date().toString() + " " + outStr1);
        if (outStr2 != null)
        {
          logAddToCollection(LINESTARTER + outStr2);
          if (outStr3 != null)
          {
            logAddToCollection(LINESTARTER + outStr3);
          } // endif
        } // endif
      } // endif/else
    } // endsynchronized
  } // logWrite

  // adds a log line to the collection of log lines if log lines shall be written
  // but the log writer could not be initialized until now.
  private static void logAddToCollection(String outStr) {
    // Called only from logWrite while lockLog is held.
    logCollection.add(outStr);
  } // logAddToCollection

  // writes the collection of log lines to the log output file
  private static void logWriteCollection() {
    int i;
    // The size is read once at the start of the replay.
    int logElems = logCollection.size();
    for (i = 0; i < logElems; i++)
      logWrite(false, (String) logCollection.get(i), null, null);
  } // logWriteCollection

  // finds or creates an entry in the consumer list for a given consumer name
  private static MonitorConsumer getConsumer(String key, String consumerSuffix)
    throws IndexOutOfBoundsException {
    // For key "jarm/consumer/db/switch" with suffix "/switch", tmpName becomes "db/switch" and
    // name becomes "db".
    boolean found = false;
    MonitorConsumer nextConsumer;
    String tmpName = key.substring("jarm/consumer/".length());
    String name = tmpName.substring(0, tmpName.length()-consumerSuffix.length());
    nextConsumer = MonitorConsumer.firstConsumer;
    // Names are matched case-insensitively, so "DB" and "db" refer to the same consumer; the
    // stored name keeps the spelling of the first key seen.
    while ((!found) && (nextConsumer != null)) {
      found = (name.compareToIgnoreCase(nextConsumer.name) == 0);
      if (!found)
        nextConsumer = nextConsumer.succ;
    } // end while
    // A new consumer is appended at the tail, keeping first-seen order for getProperties.
    if (!found) {
      nextConsumer = new MonitorConsumer(name);
      if (MonitorConsumer.firstConsumer == null) {
        MonitorConsumer.firstConsumer = nextConsumer;
        MonitorConsumer.lastConsumer = nextConsumer;
      } // endif
      else {
        MonitorConsumer.lastConsumer.succ = nextConsumer;
        MonitorConsumer.lastConsumer = nextConsumer;
      } // endif/else
    } // endif
    return (nextConsumer);
  } // getConsumer

  // start or stops the rmi interface according to the new parameters.
  private static void initRmi()
    throws MonitorException {
    // Applies the pending new* RMI values according to the current state. Every path that does not
    // throw ends with resetRmiValues, so afterwards the pending values match the active ones.
    switch (rmiStatus) {
      // In INIT, registry, security manager, port and host may still change. They are copied to
      // the active fields even when RMI stays off. startRmi reads them from the new* fields,
      // because the active ones are set only afterwards.
      case RMISTATUSINIT    : if (newRmiSwitch == SWITCHON) {
                                try {
                                  startRmi();
                                } // endtry
                                catch (MonitorException exc) {
                                  // On failure the pending values are dropped and the state
                                  // becomes ERROR, which no later call leaves.
                                  resetRmiValues();
                                  rmiStatus = RMISTATUSERROR;
                                  throw exc;
                                } // endcatch
                                initRmiSwitch = SWITCHON;
                                rmiStatus = RMISTATUSACTIVE;
                              } // endif
                              initRmiStartRegistry = newRmiStartRegistry;
                              initRmiStartSecMan = newRmiStartSecMan;
                              initRmiPort = newRmiPort;
                              initRmiHost = newRmiHost;
                              break;
      // Switching off an active interface unbinds the object without touching the registry; the
      // state then is SUSPEND.
      case RMISTATUSACTIVE  : if (newRmiSwitch == SWITCHOFF) {
                                try {
                                  stopRmi();
                                } // endtry
                                catch (MonitorException exc) {
                                  resetRmiValues();
                                  rmiStatus = RMISTATUSERROR;
                                  throw exc;
                                } // endcatch
                                initRmiSwitch = SWITCHOFF;
                                rmiStatus = RMISTATUSSUSPEND;
                              } // endif
                              break;
      // Resuming rebinds a fresh object with the active host and port; registry and security
      // manager are not set up again.
      case RMISTATUSSUSPEND : if (newRmiSwitch == SWITCHON) {
                                try {
                                  resumeRmi();
                                } // endtry
                                catch (MonitorException exc) {
                                  resetRmiValues();
                                  rmiStatus = RMISTATUSERROR;
                                  throw exc;
                                } // endcatch
                                initRmiSwitch = SWITCHON;
                                rmiStatus = RMISTATUSACTIVE;
                              } // endif
                              break;
      // In the ERROR state each call throws, so every later setProperties call with non-null props
      // ends in this exception.
      default               : resetRmiValues();
                              throw new MonitorException("RMI: Status Error (is not recoverable)");
    } // endswitch
    resetRmiValues();
  } // initRmi

  // start the rmi interface according to the new parameters.
  private static void startRmi()
    throws MonitorException {
    // Sets up RMI in a fixed order: security manager, registry, remote object, then the binding. A
    // failing step throws before the later ones, and earlier steps, such as an installed security
    // manager or a created registry, stay in place.
    String bindURL = null;

    logWriteInfo(LOGLEVELBASIC, "Initialization for RMI interface started");

    // set Security Manager
    if (newRmiStartSecMan == SWITCHON) {
      try {
        // Installs the security manager for the whole JVM. A SecurityException follows when the
        // current security manager forbids replacing it.
        System.setSecurityManager(new RMISecurityManager());
        logWriteInfo(LOGLEVELBASIC, "RMI: switched to RMISecurityManager");
      } // endtry
      catch (SecurityException exc) {
        logWriteError(LOGLEVELBASIC, "RMI: Start of RMISecurityManager failed ");
        // At LOGLEVELDETAIL a stack trace is printed in addition to the log line.
        if (initLogLevel == LOGLEVELDETAIL)
          exc.printStackTrace();
        throw new MonitorException("RMI: Start of Security Manager failed");
      } // end catch
    } // endif

    // start Registry
    if (newRmiStartRegistry == SWITCHON) {
      try {
        // Creates and exports a registry in this JVM on the pending port. With this switch off,
        // the rebind below needs a registry already listening on that host and port.
        LocateRegistry.createRegistry(newRmiPort);
        logWriteInfo(LOGLEVELBASIC, "RMI: createRegistry done; Port = " + newRmiPort);
      } // endtry
      catch (RemoteException exc) {
        logWriteError(LOGLEVELBASIC, "RMI: createRegistry failed; Port = " + newRmiPort);
        if (initLogLevel == LOGLEVELDETAIL)
          exc.printStackTrace();
        throw new MonitorException("RMI: Creation of Registry failed; Port = " + newRmiPort);
      } // end catch
    } // endif

    // create rmi object
    try {
      // The remote object is created before binding; a RemoteException from its constructor aborts
      // the start.
      rmiObject = new RmiMonitor();
    } // endtry
    catch (RemoteException exc) {
      logWriteError(LOGLEVELBASIC, "RMI: Creation of rmi object failed");
      if (initLogLevel == LOGLEVELDETAIL)
        exc.printStackTrace();
      throw new MonitorException("RMI: Creation of rmi object failed");
    } // end catch

    // do binding
    try {
      // Host "myhost" and port 1099 give "//myhost:1099/RmiMonitor".
      bindURL = "//" + newRmiHost + ":" + newRmiPort + "/RmiMonitor";
      logWriteInfo(LOGLEVELBASIC, "RMI: URL for binding = " + bindURL);
      // rebind replaces any object already bound under that name instead of failing.
      Naming.rebind(bindURL, rmiObject);
      logWriteInfo(LOGLEVELBASIC, "RMI: binding done; Port = " + newRmiPort);
    } // endtry
    catch (MalformedURLException exc) {
      logWriteError(LOGLEVELBASIC, "RMI: binding failed (MalformedURLException); Port = " + newRmiPort);
      if (initLogLevel == LOGLEVELDETAIL)
        exc.printStackTrace();
      throw new MonitorException("RMI: Bind object: MalformedURLException");
    } // end catch
    catch (RemoteException exc) {
      logWriteError(LOGLEVELBASIC, "RMI: binding failed (RemoteException); Port = " + newRmiPort);
      if (initLogLevel == LOGLEVELDETAIL)
        exc.printStackTrace();
      throw new MonitorException("RMI: Bind object: RemoteException");
    } // end catch
    catch (AccessControlException exc) {
      logWriteError(LOGLEVELBASIC, "RMI: binding failed (AccessControlException); Port = " + newRmiPort);
      if (initLogLevel == LOGLEVELDETAIL)
        exc.printStackTrace();
      throw new MonitorException("RMI: Bind object: AccessControlException");
    } // end catch

    logWriteInfo(LOGLEVELBASIC, "Initialization for RMI interface ended successfully");
  } // startRmi

  // stop the rmi interface according to the new parameters.
  private static void stopRmi()
    throws MonitorException {
    String bindURL = null;

    // unbind rmi object
    try {
      // Uses the active host and port, the ones the object was bound with, because the pending
      // values may differ.
      bindURL = "//" + initRmiHost + ":" + initRmiPort + "/RmiMonitor";
      logWriteInfo(LOGLEVELBASIC, "RMI: URL for unbind = " + bindURL);
      // A NotBoundException, raised when nothing is bound under the name, counts as a failure and
      // leads to the ERROR state in initRmi.
      Naming.unbind(bindURL);
      logWriteInfo(LOGLEVELBASIC, "RMI: unbind done; Port = " + initRmiPort);
    } // endtry
    catch (NotBoundException exc) {
      logWriteError(LOGLEVELBASIC, "RMI: unbind failed (NotBoundException); Port = " + initRmiPort);
      if (initLogLevel == LOGLEVELDETAIL)
        exc.printStackTrace();
      throw new MonitorException("RMI: Unbind object: NotBoundException");
    } // endcatch
    catch (MalformedURLException exc) {
      logWriteError(LOGLEVELBASIC, "RMI: unbind failed (MalformedURLException); Port = " + initRmiPort);
      if (initLogLevel == LOGLEVELDETAIL)
        exc.printStackTrace();
      throw new MonitorException("RMI: Unbind object: MalformedURLException");
    } // endcatch
    catch (RemoteException exc) {
      logWriteError(LOGLEVELBASIC, "RMI: unbind failed (RemoteException); Port = " + initRmiPort);
      if (initLogLevel == LOGLEVELDETAIL)
        exc.printStackTrace();
      throw new MonitorException("RMI: Unbind object: RemoteException");
    } // endcatch
    catch (AccessControlException exc) {
      logWriteError(LOGLEVELBASIC, "RMI: unbind failed (AccessControlException); Port = " + initRmiPort);
      if (initLogLevel == LOGLEVELDETAIL)
        exc.printStackTrace();
      throw new MonitorException("RMI: Unbind object: AccessControlException");
    } // endcatch

    // delete rmi object
    rmiObject = null;

    logWriteInfo(LOGLEVELBASIC, "Stopping the RMI interface done successfully");
  } // stopRmi

  // resumes the rmi interface after a suspend according to the parameters.
  private static void resumeRmi()
    throws MonitorException {
    // Recreates and rebinds the remote object with the active host and port. Unlike in startRmi, a
    // failing object creation is not logged here.
    String bindURL = null;

    // create rmi object
    try {
      rmiObject = new RmiMonitor();
    } // endtry
    catch (RemoteException exc) {
      throw new MonitorException("RMI: Creation of rmi object failed");
    } // end catch

    // do binding
    try {
      bindURL = "//" + initRmiHost + ":" + initRmiPort + "/RmiMonitor";
      logWriteInfo(LOGLEVELBASIC, "RMI: URL for binding = " + bindURL);
      Naming.rebind(bindURL, rmiObject);
      logWriteInfo(LOGLEVELBASIC, "RMI: binding done; Port = " + initRmiPort);
    } // endtry
    catch (MalformedURLException exc) {
      logWriteError(LOGLEVELBASIC, "RMI: binding failed (MalformedURLException); Port = " + initRmiPort);
      if (initLogLevel == LOGLEVELDETAIL)
        exc.printStackTrace();
      throw new MonitorException("RMI: Bind object: MalformedURLException");
    } // end catch
    catch (RemoteException exc) {
      logWriteError(LOGLEVELBASIC, "RMI: binding failed (RemoteException); Port = " + initRmiPort);
      if (initLogLevel == LOGLEVELDETAIL)
        exc.printStackTrace();
      throw new MonitorException("RMI: Bind object: RemoteException");
    } // end catch
    catch (AccessControlException exc) {
      logWriteError(LOGLEVELBASIC, "RMI: binding failed (AccessControlException); Port = " + initRmiPort);
      if (initLogLevel == LOGLEVELDETAIL)
        exc.printStackTrace();
      throw new MonitorException("RMI: Bind object: AccessControlException");
    } // end catch

    logWriteInfo(LOGLEVELBASIC, "Resuming the RMI interface done successfully");
  } // resumeRmi

  /**
   * Drops all pending RMI changes by copying the active values back; called at the end of every
   * initRmi, including the failure paths.
   */
  private static void resetRmiValues() {
    newRmiSwitch = initRmiSwitch;
    newRmiStartRegistry = initRmiStartRegistry;
    newRmiStartSecMan = initRmiStartSecMan;
    newRmiPort = initRmiPort;
    newRmiHost = initRmiHost;
  } // resetRmiValues
} // class ConfMonitor
