// Stand-in for another host's region cache (de.hybris.platform.regioncache.region): finds regions by
// name, handed in by the host.
package de.hybris.platform.regioncache.region;

import java.util.List;

public interface CacheRegionProvider {
  List<CacheRegion> getRegionByName(String name);
}
