// Stand-in for the JDK 8 class sun.misc.FileURLMapper, which --release 8 does not offer: the local
// path of a file: URL. Lets com.sap.vmc.classload compile; on a JDK 9+ runtime the package sun.misc
// belongs to the JDK, so this class is not loaded there.
package sun.misc;

import java.io.File;
import java.net.URL;

public class FileURLMapper {
  private final URL url;

  public FileURLMapper(URL url) {
    this.url = url;
  }

  /** The decoded local path, or null if the URL names a file on another host. */
  public String getPath() {
    // Any remote host gives null here, unlike JDK 8 on Windows, which gives a UNC path.
    String host = url.getHost();
    if (host != null && host.length() > 0 && !"localhost".equalsIgnoreCase(host)) {
      return null;
    }
    String path = url.getFile().replace('/', File.separatorChar);
    try {
      return java.net.URLDecoder.decode(path.replace("+", "%2B"), "UTF-8");
    } catch (java.io.UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }
}
