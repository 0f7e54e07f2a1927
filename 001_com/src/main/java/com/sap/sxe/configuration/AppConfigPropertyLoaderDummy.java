/*
 * Stands in for the application-configuration loader where no configuration is available: each
 * typed getter throws UnsupportedOperationException, and the only working call, useAppCfg, always
 * reports that the application configuration is not used.
 */
package com.sap.sxe.configuration;

public class AppConfigPropertyLoaderDummy implements IAppConfigPropertyLoader{

  /*
   * (non-Javadoc)
   * @see com.sap.sxe.configuration.IAppConfigPropertyLoader#getBoolPropFromAppCfg(java.lang.String)
   */
  public boolean getBoolPropFromAppCfg( String propName ){
	throw new UnsupportedOperationException();
  }
  

  /*
   * (non-Javadoc)
   * @see com.sap.sxe.configuration.IAppConfigPropertyLoader#getIntPropFromAppCfg(java.lang.String)
   */
  public int getIntPropFromAppCfg( String propName ){
	throw new UnsupportedOperationException();
  }

  public double getDoublePropFromAppCfg( String propName ){
	throw new UnsupportedOperationException();
  }

  /*
   * (non-Javadoc)
   * @see com.sap.sxe.configuration.IAppConfigPropertyLoader#getStringPropFromAppCfg(java.lang.String)
   */
  public String getStringPropFromAppCfg( String propName ){
	throw new UnsupportedOperationException();
  }

  /*
   * (non-Javadoc)
   * @see com.sap.sxe.configuration.IAppConfigPropertyLoader#useAppCfg()
   */
  public boolean useAppCfg(){
	// Returns false instead of throwing, so callers that check this flag first never reach the
	// throwing getters.
	return false;
  }
}
