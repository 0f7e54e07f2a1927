package com.sap.vmc.locking.internal.core;

import com.sap.bc.krn.enqu.EnquException;
import com.sap.bc.krn.enqu.EnquLocktableEntry;
import com.sap.bc.krn.enqu.EnquLocktableGranule;
import com.sap.bc.krn.enqu.EnquStatistic;
import com.sap.bc.krn.enqu.EnquWaitTimeCal;

/**
 * Operation codes are single chars passed as opCode. Return codes are bit values (1, 2, 4, 8, 16,
 * 64) and can be tested with a bitwise AND.
 */
public interface CoreLocking {

  // ========================================================================
  // Constants
  // ========================================================================

  /**
   * No operation defined.
   */
   public static final char EnqOpCode_NOP = ' ';  //ENQUOP_NOP

  /**
   * Reset statistics.
   */
   public static final char EnqOpCode_RESET_STATISTICS = '-';  //ENQUOP_RESET_STATISTICS

  /**
   * Count statistics.
   */
   public static final char EnqOpCode_STATISTICS = '0'; //ENQUOP_STATISTICS

  /**
   * Enqueue an object.
   */
   public static final char EnqOpCode_ENQUEUE = '1';   //ENQUOP_ENQUEUE

  /**
   * Dequeue an entry.
   */
   public static final char EnqOpCode_DEQUEUE = '2';   //ENQUOP_DEQUEUE

  /**
   * Dequeue all entries.
   */
   public static final char EnqOpCode_DEQUEUE_ALL = '3'; //ENQUOP_DEQUEUE_ALL

  /**
   * Dequeue generic entries.
   */
   public static final char EnqOpCode_DEQUEUE_ALL_GENERIC = '4'; //ENQUOP_DEQUEUE_ALL_GENERIC

  /**
   * Dequeue generic entries for a user.
   */
   public static final char EnqOpCode_REMOVE_GEN = '5'; //ENQUOP_REMOVE_GEN

  /**
   * Get owner ID's.
   */
   public static final char EnqOpCode_GETUSER = '7'; //ENQUOP_GETUSER

  /**
   * Clear statistics.
   */
   public static final char EnqOpCode_CLRSTAT = '8'; //ENQUOP_CLRSTAT

  /**
   * Get general statistics or statistics of a user.
   */
   public static final char EnqOpCode_GETSTAT = '9'; //ENQUOP_GETSTAT

  /**
   * Remove and unlock an enqueued object.
   */
   public static final char EnqOpCode_REMOVE = 'R';

  /**
   * Returns "OK". All requests are o.k..
   */
   public static final int RC_OK = 0;

  /**
   * Returns "one ore more requests failed, but the owner is the owner of at least
   * one of the entries in the enqueue table". <BR>
   * This indicates that the application itself is the owner of at least one entry.
   */
   public static final int RC_FAIL_OWN = 1;

  /**
   * Returns "one ore more requests failed, but the owner is not the owner of any
   * of the entries in the enqueue table". <BR>
   * This indicates that the enqueue table contains at least one entry of a foreign
   * client or system.
   */
   public static final int RC_FAIL_FOREIGN = 2;

  /**
   * Returns "the content of the request data is invalid".
   */
   public static final int RC_INVALID_REQUEST_DATA = 4;

  /**
   * Returns "an exception has occurred".
   */
   public static final int RC_INTERNAL_ERROR = 8;

  /**
   * Returns "table overflow".
   */
   public static final int RC_TABLE_OVERFLOW = 16;

  /**
   * Returns 64. This return code is only returned in case of a dequeue request
   * (operation code '2') which was sent with the mode: dequeue also partially
   * locked entries if the application is the owner of at least one of the
   * entries in the enqueue table". <BR>
   *
   * Note that this value can only be returned in combination with RC_FAIL_OWN and
   * RC_FAIL_FOREIGN.
   */
   public static final int RC_FAIL_OWN_PARTIAL = 64;

  /**
   * Perfoms an OpCode (for details see constants)
   */
  public int lockOp(char     opCode,
                    int      requestOption,
                    boolean  asynchronous,
                    String   ownerID,
                    String   owner2,
                    char     scope,
                    String   granuleName,
                    String   arg1,
                    String   arg2,
                    String   arg3,
                    EnquLocktableGranule[] granuleArguments)
      throws EnquException;

  /**
   * Same arguments as lockOp plus a connection timeout and a wait-time calculator. It returns no
   * code, so the outcome is reported only through EnquException.
   */
  public void lockOpTimeout(char     opCode,
                       int      requestOption,
                       boolean  asynchronous,
                       String   ownerID,
                       String   owner2,
                       char     scope,
                       String   granuleName,
                       String   arg1,
                       String   arg2,
                       String   arg3,
                       EnquLocktableGranule[] granuleArguments,
                       int      connTimeOut,
                       EnquWaitTimeCal waitTimeCal)
         throws EnquException;

  /**
   * Perfoms an OpCode, a special method that allows chunking.
   *
   * @param opCode OpCode like description specifies
   * @param requestOption Sets two options of a request: the first
   *        option is related to the number of entries which
   *        may be returned within an operation. The second option refers
   *        to the statistical counter.
   *        A stastical counter incorporates the owner information (i.e.
   *        client and user name) and the number of active entries
   *        belonging to the owner (i.e. stastical counter for application
   *        servers, sessions or users).
   * <table border=2 cellpadding=0 cellspacing=0 >
   * <tr><td><b>Option No.</b></td><td><b>Constant</b></td><td><b> Comment</b></td></tr>
   * <tr>
   *  <td> 
   *    <b>1</b></td>
   *  <td> 
   *    RETURN_NO_ENTRIES</td>
   *  <td>
   *    Enqueue/Dequeue will not return entries. <br>
   *    The client will not receive a response from the server.
   *    The server may receive the enqueue entry twice if no valid TCP connection was established before</td>
   * </tr>
   * <tr>
   *  <td> 
   *    <b>2</b></td>
   *  <td> 
   *    RETURN_ALL_ENTRIES</td>
   *  <td>
   *    Enqueue/Dequeue will return all entries.</td>
   * </tr>
   * <tr>
   *  <td> 
   *    <b>3</b></td>
   *  <td> 
   *    RETURN_CONFLICTING_ENTRIES</td>
   *  <td>
   *    Enqueue/Dequeue will return only conflicting entries. Dequeue will return the dequeued entry</td>
   * </tr>
   * <tr>
   *  <td> 
   *    <b>4</b></td>
   *  <td> 
   *    CALC_NO_STATISTICS</td>
   *  <td>
   *    Enqueue/Dequeue will not count and not reset statistics</td>
   * </tr>
   * <tr>
   *  <td> 
   *    <b>5</b></td>
   *  <td> 
   *    CALC_STATISTICS</td>
   *  <td>
   *    Enqueue/Dequeue will count statistics</td>
   * </tr>
   * <tr>
   *  <td> 
   *    <b>6</b></td>
   *  <td> 
   *    CALC_STATISTICS_AND_RELEASE_ENTRY</td>
   *  <td>
   *    Reset statistics and get statistics for process</td>
   * </tr>
   * <tr>
   *  <td> 
   *    <b>7</b></td>
   *  <td> 
   *    CALC_STATISTICS_AND_RELEASE_ENTRY_PARTIALLY</td>
   *  <td>
   *    Reset statistics and get statistics for session</td>
   * </tr>
   * <tr>
   *  <td> 
   *    <b>8</b></td>
   *  <td> 
   *    CALC_STATISTICS_AND_RELEASE_ENTRY_TOTAL</td>
   *  <td>
   *    Reset statistics and get statistics for client</td>
   * </tr>
   * </table>
   * @param asynchronous If <code>true</code> asynchronous operation, i.e. no response from server
   * @param enqOwner1 Owner Identification1 <br>
   *                                           Client number at server side is added, don't send it!<br>
   *                                           owner is the application's unique name (i.e StringTable
   *                                           index in e.g. <code>Struct ENQ_GCTAB</code> <br>
   *                                           example: "BW01"
   * @param enqOwner2 Owner Id 2
   * @param enqScope Scope of lock (E|S|O) or status
   * @param lockName lock name<br>
   *                                           example: "SIDwl_rfc_server"
   * @param lockArg1 lock argument1<br>
   *                                           example: "t5356648716483"
   * @param lockArg2 lock argument2<br>
   *                                           example: ""
   * @param lockArg3 lock argument3<br>
   *                                           nearly not used<br>
   *                                           example: ""
   * @param granuleArguments Array of Struct
   *                                           <code>RT_GARG, RT_GARG_EXT, RT_GARG_EXT2</code><br>
   *                                           Last Struct RT_GARG  in array must be empty<br>
   *                                           It contains no information.<br>
   *                                           Contains possibly extra informations about the
   *                                           current entry, like granule's limits and owner
   *                                           ids <br>
   *                                           ONLY USED IF
   *                                           MULTILOCKING is used (E and D locks)! <br>
   *                                           Arguments (reference fields) for the granules.
   *                                           Starts at index 3.
   * @param optLocktable leaves the entries in the locktable after a confirmation in the locktable Optimization
   * call. When the server restarts not all entries are retrieved by the sessions.
   *
   * @return the statistic information
   */
  public EnquStatistic lockOpChunk(char    opCode,
                                   int     requestOption,
                                   boolean asynchronous,
                                   String  enqOwner1,
                                   String  enqOwner2,
                                   char    enqScope,
                                   String  lockName,
                                   String  lockArg1,
                                   String  lockArg2,
                                   String  lockArg3,
                                   EnquLocktableGranule[] granuleArguments,
                                   boolean optLocktable)

      throws EnquException;

  /**
   * Returns lock table entries selected by owner, id, lock name and scope.
   */
  public EnquLocktableEntry[] getList(String owner, String id, String lockName, String scope)
      throws EnquException;

  public EnquStatistic getStatistic()
      throws EnquException;

  public void setTrace(int level);

  public String getOwnerID()
      throws EnquException;

  public String[] getOwnerIDs(int flags)
      throws EnquException;

  public int getVersion();

  /**
   * Stores wait-time strategy parameters. getWaitTimeParameter returns them as ints, so
   * parameter_Cw_i, a double, may not be read back exactly.
   */
  public void setWaitTimeParameter (int strategy_settings, int parameter_Cw_a, double parameter_Cw_i);

  public int[] getWaitTimeParameter();
  

}
