/*
 * Receives the data collected for a finished request and turns it into CPT trace records. Each
 * record is opened with CPTFactory.beginAppLayerAction and closed by endAction(...).writeRecord()
 * under the same action names. Decisions about whether to trace are passed on to the iSatCheck
 * field, which SatCheckHandlerDelegate assigns before it registers the shared instance. Only code
 * in this package can create an instance, because the constructor has package visibility.
 */
package com.sap.vmc.monitor.jarm.sat.impl;

import com.sap.vmc.logging.Location;
import com.sap.vmc.monitor.jarm.ActionOverview;
import com.sap.vmc.monitor.jarm.CompSingleOverview;
import com.sap.vmc.monitor.jarm.IJarmDataRecipient;
import com.sap.vmc.monitor.jarm.RequestOverview;
import com.sap.vmc.monitor.jarm.sat.ISatCheck;
import com.sap.vmc.sat.cpt.admin.CPTConstants;
import com.sap.vmc.sat.cpt.admin.CPTFactory;
import com.sap.vmc.sat.cpt.admin.CPTRecord;

import java.util.Iterator;
import java.util.Map;

/**
 * CPT JARM data recipient implementation. Holds a reference to the ISatCheck
 * object associated with the SatCheckHandler parent object. <br>
 * 
 */
public class CPTJarmDataRecipient
  implements IJarmDataRecipient, CPTConstants
{

  /** Enables location-dependent logging and tracing */
  private static Location LOG = Location.getLocation( (CPTJarmDataRecipient.cptRecipientClass == null ? (CPTJarmDataRecipient.cptRecipientClass = loadClass( "com.sap.vmc.monitor.jarm.sat.impl.CPTJarmDataRecipient" )) : CPTJarmDataRecipient.cptRecipientClass) );

  /** Callback object */
  ISatCheck iSatCheck;

  /** Cached class object of this class, resolved lazily */
  static Class cptRecipientClass;

  /** Prevent from object creation by defining package visibility */
  CPTJarmDataRecipient()
  {

  }

  /**
   * @see com.sap.vmc.monitor.jarm.IJarmDataRecipient#getRecipientType()
   */
  public int getRecipientType()
  {
    return 0;
  }

  /**
   * @see com.sap.vmc.monitor.jarm.IJarmDataRecipient#getDataType()
   */
  public int getDataType()
  {
    return 2;
  }

  /**
   * @see com.sap.vmc.monitor.jarm.IJarmDataRecipient#getDoCheck()
   */
  public boolean getDoCheck()
  {
    return true;
  }

  /**
   * @see com.sap.vmc.monitor.jarm.IJarmDataRecipient#getForceTrace()
   */
  public boolean getForceTrace()
  {
    return true;
  }

  /**
   * @see com.sap.vmc.monitor.jarm.IJarmDataRecipient#isTraceOn(String, String)
   */
  public boolean isTraceOn( String userName, String reqName )
  {
    // iSatCheck stays null until a caller assigns it, so both isTraceOn overloads throw a
    // NullPointerException if they are called before then.
    return iSatCheck.isTraceOn( userName, reqName );
  }

  /**
   * @see com.sap.vmc.monitor.jarm.IJarmDataRecipient#isTraceOn(String, String, long, int)
   */
  public boolean isTraceOn( String userName, String reqName, long duration, int outData )
  {
    return iSatCheck.isTraceOn( userName, reqName, duration, outData );
  }

  /**
   * @see com.sap.vmc.monitor.jarm.IJarmDataRecipient#notifyAtRequestEnd(com.sap.vmc.monitor.jarm.RequestOverview)
   */
  public void notifyAtRequestEnd( RequestOverview reqOverview )
  {
    CompSingleOverview[] aCompSingleOverview;
    CompSingleOverview compOv;

    // The request record is written before the component records, so it comes first in the output
    // for each request.
    writeRequestRecord( reqOverview );
    // Only the first task overview is read. An empty taskOverview array or a null compOverview
    // makes this method throw before any component record is written.
    aCompSingleOverview = reqOverview.taskOverview[0].compOverview;
    for ( int i = 0; i < aCompSingleOverview.length; i++ )
    {
      compOv = aCompSingleOverview[i];
      writeComponentRecord( compOv );
    }
  }

  /**
   * Write request trace record to CPT
   * 
   * @param reqOverview request trace data
   */
  private void writeRequestRecord( RequestOverview reqOverview )
  {
    CPTRecord rec;

    // The start time is set in two parts, millisecond and microsecond. endAction must name the
    // same pair as the begin call so that it closes this action.
    rec = CPTFactory.beginAppLayerAction( "JARMRequest", "ReqInfo" );
    rec.setStartTimestamp( reqOverview.reqTS );
    rec.setStartTimestampUs( reqOverview.reqTSus );
    rec.addMetric( "ReqName", reqOverview.reqName );
    rec.addMetric( "ReqDescr", reqOverview.reqDescr );
    rec.addMetric( "ReqUser", reqOverview.userName );
    // reqTS is stored both as the record start timestamp and as a separate metric.
    rec.addMetric( "ReqTS", reqOverview.reqTS );
    rec.addMetric( "ReqGUID", reqOverview.reqGUID );
    CPTFactory.endAction( "JARMRequest", "ReqInfo", reqOverview.reqTime ).writeRecord();
  }

  /**
   * Write component trace record to CPT
   * 
   * @param comp component trace data
   */
  private void writeComponentRecord( CompSingleOverview comp )
  {
    CPTRecord rec;

    rec = CPTFactory.beginAppLayerAction( "JARMRequest", "CmpInfo");
    rec.setStartTimestamp( comp.compStartTS );
    rec.setStartTimestampUs( comp.compStartTSus );
    rec.addMetric( "CmpName", comp.compName );
    rec.addMetric( "CmpDescr", comp.compDescr );
    rec.addMetric( "CmpOutData", comp.compOutData );
    rec.addMetric( "CmpGrossCpuTime", comp.compGrossCpuTime );
    rec.addMetric( "CmpNetCpuTime", comp.compNetCpuTime );
    rec.addMetric( "CmpGrossAllocMem", comp.compGrossAllocMem );
    rec.addMetric( "CmpNetAllocMem", comp.compNetAllocMem );
    rec.addMetric( "CmpGrossTransferBytes", comp.compGrossTransferBytes );
    rec.addMetric( "CmpNetTransferBytes", comp.compNetTransferBytes );
    rec.addMetric( "CmpStartTS", comp.compStartTS );

    // compProps is optional. Each entry adds one more metric named CmpProperty, in the form "[key]
    // value": key "a" with value 1 gives "[a] 1".
    if (comp.compProps != null) {
      Iterator it = comp.compProps.entrySet().iterator();
      while(it.hasNext()) {
        Map.Entry entry = (Map.Entry)it.next();
        rec.addMetric( "CmpProperty", "[" + entry.getKey() + "] " + entry.getValue());
      }
    }

    // actions
    ActionOverview[] aActionOv = comp.actionOverview;
    // A null action array adds no CmpAction metrics. Otherwise each action text is added as a
    // separate metric, in array order.
    if ( aActionOv != null )
    {
      for ( int i = 0; i < aActionOv.length; i++ )
      {
        rec.addMetric( "CmpAction", aActionOv[i].actionText );
      }
    }
    CPTFactory.endAction( "JARMRequest", "CmpInfo", comp.compGrossTime ).writeRecord();
  }

  /**
   * Loads a class by name, turning a missing class into a NoClassDefFoundError.
   *
   * @param     name
   * @return    Class
   */
  static Class loadClass(final String name) {
    // This is called while LOG is being initialised, when cptRecipientClass still holds its
    // default null. That field has no initialiser of its own, so the class object stored here
    // stays cached after initialisation.
    Class _class = null;
    try {
      try {
        _class = Class.forName(name);
      }catch (ClassNotFoundException ex) {
        // A missing class is reported as NoClassDefFoundError, with the ClassNotFoundException
        // kept as its cause.
        throw (NoClassDefFoundError) new NoClassDefFoundError ().initCause(ex);
      }
    }catch (Throwable _t) {
      // Any other Throwable from the lookup is thrown again unchanged.
      throw CPTJarmDataRecipient.rethrow(_t);
    }
    return _class;
  }

  private static<T extends Throwable> RuntimeException rethrow(final Throwable _t) throws T {
    // The cast to T is unchecked, so the original throwable is thrown as-is even when it is a
    // checked exception. The RuntimeException return type lets callers write "throw rethrow(t)" so
    // that the statement ends the method path.
    throw (T) _t;
  }
}
