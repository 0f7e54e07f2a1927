package com.sap.vmc.sat;

/**
 * Monitor levels are distinct powers of two, so a set of them fits in one int. Processing layer
 * ids are plain sequential numbers, not flags.
 */
public interface SatConstants {

    /** SAT Monitor Level None */
    public static final int SAT_LEVEL_NONE   = 1; //00000001
    
    /** SAT Monitor Level Low */
    public static final int SAT_LEVEL_LOW    = 2;//00000010
    
    /** SAT Monitor Level Medium */
    public static final int SAT_LEVEL_MEDIUM = 4;//00000100
    
    /** SAT Monitor Level High */
    public static final int SAT_LEVEL_HIGH   = 8;//00001000
    
    //////////////// Processing Layer Constants /////////////////////////

    public static final int SAT_SYS_PROCESSING_LAYER = 1;
    
    /**
     * LayerCorrelatorProvider switches on these three layer values. Any other value makes
     * currentCorrelator return null.
     */
    public static final int SAT_APP_PROCESSING_LAYER = 2;
    
    public static final int SAT_DB_PROCESSING_LAYER = 3;
}
