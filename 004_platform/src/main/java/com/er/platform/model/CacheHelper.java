/*
 * Exposes, through static getters, the Guava CacheStats of the static CACHE held by each of five
 * model classes, so callers can read hit, miss and load counts without touching the caches.
 */
package com.er.platform.model;

import com.google.common.cache.CacheStats;

@Deprecated
@SuppressWarnings("deprecation")
public class CacheHelper {

  public static CacheStats getBdaCacheStats() {
    return BusinessDataAttribute.CACHE.stats();
  }

  public static CacheStats getBmaCacheStats() {
    return BusinessMetaAttribute.CACHE.stats();
  }

  public static CacheStats getBoCacheStats() {
    return BusinessObject.CACHE.stats();
  }

  public static CacheStats getBraCacheStats() {
    return BusinessRelationAttribute.CACHE.stats();
  }

  public static CacheStats getBtCacheStats() {
    return BusinessType.CACHE.stats();
  }
}
