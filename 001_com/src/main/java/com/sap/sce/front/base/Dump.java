package com.sap.sce.front.base;

import com.sap.sce.engine.cfg.cfg_imp;
import com.sap.sce.engine.ddb.ddbc;
import com.sap.sce.engine.pms.pmsc;
import com.sap.sce.kbrt.imp.pms.kbrtc_pms_control;
import com.sap.sxe.tms.imp.tmsc;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;

/**
 * A class to help dump information about the SCE status
 */
public class Dump implements Serializable { 
    private Config _config;
    private cfg_imp _cfg_imp;
    ArrayList _dump = new ArrayList();
    /**
     * Static, so both modes are shared by every Dump instance; each setter resends the pair so one
     * call never resets the other.
     */
    private static int c_atms_mode = 0;
    private static int c_test_mode = 0;
    
	/**	
	 * Constructor
	 * - config a valid config
	 */
 	  public Dump (Config config){
	    _config = config;
    }
	
	/**	
	 * delete the actual dump
	 */
  public void deleteDump(){
    if (_dump != null) _dump.clear();
  } 
	
	
	/**	
	 * Dump the engine modules into an ArrayList
	 * - module - available: DDB,TMS,PMS,NET
	 * - incl_out -Do dump out instances?
	 */
	public ArrayList dumpConfig(String module, boolean incl_out) {
    // Clears the previous result first; an unknown module name therefore returns an empty list,
    // not stale lines.
    deleteDump();
    
    //check if engine exists at all...
    if (_config == null) return null;
    
    // Cached for the dumpConfigXXX methods; calling them directly before dumpConfig leaves
    // _cfg_imp null and throws NullPointerException.
    _cfg_imp = (cfg_imp) _config.getSceConfig();

    // Matching is case-insensitive; a null module throws NullPointerException.
    if (module.equalsIgnoreCase("DDB")) {
      //DDB
      _dump = dumpConfigDDB(incl_out);
	  };
	  
	  if (module.equalsIgnoreCase("TMS")) {
      //TMS
      _dump = dumpConfigTMS();
    };
    
    if (module.equalsIgnoreCase("PMS")) {
      //PMS
      _dump = dumpConfigPMS();
    };
    
    if (module.equalsIgnoreCase("NET")) {
      //NET
      _dump = dumpConfigNET();
    };
	  
    return _dump;
  }
	
	
	/**	
	 * Dump the DDB engine module into an ArrayList
	 * - incl_out -Do dump out instances?
	 */
	public ArrayList dumpConfigDDB(boolean incl_out
                                 ){
    //DDB
    ddbc ddb = _cfg_imp.cfg_get_ddb();

    StringWriter sw = new StringWriter();
    
    ddb.ddb_dump(new PrintWriter(sw), incl_out);

    String dump = sw.toString();
    ArrayList sdump = new ArrayList();
    
    int i=0;
    // Splits into lines that keep their trailing "\n", e.g. "a\nb" gives ["a\n", "b"]; empty
    // output gives an empty list.
    while (dump.length()>0){
        int split = dump.indexOf("\n");
        // last line without line break
        if (split < 0) split = dump.length()-1;
        sdump.add(dump.substring(0,split+1));
        dump = dump.substring(split+1,dump.length());
        i++;
    }   
    return sdump;
  }
	
	
	/**	
	 * Dump the TMS engine module into an ArrayList
	 */
	public ArrayList dumpConfigTMS()
	{
    //TMS
    tmsc tms = _cfg_imp.cfg_get_ddb().ddb_get_tms();
    
    StringWriter sw = new StringWriter();
    
    tms.tms_dump("TMS DUMP", new PrintWriter(sw));
    
    String dump = sw.toString();
    ArrayList sdump = new ArrayList();
    
    int i=0;
    while (dump.length()>0){
        int split = dump.indexOf("\n");
        // last line without line break
        if (split < 0) split = dump.length()-1;
        sdump.add(dump.substring(0,split+1));
        dump = dump.substring(split+1,dump.length());
        i++;
    }
    return sdump;
  }
	
	
	/**	
	 * Dump the PMS engine module into an ArrayList
	 */
	public ArrayList dumpConfigPMS()
	{
    //PMS
    pmsc pms = _cfg_imp.cfg_get_ddb().ddb_get_pms();
    
    StringWriter sw = new StringWriter();
    
    pms.pms_dump("TMS DUMP", new PrintWriter(sw));
    
    String dump = sw.toString();
    ArrayList sdump = new ArrayList();
    
    int i=0;
    while (dump.length()>0){
        int split = dump.indexOf("\n");
        // last line without line break
        if (split < 0) split = dump.length()-1;
        sdump.add(dump.substring(0,split+1));
        dump = dump.substring(split+1,dump.length());
        i++;
    }
    return sdump;
        
  }
	
	
	/**	
	 * Dump the NET engine module into an ArrayList
	 */
	public ArrayList dumpConfigNET()
	{
    //NET
    pmsc pms = _cfg_imp.cfg_get_ddb().ddb_get_pms();
    
    StringWriter sw = new StringWriter();
    
    // The cast assumes the engine's PMS control is the kbrt implementation; any other type throws
    // ClassCastException.
    kbrtc_pms_control control = (kbrtc_pms_control)pms.pms_get_control();
    control.pms_segm_dump(new PrintWriter(sw));
    
    String dump = sw.toString();
    ArrayList sdump = new ArrayList();
    
    int i=0;
    while (dump.length()>0){
        int split = dump.indexOf("\n");
        // last line without line break
        if (split < 0) split = dump.length()-1;
        sdump.add(dump.substring(0,split+1));
        dump = dump.substring(split+1,dump.length());
        i++;
    }
    return sdump;
        
  }
	
  /**	
   * Switch to test mode
   */
  public void setDDBTestMode(boolean mode)
  {
    c_test_mode = mode ?1:0;
    ddbc.ddb_set_tms_mode(c_atms_mode, c_test_mode);
  }
  
  /**	
   * Switch to ntms/atms mode
   */
  public void setATMSMode(boolean mode)
  {
    c_atms_mode = mode ?1:0;
    ddbc.ddb_set_tms_mode(c_atms_mode, c_test_mode);
  }

}
