/*
 * Resolves vmcfs URLs. parseURL turns an absolute or context-relative spec into a file string made
 * of a root, then optionally "|" with one or two slash-led names, then optionally "!" with an
 * entry path. openConnection parses that URL through URLSpec and wraps the result in a
 * ConnectionImpl. Host, port, authority, user info and query are always left empty, so hashCode
 * combines only protocol, file and reference. Malformed specs raise IllegalArgumentException from
 * the static helpers, with skipSlashName checking each name that follows a slash.
 */
package com.sap.vmc.classload.impl.protocol.vmcfs;

import com.sap.vmc.classload.impl.Utility;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * An URLStreamHandler implementation for the "vmcfs" file system source.
 */
public class Handler extends URLStreamHandler
{
  // ---------------------------------------------------------------- URLStreamHandler interface

  protected URLConnection openConnection (URL url)
  throws IOException
  {
    // parseURL has already normalized the URL's file; the result of URLSpec.parse is the only
    // state given to the new ConnectionImpl.
    URLSpec urlSpec = URLSpec.parse (url);
    return new ConnectionImpl (urlSpec);
  }

  // ---------------------------------------------------------------- parse URL

  protected void parseURL (URL url, String spec, int start, int limit)
  {
    // parse reference

    int pos = spec.indexOf ('#', limit);
    // The reference is searched from limit onward, so a '#' before limit is not seen; everything
    // after the '#' found, even an empty string, becomes ref.
    String ref = pos < 0 ? null : spec.substring (pos + 1);

    // determine the spec type

    boolean refOnly = (pos == start);
    // The scheme prefix is tested on the whole spec, not on the part from start, so only a spec
    // that itself begins with vmcfs: takes the absolute path.
    boolean absSpec = (spec.length () >= 6) &&
      spec.substring (0, 6).equalsIgnoreCase ("vmcfs:");

    // From here spec holds only the part between start and limit, without the reference.
    spec = spec.substring (start, limit);
    String file;

    if (absSpec) {
      file = parseAbsoluteSpec (spec);
    } else if (! refOnly) {
      file = parseContextSpec (url, spec);
    } else { // if refOnly
      file = url.getFile ();
    }

    // Every vmcfs URL gets an empty host and port -1, which is what lets hashCode ignore them.
    setURL (url, "vmcfs", "", -1, null, null, file, null, ref);
  }

  /**
   * Sums the string hashes of protocol, file and reference, skipping null ones; host and port add
   * nothing because parseURL always sets them to the same values.
   */
  protected int hashCode (URL url)
  {
    int hashCode = 0;

    String protocol = url.getProtocol ();
    if (protocol != null) {
      hashCode += protocol.hashCode ();
    }

    String file = url.getFile ();
    if (file != null) {
      hashCode += file.hashCode ();
    }

    String ref = url.getRef ();
    if (ref != null) {
      hashCode += ref.hashCode ();
    }

    return hashCode;
  }

  /**
   * Splits an absolute spec at the first "|/". The part before it becomes the root, then at most
   * two names may follow before an optional "!/" entry path. Example: "root|/a!/b" becomes
   * "/root|/a!/b"; the loop stops with idx 6, and skipSlashName(spec, 6) returns 8, the '!'. The
   * result is the root from "/root" plus "|/a!" plus the canonized "/b".
   */
  private static String parseAbsoluteSpec (final String theSpec)
  {
    String spec = theSpec.replace (File.separatorChar, '/');
    if (! spec.startsWith ("/")) {
      // The leading slash means every slash the loop finds is at index 1 or later, so the
      // character before it can always be read.
      spec = "/" + spec;
    }

    int idx = 0;
    char chr;

    for (;;) {
      idx = spec.indexOf ('/', idx + 1);
      if (idx < 0) {
        break;
      }

      // A '!' before a slash means "!/" came before any "|/", which is rejected; the loop ends
      // with idx on the slash of the first "|/", or at -1.
      chr = spec.charAt (idx - 1);

      if (chr == '!') {
        throw new IllegalArgumentException (
          Utility.format (
            "The \"!/\" sequence can't precede the \"|/\" sequence. " +
            "URL: {0}.",
            theSpec
          )
        );
      }

      if (chr == '|') {
        break;
      }
    }

    // With no "|/" the whole spec is the root, and nothing else is returned.
    if (idx < 0) {
      String rootPath = Utility.trimSlashes (Utility.canonizePath (spec));

      if (rootPath.length () == 0) {
        throw new IllegalArgumentException (
          Utility.format (
            "The path part of the URL is empty. URL: {0}.",
            theSpec
          )
        );
      }

      return rootPath;
    }

    String rootPath = Utility.trimSlashes (
      Utility.canonizePath (spec.substring (0, idx - 1))
    );

    if (rootPath.length () == 0) {
      throw new IllegalArgumentException (
        Utility.format (
          "The path part of the URL is empty. URL: {0}.",
          theSpec
        )
      );
    }

    // pos 0 means nothing follows "|/", -1 means one name runs to the end, and otherwise pos is
    // the '!' of "!/" or the slash ending the first name.
    int pos = skipSlashName (spec, idx);

    if (pos == 0) {
      return rootPath;
    }
    if (pos < 0) {
      return rootPath + "|" + spec.substring (idx);
    }
    // The first name ended at a slash, so a second name may follow. It must run to the end, end
    // with a bare trailing slash (dropped, since compEnd excludes it) or be followed by "!/";
    // anything else, such as a third name, is rejected.
    if (spec.charAt (pos) != '!') {
      int compEnd = pos;

      pos = skipSlashName (spec, compEnd);
      if (pos == 0) {
        return rootPath + "|" + spec.substring (idx, compEnd);
      }
      if (pos < 0) {
        return rootPath + "|" + spec.substring (idx);
      }

      if (spec.charAt (pos) != '!') {
        throw new IllegalArgumentException (
          Utility.format (
            "Missing \"!/\" sequence in the URL. URL: {0}.",
            theSpec
          )
        );
      }
    }

    // pos is on the '!', so the entry path starts with its slash; if that canonizes to nothing,
    // the "!" is dropped and only root and names are kept.
    String path = Utility.canonizePath (spec.substring (pos + 1));

    if (path.length () == 0) {
      return rootPath + "|" + spec.substring (idx, pos);
    }

    return rootPath + "|" + spec.substring (idx, pos) + "!" + path;
  }

  /**
   * Resolves a spec against the context URL's file, keeping its root and names and replacing only
   * the entry path after "!/". Example: context "root|/a!/x/B.class" with spec "C.class" takes the
   * directory "/x/", builds "/x/C.class", and returns "root|/a!" plus its canonized form. A spec
   * starting with '/' replaces the whole entry path instead.
   */
  private static String parseContextSpec (URL url, String theSpec)
  {
    String spec = theSpec.replace (File.separatorChar, '/');
    String ctxFile = url.getFile ();

    int idx = 0;

    // The context must contain "|/"; resolving against a context without it is rejected.
    do {
      idx = ctxFile.indexOf ('/', idx + 1);

      if (idx < 0) {
        throw new IllegalArgumentException (
          Utility.format (
            "Missing \"|/\" sequence in the URL. URL: {0}.",
            ctxFile
          )
        );
      }
    } while (ctxFile.charAt (idx - 1) != '|');

    // Finds the first "!/" after the "|/"; idx ends on its slash, or at -1 when the context has no
    // entry path.
    do {
      idx = ctxFile.indexOf ('/', idx + 1);
    } while ((idx >= 0) && (ctxFile.charAt (idx - 1) != '!'));

    if (! spec.startsWith ("/")) {
      if (idx < 0) {
        spec = "/" + spec;
      } else {
        String name = ctxFile.substring (idx);

        // A context entry not ending in '/' is a file, so only its part up to the last slash is
        // kept as the base.
        if (! name.endsWith ("/")) {
          int pos = name.lastIndexOf ('/');
          name = name.substring (0, pos + 1);
        }

        spec = name + spec;
      }
    }

    spec = Utility.canonizePath (spec);

    // idx is either -1 or past the "|/", so this only strips the old "!" and entry path from the
    // context.
    if (idx > 0) {
      ctxFile = ctxFile.substring (0, idx - 1);
    }

    if (spec.length () == 0) {
      return ctxFile;
    }
    return ctxFile + "!" + spec;
  }

  // returns the position ending the name that follows the slash at idx
  // (the '!' of a "!/" end, or the next slash); 0 if nothing follows the
  // slash; -1 if the name runs to the end of the spec; there is an
  // exception if the name is empty or has a misplaced '|' or '!'
  private static int skipSlashName (final String spec, int idx)
  {
    final int specLen = spec.length ();
    int pos = spec.indexOf ('/', idx + 1);

    if (pos < 0) {
      int nameLen = specLen - (idx + 1);

      // A spec ending right after the slash has no name, which callers treat as an end with
      // nothing more.
      if (nameLen <= 0) {
        return 0;
      }

      char chr = spec.charAt (specLen - 1);

      if (chr == '|') {
        throw new IllegalArgumentException (
          Utility.format (
            "Unexpected '|' character at the end of name. URL: {0}.",
            spec
          )
        );
      }
      if (chr == '!') {
        throw new IllegalArgumentException (
          Utility.format (
            "Unexpected '!' character at the end of name. URL: {0}.",
            spec
          )
        );
      }

      return -1;
    }

    // A name followed by "|/" is rejected; when the slash is preceded by '!', end moves back onto
    // the '!' so the name excludes it.
    int end = pos - 1;
    char chr = spec.charAt (end);

    if (chr == '|') {
      throw new IllegalArgumentException (
        Utility.format (
          "The \"|/\" sequence can't follow the \"!/\" sequence. " +
          "URL: {0}.",
          spec
        )
      );
    }

    if (chr != '!') {
      end = pos;
    }

    int nameLen = end - (idx + 1);

    // An empty name, as in "|//" or "|/!/", is rejected.
    if (nameLen <= 0) {
      throw new IllegalArgumentException (
        Utility.format (
          "The name length is out of bounds. URL: {0}.",
          spec
        )
      );
    }

    return end;
  }

}
