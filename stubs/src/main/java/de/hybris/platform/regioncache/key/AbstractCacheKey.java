// Stand-in for another host's region cache (de.hybris.platform.regioncache.key): a key made of a
// type code and a tenant id; equal when both are equal.
package de.hybris.platform.regioncache.key;

public abstract class AbstractCacheKey implements CacheKey {
  private final Object typeCode;
  private final String tenantId;

  protected AbstractCacheKey(Object typeCode, String tenantId) {
    this.typeCode = typeCode;
    this.tenantId = tenantId;
  }

  public String getTenantId() {
    return tenantId;
  }

  public boolean equals(Object o) {
    if (o == null || o.getClass() != getClass()) {
      return false;
    }
    AbstractCacheKey k = (AbstractCacheKey) o;
    return (typeCode == null ? k.typeCode == null : typeCode.equals(k.typeCode))
        && (tenantId == null ? k.tenantId == null : tenantId.equals(k.tenantId));
  }

  public int hashCode() {
    return 31 * (typeCode == null ? 0 : typeCode.hashCode()) + (tenantId == null ? 0 : tenantId.hashCode());
  }

  public String toString() {
    return typeCode + ":" + tenantId;
  }
}
