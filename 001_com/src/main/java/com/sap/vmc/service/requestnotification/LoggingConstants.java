/*
 * Message class and numeric codes for request-notification log entries. The factory logs code 0
 * when it cannot reach the service, and codes 1 to 8 mark lifecycle steps.
 */
package com.sap.vmc.service.requestnotification;

/**
 * Request notification services logging constants
 * 
 * 
 */
public interface LoggingConstants {
    /**
     * SVMCRT_REQ_MGM: Runtime request management messages
     */
    final static String MSG_CLASS = "SVMCRT_REQ_MGM";
    
    // Code definitions.
    final static int FACTORY_SERVICE_ERROR = 0;
    final static int SERVICE_INITIALIZED   = 1;
    final static int SERVICE_STARTED       = 2;
    final static int SERVICE_STOPPED       = 3;
    final static int SERVICE_DESTROYED     = 4;
    final static int SERVICE_SUSPENDED     = 5;
    final static int SERVICE_RESUMED       = 6;
    final static int SERVICE_CONFIGURED    = 7;
    final static int SERVICE_RECONFIGURED  = 8;

}
