package com.sap.custdev.projects.fbs.slc.cfg.client;

/**
 * <p>Interface for the no goods of a conflict</p>
 * A no good is an assertion that must not be true.
 * It is grouped with other no goods to verb a choice.
 *
 */
public interface IConflictNoGoods extends IChoice{
  /**
   * Constant for marking the no goods to be system assigned
   */
  public static final String C_SYSTEM = "S";

  /**
   * Constant for marking the no goods to be user assigned
   */
  public static final String C_USER = "U"; 

  /**
   * Constant for marking the no goods to be default
   */
  public static final String C_DEFAULT = "D";
		
  /**
   * @return the nogoodsId
   */
  public int getNogoodsId();
	
  /**
   * @param nogoodsId the nogoodsId to set
   */
  public void setNogoodsId(int nogoodsId); 


}
