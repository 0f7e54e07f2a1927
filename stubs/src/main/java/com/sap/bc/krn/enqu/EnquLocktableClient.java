// Stand-in for the host server's lock table client (com.sap.bc.krn.enqu). The lock table it works on
// is the one this JVM keeps (see EnquLocktable); the server host and service are only recorded.
package com.sap.bc.krn.enqu;

public class EnquLocktableClient extends EnquLocktable {
  private static int waitMin = 10;
  private static int waitMax = 1000;
  private static double waitIncrement = 2;

  private final String host;
  private final String service;

  public EnquLocktableClient(String profile, String host, String service, String connectionName)
      throws EnquException {
    this.host = host;
    this.service = service;
  }

  /** Waits between retries of a refused lock: from min ms, times increment per retry, up to max ms. */
  public static synchronized void setWaitTimeParameter(int min, int max, double increment) {
    waitMin = min;
    waitMax = max;
    waitIncrement = increment;
  }

  public static synchronized int[] getWaitTimeParameter() {
    return new int[] { waitMin, waitMax, (int) waitIncrement };
  }

  /** Like lockOp, but a refused request is retried until timeout ms have passed. */
  public void lockOpTimeout(char opCode, int lockMode, boolean statistic, String owner1, String owner2,
      char scope, String client, String user, String tcode, String objname, EnquLocktableGranule[] granules,
      int timeout, EnquWaitTimeCal waitTimeCal) throws EnquException {
    long end = System.currentTimeMillis() + timeout;
    double wait;
    synchronized (EnquLocktableClient.class) {
      wait = waitMin;
    }
    while (true) {
      try {
        lockOp(opCode, lockMode, statistic ? 1 : 0, owner1, owner2, scope, client, user, tcode, objname, granules);
        return;
      } catch (EnquException e) {
        long left = end - System.currentTimeMillis();
        if (left <= 0) {
          throw e;
        }
        try {
          Thread.sleep(Math.min(left, (long) wait));
        } catch (InterruptedException ie) {
          Thread.currentThread().interrupt();
          throw e;
        }
        synchronized (EnquLocktableClient.class) {
          wait = Math.min(waitMax, Math.max(wait * waitIncrement, wait + 1));
        }
      }
    }
  }

  /** Runs lockOp and returns the table's statistic after it. */
  public EnquStatistic lockOpChunk(char opCode, int lockMode, boolean statistic, String owner1, String owner2,
      char scope, String client, String user, String tcode, String objname, EnquLocktableGranule[] granules,
      boolean onlyServer) throws EnquException {
    lockOp(opCode, lockMode, statistic ? 1 : 0, owner1, owner2, scope, client, user, tcode, objname, granules);
    return statistic();
  }

  public EnquStatistic getStatistic() throws EnquException {
    return statistic();
  }

  public String getOwnerID() throws EnquException {
    return getOwnerIDs(1)[0];
  }

  public String toString() {
    return "lock table client for " + host + ':' + service;
  }
}
