// Stand-in for the JDK 8 class sun.misc.Resource, which --release 8 does not offer: a class path
// resource with its URL, code source and content. Lets com.sap.vmc.classload compile; on a JDK 9+
// runtime the package sun.misc belongs to the JDK, so this class is not loaded there.
package sun.misc;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.cert.Certificate;
import java.util.jar.Manifest;

public abstract class Resource {
  public abstract String getName();

  public abstract URL getURL();

  public abstract URL getCodeSourceURL();

  public abstract InputStream getInputStream() throws IOException;

  /** The length in bytes, -1 if not known. */
  public abstract int getContentLength() throws IOException;

  public Manifest getManifest() throws IOException {
    return null;
  }

  public Certificate[] getCertificates() {
    return null;
  }

  /** The whole content. */
  public byte[] getBytes() throws IOException {
    // Unlike JDK 8, the thread's interrupt status is not cleared during the read.
    InputStream in = getInputStream();
    try {
      int len = getContentLength();
      byte[] b = new byte[len >= 0 ? len : 1024];
      int n = 0;
      while (true) {
        if (n == b.length) {
          if (len >= 0) {
            break;
          }
          b = java.util.Arrays.copyOf(b, b.length * 2);
        }
        int r = in.read(b, n, b.length - n);
        if (r < 0) {
          break;
        }
        n += r;
      }
      if (len >= 0 && n < len) {
        throw new java.io.EOFException("resource " + getName() + " ends after " + n + " of " + len + " bytes");
      }
      return n == b.length ? b : java.util.Arrays.copyOf(b, n);
    } finally {
      in.close();
    }
  }
}
