/*
 * Writes the cons cell counts of every configuration in a session to the file ConsCellAnalyzer.txt
 * in the process's working directory. executeCommand first checks that the session id resolves to
 * a configuration, then opens the writer. It then walks all configurations held by the session's
 * KBOManager. For each one it reaches the engine's tms through the configuration's ddb, creates a
 * fresh analyzer, collects and prints its counts, and destroys it again. Closing the writer at the
 * end flushes the output.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.engine.cfg.cfg_imp;
import com.sap.sce.engine.ddb.ddbc;
import com.sap.sce.front.base.Config;
import com.sap.sxe.tms.imp.cons_cell_analyzer;
import com.sap.sxe.tms.imp.tmsc;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;

/**
 * This class has been implemented to Analyze the all the configurations for
 * cons cells
 * 
 */

public class AnalyzeConsCells extends SCECommand
{
    private static String compAnalyzeConsCells = AnalyzeConsCells.class.getName();
    private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compAnalyzeConsCells);

	public AnalyzeConsCells(ConfigSessionManager configSessionManager)
	{
		super(configSessionManager);
	}

	/**
	 * This function is resonsible for analyzing configurations of one or multiple items in detail
	 * and writing the cons cell counts to ConsCellAnalyzer.txt.
	 * 
	 * @param configSessionID 
	 *            This is the handler for KBO manager
	 * @throws IpcCommandException
	 */
	public void executeCommand(String configSessionID)  throws IpcCommandException {
	    
	    String subLocation = compAnalyzeConsCells + " executeCommand{..}";
        logging.entering(subLocation);
	    
	    final String executecommand = "executeCommand";	    
	    
	    // When no configuration is found the command returns at once, before the file is opened or
	    // any KBOManager is looked up.
	    Config config = getConfig(configSessionID);
	    if (config == null) {
	        return;
	    }
	    
	    PrintWriter printWriter = null;
	    // If the file cannot be opened, the error is only logged and printWriter stays null;
	    // execution continues into the loop.
	    try {
	        printWriter = new PrintWriter(new File("ConsCellAnalyzer.txt"));
	      }
	    catch (FileNotFoundException e) {
	      logging.errorT(e.getClass().getName() +
	                  " occured in " + executecommand + " in " + logging.getClass().getName());
	      if (logging.beDebug()) {
	        e.printStackTrace();
	      }	  
	    }
	    
        KBOManager kboManager = getKBOManager(configSessionID);
        // kboManager is dereferenced right below to fetch all configurations, so it must be
        // non-null past this check.
        checkIfKboManagerNull(kboManager, logging, configSessionID);
        
        tmsc tms;
        ddbc ddb;   
        cons_cell_analyzer ccAnalyzer;
        Config[] configs = kboManager.getAllConfigs();
        // For each configuration the analyzer exists only between initConsCellAnalyzer and
        // destroyConsCellAnalyzer, so every configuration is counted with its own analyzer. The
        // engine config must be a cfg_imp for the cast to reach its ddb.
        for(int i=0; i<configs.length; i++){
          ddb = ((cfg_imp) configs[i].getSceConfig()).cfg_get_ddb();
            tms = ddb.ddb_get_tms();
          tms.initConsCellAnalyzer();
          ccAnalyzer = tms.getConsCellAnalyzer();
          ccAnalyzer.collectCounts();
          ccAnalyzer.printCounts(printWriter, ddb); 
            tms.destroyConsCellAnalyzer();
        }
        
        // flush the collected counts to the file
        if (printWriter != null) {
            // Skipped when the file could not be opened.
            printWriter.close();
        }
        
	}
}
