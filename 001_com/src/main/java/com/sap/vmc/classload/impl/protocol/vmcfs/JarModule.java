package com.sap.vmc.classload.impl.protocol.vmcfs;

import com.sap.vmc.core.Tracer;
import com.sap.vmc.core.TracerFactory;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.jar.JarFile;

/**
 * Represent a JAR's module file included in a VMC package.
 */
public class JarModule
implements Comparable, JarInfoCache.Jar
{
  /**
   * Time and size are taken once here and drive compareTo; the cache reads the file again.
   */
  public JarModule (File file)
  {
    mFile = file;
    mTime = file.lastModified ();
    mSize = file.length ();
  }

  // ---------------------------------------------------------------- Comparable interface

  /**
   * Compare this module to other by time, size and file.
   */
  public final int compareTo (Object other)
  {
    return compareTo ((JarModule) other);
  }

  // ---------------------------------------------------------------- JarInfoCache.Jar interface

  /**
   * Return a File instance referencing this module.
   *
   * @return a File instance
   */
  public final File getFile ()
  {
    return mFile;
  }

  /**
   * Return a JarFile object referencing this module. A JAR file is opened
   * on the first reference.
   *
   * @return a JarFile object or null if something failed
   */
  public final synchronized JarFile getJarFile ()
  {
    try {
      // A failed open leaves mJar null with mJarTried set, so it is never retried. close resets
      // the flag only when a JAR was open.
      if (mJar == null && ! mJarTried) {
        mJarTried = true;
        mJar = new JarFile (mFile);
      }
    } catch (IOException exc) {
      msTracer.catching (exc);
    }

    return mJar;
  }

  public long getTime ()
  {
    return mTime;
  }

  public long getSize ()
  {
    return mSize;
  }

  // ---------------------------------------------------------------- module data

  /**
   * Get the bindings defined in this module. Return null if the module
   * contains no RfcHelper bindings
   *
   * @return a Map with the bindings or null
   */
  public Map getBindings ()
  {
    JarInfoCache.Info info = getInfo ();
    return info == null ? null : info.mBindings;
  }

  /**
   * Check if this module contains the specified package. It can open
   * a JAR file if no cache information is provided for this package.
   *
   * @param  name the package name
   * @return true if the module contains the package.; false otherwise
   */
  public boolean hasPackage (String name)
  {
    // Note whether the JAR was open before getInfo, which may open it on a cache miss. If the
    // package isn't here, a JAR opened only for this check is closed again.
    boolean jarOpened = mJar != null;
    JarInfoCache.Info info = getInfo ();

    if (info != null && info.mPackages.contains (name)) {
      return true;
    } else if (! jarOpened) {
      close ();
    }

    return false;
  }

  protected void finalize ()
  {
    close ();
  }

  // ---------------------------------------------------------------- implementation

  private int compareTo (final JarModule other)
  {
    long r = mTime - other.mTime;

    if (r != 0) {
      return r < 0 ? -1 : 1;
    }

    // At equal time the larger file sorts first; the sign is reversed from the time comparison.
    r = mSize - other.mSize;

    if (r != 0) {
      return r < 0 ? 1 : -1;
    }

    return mFile.compareTo (other.mFile);
  }

  private synchronized JarInfoCache.Info getInfo ()
  {
    if (mInfo == null && ! mInfoTried) {
      mInfoTried = true;
      mInfo = msJarInfoCache.getInfo (this);
    }

    return mInfo;
  }

  private synchronized void close ()
  {
    if (mJar != null) {
      try {
        mJar.close ();
      } catch (Exception exc) {
        msTracer.catching (exc);
      }

      mJar = null;
      mJarTried = false;
      // Resetting mInfoTried lets getInfo query the cache again, but only while mInfo is still
      // null.
      mInfoTried = false;
    }
  }

  private final static Tracer msTracer                  = TracerFactory.getTracer (JarModule.class);
  /**
   * One cache in the default temporary directory is shared by all modules.
   */
  private final static JarInfoCache msJarInfoCache      = new JarInfoCache (null);

  private final File mFile;
  private final long mTime;
  private final long mSize;
  private JarFile mJar;
  private boolean mJarTried;
  private JarInfoCache.Info mInfo;
  private boolean mInfoTried;

}
