package com.sap.vmc.monitor.jarm.sat.impl;

import com.sap.vmc.monitor.jarm.ActionOverview;
import com.sap.vmc.monitor.jarm.CompSingleOverview;
import com.sap.vmc.monitor.jarm.IJarmDataRecipient;
import com.sap.vmc.monitor.jarm.RequestOverview;
import com.sap.vmc.monitor.jarm.sat.ISatCheck;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Logging JARM data recipient implementation. Holds a reference to the ISatCheck object that owns
 * this object <br>
 * 
 */
public class LogJarmDataRecipient
  implements IJarmDataRecipient
{

  /** Date formatter for the timestamps written to the trace. */
  private static SimpleDateFormat formater = new SimpleDateFormat( "d.MM.yyyy HH:mm:ss::SS" );

  /** Callback object */
  private ISatCheck iSatCheck;

  /**
   * The formatter is shared and static; SimpleDateFormat is not thread safe, so concurrent
   * requests use it under its lock.
   */
  private static String formatDate( long time )
  {
    synchronized ( formater )
    {
      return formater.format( new Date( time ) );
    }
  }

  /**
   * Constructs an instance that delegates trace checks to the given SAT-check.
   * 
   * @param iSatCheckParam IsatCheck object that owns this object
   */
  protected LogJarmDataRecipient( ISatCheck iSatCheckParam )
  {
    iSatCheck = iSatCheckParam;
  }

  /**
   * @see com.sap.vmc.monitor.jarm.IJarmDataRecipient#getRecipientType()
   */
  public int getRecipientType()
  {
    return 0;
  }

  /**
   * @see com.sap.vmc.monitor.jarm.IJarmDataRecipient#isTraceOn(String, String)
   */
  public boolean isTraceOn( String userName, String reqName )
  {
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
   * @see com.sap.vmc.monitor.jarm.IJarmDataRecipient#notifyAtRequestEnd(com.sap.vmc.monitor.jarm.RequestOverview)
   */
  public void notifyAtRequestEnd( RequestOverview reqOverview )
  {
    CompSingleOverview[] aCompSingleOverview;
    CompSingleOverview compOv;

    // write start line
    writeTraceLine( "[JARM_SAT_REQUESTTRACE_BEGIN]" );

    logRequest( reqOverview );
    // As in the CPT recipient, only the first task overview is logged.
    aCompSingleOverview = reqOverview.taskOverview[0].compOverview;
    // The loop is bounded by reqComp, not by the array length, so reqComp must not exceed the
    // number of entries in compOverview.
    for ( int i = 0; i < reqOverview.reqComp; i++ )
    {
      compOv = aCompSingleOverview[i];
      logComponent( compOv );
    }
    // write end line
    writeTraceLine( "[JARM_SAT_REQUESTTRACE_END]" );
  }

  /**
   * Log request trace data
   * 
   * @param reqOverview request trace data
   */
  private void logRequest( RequestOverview reqOverview )
  {
    StringBuffer traceMessage = new StringBuffer( "    [request]    " );
    traceMessage.append( "name: " );
    traceMessage.append( reqOverview.reqName );
    traceMessage.append( " user: " );
    traceMessage.append( reqOverview.userName );
    traceMessage.append( " status: " );
    traceMessage.append( reqOverview.reqStatus );
    traceMessage.append( " started: " );
    traceMessage.append( formatDate( reqOverview.reqTS ) );
    traceMessage.append( " time: " );
    traceMessage.append( reqOverview.reqTime );
    traceMessage.append( " data: " );
    traceMessage.append( reqOverview.reqOutData );
    traceMessage.append( " component entries: " );
    traceMessage.append( reqOverview.reqComp );
    // The description is appended only when present, so a null description never appears as the
    // text "null".
    if ( reqOverview.reqDescr != null )
    {
      traceMessage.append( " description: " );
      traceMessage.append( reqOverview.reqDescr );
    }
    writeTraceLine( traceMessage.toString() );
  }

  /**
   * Log component trace data
   * 
   * @param compOverview component trace data
   */
  private void logComponent( CompSingleOverview compOverview )
  {
    // Indentation is four spaces per nesting level; for example, level 2 gives eight spaces before
    // the component tag.
    String indentation = levelIndentation( compOverview.level );
    StringBuffer traceMessage = new StringBuffer( indentation + "    [component]  " );
    traceMessage.append( " name: " );
    traceMessage.append( compOverview.compName );
    traceMessage.append( " started: " );
    traceMessage.append( formatDate( compOverview.compStartTS ) );
    traceMessage.append( " time: " );
    traceMessage.append( compOverview.compGrossTime );
    traceMessage.append( " net time: " );
    traceMessage.append( compOverview.compNetTime );
    traceMessage.append( " data: " );
    traceMessage.append( compOverview.compOutData );
    // A null action array is treated as zero actions, so the loop below runs no times.
    int actionCount = ((compOverview.actionOverview != null) ? (compOverview.actionOverview.length)
        : 0);
    if ( compOverview.compDescr != null )
    {
      traceMessage.append( " description: " );
      traceMessage.append( compOverview.compDescr );
    }
    writeTraceLine( traceMessage.toString() );
    // Actions are indented one level deeper than their component.
    indentation = levelIndentation( compOverview.level + 1 );
    for ( int i = 0; i < actionCount; i++ )
    {
      logAction( indentation, compOverview.actionOverview[i] );
    }
  }

  /**
   * Write action data to log
   * 
   * @param indentation indentation depending on component level
   * @param actionOverview action data
   */
  private void logAction( String indentation, ActionOverview actionOverview )
  {
    StringBuffer traceMessage = new StringBuffer( indentation + "    [action]     " );
    traceMessage.append( "action started: " );
    traceMessage.append( formatDate( actionOverview.actionTS ) );
    traceMessage.append( " text: " );
    traceMessage.append( actionOverview.actionText );
    writeTraceLine( traceMessage.toString() );
  }

  /**
   * create indentation depending on level
   * 
   * @param level level of current object
   * @return indentation level
   */
  private String levelIndentation( int level )
  {
    StringBuffer temp = new StringBuffer();
    // A level of zero or below yields an empty string.
    for ( int i = 0; i < level; i++ )
    {
      temp.append( "    " );
    }
    return temp.toString();
  }

  /**
   * Trace line output; the message is currently discarded.
   * 
   * @param msg message to write
   */
  private void writeTraceLine( String msg )
  {

  }

}
