/*
 * Builds and decodes per-request CPT correlators whose payload is a pipe-separated text record.
 * createNewRequestCorrelator must run on a thread before currentCorrelator returns anything there,
 * because the thread-local slot starts empty. getRequestMetadata reverses the encoding: it splits
 * the stored bytes back into fields and exposes them through SatRequestMetaData, with its four
 * timing getters fixed at zero.
 */
package com.sap.vmc.sat.cpt.correlators.impl;

import com.sap.engine.lib.cpt.CPTCorrelator;
import com.sap.engine.lib.cpt.CPTException;
import com.sap.engine.lib.cpt.impl.CPTCorrelatorProvider;
import com.sap.vmc.core.monitor.vm.VmInfo;
import com.sap.vmc.sat.SatConstants;
import com.sap.vmc.sat.admin.SatController;
import com.sap.vmc.sat.admin.SatControllerFactory;
import com.sap.vmc.sat.cpt.admin.CPTConstants;
import com.sap.vmc.sat.overview.SatRequestMetaData;
import com.sap.vmc.util.Utility;

/**
 * Supplies correlator type 300. Each thread keeps the correlator of the request it started last,
 * replaced for each new request on that thread.
 */
public class RequestCorrelatorProvider extends CPTCorrelatorProvider
                                       implements SatConstants, CPTConstants {

    /**
     * Read once at class load, so every correlator created in this VM carries the same index.
     */
    private static final int VM_INDEX = VmInfo.getStateInfo().getVmIndex();
    
    /**
     * Shared by all threads; its current SAT level is sampled when each correlator is created, not
     * when the correlator is read.
     */
    private static final SatController controller = SatControllerFactory.getInstance();

    /**
     * Nothing in this class clears the slot, so a thread keeps its last correlator until its next
     * create call.
     */
    private static final ThreadLocal correlator = new ThreadLocal();

    public RequestCorrelatorProvider() throws CPTException {
        super( 300 );
    }

    /**
     * Each call replaces the correlator of the calling thread only, so concurrent requests on other
     * threads keep their own. A null argument is written as the text "null".
     */
    public static void createNewRequestCorrelator( final String user, final String handler,
                                                   final String session, final String transId ) {

        // correlator data: startTS|vmIndex|user|handler|session|guid|level|transId
        correlator.set( new CPTCorrelator( getCorrelatorDefinition( 300 ), 
                                        null,
                                        255, ( 
                                        String.valueOf( System.currentTimeMillis() ) + '|' 
                                        + VM_INDEX + '|' 
                                        + user + '|' 
                                        + handler + '|' 
                                        + session + '|' 
                                        + Utility.generateGuid() + '|' 
                                        + controller.getCurrentSatLevel() + '|' 
                                        + transId 
                                    ).getBytes() ) );
    }

    /**
     * Returns null on a thread that has never called createNewRequestCorrelator.
     */
    public CPTCorrelator currentCorrelator() {
        return (CPTCorrelator) correlator.get();
    }

    /**
     * Decodes bytes in the format written by createNewRequestCorrelator; corrIdx is not part of
     * the bytes and is passed through unchanged to getCorrelatorIndex.
     */
    public static SatRequestMetaData getRequestMetadata( final byte[] correlatorData, final int corrIdx ) {
        // The -1 limit keeps trailing empty fields, so an empty transId still yields eight parts;
        // for example "1700|3|u|h|s|g|4|t" gives parts[1] = "3" and parts[6] = "4". Both sides use
        // the platform default charset.
        final String[] parts = new String( correlatorData ).split( "[|]", -1 );
        return new SatRequestMetaData() {

            // The timestamp is parsed eagerly while the object is built, so a bad first field
            // throws NumberFormatException from getRequestMetadata itself. The VM index and trace
            // level are instead parsed on each getter call.
            long ts = Long.parseLong( parts[ 0 ] );

            public long getReqStartTS() {
                return ts;
            }

            public int getVMIndex() {
                return Integer.parseInt( parts[ 1 ] );
            }

            public String getUser() {
                return parts[ 2 ];
            }

            public String getHandler() {
                return parts[ 3 ];
            }

            public String getSessionId() {
                return parts[ 4 ];
            }

            public String getSATRequestGUD() {
                return parts[ 5 ];
            }

            public int getCorrelatorIndex() {
                return corrIdx;
            }

            public int getTraceLevel() {
                return Integer.parseInt( parts[ 6 ] );
            }

            public String getTransId() {
                return parts[ 7 ];
            }

            // The record holds no timing fields, so this and the three net-time getters below
            // always return 0.
            public long getReqGrossTime() {
                return 0;
            }

            public long getReqSysNetTime() {
                return 0;
            }

            public long getReqAppNetTime() {
                return 0;
            }

            public long getReqDbNetTime() {
                return 0;
            }
        };
    }
}
