package com.sap.vmc.monitor.jarm.impl;

import com.sap.vmc.monitor.jarm.ConfMonitor;
import com.sap.vmc.monitor.jarm.ICompProperties;
import com.sap.vmc.monitor.jarm.IConfMonitorDelegate;
import com.sap.vmc.monitor.jarm.IJarmDataRecipient;
import com.sap.vmc.monitor.jarm.MonitorException;
import com.sap.vmc.monitor.jarm.sat.SatCheckHandler;
import com.sap.vmc.monitor.jarm.sat.impl.SatCheckHandlerDelegate;

import java.util.Properties;
import java.util.Vector;

/**
 * Implements the initializing <code>initJarm()</code> method, control methods for the monitor switch (
 * <code>setMonitorOn()</code> / <code>setMonitorOff()</code> / <code>getMonitorSwitch()</code> ), methods related to the
 * recording conditions (<code>getComponentLevel()</code> / <code>getComponentTraceLevel()</code> ) and methods for configuration
 * data (<code>getProperties()</code> / <code>setJ2eeProperties()</code> / <code>setProperties()</code> ). Moreover,
 * implementation methods to register and de-register data recipients are given. Finally, the method to register description and
 * specific property implementation for "manually" instrumented components (<code>setCompProps()</code> ) is handled by this class.
 * <p>
 * 
 * @see com.sap.vmc.monitor.jarm.ConfMonitor
 * @see com.sap.vmc.monitor.jarm.IConfMonitorDelegate
 */
public class ConfMonitorDelegate implements IConfMonitorDelegate
{
  /**
   * Static helper variable used as lock to synchronize register/de-register requests for data recipients.
   */
  protected static Object	recipLock	= new Object();


  // ------------------------------- routines for initialization ---------------------------------

  /**
   * Initializes the JARM environment: sets the measurement implementation, reads the configuration, registers the
   * implementation delegates and initializes the request list and the data condenser.
   */
  public static void initJarm()
  {
    // The measurement implementation is set first because configuration reading and the condensers
    // rely on JarmTask.sysMeasure.
    JarmTask.sysMeasure = new VmcMeasurementImpl();
    RtConfig.readConfiguration();
    // Anonymous subclasses give access to the package-level delegate setters of ConfMonitor and
    // SatCheckHandler.
    new ConfMonitor()
    {
     void init()
     {
       ConfMonitorDelegate cm_delegate = new ConfMonitorDelegate();
       TaskMonitorDelegate tm_delegate = new TaskMonitorDelegate();
       OverviewMonitorDelegate om_delegate = new OverviewMonitorDelegate();
       JarmRegistrationDelegate reg_delegate = new JarmRegistrationDelegate();
       ConfMonitor.setDelegates(cm_delegate, tm_delegate, om_delegate, reg_delegate);
       
       LogWriter.trcWritePath("ConfMonitorDelegate.initJarm()", "Registered the JTS JARM implementation delegates.");
       com.sap.util.monitor.jarm.impl.ConfMonitorDelegate.initCommonJarm(cm_delegate, om_delegate, tm_delegate);
     }
    }.init();
    new SatCheckHandler()
    {
     void init()
     {
      com.sap.vmc.monitor.jarm.sat.SatCheckHandler.setDelegate(SatCheckHandlerDelegate.getInstance());
      LogWriter.trcWritePath("ConfMonitorDelegate.initJarm()", "Registered the JTS SAT JARM implementation delegate.");
     }
    }.init();
    
    // The request list and condenser are initialized last, after configuration and delegates
    // exist.
    ReadyRequestList.init();
    DataCondenser.init();
  }


  // ------------------------------- routines for the monitor switch ----------------------------------

  /**
   * Sets the monitor switch jarm/switch to ON.
   */
  public void setMonitorOn()
  {
    Properties config = new Properties();
    // Only the switch property is passed; setConfigProfile decides how it merges with the current
    // configuration.
    config.setProperty("jarm/switch", "on");
    try {
      RtConfig.setConfigProfile(config);
    } catch (MonitorException e) {
      LogWriter.trcStackTrace("ConfMonitorDelegate.setMonitorOn()", "setting jarm/switch property", e);    
    }
  }


  /**
   * Sets the monitor switch jarm/switch to OFF.
   */
  public void setMonitorOff()
  {
    Properties config = new Properties();
    config.setProperty("jarm/switch", "off");
    try {
      RtConfig.setConfigProfile(config);
    } catch (MonitorException e) {
      e.printStackTrace();
      LogWriter.trcStackTrace("ConfMonitorDelegate.setMonitorOff()", "setting jarm/switch property", e);    
    }
  }


  /**
   * Returns whether the monitor switch jarm/switch is activated (YES) or not (NO).
   * 
   * <p>
   * @return boolean
   */
  public boolean getMonitorSwitch()
  {
    // The switch counts as on only for the value 1.
    return RtConfig.data.initMonitorSwitch == RtConfig.SWITCHON;
  }


  /**
   * Returns the valid JARM measurement level.
   */
  public int getComponentLevel()
  {
    return RtConfig.data.initCompLevel;
  }


  /**
   * Returns the effective trace level.
   */
  public int getComponentTraceLevel()
  {
    return RtConfig.data.initCompTraceLevel;
  }


  // ------------------------------- routines for processing/handling the Properties object -----------------------------------

  /**
   * Returns the currently effective Properties object of the runtime environment.
   * <p>
   * @return Properties
   */
  public Properties getProperties()
  {
    return RtConfig.data.getProperties();
  }
  

  /**
   * This method is not supported by JTS; an error message is written to the protocol. You can set the properties with
   * <code>setProperties()</code>.
   * <p>
   * @param props
   *            - not used
   * @throws MonitorException
   */
  public void setJ2eeProperties(Properties props) throws MonitorException
  {
    // Logs an error instead of throwing, so callers continue as if nothing happened.
    LogWriter.trcWriteError("ConfMonitorDelegate.setJ2eeProperties()", 0, 
      "JTS doesn't support J2EE properties. The using of setJ2eeProperties() method in ConfMonitor doesn't make any sense. ");
  }


  /**
   * Replaces the <code>Properties</code> object used by the system.
   * <p>
   * @param props
   * @throws MonitorException
   */
  public void setProperties(Properties props) throws MonitorException
  {
    RtConfig.setConfigProfile(props);
  }


  // ------------ routines for setting component description, specific comp. properties and implementation class

  /**
   * Stores the description for a manually instrumented component.
   * <p>
   * @param compName
   *            identical name used for detail notifications by application
   * @param compDescr
   *            the description for this component
   */

  public void setCompDescription(String compName, String compDescr)
  {
    DataCondenser.setCompDescription(compName, compDescr);
  }


  /**
   * Stores a specific properties implementation for a component.
   * <p>
   * @param compName
   *            identical name used for detail notifications by application
   * @param propImpl
   *            - implementation of interface <code>com.sap.vmc.monitor.jarm.ICompProperties</code>
   */

  public void setCompProps(String compName, ICompProperties propImpl)
  {
    DataCondenser.setSpecificProperties(compName, propImpl);
  }


  // --------- routines for registering/de-registering data recipients from the monitoring component (JARM) ---------

  /**
   * Registers a new recipient for measurements data.
   * <p>
   * Registration is synchronized, so only one thread can change the registrations at a time.
   * <p>
   * Note that:
   * <ul>
   * <li>Only the first 3 recipients are stored as class buffer variables. For each additional recipient the Vector
   * {@link RtSystemData#recipVector} is created if needed and the recipient is stored there.
   * </ul>
   * 
   * 
   * <p>
   * @param dataRecip
   *            the recipient to register
   * 
   * @return - the boolean true if a new recipient was registered, otherwise false
   */
  public boolean registerDataRecipient(IJarmDataRecipient dataRecip)
  {
    boolean noError = true; // no error if we have a new recipient

    // All changes to recipCount, recip_1 to recip_3 and recipVector happen under recipLock;
    // readers outside this lock can see intermediate states.
    synchronized (recipLock)  { // no other registration change can be done
      // parallel

      switch (RtSystemData.recipCount) {
      // Slots fill in order recip_1, recip_2, recip_3, then the vector, so recipCount alone tells
      // which slots are in use.
      case 0: // no previous recipient
        RtSystemData.recip_1 = dataRecip;
        break;
      case 1: // 1 previous recipient exists
        // Duplicates are detected by reference identity, not equals; registering the same object
        // twice returns false and leaves the count unchanged.
        if (RtSystemData.recip_1 == dataRecip)
          noError = false;
        else
          RtSystemData.recip_2 = dataRecip;
        break;
      case 2: // 2 recipients exist
        if (RtSystemData.recip_1 == dataRecip || RtSystemData.recip_2 == dataRecip)
          noError = false;
        else
          // we have a new recipient
          RtSystemData.recip_3 = dataRecip;
        break;
      default: // more than 2 previous recipient
        if (RtSystemData.recip_1 == dataRecip || RtSystemData.recip_2 == dataRecip || RtSystemData.recip_3 == dataRecip) {
          noError = false;
          break;
        } else {
          // search previous entries
          IJarmDataRecipient nextRecip;
          // Vector index j runs behind the count by 3, because the first three recipients live in
          // fields.
          for (int i = 3, j = 0; i < RtSystemData.recipCount; i++, j++) {
            nextRecip = (IJarmDataRecipient) RtSystemData.recipVector.elementAt(j);
            if (nextRecip == dataRecip) {
              noError = false;
              break; // break from the "for" loop
            }
          }
          if (!noError)
            break; // break from the "switch" statement

          // we have a new recipient -> append the recipient into the vector
          if (RtSystemData.recipVector == null) { // create new vector
            // The vector is created only when a fourth recipient arrives.
            RtSystemData.recipVector = new Vector(5);
          }
          RtSystemData.recipVector.addElement(dataRecip);
        }
        break;
      } // end of switch
      // The count rises only for a new recipient, keeping it equal to the three fields plus the
      // vector size.
      if (noError)
        RtSystemData.recipCount++; // count the new recipient

    } // end of synchronized section

    return noError;
  }


  /**
   * Removes the passed recipient from the list of known measurement data recipients.
   * <p>
   * De-registration is synchronized, so only one thread can change the registrations at a time.
   * <p>
   * Note that:
   * <ul>
   * <li>If <code>recipCount == 0</code> nothing is done.
   * <li>After the registration of the first recipient, which is stored in {@link RtSystemData#recip_1}, the next 2 recipients are
   * stored in {@link RtSystemData#recip_2} and {@link RtSystemData#recip_3}. All following register requests are managed in the
   * {@link RtSystemData#recipVector}.
   * </ul>
   * 
   * 
   * <p>
   * @param dataRecip
   *          recipient to remove
   * 
   * @return <code>true</code> if the passed recipient was registered before
   */
  public boolean deRegisterDataRecipient(IJarmDataRecipient dataRecip)
  {
    int i; // loop variable
    boolean found = false; // false if the recipient is inexistent
    
    // Removal keeps the slots packed: later fields shift up and the first vector entry moves into
    // recip_3.
    synchronized (recipLock)  { // no other registration change can be done
      // parallel                                                        
      if (RtSystemData.recipCount > 0) {
        
    	  // first recipient
        if (RtSystemData.recip_1 == dataRecip) {
          
            found = true;
            
            // take the second into the first position
            RtSystemData.recip_1 = RtSystemData.recip_2;
            
            // take the third into the second position
            RtSystemData.recip_2 = RtSystemData.recip_3;
        } else {
          
        	// second
            if (RtSystemData.recipCount > 1 && RtSystemData.recip_2 == dataRecip) {
          
              found = true;
                
              // take the third into the second position
              RtSystemData.recip_2 = RtSystemData.recip_3;
            } else {
            
              // third
              if (RtSystemData.recipCount > 2 && RtSystemData.recip_3 == dataRecip)
                found = true;
              }
        }

        if (!found) {
          
          // the position of one or more additional recipients must be
          // determined   
          for (i = 0; i < RtSystemData.recipCount - 3; i++) {
                
            if ((IJarmDataRecipient)RtSystemData.recipVector.elementAt(i) == dataRecip) {
                  
              // remove the entry from the vector
              RtSystemData.recipVector.removeElementAt(i);
              found = true;
              break;
            }
          }
            
        } else {
          
            // take the next in queue
            if (RtSystemData.recipCount > 3) {
              
                // move the first vector entry into the third position
                RtSystemData.recip_3 = (IJarmDataRecipient) RtSystemData.recipVector.elementAt(0);
                     
                // remove the first entry
                RtSystemData.recipVector.removeElementAt(0);
            }
          }
      }

      // The count drops only when a recipient was actually removed, so deregistering an unknown
      // recipient changes nothing.
      if (found)
        RtSystemData.recipCount--; // count the actual recipient number

    } // end of synchronized section
    return found;
  }

  /**
   * Returns the size of the component internal condensation database.
   * <p>
   * @return the size
   */
  public long getJarmCondensedDataSize() 
  {
    return DataCondenser.getCondensedDataSize();
  }


  /**
   * Returns the size of the component internal request condensation list.
   * <p>
   * @return long - the size
   */
  public long getJarmCollectedDataSize() 
  {
    return ReadyRequestList.getListSize();
  }
  
  /**
   * Returns the size of the component internal top request list.
   * <p>
   * @return long - the size
   */
  public long getJarmTopRequestsSize() 
  {
    return DataCondenser.getTopRequestsSize();
  }

}
