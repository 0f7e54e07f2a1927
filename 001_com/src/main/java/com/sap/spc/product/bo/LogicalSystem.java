package com.sap.spc.product.bo;

import com.sap.spc.product.ILogicalSystem;

import java.io.Serializable;

/**
 * Represents a logical system.
 */
public class LogicalSystem implements ILogicalSystem, Serializable {

    private String _client;
    private String _logicalSystem;
    
    /**
     * Constructor.
     * @param client Client that this logical system belongs to
     * @param logicalSystem Name of the logical system itself
     */
    public LogicalSystem(String client, String logicalSystem) {
        // Both values are kept as passed, null included; nothing checks them.
        _client = client;
        _logicalSystem = logicalSystem;
    }

    /**
     * Returns the client that this logical system belongs to.
     */
    public String getClient() {
        return _client;
    }

    /**
     * @see com.sap.spc.product.ILogicalSystem#getLogicalSystem(String)
     */
    @Override
    public String getLogicalSystem(String client) {
        // The client argument is ignored; the name fixed at construction is returned for any
        // client, including null.
        return _logicalSystem;
    }

}
