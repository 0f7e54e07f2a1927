/*
 * Holds the settings of one monitor consumer, a Runnable class loaded by name and run on its own
 * thread, and decides on each check whether to start or restart it.
 */
package com.sap.util.monitor.jarm;

class MonitorConsumer {
  
  protected static MonitorConsumer firstConsumer;
  protected static MonitorConsumer lastConsumer;
  protected int consumerSwitch;
  protected String name;
  protected String className;
  protected int restart;
  
  protected long lastStart;
  protected MonitorConsumer succ;
  
  
  /**
   * Has no class name, so checkAndStart never starts a consumer made this way.
   */
  protected MonitorConsumer(String consName) {
    this (0, consName, null, 0);
  }
  
  protected MonitorConsumer(int consSwitch, String consName, String consClass, int consRestart) {
    consumerSwitch = consSwitch;
    name = consName;
    className = consClass;
    restart = consRestart;
  }
  
  protected boolean checkAndStart(long currentTS) {
    
    // check if consumer has to be started
    boolean consumerStarted = false;
    long tmpLastStart = lastStart; // to get a snapshot for log messages
    
    if ((consumerSwitch == ConfMonitor.SWITCHON) && (className != null)) {
      
      // A consumer starts on the first check, when lastStart is 0, or after more than restart
      // seconds when restart is positive. For example, lastStart 10000 and restart 60 restart it
      // only once currentTS passes 70000, so currentTS is in milliseconds.
      if ((lastStart == 0) || ((restart > 0) && ((lastStart+(restart*1000)) < currentTS))) {
        consumerStarted = true;
        // Because lastStart is set before the attempt, a failed start still waits out the restart
        // interval before the next try.
        lastStart = currentTS;
        
        try {
          Class consumerClass = Class.forName(className);
          Thread consumerThread = new Thread((Runnable)consumerClass.newInstance(), new StringBuffer().append(ConfMonitor.threadPrefix).append(name).toString());
          consumerThread.start();
          // Only the first start is logged, judged by the snapshot taken before lastStart was
          // overwritten.
          if (tmpLastStart == 0) {
            ConfMonitor.logWriteInfo(ConfMonitor.LOGLEVELBASIC, new StringBuffer("Consumer started: '").append(className).append("'").toString());
          }
          
        } catch (Exception exp) {
          consumerStarted = false;
          if (tmpLastStart == 0) {
            ConfMonitor.logWriteError(ConfMonitor.LOGLEVELBASIC, new StringBuffer("Consumer start failed: '").append(className).append("'").toString());
          }
        }
      }
    }
    
    return consumerStarted;
  }
  
}
