// Stand-in for the host server's performance trace library (com.sap.engine.lib.cpt): writes the records of the configured actions, each with the
// correlators the registered correlator providers name as current.
package com.sap.engine.lib.cpt;

import java.util.ArrayList;
import java.util.List;

import com.sap.engine.lib.cpt.impl.CPTCorrelatorProvider;

public class CPTProvider {
  private static final List<CPTCorrelatorProvider> CORRELATOR_PROVIDERS = new ArrayList<CPTCorrelatorProvider>();

  private final String name;
  private final CPTMetadata metadata;
  private final CPTStorageHandler storage;

  CPTProvider(String name, CPTMetadata metadata, CPTStorageHandler storage) {
    this.name = name;
    this.metadata = metadata;
    this.storage = storage;
  }

  public static void addCorrelatorProvider(CPTCorrelatorProvider provider) {
    synchronized (CORRELATOR_PROVIDERS) {
      CORRELATOR_PROVIDERS.add(provider);
    }
  }

  public String getName() {
    return name;
  }

  public CPTMetadata getMetadata() {
    return metadata;
  }

  void write(CPTRecord record) throws CPTException {
    List<CPTCorrelator> current = new ArrayList<CPTCorrelator>();
    synchronized (CORRELATOR_PROVIDERS) {
      for (CPTCorrelatorProvider p : CORRELATOR_PROVIDERS) {
        CPTCorrelator c = p.currentCorrelator();
        if (c != null) {
          current.add(c);
        }
      }
    }
    storage.write(CPTRecordFactory.getOrigin(), record, current.toArray(new CPTCorrelator[current.size()]));
  }
}
