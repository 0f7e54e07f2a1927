package com.sap.sce.kbrt;

/**
 * Configuration profile of a class: BOM settings, scenario, manual permissions and design.
 */
public interface kb_conf_profile
{

  public oo_class get_class();


  public String get_name();


	/**
	* Returns the BOM explosion profile 
	*
	* @return value of the property
	*/
  public String get_bom_appl();
  

  /**
	* Returns the BOM explosion scenario 
	*
	* @return value of the property
	*/
  public Integer get_scenario();
  

  /**
	* Returns manual decomposition allowed
	*
	* @return value of the property
	*/
	public Boolean get_decomp_man();


	/**
	* Returns manual value maintenance allowed
	*
	* @return value of the property
	*/
  public Boolean get_value_man();



	/**
	* Returns the consistent design to the configuration
	*
	* @return value of the property
	*/
  public kb_design get_design();

}
