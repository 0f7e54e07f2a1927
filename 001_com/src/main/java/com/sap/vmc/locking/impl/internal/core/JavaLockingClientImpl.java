package com.sap.vmc.locking.impl.internal.core;

import com.sap.bc.krn.enqu.EnquException;
import com.sap.bc.krn.enqu.EnquLocktableClient;
import com.sap.bc.krn.enqu.EnquLocktableEntry;
import com.sap.bc.krn.enqu.EnquLocktableGranule;
import com.sap.bc.krn.enqu.EnquStatistic;
import com.sap.bc.krn.enqu.EnquWaitTimeCal;
import com.sap.vmc.locking.internal.core.CoreLocking;

/**
 * This is the implementation of the new enque client (Java native).
 *
 */
public class JavaLockingClientImpl implements CoreLocking
{
    /**
     * The number of connections used.
     */
    private static int numberOfConnections = 1;

    /**
     * The connection name.
     */
    private static String connectionName = "VMCClientConnection";

    /**
     * A reference to the enqLocktableClient.
     */
    private EnquLocktableClient lockInterface = null;

    /**
     * This method creates the connection to the SAP high-level locking service.
     * It allows to lock and unlock requested resource.
     *
     * @param serverhost the exact name of the computer on which locking
     * manager should come up.
     * @param serverinst system number of the locking manager server.
     * @throws EnquException exception that is returned if the locking manager
     * does not start.
     */
    public JavaLockingClientImpl(String serverhost, String serverinst)
    throws EnquException
    {
        // The service port string is "32" followed by the instance number, e.g. instance "00"
        // gives "3200".
        lockInterface = new EnquLocktableClient(null, serverhost,
            new StringBuffer().append("32").append(serverinst).toString(),
            connectionName);
    }

    /**
     * The statistic flag is passed to the library as 1 or 0.
     */
    public int lockOp(char opCode, int lockMode, boolean statistic, String user,
    String userVb, char userType, String client, String uname, String tcode,
    String objname, EnquLocktableGranule[] argArray)
    throws EnquException
    {
        return lockInterface.lockOp(opCode, lockMode, (statistic ? 1 : 0), user,
            userVb, userType, client, uname, tcode, objname, argArray);
    }

    public void lockOpTimeout(char opCode, int lockMode, boolean statistic,
    String user, String userVb, char userType, String client, String uname,
    String tcode, String objname, EnquLocktableGranule[] argArray,
    int timeOut, EnquWaitTimeCal waitTimeCal)
    throws EnquException
    {
        lockInterface.lockOpTimeout(opCode, lockMode, statistic, user, userVb,
            userType, client, uname, tcode, objname, argArray, timeOut,
            waitTimeCal);
    }

    public EnquStatistic lockOpChunk(char opCode, int lockMode,
    boolean statistic, String user, String userVb, char userType, String client,
    String uname, String tcode, String objname, EnquLocktableGranule[] argArray,
    boolean onlyServer)
    throws EnquException
    {
        return lockInterface.lockOpChunk(opCode, lockMode, statistic, user,
            userVb, userType, client, uname, tcode, objname, argArray,
            onlyServer);
    }

    public EnquLocktableEntry[] getList(String client, String uname,
    String userNameMask, String userVbMask)
    throws EnquException
    {
        return lockInterface.getList(client, uname, userNameMask, userVbMask);
    }

    public EnquStatistic getStatistic()
    throws EnquException
    {
        return lockInterface.getStatistic();
    }

    public void setTrace(int onOff)
    {
        lockInterface.setTrace(onOff);
    }

    public String getOwnerID()
    throws EnquException
    {
        return lockInterface.getOwnerID();
    }

    public String[] getOwnerIDs(int breakOption)
    throws EnquException
    {
        return lockInterface.getOwnerIDs(breakOption);
    }

    public int getVersion()
    {
        // Version and wait time parameters are static on the library client, so they apply to
        // every connection, not just this one.
        return EnquLocktableClient.getVersion();
    }

    public void setWaitTimeParameter(int milliMin, int milliMax,
    double milliIncrement)
    {
        EnquLocktableClient.setWaitTimeParameter(milliMin, milliMax, milliIncrement);
    }

    public int[] getWaitTimeParameter()
    {
        return EnquLocktableClient.getWaitTimeParameter();
    }
}
