package com.sap.vmc.RFCContainer;

import com.sap.conn.jco.JCoAttributes;
import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoRepository;
import com.sap.vmc.dataexchange.BindException;
import com.sap.vmc.dataexchange.Container;
import com.sap.vmc.session.SessionData;

/**
* Represent the current RFC call to execute code.
* This class is for internal use only - it could work incompatible in the future!
*/
public interface Call {
  /**
   * Returns the function description of the current fucntion call.
   */
  JCoFunction getCallDescription();

  /**
   * Returns RFC repository.
   */
  JCoRepository getRepository();

  /**
   * Returns a cloned JCo RFC server destination using the repository from the current server context.
   * For callbacks, the destination can be used to make nested server calls back to the calling client
   * or to an external RFC client (as check outs are not shared with the current client).
   */
  JCoDestination getDestinationToLocalABAP();

  /**
   * Returns the connection atributes of the current function call.
   */
  JCoAttributes getConnectionAttributes();

  /**
   * Returns global session data associated with the current function call.
   */
  SessionData getGlobalSessionData();

  /**
   * Returns local session data associated with the current function call.
   */
  SessionData getLocalSessionData();


  /**
   * Returns the <code>Container</code> object with the given name.
   * @param  name           the name to search for a container
   * @param  local      look for <code>Container</code> with local visibility.
   * @return Container  the container object with the given name 
   *         or null if <code>local</code> is false or container visibility
   *         is local.
   * 
   * The difference between local and not local lies in the context of
   * the call. A local DataExchange has a context associated.
   * This is normally a session, transaction, or request.
   * 
   * A Handler always has a context for a running RFC call.
   * Exchange data with local visibility is bound to the current call only.
   * Hence it is not possible to access it from the following call.
   * Only data specifying the global visibility can be passed from a 
   * call to a following call.
   */
  public Container getContainer(final String name, final boolean local);


  /**
   * Binds a <code>Container</code> within the naming system to
   * a compound name. 
   * @param name     the name under which the <code>Container</code> 
   *                 shall be bound
   * @param causalityGroup  the causality group
   * @param   local  the name shall be bound with local visibility.
   *                 
   * @throws BindException if the bind operation fails.
   */
  void bind(String name, String causalityGroup, boolean local) throws BindException;
}
