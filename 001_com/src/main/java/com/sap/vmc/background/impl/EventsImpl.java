/*
 * Raises a named background event in the connected SAP system by calling the remote function
 * JAVA_BP_EVENT_RAISE through JCo. The constructor only stores the connection properties. Each
 * raiseEvent call passes the stored connection and the properties to RfcUtil.connect, keeps the
 * result, reads the repository from it and executes the function. ABAP exceptions are mapped to
 * EventNotExistsException or RaiseEventFailedException, and other JCo failures are mapped to
 * RaiseEventFailedException.
 */
package com.sap.vmc.background.impl;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoRepository;
import com.sap.vmc.background.Events;
import com.sap.vmc.background.exception.BackgroundException;
import com.sap.vmc.background.exception.EventNotExistsException;
import com.sap.vmc.background.exception.RaiseEventFailedException;
import com.sap.vmc.background.exception.ResourceAccessor;
import com.sap.vmc.background.impl.util.RfcUtil;
import com.sap.vmc.logging.Args;
import com.sap.vmc.logging.Category;
import com.sap.vmc.logging.Location;

import java.util.Properties;

/**
 * Implementation of the Events interface.
 */
public class EventsImpl extends Events {
  private static final Location loc =
    Location.getLocation(EventsImpl.class);

  private static final Category cat =
    Category.getCategory(Category.SYS_SERVER, "BackgroundProcessing");

  // Stores the connection properties.
  private Properties connectionProps;

  // The current connection to the SAP-system.
  private JCoDestination connection;

  // The cached function repository.
  private JCoRepository repository;

  static {
    loc.setResourceBundleName(ResourceAccessor.getResourceBundleName());
    cat.setResourceBundleName(ResourceAccessor.getResourceBundleName());
  }

  /**
   * Creates an instance of EventsImpl
   *
   * @param props a Properties instance that contains the connection properties
   *              (e.g. the host).
   */
  public EventsImpl(Properties props) {
    if (loc.bePath()) {
      loc.entering("<init>(Properties)", Args.set(props));
    }

    // Stored as given, without a null check; the properties are first used when raiseEvent
    // connects.
    connectionProps = props;

    if (loc.bePath()) {
      loc.exiting("<init>(Properties)");
    }
  }


  /**
   * @see Events#raiseEvent(String, String)
   */
  public void raiseEvent(String eventID, String eventParm) throws BackgroundException {
    if (loc.bePath()) {
      loc.entering("raiseEvent(String, String)", Args.set(eventID, eventParm));
    }

    // Only the event identifier is required; the event parameter may be null.
    if (eventID == null) {
      throw new NullPointerException("The parameter \"eventId\" is null");
    }

    // The result replaces the stored connection, so the next call hands this connection back to
    // RfcUtil.connect.
    connection = RfcUtil.connect(connection, connectionProps);

    try {
      // The repository is fetched again on every call and overwrites the field.
      repository = connection.getRepository();

      JCoFunction jFunc = RfcUtil.getFunction(repository, "JAVA_BP_EVENT_RAISE");
      JCoParameterList importParams = jFunc.getImportParameterList();
      importParams.setValue("EVENTID", eventID);
      // A null parameter is simply not set, so the function runs with the identifier alone.
      if (eventParm != null) {
        importParams.setValue("EVENTPARM", eventParm);
      }

      jFunc.execute(connection);

    }
    catch (com.sap.conn.jco.AbapException ex) {
      // This key is only traced and throws nothing here, so it falls through to the generic
      // RaiseEventFailedException below.
      if (ex.getKey().equalsIgnoreCase("EVENTID_MISSING")) {
        loc.traceThrowableT(400, "The event identifier was missing", ex);
      }
      // Only an unknown event identifier gets its own exception type.
      if (ex.getKey().equalsIgnoreCase("EVENTID_DOES_NOT_EXIST")) {
        loc.traceThrowableT(100, "The event identifier <{0}> does not exist (event parameter=<{1}>).",
                            Args.set(eventID, eventParm),
                            ex);
        throw new EventNotExistsException("vmc_bp_0017", eventID, eventParm);
      }

      // Every other ABAP exception key, including EVENTID_MISSING, ends up here.
      loc.traceThrowableT(400, "The event <{0}> cannot be raised (event parameter=<{1}>).",
                          Args.set(eventID, eventParm),
                          ex);
      throw new RaiseEventFailedException("vmc_bp_0016", eventID, eventParm);
    }
    catch (JCoException ex) {
      // AbapException is a subclass of JCoException in JCo, so it must be caught first; swapping
      // the two catch blocks would route ABAP errors here.
      cat.logThrowable(400, loc, (Object) "vmc_bp_0011",
                       Args.set(eventID, eventParm),
                       "Cannot raise event(event identifier=<{0}>, event parameter=<{1}>).",
                       ex);
      throw new RaiseEventFailedException("vmc_bp_0016", eventID, eventParm);
    }

    if (loc.bePath()) {
      loc.exiting("raiseEvent(String, String)");
    }
  }
}
