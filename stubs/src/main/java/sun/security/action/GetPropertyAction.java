// Stand-in for the JDK 8 class sun.security.action.GetPropertyAction, which --release 8 does not
// offer: reads a system property inside AccessController.doPrivileged. On a JDK 9+ runtime the
// package belongs to the JDK, so this class is not loaded there.
package sun.security.action;

import java.security.PrivilegedAction;

public class GetPropertyAction implements PrivilegedAction<String> {
  private final String name;

  public GetPropertyAction(String name) {
    this.name = name;
  }

  public String run() {
    return System.getProperty(name);
  }
}
