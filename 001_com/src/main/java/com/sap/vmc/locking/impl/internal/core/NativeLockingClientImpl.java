/*
 * Wraps the native enqueue lock table behind the CoreLocking interface. Each public method follows
 * one pattern: if path tracing is enabled on the shared static location, it logs an entry record,
 * forwards the call to the single EnquLocktable held by the instance, logs an exit record with the
 * result, and returns that result. The logging category and location are static and set up once,
 * when the class loads. The lock table is created and initialized in the constructor, so a
 * constructed instance is ready to use. The timeout and chunk variants are routed through this
 * class's own lockOp.
 */
package com.sap.vmc.locking.impl.internal.core;

import com.sap.bc.krn.enqu.EnquException;
import com.sap.bc.krn.enqu.EnquLocktable;
import com.sap.bc.krn.enqu.EnquLocktableEntry;
import com.sap.bc.krn.enqu.EnquLocktableGranule;
import com.sap.bc.krn.enqu.EnquStatistic;
import com.sap.bc.krn.enqu.EnquWaitTimeCal;
import com.sap.vmc.locking.ResourceAccessor;
import com.sap.vmc.locking.internal.core.CoreLockException;
import com.sap.vmc.locking.internal.core.CoreLocking;
import com.sap.vmc.logging.Args;
import com.sap.vmc.logging.LocalizableCategory;
import com.sap.vmc.logging.Location;
import com.sap.vmc.util.Utility;

import java.io.IOException;

/**
 * This is the implementation of the native enque client.
 *
 */
 public class NativeLockingClientImpl implements CoreLocking 
{
    /**
     * A reference to the logging and tracing locations. The category used is
     * <code>/System/Locking</code>.
     */
    private static final LocalizableCategory cat;
    /**
     * Path-tracing location for this class; every method checks it before building trace
     * arguments.
     */
    private static final Location loc;
    static
    {
        cat = LocalizableCategory.getCategory("/System/Locking");
        loc = Location.getLocation(NativeLockingClientImpl.class);
        // Points the location at the locking resource bundle so that localized trace messages can
        // be resolved.
        loc.setResourceBundleName(ResourceAccessor.getResourceBundleName());
    }

    /**
     * A reference to enqLocktable.
     */
    private EnquLocktable lockInterface;
    
    /**
     * This method creates the connection to the SAP high-level locking service.
     * It allows to lock and unlock requested resource.
     *
     * @throws EnquException exception that is returned if the locking manager
     * does not start.
     */
    public NativeLockingClientImpl()
    throws EnquException
    {
        // The table must be initialized before any method here uses lockInterface; an IOException
        // from this step is rethrown wrapped in a CoreLockException.
        try
        {
			lockInterface = new EnquLocktable();
			lockInterface.initialize_args(null);
		}
		catch (IOException ex)
		{
			throw new CoreLockException(ex);
        }
    }

    public int lockOp(char opCode, int lockMode, boolean statistic, String user,
    String userVb, char userType, String client, String uname, String tcode,
    String objname, EnquLocktableGranule[] argArray)
    throws EnquException
    {
        // The guard means the boxed values and the list made from argArray are built only when
        // path tracing is on, so untraced calls skip that work.
        if (loc.bePath())
        {
			loc.entering("lockOp(char, int, boolean, String, String, char, String, String, String, String, EnquLocktableGranule[])", new Object[] { new Character(opCode), new Integer(lockMode), new Boolean(statistic), user, userVb, new Character(userType), client, uname, tcode, objname, Utility.toList(argArray) });
        }

        // The native call takes the statistic flag as an int, so true is passed as 1 and false as
        // 0; its return value is handed back unchanged.
        int retValue = lockInterface.lockOp(opCode, lockMode, (statistic ? 1 : 0),
           user, userVb, userType, client, uname, tcode, objname, argArray);

        if (loc.bePath())
        {
            loc.exiting("lockOp(char, int, boolean, String, String, char, String, String, String, String, EnquLocktableGranule[])", new Integer(retValue));
        }
        return retValue;
    }

    public void lockOpTimeout(char opCode, int lockMode, boolean statistic,
    String user, String userVb, char userType, String client, String uname,
    String tcode, String objname, EnquLocktableGranule[] argArray,
    int timeOut, EnquWaitTimeCal waitTimeCal)
    throws EnquException
    {
        if (loc.bePath())
        {
			// The traced signature lists the timeout and wait-time arguments so they appear in the
			// trace even though the forwarded call below omits them.
			loc.entering("lockOp(char, int, boolean, String, String, char, String, String, String, String, EnquLocktableGranule[], int, EnquWaitTimeCal)", new Object[] { new Character(opCode), new Integer(lockMode), new Boolean(statistic), user, userVb, new Character(userType), client, uname, tcode, objname, Utility.toList(argArray), new Integer(timeOut), waitTimeCal });
        }

        // Delegates to this class's lockOp, so that method's own entering and exiting records are
        // nested inside the records of this method.
        lockOp(opCode, lockMode, statistic, user, userVb, userType, client,
            uname, tcode, objname, argArray);

        if (loc.bePath())
        {
            loc.exiting("lockOp(char, int, boolean, String, String, char, String, String, String, String, EnquLocktableGranule[], int, EnquWaitTimeCal)");
        }
	}

    public EnquStatistic lockOpChunk(char opCode, int lockMode,
    boolean statistic, String user, String userVb, char userType, String client,
    String uname, String tcode, String objname, EnquLocktableGranule[] argArray,
    boolean onlyServer)
    throws EnquException
    {
        if (loc.bePath())
        {
			loc.entering("lockOp(char, int, boolean, String, String, char, String, String, String, String, EnquLocktableGranule[], boolean)", new Object[] { new Character(opCode), new Integer(lockMode), new Boolean(statistic), user, userVb, new Character(userType), client, uname, tcode, objname, Utility.toList(argArray), new Boolean(onlyServer) });
        }

        // Uses the same single lockOp path as lockOpTimeout; onlyServer appears only in the entry
        // trace, and the method returns null after the lock call.
        lockOp(opCode, lockMode, statistic, user, userVb, userType, client,
            uname, tcode, objname, argArray);

        if (loc.bePath())
        {
            loc.exiting("lockOp(char, int, boolean, String, String, char, String, String, String, String, EnquLocktableGranule[], boolean)", null);
        }
        return null;
    }

    public EnquLocktableEntry[] getList(String client, String uname,
    String userNameMask, String userVbMask)
    throws EnquException
    {
        if (loc.bePath())
        {
			// Args.set packs the four filter strings into the trace argument array.
			loc.entering("getList(String, String, String, String)", Args.set(client, uname, userNameMask, userVbMask));
        }

        // The client, user name and the two masks are passed through unchanged to the native
        // table.
        EnquLocktableEntry[] retValue = lockInterface.getList(client, uname,
            userNameMask, userVbMask);
        if (loc.bePath())
        {
			loc.exiting("getList(String, String, String, String)", retValue);
        }
        return retValue;
    }

    public EnquStatistic getStatistic()
    {
        if (loc.bePath())
        {
			loc.entering("getStatistic()");
        }

        // No call is made to the lock table here; the traced and returned value stays null.
        EnquStatistic retValue = null;

        if (loc.bePath())
        {
			loc.exiting("getStatistic()", null);
        }
        return retValue;
    }

    public void setTrace(int onOff)
    {
        if (loc.bePath())
        {
			loc.entering("setTrace(int)", Args.set(onOff));
        }
		
		lockInterface.setTrace(onOff);

        if (loc.bePath())
        {
			loc.exiting("setTrace(int)", null);
        }
    }

    public String getOwnerID()
    throws EnquException
    {
        if (loc.bePath())
        {
			loc.entering("getOwnerID()");
        }

        // Asks for owner IDs with break option 1 and takes the first element; if the array is null
        // the result is null.
        String[] owner = this.getOwnerIDs(1);
        String retValue = owner != null ? owner[0] : null;

        if (loc.bePath())
        {
			loc.exiting("getOwnerID()", retValue);
        }
        return retValue;
    }

    public String[] getOwnerIDs(int breakOption)
    throws EnquException
    {
        if (loc.bePath())
        {
			loc.entering("getOwnerIDs(int)", Args.set(breakOption));
        }

        // The break option is forwarded as given, and the array returned is traced as a list.
        String[] retValue = lockInterface.getOwnerIDs(breakOption);

        if (loc.bePath())
        {
			loc.exiting("getOwnerIDs(int)", Utility.toList(retValue));
        }
        return retValue;
    }

    public int getVersion()
    {
        if (loc.bePath())
        {
			loc.entering("getVersion()");
        }

        // The version comes from a static method of the native table class, so it is read without
        // using lockInterface.
        int version = EnquLocktable.getVersion();

        if (loc.bePath())
        {
            loc.exiting("getVersion()", new Integer(version));
        }
        return version;
    }

    // Wait time parameters are not supported by the native client; only traced.
    public void setWaitTimeParameter(int milliMin, int milliMax,
    double milliIncrement)
    {
        if (loc.bePath())
        {
			loc.entering("setWaitTimeParameter(int, int, double)", Args.set(milliMin, milliMax, milliIncrement));
			// Entering and exiting are logged back to back because the parameters are recorded in
			// the trace and not passed on.
			loc.exiting("setWaitTimeParameter(int, int, double)");
        }
    }

    // Wait time parameters are not supported by the native client; always null.
    public int[] getWaitTimeParameter()
    {
        if (loc.bePath())
        {
			loc.entering("getWaitTimeParameter()");
			loc.exiting("getWaitTimeParameter()", null);
        }
        // Returns null whether or not tracing is enabled.
        return null;
    }
}
