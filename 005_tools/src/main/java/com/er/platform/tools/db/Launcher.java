/*
 * Dispatches to other tools by flag, passing the unchanged args so each one re-parses them:
 * -dbInitApp runs DbInitApp and -xlsxToProduct runs XlsxToProductsAppMerge. If both flags are set,
 * both tools run in that order.
 */
package com.er.platform.tools.db;

import com.beust.jcommander.JCommander;
import com.beust.jcommander.ParameterException;

public class Launcher {

	public static void main(String[] args) throws Exception {
		DbInitOptsLocal opts = new DbInitOptsLocal();
		JCommander jCommander = new JCommander(opts);
		
		try{
			jCommander.parse(args);
		}
		catch (ParameterException e){
			jCommander.usage();
			System.exit(1);
		}
		
		if(opts.help){
			jCommander.usage();
			System.exit(0);
		}
		 
		if(opts.isDBInit()){
			DbInitApp.main(args);
			
		}
		if(opts.isXlsxToProduct()){
			XlsxToProductsAppMerge.main(args);
		}
	}

}
