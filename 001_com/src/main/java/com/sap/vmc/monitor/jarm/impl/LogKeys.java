/*
 * Lists integer keys that logging code uses to pick messages, grouped by prefix: duration, data
 * condensing, VM measurements, runtime configuration and the STH registration keys. The values run
 * from 0 to 25 with no gap or repeat, so a new key should take the next free number.
 */
package com.sap.vmc.monitor.jarm.impl;

/**
* The following constants are used as keys for logging.
*/
public interface LogKeys {
   /**
    * The first key starts at zero, and each later constant adds one.
    */
   static final int LW_DURATION = 0; 
   static final int DC_CONDENSING_START = 1; 
   static final int DC_CONDENSING_SKIPPED = 2; 
   static final int DC_CONDENSING_FINISHED = 3;
   static final int DC_RESET_SUCC = 4;
   static final int DC_SPROPS_NOT_SHARABLE = 5;
   static final int DC_SPROPS_NO_EFFECT = 6;
   // vmm
   static final int VMM_CPU_TIME = 7;
   static final int VMM_EL_TIME = 8;
   static final int VMM_ALL_MEM = 9;
   static final int VMM_TR_IO = 10;
   // runtime config
   static final int RCF_SUCC = 11;
   static final int RCF_CFG_ERROR = 12;
   static final int RCF_WITHOUT_PROFILE = 13;
   static final int RCF_CFG_INIT = 14;
   static final int RCF_CFG_INIT_READY = 15;
   static final int RCF_CFG_LOADED = 16;
   static final int RCF_CFG_CEXP = 17;
   static final int RCF_CFG_MEXP = 18;
   static final int RCF_SET_PARAM = 19;
   static final int RCF_IGNORE_PARAM = 20;
   static final int RCF_ILLEGAL_PARAM = 21;
   static final int RCF_LIMIT_PARAM = 22;
   static final int STH_REG_FAILED = 23;
   static final int STH_REG_SUCC = 24;
   static final int STH_DEREG_FAILED = 25;

}
