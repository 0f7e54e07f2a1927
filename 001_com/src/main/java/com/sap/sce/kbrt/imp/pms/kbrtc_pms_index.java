package com.sap.sce.kbrt.imp.pms;

import java.io.Serializable;

/**
  KBRT PMS management of table indices
  
*/
public class kbrtc_pms_index implements Serializable 
{

  /** PMS table column index for managing internal object number */
  public final static int C_INST_COL = 0+1;
  
  /** PMS table column index for managing attribute value */
  public final static int C_VAL_COL = 3+1;
  
  /** index in case of failure */
  public final static int C_INVALID_IDX = -1;
}
