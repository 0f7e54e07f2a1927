/*
 * Empty TraceListener handlers for full trace replacement and appended trace entries.
 */
package com.sap.sce.front.base.event;

public class TraceAdapter implements TraceListener
{
   public void traceChanged(TraceEvent ev) {}
   public void traceAdded(TraceEvent ev) {}
}
