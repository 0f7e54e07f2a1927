package com.sap.vmc.core.impl.generic.monitor;

import com.sap.vmc.core.monitor.DiagProvider;

/**
 * The generic version of the <code>DiagProvider</code> implementation.
 */
public class DiagProviderImpl implements DiagProvider{
   /**
    * Queries diagnostic information for diagnostic provider using
    * the request data.
    * <p>
    * Diagnostic information is not supported by this implementation,
    * so <code>null</code> is always returned.
    *
    * @param requestData the request data for the diagnostic provider
    *
    * @return <code>null</code>, as diagnostic information is not supported
    */
    public byte[] getDiagnosticInfo(byte[] requestData) {
       // Callers must handle null, because this implementation never produces data.
       return null;
    }
}
