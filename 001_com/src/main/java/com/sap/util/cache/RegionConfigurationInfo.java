package com.sap.util.cache;

/**
 * Read-only configuration of a cache region. The quota level passed to getCountQuota and
 * getSizeQuota is 0 for the start of eviction, 1 for the critical limit and 2 for the upper limit.
 */
public interface RegionConfigurationInfo {

  public String getName();

  public int getId();

  public byte getRegionScope();

  /**
   * The level is 0, 1 or 2, as the interface comment lists. getSizeQuota takes the same levels.
   */
  public int getCountQuota(byte level);

  public int getSizeQuota(byte level);

  public byte getInvalidationScope();

  public boolean isSynchronous();

  public boolean getDirectObjectInvalidationMode();

  public boolean getLoggingMode();

  public boolean getTraceMode();

  public boolean isClientDependent();

}
