/*
 * Keeps, for each JAR path, the set of entry parents and the bindings read from its
 * rfm_definition.properties entry, in a map in memory and as serialized files on disk. getInfo
 * checks a cached result against the file's last-modified time and length. It tries the map first,
 * then a file named by time and size under a directory for that JAR, and only then opens the JAR
 * through the Jar callback, rebuilds the Info and writes it back. The map is guarded by its own
 * lock, which is not held while reading disk or building, so two threads may build the same entry
 * and the later store replaces the earlier.
 */
package com.sap.vmc.classload.impl.protocol.vmcfs;

import com.sap.vmc.classload.admin.RfcHelper;
import com.sap.vmc.classload.impl.Utility;
import com.sap.vmc.core.Tracer;
import com.sap.vmc.core.TracerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Cache of information (packages and bindings) about JAR files, kept in
 * memory and serialized to a directory. Used internally by the vmcfs: protocol.
 */
public class JarInfoCache
{
  /**
   * A null name falls back to the java.io.tmpdir property; when the jar_info_cache subdirectory
   * can't be made or isn't a directory, mDir stays null and only the in-memory map is used.
   */
  public JarInfoCache (String dirName)
  {
    if (dirName == null) {
      dirName = System.getProperty ("java.io.tmpdir");
    }

    File dir = null;

    if (dirName != null) {
      dir = new File (dirName, "jar_info_cache/");

      if (! dir.exists ()) {
        dir.mkdirs ();
      }
    }

    mDir = dir != null && dir.isDirectory () ? dir : null;
    mMap = new HashMap (16);
  }

  public Info getInfo (final Jar jar)
  {
    final File file = jar.getFile ();
    final String path = file.getPath ();
    long time = file.lastModified ();
    long size = file.length ();

    // A missing file reports 0 for both values; such JARs, and empty ones, get null and are never
    // cached.
    if (time == 0 || size == 0) {
      return null;
    }

    synchronized (mMap) {
      TimeSizeInfo info = (TimeSizeInfo) mMap.get (path);

      // An entry whose time or size no longer match is stale and is dropped, so the rebuilt one
      // takes its place.
      if (info != null) {
        if (info.mTime == time && info.mSize == size) {
          return info.mInfo;
        }

        mMap.remove (path);
      }
    }

    if (mDir != null) {
      // The directory name joins the file name and the path's hash to set apart same-named JARs;
      // because hashes can collide, the full path is also stored inside each file and checked on
      // reading.
      final String serDirName = file.getName () + "." + path.hashCode ();
      final File serDir = new File (mDir, serDirName);
      Info info = null;

      if (! serDir.exists ()) {
        serDir.mkdirs ();
      }

      if (serDir.isDirectory ()) {
        // With time 1000 and size 42 the file is "1000_42.ser", so a changed JAR simply misses
        // here and its old file is removed by clearDirectory below.
        final String serFileName = time + "_" + size + ".ser";
        final File serFile = new File (serDir, serFileName);

        if (serFile.exists ()) {
          try {
            final ObjectInputStream ois =
              new ObjectInputStream (new FileInputStream (serFile)) {
                // Deserialization is limited to classes isCacheClass accepts, and proxy classes
                // are refused, so a cache file naming any other class fails with
                // InvalidClassException and is rebuilt.
                protected Class resolveClass (ObjectStreamClass desc)
                throws IOException, ClassNotFoundException
                {
                  if (! isCacheClass (desc.getName ())) {
                    throw new InvalidClassException (
                      desc.getName (), "Unexpected class in cache file"
                    );
                  }
                  return super.resolveClass (desc);
                }

                protected Class resolveProxyClass (String[] interfaces)
                throws IOException, ClassNotFoundException
                {
                  throw new InvalidClassException (
                    "Unexpected proxy class in cache file"
                  );
                }
              };

            try {
              String serPath = (String) ois.readObject ();

              // A path mismatch from a hash collision falls through to rebuilding, as a read
              // failure does.
              if (path.equals (serPath)) {
                info = (Info) ois.readObject ();
                return storeInfo (path, new TimeSizeInfo (time, size, info));
              }
            } finally {
              ois.close ();
            }
          } catch (Exception exc) {
            msTracer.catching (exc);
          }
        }

        // Clearing the JAR's directory removes files for older time and size pairs, and any
        // unreadable or mismatched one, before the new file is written.
        try {
          Utility.clearDirectory (serDir);
        } catch (Exception exc) {
          msTracer.catching (exc);
        }

        // getJarInfo returns null when the JAR can't be opened; that null is then written and
        // cached as the result.
        info = getJarInfo (jar);

        // A failed write is only traced; the built Info is still stored in memory and returned.
        try {
          final ObjectOutputStream oos =
            new ObjectOutputStream (new FileOutputStream (serFile));

          try {
            oos.writeObject (path);
            oos.writeObject (info);
          } finally {
            oos.close ();
          }
        } catch (Exception exc) {
          msTracer.catching (exc);
        }

        return storeInfo (path, new TimeSizeInfo (time, size, info));
      }
    }

    // Without a cache directory, the Info is built and kept in memory only.
    return storeInfo (path, new TimeSizeInfo (time, size, getJarInfo (jar)));
  }

  /**
   * Any exception while reading the JAR is traced and yields null, the same result as a Jar that
   * returns no JarFile.
   */
  private static Info getJarInfo (Jar jar)
  {
    try {
      JarFile jarFile = jar.getJarFile ();

      if (jarFile == null) {
        return null;
      }

      return new Info (
        getJarPackages (jarFile), getJarBindings (jarFile)
      );
    } catch (Exception exc) {
      msTracer.catching (exc);
    }

    return null;
  }

  /**
   * Collects, for each non-directory entry, the value Utility.getParentOrThis gives for its name;
   * repeats collapse in the set.
   */
  private static Set getJarPackages (JarFile jarFile)
  {
    Set packages = new HashSet (128);

    for (Enumeration entries = jarFile.entries (); entries.hasMoreElements ();)
    {
      JarEntry entry = (JarEntry) entries.nextElement ();

      if (!entry.isDirectory ()) {
        packages.add (Utility.getParentOrThis (entry.getName ()));
      }
    }

    return packages;
  }

  /**
   * Bindings come only from the rfm_definition.properties entry at the JAR root, null when it is
   * absent; the stream is closed even if RfcHelper.getBindings throws.
   */
  private static Map getJarBindings (JarFile jarFile)
  throws IOException
  {
    JarEntry entry = jarFile.getJarEntry ("rfm_definition.properties");
    if (entry == null) {
      return null;
    }

    InputStream is = jarFile.getInputStream (entry);
    try {
      return RfcHelper.getBindings (is);
    } finally {
      is.close ();
    }
  }

  /**
   * Strips array markers, then accepts primitive arrays, Info, and classes directly in java.lang
   * or java.util. Example: "[Ljava.util.HashSet;" loses the '[', the 'L' and the ';', and
   * "java.util.HashSet" has no dot from index 10 on; "java.util.concurrent.ConcurrentHashMap" is
   * refused for its dot at index 20.
   */
  private static boolean isCacheClass (final String name)
  {
    String n = name;
    while (n.startsWith ("[")) {
      n = n.substring (1);
    }
    if (n.length () != name.length ()) {
      // A single letter left after stripping '[' is a primitive element type, as in "[I".
      if (n.length () == 1) {
        return true;
      }
      if (n.startsWith ("L") && n.endsWith (";")) {
        n = n.substring (1, n.length () - 1);
      }
    }
    return n.equals (Info.class.getName ()) ||
      (n.startsWith ("java.lang.") && n.indexOf ('.', 10) < 0) ||
      (n.startsWith ("java.util.") && n.indexOf ('.', 10) < 0);
  }

  /**
   * Puts the entry under the map's lock and returns its Info, so callers store and return in one
   * step.
   */
  private Info storeInfo (final String path, final TimeSizeInfo info)
  {
    synchronized (mMap) {
      mMap.put (path, info);
    }

    return info.mInfo;
  }

  /**
   * Drops map entries whose file's last-modified time or length no longer match the stored values;
   * a deleted file reports 0 and is dropped too, as 0 is never stored.
   */
  private void compact () {
    synchronized (mMap) {
      for (Iterator it = mMap.entrySet ().iterator (); it.hasNext ();) {
        Map.Entry entry = (Map.Entry) it.next ();
        File file = new File ((String) entry.getKey ());
        TimeSizeInfo info = (TimeSizeInfo) entry.getValue ();

        if (file.lastModified () == info.mTime && file.length () == info.mSize)
        {
          continue;
        }

        it.remove ();
      }
    }
  }

  private static final Tracer msTracer = TracerFactory.getTracer (
    JarInfoCache.class
  );

  /**
   * Null when no usable cache directory exists.
   */
  final File mDir;
  /**
   * Maps a JAR's path string to its TimeSizeInfo; every access synchronizes on this map.
   */
  final HashMap mMap;

  /**
   * Callback through which the cache reads a JAR: getFile gives the path, time and size used as
   * the key, and getJarFile is called only when an Info must be built; a null JarFile yields a
   * null Info.
   */
  public static interface Jar
  {
    public File getFile () ;

    public JarFile getJarFile ()
    throws IOException;
  }

  /**
   * Serialized into cache files; mBindings is null when the JAR has no rfm_definition.properties
   * entry.
   */
  public static class Info implements Serializable
  {
    public Info (final Set packages, final Map bindings)
    {
      mPackages = packages;
      mBindings = bindings;
    }

    public final Set mPackages;
    public final Map mBindings;
  }

  /**
   * Pairs an Info with the time and size it was built for, which getInfo and compact compare
   * against the file's current values.
   */
  private static class TimeSizeInfo
  {
    TimeSizeInfo (final long time, final long size, final Info info)
    {
      mTime = time;
      mSize = size;
      mInfo = info;
    }

    final long mTime;
    final long mSize;
    final Info mInfo;
  }
}
