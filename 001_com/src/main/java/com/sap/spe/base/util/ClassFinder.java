package com.sap.spe.base.util;

import com.sap.spe.base.Constants;
import com.sap.vmc.logging.Location;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Find Java classes.
 *
 *
 */
public final class ClassFinder
{

  /**
   * Location points to the classfinder
   */
  private static final Location LOCATION = Location.getLocation(ClassFinder.class);

  /**
   * A private constructor.
   */
  private ClassFinder()
  {
  }

  /**
   * Invoke the actual constructor.
   *
   * @param className Fully qualified class name.
   *
   * @return The newly constructed object or null.
   */
  public static Object newInstance(String className)
  {
    // Null types and values select the public no-argument constructor.
    return newInstance(className, null, null);
  }

  /**
   * Invoke the actual constructor.
   *
   * @param className Fully qualified class name.
   *
   * @param parameterTypes Optional parameter types.
   *
   * @param parameterValues Optional parameter values.
   *
   * @return The newly constructed object or null.
   */
  public static Object newInstance(String className, Class[] parameterTypes, Object[] parameterValues)
  {
    // preset to null
    Object object = null;

    // Every reflective failure below is logged and swallowed, so callers see only a null return
    // and must check for it. Unchecked exceptions, such as a RuntimeException thrown by
    // clazz.newInstance() or a null className, are not caught here and propagate.
    try
    {
      // get class
      Class clazz = Class.forName(className);

      // Both arrays must be non-null to use a parameterised constructor; if either is null the
      // no-argument constructor is used and the other array is ignored.
      if (parameterTypes != null && parameterValues != null)
      {
        // get constructor
        Constructor constructor = clazz.getConstructor(parameterTypes);

        // instantiate object
        object = constructor.newInstance(parameterValues);
      }
      else
      {
        // instantiate object
        object = clazz.newInstance();
      }
    }
    catch (ClassNotFoundException ex)
    {
      Constants.CATEGORY.logThrowable(600, LOCATION, "IPC_BASE", 2, "The implementation class \"{0}\" cannot be found", new Object[]
            {
              className
            }, ex);
    }
    catch (InstantiationException ex)
    {
      Constants.CATEGORY.logThrowable(600, LOCATION, "IPC_BASE", 3, "The class \"{0}\" cannot be instantiated", new Object[]
            {
              className
            }, ex);
    }
    catch (IllegalAccessException ex)
    {
      Constants.CATEGORY.logThrowable(600, LOCATION, "IPC_BASE", 4, "The class \"{0}\" cannot be accessed", new Object[]
            {
              className
            }, ex);
    }
    catch (NoSuchMethodException ex)
    {
      Constants.CATEGORY.logThrowable(600, LOCATION, "IPC_BASE", 5, "The constructor for the class \"{0}\" cannot be found", new Object[]
            {
              className
            }, ex);
    }
    catch (InvocationTargetException ex)
    {
      // The wrapped exception comes from the constructor body itself, not from the lookup.
      Constants.CATEGORY.logThrowable(600, LOCATION, "IPC_BASE", 7, "InvocationTargetException of the constructor for the class \"{0}\"", new Object[]
            {
              className
            }, ex);
    }

    // Stays null whenever any of the caught exceptions occurred.
    return object;
  }
}
