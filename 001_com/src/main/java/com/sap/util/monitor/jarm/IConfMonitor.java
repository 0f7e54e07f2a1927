package com.sap.util.monitor.jarm;

/**
 * Shared constants; the -1 markers must not be 0 because 0 can be the default value of fields that
 * were never set.
 */
public interface IConfMonitor {

	/**
	 * Name values, value 0 is reserved and must not be used because that may
	 * be the default value for integer objects that have not been set
	 */
	public static final long UNDEFTIME = -1;
	/**
	 * Data length marker used when no out data was given.
	 */
	public static final int UNDEFDATA  = -1;
	public static final String UNDEFNAME = " ";
	/**
	 * value " " is needed as an valid initialization of String objects
	 */
	public static final String NAMENOTSET = " ";
	/**
	 * Several name markers share the single blank string, so they cannot be told apart by value.
	 */
	public static final int NUMBERNOTSET = 0;
	
	/**
	 * Name value for component name when no component is active
	 */
	public static final String NOCOMPACTIVE = " ";
	
	/**
	 * top request types for user defined sorting
	 */
    public static final int TOPGROSSTIME = 0;
    public static final int TOPNETTIME   = 1;
    public static final int TOPOUTDATA   = 2;
    public static final int TOPCALLNUM   = 3;
    public static final int TOPACCGROSSTIME   = 4;
    /**
     * TOPGROSSCPUTIME has the same value 4 as TOPACCGROSSTIME, so a sort type of 4 cannot tell the
     * two apart.
     */
    public static final int TOPGROSSCPUTIME   = 4;
    public static final int TOPNETCPUTIME   = 5;
    
    /**
     * reset types for user defined reset
     * integer values correspond to indices in array of resets
     */
    public static final int RESETALL = 0;
    /**
     * Values are used as indices into the array of resets and must stay in order from 0.
     */
    public static final int RESETREQUESTS = 1;
    public static final int RESETCOMPONENTS = 2;
    public static final int RESETUSERS = 3;
	
	/**
	 * return code type for method endRequest
	 * values must no change, they are important for JarmDataRecipients
	 */
    public static final int REQOK 				= 0;
    /**
     * These codes are read by data recipients and must keep their values; 1 also selects the
     * warning for force-closed components.
     */
    public static final int REQCOMPNOTCLOSED	= 1;
    public static final int REQCOMPTOOMANYLOW	= 2;
    public static final int REQCOMPTOOMANYHIGH	= 3;
    
    /**
     * types for controlling data in request overview
     */
    public static final int REQOVERVIEWNONE   = 0;
    /**
     * Selects how much of the request overview endRequest returns, from none over header only to
     * all.
     */
    public static final int REQOVERVIEWALL    = 1;
    public static final int REQOVERVIEWHEADER = 2;
    
    /**
     * the prefix of the JARM configuration and 
     * property keys that are important for the JARM
     * that do not start with this prefix is not important for the monitor
     * this prefix is not case sensitive! 
     */
    public static final String MONITORPREFIX 			= "jarm/";
    /**
     * Consumer keys combine this prefix, an index and one of the suffixes below; the prefix is
     * matched case-insensitively.
     */
    public static final String CONSUMERPREFIX 			= "jarm/consumer/";
    public static final String CONSUMERSWITCH 			= "/switch";
    public static final String CONSUMERCLASS  			= "/class";
    public static final String CONSUMERRESTART  		= "/restart";

    public static final String KEYMONITOR 				= "jarm/switch";
    public static final String KEYMAXREQCOMPLOW			= "jarm/maxreqcomplow";
    public static final String KEYMAXREQCOMPHIGH		= "jarm/maxreqcomphigh";
    public static final String KEYVERSION  				= "jarm/version";
    public static final String TRACESWITCH 				= "jarm/tracemode/switch";

    public static final String RMIPREFIX 				= "jarm/rmi/";
    public static final String RMISWITCH 				= "jarm/rmi/switch";
    public static final String RMISTARTREGISTRY			= "jarm/rmi/startregistry";
    /**
     * Keys for remote monitoring by RMI.
     */
    public static final String RMIPORT   				= "jarm/rmi/port";
    
    public static final String COMPPROPERTIESSETSWITCH	= "jarm/comp/properties/set/switch";
    public static final String COMPPROPERTIESGETSWITCH	= "jarm/comp/properties/get/switch";

    public static final String COMPLEVEL 				= "jarm/comp/level";
    public static final String COMPTRACELEVEL 			= "jarm/comp/trace/level";
    
    public static final String LOGLEVEL 				= "jarm/log/level";
    public static final String LOGFILEDIR 				= "jarm/log/dir";

    public static final String KEYINSTRCHECK 			= "jarm/instrumentation/check";

    public static final String KEYPARTNEREXCL 			= "jarm/partner/exclude";

	/**
	 * the most of the on off values so also the values for the monitor switch
	 */
    public static final String VALUEON 		= "on";
    /**
     * The usual values of on/off switches, plus all and none.
     */
    public static final String VALUEOFF 	= "off";
    public static final String VALUEALL 		= "all";
    public static final String VALUENONE 		= "none";
    
	/**
	 * component level values for component type: basic 
	 */
    public static final int COMPLEVELBASIC	  = 0;
	/**
	 * component level values for component type: medium 
	 */
    public static final int COMPLEVELMEDIUM   = 1;
	/**
	 * component level values for component type: detail
	 */
    public static final int COMPLEVELDETAIL   = 2;

}
