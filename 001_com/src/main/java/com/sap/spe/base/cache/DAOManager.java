package com.sap.spe.base.cache;

import com.sap.spe.base.util.ClassFinder;
import com.sap.vmc.cache.spi.resource.CacheReader;

import java.util.HashMap;
import java.util.Map;

/**
 * Returns data access objects (DAO) for the
 * given type of business object.
 *
 */
public class DAOManager {

  /**
   * DAO instances are cached per class name with synchronized access.
   */
  private static final DAOManager SINGELTON = new DAOManager();

  private Map daos;


  /**
   * Initializes new instance.
   */
  private DAOManager() {
    daos = new HashMap();
  }


  /**
   * Returns singleton instance.
   *
   * @return   the singleton instance
   */
  public static DAOManager get() {
    return SINGELTON;
  }


  /**
   * Returns the DAO of class
   * '&lt;packageName&gt;.&lt;daoPackageName&gt;.&lt;objectType&gt;DAOImpl'.
   * The DAO is created with its no-argument constructor and cached.
   *
   * @return   DAO instance
   */
  public synchronized Object getDAO(String packageName, String objectType, String daoPackageName) {
    StringBuffer buffer = new StringBuffer(100);
    buffer.append(packageName).append('.').append(daoPackageName);
    buffer.append('.').append(objectType).append("DAOImpl");
    String className = buffer.toString();

    Object dao = daos.get(className);
    if(dao == null) {
      // A null from ClassFinder is stored too, and each later call repeats the lookup.
      dao = ClassFinder.newInstance(className);
      daos.put(className, dao);
    }
    return dao;
  }

  public Object getDAO(final String usage, CacheReader cacheReader) {
    return getDAO(usage, cacheReader.getClass());
  }

  public Object getDAO(final String usage, Builder builder) {
    return getDAO(usage, builder.getClass());
  }


  public Object getDAO(final String usage, Class clazz) {
    String daoPackageName = null;
    // Only "A" selects the legacy package; every other usage, including "PR", uses "dao.advanced".
    if(usage.equals("PR")) {
      daoPackageName = "dao.advanced";
    }
    else if(usage.equals("A")) {
      daoPackageName = "dao.legacy";
    }
    else {
      daoPackageName = "dao.advanced";
    }

    String packageName = clazz.getPackage().getName();
    String className = clazz.getName();
    // strips the package prefix and the 7-character class name suffix
    String objectType = className.substring(packageName.length() + 1, className.length() - 7);


    // Drops the last 5 characters of the package, so p.impl becomes p and the DAO resolves to
    // p.dao.advanced.ItemDAOImpl.
    return getDAO(packageName.substring(0, packageName.length() - 5), objectType, daoPackageName);
  }

}
