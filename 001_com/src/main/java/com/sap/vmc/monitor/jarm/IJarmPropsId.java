package com.sap.vmc.monitor.jarm;

 /**
  *   Marker interface for a reference to the response for a statistical listener.
  *   The implementation contains everything the listener needs via an instance
  *   of {@link IStatProps} to condense and accumulate the property
  *   information of the nodes in the call tree of the request.<br/>
  *   The implementation of this interface is accessed from within the implementation of the
  *		listener only, i. e. while the request is in processing. Additional synchronization for the
  *		instances is not needed.
  * @see com.sap.vmc.monitor.jarm.IStatProps
  */
 public interface IJarmPropsId {
 }
