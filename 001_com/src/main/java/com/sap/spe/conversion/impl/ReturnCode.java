package com.sap.spe.conversion.impl;

/**
 * <code>ReturnCode</code> is a mutable holder for an integer return code,
 * used like an output parameter.
 */
public class ReturnCode
{
    /**
     * Starts at 0 until a callee sets another code.
     */
    private int m_returnCode = 0;

    public int getReturnCode() { return m_returnCode; }
    public void setReturnCode(int retCode) { m_returnCode = retCode; }
}
