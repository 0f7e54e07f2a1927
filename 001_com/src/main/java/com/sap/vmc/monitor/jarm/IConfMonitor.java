package com.sap.vmc.monitor.jarm;

/**
 * This interface specifies all parameters and constants being used by the monitor.
 * <p>
 * In order to use theses parameters in third party code an appropriated import of all
 * parameter values is recommended.
 */
public interface IConfMonitor {

	/**
	 * UNDEFTIME signals an undefined time value.
	 */
	static public final long UNDEFTIME = -1;

	/**
	 * UNDEFDATA signals an undefined data value.
	 */
	static public final int UNDEFDATA = -1;

	/**
	 * UNDEFNAME signals an undefined name string.
	 * @see #NAMENOTSET
	 */
	static public final String UNDEFNAME = " ";

	/**
	 * NAMENOTSET signals an undefined name string (any name).
	 * @see #UNDEFNAME 
	 */
	static public final String NAMENOTSET = " ";

	/**
	 * NUMBERNOTSET signals an undefined (i.e. set to some default) numeric value.
	 */
	static public final int NUMBERNOTSET = 0;

	/**
	 * NOCOMPACTIVE signals, that no component is active. <br/>
	 * This may happen in special context, e.g. in orb, between the communication phases or for
	 * listeners. <br/>
     * A monitor will return this as an actual component name, if there was no instrumented task wrapping  
     * the request.
     * <p>
     * This may happen for listeners, ...
	 */
	static public final String NOCOMPACTIVE = " ";

	/**
	 * TOPxxx gives the selection criterion and determine the sort order
	 * when getting the short form of request, components, users and threads.
	 *  <br/>
	 * The given name is shown by the sorted attribute of the related array.  <br/>
	 * @see #RESETALL
	 */
	static public final int
		 TOPGROSSTIME = 0,
		 TOPNETTIME = 1,
		 TOPOUTDATA = 2,
		 TOPCALLNUM = 3,
		 TOPACCGROSSTIME = 4,
		 TOPGROSSCPUTIME = 5,
		 TOPNETCPUTIME = 6,
		 TOPGROSSALLOCMEM = 7,
		 TOPNETALLOCMEM = 8,
		 TOPGROSSTRANSFERBYTES = 9,
		 TOPNETTRANSFERBYTES = 10;

	/**
	 * RESETxxx allow to activate the reset function of the monitor.<br/>
	 * Remark: a reset requires Config-Security-Role.
	 * @see #TOPGROSSTIME
	 */
	static public final int RESETALL = 0;

	/**
	 * Reset selectors are passed as the criterion to OverviewMonitor.resetMonitorData.
	 */
	static public final int RESETREQUESTS = 1;

	static public final int RESETCOMPONENTS = 2;

	static public final int RESETUSERS = 3;

	/**
	 * PARTNERRETURNxxx allow to select the kind of result of delegator-interface to the listeners.
	 * <br/>
	 * Remark: RETURNOBJS should be preferred to RETURNPROPS cause allows accurate accumulation
	 * as condensing after accumulating.
	 */
	static public final int 
		PARTNERRETURNOBJS = 0,
		PARTNERRETURNPROPS = 1;

	/**
	 * REQOK, REQCOMPNOTCLOSED, REQCOMPTOOMANYLOW and REQCOMPTOOMANYHIGH are the possible attributes of 
	 * the completion status of a request.
	 */
	static public final int 
		REQOK = 0, 
		REQCOMPNOTCLOSED = 1, 
		REQCOMPTOOMANYLOW = 2, 
		REQCOMPTOOMANYHIGH = 3;

/**
	 * Present no overview for endRequest(), to avoid generation of overhead 
	 *      when the return data won't be further proccessed. <br/>
	 * @see #REQOVERVIEWALL
	 * @see #REQOVERVIEWHEADER
	 */
	static public final int 
		REQOVERVIEWNONE = 0, 
		REQOVERVIEWALL = 1, 
		REQOVERVIEWHEADER = 2; 

	/**
	 * All property keys below begin with this prefix.
	 */
	static public final String MONITORPREFIX = "jarm/";

	static public final String CONSUMERPREFIX = "jarm/consumer/";
	/**
	 * The CONSUMER suffixes are appended to CONSUMERPREFIX plus a consumer name to form a
	 * per-consumer key.
	 */
	static public final String CONSUMERSWITCH = "/switch";
	static public final String CONSUMERCLASS = "/class";
	static public final String CONSUMERRESTART = "/restart";

	/**
	 * Takes VALUEON or VALUEOFF.
	 */
	static public final String KEYMONITOR = "jarm/switch";

	/**
	 * Limits for components in a request. The names match the completion statuses
	 * REQCOMPTOOMANYLOW and REQCOMPTOOMANYHIGH.
	 */
	static public final String KEYMAXREQCOMPLOW = "jarm/maxreqcomplow";

	static public final String KEYMAXREQCOMPHIGH = "jarm/maxreqcomphigh";

	static public final String KEYVERSION = "jarm/version";

	/**
	 * Key used in the properties for tracing - use following values: [on|off|none|all].
	 * @see #VALUEON
	 * @see #VALUEOFF
	 * @see #VALUENONE
	 * @see #VALUEALL
	 */
	static public final String TRACESWITCH = "jarm/tracemode/switch";

	/**
	 * Key used in the properties for switch on/off properties for components
	 * - use following values: [on|off].
	 * @see #VALUEON
	 * @see #VALUEOFF
	 */
	static public final String
		COMPPROPERTIESSETSWITCH = "jarm/comp/properties/set/switch",
		COMPPROPERTIESGETSWITCH = "jarm/comp/properties/get/switch";

	/**
	 * Components whose level lies under the configured level are traced. The level values are
	 * COMPLEVELBASIC (0), COMPLEVELMEDIUM (1) and COMPLEVELDETAIL (2).
	 */
	static public final String COMPLEVEL = "jarm/comp/level";

	static public final String COMPTRACELEVEL = "jarm/comp/trace/level";

	static public final String LOGLEVEL = "jarm/log/level";

	static public final String KEYINSTRCHECK = "jarm/instrumentation/check";

	static public final String KEYPARTNEREXCL = "jarm/partner/exclude";

	/**
	 * The keys under jarm/jts configure the VM overview, condensing memory and the number of top
	 * requests kept.
	 */
	static public final String KEYVMOVERVIEW = "jarm/jts/vmoverview";

	static public final String KEYCONDENSEMEMSIZE = "jarm/jts/condensing/memsize";

	static public final String KEYCONDENSEDOVERVIEW = "jarm/jts/condensing/overview";

	static public final String KEYNRREQTOPS = "jarm/jts/maxtopreqsize";

	/**
	 * Value "on" in the properties-string
	 * @see #KEYMONITOR
	 */
	static public final String VALUEON = "on";

	/**
	 * Value "off" in the properties-string
	 * @see #KEYMONITOR
	 */
	static public final String VALUEOFF = "off";

	/**
	 * Value "all" in the properties-string
	 * @see #VALUENONE
	 * @see #KEYMONITOR
	 */
	static public final String VALUEALL = "all";

	/**
	 * Value "none" in the properties-string - used for no-trace.
	 * @see #VALUEALL
	 * @see #KEYMONITOR
	 */
	static public final String VALUENONE = "none";

	/**
	 * COMPLEVELBASIC is the lowest - a component-level is under the given active level traced.
	 * @see #COMPLEVEL
	 */
	static public final int COMPLEVELBASIC = 0;

	/**
	 * The levels increase in detail: 0 is basic, 1 medium and 2 detail.
	 */
	static public final int COMPLEVELMEDIUM = 1;

	static public final int COMPLEVELDETAIL = 2;

}
