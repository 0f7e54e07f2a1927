package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IGridProductVariant;
import com.sap.custdev.projects.fbs.slc.cfg.client.IValidGridVariantsContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IVariantsHeader;
import com.sap.custdev.projects.fbs.slc.cfg.client.IVariantsValues;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.GridProductVariant;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.ValidGridVariantsContainer;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.VariantsHeader;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.VariantsValues;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.sce.casebase.Case;
import com.sap.sce.casebase.CaseBase;
import com.sap.sce.casebase.DefaultCase;
import com.sap.sce.kbrt.imp.c_ext_cfg_cstic_val_imp;

import java.util.ArrayList;
import java.util.Enumeration;

 /**
  *
  * GetAllValidGridVariants is the class which gets all possible valid variants for given product and csticsNames and csticValues.
  *
  */
public class GetAllValidGridVariants extends SCECommand{
    
    private final String PRODUCT_ID = "IV_PRODUCT_ID";
    
    private final String LOG_SYS = "IV_LOG_SYS";
    
    private final String CSTICS_NAMES_TABLE = "IT_CSTICS_NAMES";
    
    private final String CSTICS_VALUES_TABLE = "IT_CSTICS_VALUES";
    
    private final String CSTICS_NAMES = "CSTIC_NAMES";
    
    private final String CSTICS_VALUES = "CSTIC_VALUES";
    
    /**Name of the column which holds the spread values**/
    private final String SPREAD_COLUMN = "SAP_SPREAD" ;
    
    /**Name of the restriction column, which is not part of the variant table**/
    private final String RESTRICTION_COLUMN = "SAP_RESTRICTION" ;

    private static String compGetAllValidGridVariants 		= GetAllValidGridVariants.class.getName();

    
     /**
      *Constructor
      *
      * 	@param  configManager	the configuration session manager
      *
      */
    public GetAllValidGridVariants(ConfigSessionManager configManager) {
        super(configManager);
        
    }
    
    /**
     *
     * executeCommand() is required to get all the variants
     *	@param  productId 	the standard product id
     * 	@param  logSys		the logical system
     *	@param  csticNames		the characteristic names, the first one suffixed with the number of combinations
     *	@param  csticValues	the characteristic values, column by column
     * 	@return IValidGridVariantsContainer 
     *	@throws com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException
     */
    public IValidGridVariantsContainer executeCommand(String productId,String logSys,String[] csticNames,String[] csticValues) throws IpcCommandException{
       
    	IValidGridVariantsContainer IValidGridVariantsContainer 	= null;
    	IValidGridVariantsContainer 								= new ValidGridVariantsContainer();
    	ArrayList<String> tableList									= new ArrayList<String>();
    	ArrayList 													variantList = new ArrayList();	
    	IVariantsHeader[] 											currentHeader		= null;
        IVariantsValues[] 											currentValues		= null;
        
        currentHeader =  IValidGridVariantsContainer.getVariantsHeader();
        currentValues =  IValidGridVariantsContainer.getVariantsValues() ;

            variantList = run(productId,logSys,csticNames,csticValues);
            // The new container holds no arrays: one header per variant and one value entry per
            // characteristic of a variant are created here.
            currentHeader = new IVariantsHeader[variantList.size()];
            ArrayList<IVariantsValues> valuesList = new ArrayList<IVariantsValues>();
	            
            for(int i=0;i<variantList.size();i++) {
        	
            	IGridProductVariant  productVariant= (IGridProductVariant)variantList.get(i);
            	
            	// The header's variant ID is the same key as in its value entries; the product is
            	// the standard product the variant belongs to.
            	currentHeader[i] = new VariantsHeader();
            	currentHeader[i].setProductId(productVariant.getParentId());
            	currentHeader[i].setVariantId(productVariant.getProductId());
            	currentHeader[i].setSpreadValue(productVariant.getSpreadValue());
                
                for(int j=0;j<productVariant.getCsticsNameSize();j++){

                	IVariantsValues variantValues = new VariantsValues();
                	variantValues.setVariantId(productVariant.getProductId());
                	variantValues.setCsticNames(productVariant.getCsticsName(j));
                	variantValues.setCsticValues(productVariant.getCsticsValue(productVariant.getCsticsName(j)));
                	valuesList.add(variantValues);
                }
                
            }
            currentValues = valuesList.toArray(new IVariantsValues[valuesList.size()]);
        
                	IValidGridVariantsContainer.setVariantsHeader(currentHeader);
                	IValidGridVariantsContainer.setVariantsValues(currentValues);
        
       
        return IValidGridVariantsContainer;	
    }
    
    /**
    *
    * run() is the method responsible for execution
    *	@param  productId 	the standard product id
    * 	@param  logsys		the logical system
    *	@param  csticsNames		the characteristic names, the first one suffixed with the number of combinations
    *	@param  csticsValues	the characteristic values, column by column
    * 	@return the list of matching IGridProductVariants
    */
    	public ArrayList run(String productId, String logsys, String[] csticsNames, String[] csticsValues) {
        //---------------------------------------------------------------------------------------
        //Local Declarations
        //---------------------------------------------------------------------------------------
        int valSepIdx = csticsNames[0].lastIndexOf('.');
        // The first name carries the row count after its last dot, e.g. "COLOR.3" gives 3
        // combinations and the name "COLOR"; with no dot the whole string is parsed as the number.
        int noOfCombinations = Integer.parseInt(csticsNames[0].substring(valSepIdx+1));
        // The suffix is stripped in the caller's array, so later matching sees the plain name and
        // a second call with the same array no longer finds the count.
        csticsNames[0] = csticsNames[0].substring(0,valSepIdx);
        String spreads[] = new String[noOfCombinations];
        int i, j, tmpCounter = 0;
        boolean spreadExists = false;

        int cols=csticsNames.length;
        for (i = 0; i < csticsNames.length; i++) {
            if (csticsNames[i].equals(SPREAD_COLUMN)) {
                tmpCounter = i;
                spreadExists = true;
                // Spread and restriction columns still occupy slots in csticsValues but are left
                // out of the table, so cols counts only the matched characteristics.
                cols--;
            }
            else if (csticsNames[i].equals(RESTRICTION_COLUMN)) {
                cols--;
            }
        }
        // Values arrive column by column, noOfCombinations per name, so column i starts at i *
        // noOfCombinations; with names A, SAP_SPREAD, B and 3 combinations the spread values sit
        // at 3..5.
        int start = tmpCounter * noOfCombinations;
        for (i = 0 ; i < noOfCombinations ; i++) {
            // Without a spread column every combination gets the spread "0".
            if(spreadExists)
                spreads[i] = csticsValues[start+i];
            else
                spreads[i] = "0";
        }

        // Row 0 of each column holds the characteristic name and rows 1..noOfCombinations hold the
        // wanted values.
        String table[][] = new String[cols][noOfCombinations+1];

        int colCount = 0;
        for (i = 0; i < csticsNames.length; i++)  {
            if (csticsNames[i].equals(SPREAD_COLUMN) || csticsNames[i].equals(RESTRICTION_COLUMN)) {
                // spread and restriction columns are not part of the table
            }
            else {
                table[colCount][0] = csticsNames[i];
                for (j = 0 ; j < noOfCombinations ; j++)
                    table[colCount][j+1] = csticsValues[j + (i*noOfCombinations)];
                colCount++;
            }
        }

        CaseBase c = CaseBase.getCaseBase();
        ArrayList variantList = new ArrayList();
        // Every case of the standard product in the given logical system is checked against all
        // combinations.
        Enumeration e = c.getCasesOfStandardProduct(logsys, productId, "MARA");
        while(e.hasMoreElements()) {
            Case currentCase = (DefaultCase) e.nextElement();

            IGridProductVariant productVariant = this.createProductVariantsList(
                                           currentCase, table, spreads, cols, noOfCombinations+1, noOfCombinations);
            if(productVariant != null)
                variantList.add(productVariant);
        }
        return variantList;
    }

   /**
   *
   *  createProductVariantsList() is the method used to create IGridProductVariants
   *	@return  IGridProductVariant 	
   */
    private IGridProductVariant createProductVariantsList(Case currentCase,String table[][],String spreads[],
                                                          int cols,int rows,int noOfCombs) {

        IGridProductVariant productVariant = null;
        c_ext_cfg_cstic_val_imp extCsticConfig = null;
        boolean isValid = true;
        String config[][] = new String[cols][2];
        int i, j, spreadRow = 0;
        for (i = 0; i < cols; i++)
            config[i][0] = table[i][0];

        // Collects this case's value for each table characteristic; a characteristic the case
        // lacks leaves its slot null.
        Enumeration extConfigTab = currentCase.getExtConfig().getSceConfig().get_cstics_values().elements();
        while(extConfigTab.hasMoreElements()) {
            extCsticConfig = (c_ext_cfg_cstic_val_imp)extConfigTab.nextElement();
            for (i = 0; i < cols; i++) {
                if (config[i][0].equals(extCsticConfig.get_charc()))
                    config[i][1] = extCsticConfig.get_value();
            }
        }
        for (i = 1; i < rows; i++) {
            isValid = true;
            // Spreads have no header row, so combination row i maps to spread index i - 1.
            spreadRow = i - 1;
            for (j = 0; j < cols; j++) {
                // A characteristic the case does not value leaves config[j][1] null, so the case
                // does not match this combination.
                if (config[j][1] == null || !config[j][1].equals(table[j][i])) {
                    isValid = false;
                    break;
                }
            }
            if (isValid) {
                productVariant = new GridProductVariant();
                productVariant.setSpreadValue(spreads[spreadRow]);
                productVariant.setProductId(currentCase.getProductId());
                 productVariant.setParentId(currentCase.getStandardProductId());
                for (j = 0; j < cols; j++) {
                    // The matched cell is overwritten so the same combination cannot match a later
                    // case, since the table is shared across all cases.
                    table[j][i] = "null";
                    productVariant.addCsticPair(config[j][0], config[j][1]) ;
                    productVariant.setCsticsName(config[j][0]) ;

                }
            }

        }
        // When several rows match, only the variant built for the last one is returned.
        return productVariant;
    }

 }
