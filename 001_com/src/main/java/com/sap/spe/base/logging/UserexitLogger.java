package com.sap.spe.base.logging;

import com.sap.vmc.logging.Location;

/**
 *  Utility class for using logging on the level of userexits from
 *  within the pricing component. The userexits (customer exits) are
 *  given the logger by handing over only the valid location class 
 *  at init time. All logging action then only takes place within this
 *  utility class.
 *
 */
public class UserexitLogger
{
	private Location _location;
   
	/**
	 * Constructor
	 * @param userExitImplementationClass Class object of an actual implementation
	 */
	public UserexitLogger(Class userExitImplementationClass)
	{
		// The location comes from the userexit's own class, so its log severity settings decide
		// what is written.
		_location = Location.getLocation(userExitImplementationClass);
	}
    
	/**
	 * Write log level debug, only on the path of the given class.
	 * @param logString  String which will be logged.
	 */
	public void writeLogDebug(String logString)
	{
		// The check avoids the write when debug output is off; the logString is still built by the
		// caller.
		if (_location.beDebug()) { _location.logT(100, logString); }
	}

	/**
	 * Write log level error, only on the path of the class used at the construction
	 * of this instance.
	 * @param logString  String which will be logged.
	 */
	public void writeLogError(String logString)
	{
		// 500 is the error severity used here, the same level checked by beError.
		if (_location.beError()) { _location.logT(500, logString); }
	}
}
