/*
 * Holds a configuration setting made of a single-character flag and two booleans. All three are
 * set once by the constructor and only read back through the getters. The flag character is not
 * checked, so any char passed in comes back unchanged from getConfigFlag.
 */
package com.sap.spc.product.bo;

import com.sap.spc.product.IConfigType;

import java.io.Serializable;

/**
 * @see com.sap.spc.product.IConfigType
 */
public class ConfigType implements IConfigType, Serializable {

    private char _configFlag;

    /**
     * Both false initializers are always overwritten by the only constructor, so they never show
     * through.
     */
    private boolean _useIPC = false;
    private boolean _onlyVariantMatching = false;

    /**
     * Constructor. 
     * @param configFlag
     * @param useIPC
     * @param onlyVariantMatching
     */
    public ConfigType(char configFlag, boolean useIPC, boolean onlyVariantMatching) {
        _configFlag = configFlag;
        _useIPC = useIPC;
        _onlyVariantMatching = onlyVariantMatching;
    }

    /**
     * @see com.sap.spc.product.IConfigType#isUseIPC()
     */
    @Override
    public boolean isUseIPC() {
        return _useIPC;
    }

    /**
     * @see com.sap.spc.product.IConfigType#isOnlyVariantMatching()
     */
    @Override
    public boolean isOnlyVariantMatching() {
        return _onlyVariantMatching;
    }

    /**
     * @see com.sap.spc.product.IConfigType#getConfigFlag()
     */
    @Override
    public char getConfigFlag() {
        return _configFlag;
    }

}
