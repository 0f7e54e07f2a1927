/*
 * Supplies the CPT correlator for type 200, which tags work with the SAT processing layer the
 * controller currently reports. Three correlators, for the system, application and database
 * layers, are built once per class from definitions 200, 201 and 202 and the matching shared
 * correlator data. On each call, currentCorrelator asks the controller for its layer and returns
 * one of those three fixed objects.
 */
package com.sap.vmc.sat.cpt.correlators.impl;

import com.sap.engine.lib.cpt.CPTCorrelator;
import com.sap.engine.lib.cpt.CPTException;
import com.sap.engine.lib.cpt.impl.CPTCorrelatorProvider;
import com.sap.vmc.cpt.correlators.SharedCorrelatorData;
import com.sap.vmc.sat.SatConstants;
import com.sap.vmc.sat.admin.SatController;
import com.sap.vmc.sat.admin.SatControllerFactory;
import com.sap.vmc.sat.cpt.admin.CPTConstants;

public class LayerCorrelatorProvider extends CPTCorrelatorProvider
                                     implements SatConstants, CPTConstants {

    /**
     * Looked up once per instance when the provider is constructed, then queried on every
     * currentCorrelator call.
     */
    private SatController satController = SatControllerFactory.getInstance();

    private static final CPTCorrelator sysLayerCorrelator =
            new CPTCorrelator( getCorrelatorDefinition( 200 ),
                               null,
                               255,
                               SharedCorrelatorData.getSysLayerCorrData() );

    private static final CPTCorrelator appLayerCorrelator =
            new CPTCorrelator( getCorrelatorDefinition( 201 ),
                               null,
                               255,
                               SharedCorrelatorData.getAppLayerCorrData() );

    private static final CPTCorrelator dbLayerCorrelator =
            new CPTCorrelator( getCorrelatorDefinition( 202 ),
                               null,
                               255,
                               SharedCorrelatorData.getDBLayerCorrData() );

    /**
     * Creates a new LayerCorrelatorProvider instance of this class.</BR>
     *
     * @throws CPTException
     */
    public LayerCorrelatorProvider() throws CPTException {
        // Registers this provider under correlator type 200, the same number as the system-layer
        // definition.
        super( 200 );
    }

    /**
     * Returns a CPTCorrelator that corresponds to the active processing layer of SAT.<br>
     */
    public CPTCorrelator currentCorrelator() {
        // Layer values 1, 2 and 3 from SatConstants select the system, application and database
        // correlators; for example, a controller reporting 2 gets appLayerCorrelator.
        switch ( satController.getProcessingLayer() ) {
            case SAT_SYS_PROCESSING_LAYER:
                return sysLayerCorrelator;

            case SAT_APP_PROCESSING_LAYER:
                return appLayerCorrelator;

            case SAT_DB_PROCESSING_LAYER:
                return dbLayerCorrelator;
        }
        // Any other layer value yields null, so no layer correlator is supplied for it.
        return null;
    }
}
