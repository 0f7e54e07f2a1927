/*
 * Publishes a session configuration again through the already existing exchange container, where
 * publishing a configuration instead creates a new one. The configuration found under the imported
 * id replaces the container attribute of that id. Publishing then runs between preparePublishing
 * and finalizePublishing, and nothing is exported.
 */
package com.sap.spc.document.rfc.configExchange;

import com.sap.conn.jco.AbapException;
import com.sap.vmc.RFCContainer.HandlerAbortException;
import com.sap.vmc.core.sharing.NotShareableException;
import com.sap.vmc.dataexchange.Container;
import com.sap.vmc.dataexchange.LockedException;

public class CrmRepublishConfiguration extends CrmConfigurationExchangeCommand 
{
  public void handleRequestExchangeCommand() throws AbapException,
                                                    HandlerAbortException
  {

    Container container = getContainer();
    
    // Without an existing container there is nothing to republish, so the call ends with an
    // AbapException.
    if( container == null ) {
      throw new AbapException("COMMAND_EXCEPTION",
              "Container not found");
    }
    if( container != null ) {
    //
    // import data
    //
    String configId = getImportString(C_CONFIG_ID);

    Object configObject =
               getConfigObjectFromSession(configId, false);

    if (null == configObject)
    {
      throw new AbapException("EXCEPTION_CONFIG_NULL",
                              "Configuration not found for " + "CONFIG_ID=" + configId);
    }
    
    container.setAttribute(configId, configObject);
    Object prepareObj = null;
    try {
      prepareObj = preparePublishing(configObject);
      // Any of the four caught exception types is passed to handelException with the configuration
      // id in its message.
      container.publish(0,
                        1 );
    } catch( IllegalStateException e ) {
      handelException( "Couldn't publish configuration " + configId, e );
    } catch( IllegalArgumentException e ) {  
      handelException( "Couldn't publish configuration " + configId, e );
    } catch( LockedException e ) {
      handelException( "Couldn't publish configuration " + configId, e );
    } catch( NotShareableException e ) {
      handelException( "Couldn't publish configuration " + configId, e );
    } finally {
      // Called even if preparePublishing threw, then with a null prepareObj.
      finalizePublishing(prepareObj);
    }  
    }
    else {
      new AbapException("No container was found");
    }
  }
}
