/*
 * Publishes a session configuration through a freshly created exchange container and returns where
 * it can be fetched. The configuration is looked up by its imported id and stored in the container
 * under that same id. It is then published between preparePublishing and finalizePublishing, after
 * which the host name, instance number and resulting token are exported.
 */
package com.sap.spc.document.rfc.configExchange;

import com.sap.conn.jco.AbapException;
import com.sap.vmc.RFCContainer.HandlerAbortException;
import com.sap.vmc.core.sharing.NotShareableException;
import com.sap.vmc.dataexchange.Container;
import com.sap.vmc.dataexchange.LockedException;
import com.sap.vmc.runtime.RuntimeInformation;

public class CrmPublishConfiguration extends CrmConfigurationExchangeCommand 
{
  public void handleRequestExchangeCommand()
                                            throws AbapException,
                                                   HandlerAbortException
  {
    String tokenId = null;
    Container container = getNewContainer();

    // Both checks raise an AbapException before the container receives any attribute, so a missing
    // container or configuration never reaches publishing.
    if(null == container)
    { 
      throw new AbapException("COMMAND_EXCEPTION",
                              "New Container could not be created");
    }

    String configId = getImportString(C_CONFIG_ID);
   
    Object configObject = getConfigObjectFromSession(configId, true);

    if (null == configObject)
    {
      throw new AbapException("EXCEPTION_CONFIG_NULL",
                              "Configuration not found for " + "CONFIG_ID=" + configId); 
    }
 
    container.setAttribute(configId, configObject );
    Object prepareObj = null;
    try {
      prepareObj = preparePublishing(configObject);
      // The token comes only from this call; if publishing fails and handelException returns,
      // tokenId stays null and is exported as null.
      tokenId = container.publish( 0 , 0 );
    
    } catch( IllegalStateException e ) {
      handelException( "Couldn't publish configuration " + configId, e );
    } catch( IllegalArgumentException e ) {  
      handelException( "Couldn't publish configuration " + configId, e );
    } catch( LockedException e ) {
      handelException( "Couldn't publish configuration " + configId, e );
    } catch( NotShareableException e ) {
      handelException( "Couldn't publish configuration " + configId, e );
    } finally {
      // Runs even when preparePublishing throws, in which case prepareObj is still null when
      // passed in.
      finalizePublishing(prepareObj);
    }  
    //
    // Fill export arguments
    //
    setExportString(C_HOST_NAME, RuntimeInformation.getInstance().getServerInfo().getHostname());
    setExportString(C_INSTANCE_NO, RuntimeInformation.getInstance().getServerInfo().getInstanceNumber());
    setExportString(C_TOKEN_ID, tokenId);
  }
}
