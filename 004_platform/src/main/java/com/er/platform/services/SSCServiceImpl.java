/*
 * Implements SSCService with a class logger and a no-argument constructor; both interface methods
 * return without doing anything.
 */
package com.er.platform.services;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of {@link SSCService}
 */
public class SSCServiceImpl implements SSCService {


    //
    // Static fields
    // -------------------------------------------------------------------------------------
    private static final Logger LOGGER = LoggerFactory.getLogger(SSCServiceImpl.class);


    /**
     * Default constructor.
     */
    public SSCServiceImpl() {
        super();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getSSCDocument() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getSSCLineItem() {

    }

}
