/*
 * Provides the static entry point for named trace locations: when the class loads, it picks one
 * concrete Location implementation by engine type, creates it reflectively as the shared root, and
 * falls back to a no-op implementation if loading fails. Each static getLocation call checks its
 * argument for null and then asks a location's getSubLocation for the child, so every lookup goes
 * through the implementation chosen in that single static initialization. The name helpers
 * correctName and isValidName normalize dotted names without involving that implementation. The
 * abstract tracing and logging overloads, plus the severity control inherited from LogController,
 * are left to the chosen implementation.
 */
package com.sap.vmc.logging;

import com.sap.vmc.core.SystemInfo;

public abstract class Location extends LogController
{
    /**
     * Level separator in dotted location names; correctName collapses runs of it and drops it at
     * the start and end when it rebuilds a name.
     */
    public static final char SEPARATOR = '.';
    public static final String ROOT_NAME = "";
    /**
     * Shared root, assigned by the static block below either to the reflectively created
     * implementation or to NullImplementation.LocationImpl; the single-argument getLocation calls
     * delegate to it.
     */
    protected static Location rootLocation;

    /**
     * The class is initialized somewhat generically. In other words: it is checked
     * when the class is first loaded, which wrapper class is the right one. This
     * assures that exactly one wrapper class is used in one VM.
     */
    static
    {
        try
        {
            Class clazz;

            // The engine type decides which implementation class is loaded; every other engine
            // type takes the else branch.
            int engineType = SystemInfo.getEngineType();
            /** Depending on the platform we have to initialize different wrappers */
			if ( engineType == SystemInfo.TYPE_DW || engineType == SystemInfo.TYPE_DWJ )
			{
				clazz = Class.forName("com.sap.vmc.logging.impl.LocationImpl");
			}
			else
			{
				/**
				 * otherwise we initialize the STD-wrapper
				 */
				clazz = Class.forName("com.sap.vmc.loggingStandardWrapper.LocationImpl");
				/** Load third party required categories and locations */
			    Class.forName("com.sap.tc.logging.Category");
			    Class.forName("com.sap.tc.logging.Location");
			}

			// newInstance needs an accessible no-argument constructor, otherwise it raises
			// InstantiationException or IllegalAccessException; a class that is not a Location
			// raises ClassCastException; all of these are caught below.
			rootLocation = (Location)clazz.newInstance();
        }
        catch (ClassNotFoundException nex)
        {
            // Something went wrong while loading the class. We take the pattern
            // that does nothing instead.
            rootLocation = new NullImplementation.LocationImpl();
        }
        catch (ClassCastException cex)
        {
            // Something went wrong while loading the class. We take the pattern
            // that does nothing instead.
            rootLocation = new NullImplementation.LocationImpl();
        }
        catch (InstantiationException iex)
        {
            // Something went wrong while loading the class. We take the pattern
            // that does nothing instead.
            rootLocation = new NullImplementation.LocationImpl();
        }
        catch (IllegalAccessException aex)
        {
            // Same no-op fallback as the other catches; exceptions not listed here, such as a
            // runtime exception thrown by the constructor, are not caught and abort initialization
            // of this class.
            rootLocation = new NullImplementation.LocationImpl();
        }
    }

    public static Location getRoot()
    {
        return rootLocation;
    }

    /**
     * The name is passed on exactly as given; it is not run through correctName here.
     */
    public static Location getLocation(String name)
    {
        // check parameter
        if (name == null)
        {
            throw new NullPointerException ("name");
        }

        // forward to implementation and return result
        return rootLocation.getSubLocation(name);
    }

    /**
     * Uses the fully qualified class name, so for java.util.List the root is asked for the
     * sub-location "java.util.List".
     */
    public static Location getLocation(Class clazz)
    {
        // check parameter
        if (clazz == null)
        {
            throw new NullPointerException ("clazz");
        }
        // forward to implementation and return result
        return rootLocation.getSubLocation(clazz.getName());
    }

    /**
     * Keys on the runtime class of the instance, so an instance of a subclass gets the subclass's
     * location, not that of the declaring class.
     */
    public static Location getLocation(Object instance)
    {
        // check parameter
        if (instance == null)
        {
            throw new NullPointerException ("instance");
        }
        // forward to implementation and return result
        return getLocation(instance.getClass());
    }

    /**
     * Unlike the other overloads, this asks the given location rather than the root, so name is
     * resolved relative to loc.
     */
    public static Location getLocation(Location loc, String name)
    {
        // check parameter
        if (loc == null || name == null)
        {
            // When both arguments are null, the message names loc.
            throw new NullPointerException (loc == null ? "loc" : "name");
        }
        // forward to implementation and return result
        return loc.getSubLocation(name);
    }

    public abstract Location getParent();

    /**
     * A name is valid only if normalization leaves it unchanged: " a" fails because trimming
     * alters it, "/a" fails because correctName returns null, and "a..b" fails because it becomes
     * "a.b".
     */
    public static boolean isValidName(String name)
    {
        return name != null && name.equals(correctName(name));
    }

    /**
     * Returns null for null input or for a name that starts with '/' after trimming; otherwise it
     * returns the trimmed name, rebuilt only when it contains ".." or ends with a separator.
     */
    public static String correctName(String name)
    {
        // check parameter
        if (name == null)
        {
            return null;
        }
        name = name.trim();
        // check whether the name contains disallowed elements
        if (name.startsWith("/"))
        {
            return null;
        }
        // A name such as ".a" fails this test and is returned unchanged, whereas ".a." is rebuilt
        // and loses its leading separator as well, giving "a".
        if (name.indexOf("..")>=0 || name.endsWith("."))
        {
            // remove all superfluous elements
            StringBuffer sb = new StringBuffer(name.length());
            // Becomes true only right after a non-separator character, so leading separators and
            // repeated separators are never appended.
            boolean separatorAllowed = false;
            for (int i=0, length=name.length(); i<length; ++i)
            {
                char c = name.charAt(i);
                if (c == SEPARATOR)
                {
                    if (separatorAllowed)
                    {
                        sb.append(c);
                        separatorAllowed = false;
                    }
                }
                else
                {
                    sb.append(c);
                    separatorAllowed = true;
                }
            }
            // Example: "a..b." builds "a.b." and ends with separatorAllowed false, so the trailing
            // '.' is cut, giving "a.b"; input made only of separators, such as "..", leaves sb
            // empty and yields an empty string.
            if (!separatorAllowed && sb.length() > 0)
            {
                // cut out final separator
                sb.deleteCharAt(sb.length() - 1);
            }
            name = sb.toString();
        }
        return name;
    }

    /**
     * Each tracing family below is overloaded with an optional messageKey and with arguments given
     * either as Object[] or as Args; the implementation chosen in the static block supplies the
     * behaviour.
     */
    public abstract void assertion(boolean expression, String message);
    public abstract void assertion(String messageKey, boolean expression,  String message);

    public abstract void catching(Throwable throwable);
    public abstract void catching(String message, Throwable throwable);

    public abstract void throwing(Throwable throwable);
    public abstract void throwing(String message, Throwable throwable);

    public abstract void entering();

    public abstract void entering(Object[] args);

    public abstract void entering(Args args);

    public abstract void entering(String message);

    public abstract void entering(String message, Object[] args);

    public abstract void entering(String message, Args args);

    public abstract void exiting();

    public abstract void exiting(String message);

    public abstract void exiting(Object obj);

    public abstract void exiting(String message, Object obj);

    public abstract void traceThrowableT(int severity, String message, Throwable throwable);
    public abstract void traceThrowableT(int severity, String messageKey, String message, Throwable throwable);

    public abstract void traceThrowableT(int severity, String message, Object[] args, Throwable throwable);
    public abstract void traceThrowableT(int severity, String messageKey, String message, Object[] args, Throwable throwable);

    public abstract void traceThrowableT(int severity, String message, Args args, Throwable throwable);
    public abstract void traceThrowableT(int severity, String messageKey, String message, Args args, Throwable throwable);

    public abstract void logT(int severity, String message);
    public abstract void logT(int severity, String messageKey, String message);

    public abstract void logT(int severity, String message, Object[] args);
    public abstract void logT(int severity, String messageKey, String message, Object[] args);

    public abstract void logT(int severity, String message, Args args);
    public abstract void logT(int severity, String messageKey, String message, Args args);

    public abstract void debugT(String message);
    public abstract void debugT(String messageKey, String message);

	public abstract void debugT(String message, Object[] args);
	public abstract void debugT(String messageKey, String message, Object[] args);

	public abstract void debugT(String message, Args args);
	public abstract void debugT(String messageKey, String message, Args args);


    public abstract void pathT(String message);
    public abstract void pathT(String messageKey, String message);

    public abstract void pathT(String message, Object[] args);
    public abstract void pathT(String messageKey, String message, Object[] args);

    public abstract void pathT(String message, Args args);
    public abstract void pathT(String messageKey, String message, Args args);

    public abstract void infoT(String message);
    public abstract void infoT(String messageKey, String message);

    public abstract void infoT(String message, Object[] args);
    public abstract void infoT(String messageKey, String message, Object[] args);

    public abstract void infoT(String message, Args args);
    public abstract void infoT(String messageKey, String message, Args args);

    public abstract void warningT(String message);
    public abstract void warningT(String messageKey, String message);

    public abstract void warningT(String message, Object[] args);
    public abstract void warningT(String messageKey, String message, Object[] args);

    public abstract void warningT(String message, Args args);
    public abstract void warningT(String messageKey, String message, Args args);

    public abstract void errorT(String message);
    public abstract void errorT(String messageKey, String message);

    public abstract void errorT(String message, Object[] args);
    public abstract void errorT(String messageKey, String message, Object[] args);

    public abstract void errorT(String message, Args args);
    public abstract void errorT(String messageKey, String message, Args args);

    public abstract void fatalT(String message);
    public abstract void fatalT(String messageKey, String message);

    public abstract void fatalT(String message, Object[] args);
    public abstract void fatalT(String messageKey, String message, Object[] args);

    public abstract void fatalT(String message, Args args);
    public abstract void fatalT(String messageKey, String message, Args args);

    public abstract void traceByteArrayT(int severity, String message, byte [] data);
    public abstract void traceByteArrayT(int severity, String messageKey, String message, byte [] data);

    public abstract void traceByteArrayT(int severity, String message, Object[] args, byte [] data);
    public abstract void traceByteArrayT(int severity, String messageKey, String message, Object[] args, byte [] data);

    public abstract void traceByteArrayT(int severity, String message, Args args, byte [] data);
    public abstract void traceByteArrayT(int severity, String messageKey, String message, Args args, byte [] data);

    /**
     * Hook through which every static getLocation overload resolves a child location.
     */
    protected abstract Location getSubLocation(String name);

}
