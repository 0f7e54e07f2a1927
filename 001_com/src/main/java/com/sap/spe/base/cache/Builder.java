package com.sap.spe.base.cache;

import java.util.Map;
import java.util.Set;

/**
 * Instances of this class act as companions for the BuilderDispatcher. They
 * are responsible for creating (building) object instances of a given type on
 * the request of the BuilderDispatcher. Each business object type needs to
 * have one Builder assigned. The Builder is looked up by evaluating the key of
 * the object the BuilderDispatcher has to create. The first token in the key
 * denotes the business object type, e.g. '&lt;Domain&gt;'.
 *
 */
public interface Builder {
  /**
   * Index for the business object type in a key.
   */
  public final static int KEY_OBJECT_TYPE = 0;


  /**
   * Creates a object with the given keys. The given keys must resolve in a
   * single object.
   */
  public Object create(String[] keys);

  /**
   * Creates a set of objects with the given keys. Each entry in the set is a
   * cache key. The result is a Map with the keys as keys and the created
   * objects as values. Note that a key that cannot be resolved to a single
   * object will be omitted.
   */
  public Map create(Set keys);
}
