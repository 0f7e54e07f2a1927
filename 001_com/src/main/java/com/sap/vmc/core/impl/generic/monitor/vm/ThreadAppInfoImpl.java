/*
 * Holds a fixed copy of a thread's application details, read once from a map keyed by client,
 * user, sessionId, requestId, appName and compName. Each getter returns its stored field, which is
 * never null.
 */
package com.sap.vmc.core.impl.generic.monitor.vm;

import com.sap.vmc.core.monitor.vm.ThreadAppInfo;

import java.util.Map;

public final class ThreadAppInfoImpl implements ThreadAppInfo {

  public ThreadAppInfoImpl(Map threadListEntry) {
    // A null map, which VmInfo passes for a thread that never had details set, leaves all six
    // fields as empty strings.
    if (threadListEntry != null) {
      // Each value is cast to String, so a non-String value under one of these keys throws
      // ClassCastException, and a missing key becomes an empty string.
      String tmp = (String)threadListEntry.get("client");
      this.client = (tmp == null) ? "" : tmp;
      tmp = (String)threadListEntry.get("user");
      this.user = (tmp == null) ? "" : tmp;
      tmp = (String)threadListEntry.get("sessionId");
      this.sessionId = (tmp == null) ? "" : tmp;
      tmp = (String)threadListEntry.get("requestId");
      this.requestId = (tmp == null) ? "" : tmp;
      tmp = (String)threadListEntry.get("appName");
      this.appName = (tmp == null) ? "" : tmp;
      tmp = (String)threadListEntry.get("compName");
      this.compName = (tmp == null) ? "" : tmp;
    } else {
      this.client = "";
      this.user = "";
      this.sessionId = "";
      this.requestId = "";
      this.appName = "";
      this.compName = "";
    }
  }

  public String getClient() {
    return client;
  }

  public String getUser() {
    return user;
  }

  public String getSessionId() {
    return sessionId;
  }

  public String getRequestId() {
    return requestId;
  }

  public String getApplicationName() {
    return appName;
  }

  public String getComponentName() {
    return compName;
  }

  private final String client;
  private final String user;
  private final String sessionId;
  private final String requestId;
  private final String appName;
  private final String compName;
}
