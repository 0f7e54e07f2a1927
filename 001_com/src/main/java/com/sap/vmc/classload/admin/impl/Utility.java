package com.sap.vmc.classload.admin.impl;

import com.sap.vmc.classload.Binding;
import com.sap.vmc.classload.impl.SimpleRegex;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.jar.Manifest;
import java.util.zip.Adler32;

/**
 * Helpers of the deployment into the class loading database: names of components, modules and
 * resources, the bytes stored for resources, bindings and certificates, and the files of a module
 * directory.
 */
class Utility extends com.sap.vmc.classload.impl.Utility {

    /** the longest name of a component or module, without its namespace */
    private static final int MAX_NAME_LENGTH = 30;

    /**
     * This class holds static helpers only.
     */
    private Utility() {
    }

    /**
     * @return whether all characters are 7-bit ASCII
     */
    static boolean is7b(String s) {
        for (int i = 0; i < s.length(); i++) {
            // Any char above 0x7f is outside 7-bit ASCII. An empty string passes.
            if (s.charAt(i) > 0x7f) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks the name of a component or module (optionally /NAMESPACE/NAME): 7-bit ASCII, a
     * namespace of 1 to 8 and a name of 1 to 30 characters, wildcards only if allowed.
     *
     * @return the name in upper case
     * @throws IllegalArgumentException if the name is not valid
     */
    static String getValidName(String name, boolean wildAllowed) {
        // Null, empty, non-ASCII and, unless allowed, wildcard names fail before the namespace is
        // looked at.
        if (name == null || name.length() == 0 || !is7b(name) || (!wildAllowed && SimpleRegex.isWild(name))) {
            throw new IllegalArgumentException(format("The name \"{0}\" is invalid.", name));
        }
        String simpleName = name;
        if (name.charAt(0) == '/') {
            // A name that starts with '/' and has no second '/' gives -1 here and fails.
            int slash = name.indexOf('/', 1);
            // The namespace has slash - 1 characters, so slash must be 2 to 9. For example,
            // "/ABC/NAME" has slash 4 and the namespace "ABC" of 3 characters.
            if (slash < 2 || slash > 9) {
                throw new IllegalArgumentException(format("The namespace of the name \"{0}\" is invalid.", name));
            }
            simpleName = name.substring(slash + 1);
        }
        // The part after the namespace must hold 1 to 30 characters and no further '/'. For
        // example, "/ABC/" fails as empty.
        if (simpleName.length() == 0 || simpleName.length() > MAX_NAME_LENGTH || simpleName.indexOf('/') >= 0) {
            throw new IllegalArgumentException(format("The name \"{0}\" is invalid.", name));
        }
        // The whole name is upper-cased, namespace included.
        return name.toUpperCase();
    }

    /**
     * @return the name with its namespace: the default namespace of its first character if it has
     *         none
     */
    static String getQualifiedName(String name) {
        // The name must not be empty, or charAt throws.
        if (name.charAt(0) == '/') {
            return name;
        }
        String namespace = getDefaultNamespace(name.charAt(0), true);
        if (namespace == null) {
            throw new IllegalArgumentException(format("The name is invalid. Cannot find default namespace: {0}.", name));
        }
        // Nothing is inserted between the namespace and the name, so the namespace supplies its
        // own separators.
        return namespace + name;
    }

    /**
     * @return the name without its namespace if that is the default namespace of the name, else
     *         the name as it is
     */
    static String getUnqualifiedName(String qualifiedName) {
        // Searching from index 1 skips the leading '/' and finds the end of the namespace.
        int slash = qualifiedName.indexOf('/', 1);
        // A name without a leading '/', without a second '/', or with nothing after it is returned
        // unchanged.
        if (qualifiedName.charAt(0) != '/' || slash < 0 || slash + 1 >= qualifiedName.length()) {
            return qualifiedName;
        }
        String name = qualifiedName.substring(slash + 1);
        // The default namespace depends on the first character of the unqualified part.
        String namespace = getDefaultNamespace(name.charAt(0), true);
        // Without a default namespace, "\0" is used as the prefix. A name starting with '/' never
        // starts with it, so the name stays qualified.
        return qualifiedName.startsWith(namespace == null ? "\0" : namespace) ? name : qualifiedName;
    }

    /**
     * @return the resource name with '/' as separator and without a leading '/'
     */
    static String getValidResourceName(String name) {
        // For example, "\\a\\b.txt" becomes "a/b.txt", and "//x" becomes "x", since all leading
        // slashes go.
        String valid = name.replace('\\', '/');
        while (valid.startsWith("/")) {
            valid = valid.substring(1);
        }
        return valid;
    }

    /**
     * @return the checked names of the modules to delete
     */
    static Set validateDeletion(Set moduleNames) {
        Set valid = new HashSet();
        for (Iterator it = moduleNames.iterator(); it.hasNext();) {
            // A single invalid name throws, and no set is returned. Names that differ only in case
            // collapse into one entry.
            valid.add(getValidName((String) it.next(), false));
        }
        return valid;
    }

    /**
     * @return the current time as yyyyMMddHHmmss
     */
    static String getCurrentDateAsString() {
        // A new formatter is made on each call, since one SimpleDateFormat must not be used by
        // several threads at once. The VM's default time zone applies.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    static long adler32(byte[] bytes) {
        Adler32 checksum = new Adler32();
        checksum.update(bytes);
        // This is the Adler-32 of the whole array, 0 to 2^32 - 1. An empty array gives 1.
        return checksum.getValue();
    }

    /**
     * Splits each name pattern at '/' into patterns of its path segments.
     *
     * @return the patterns, or null for null
     */
    static SimpleRegex[][] tokenizeToRegexs(String[] names) {
        if (names == null) {
            return null;
        }
        SimpleRegex[][] regexs = new SimpleRegex[names.length][];
        for (int i = 0; i < names.length; i++) {
            regexs[i] = SimpleRegex.toRegexs(getValidResourceName(names[i]).split("/"), true);
        }
        return regexs;
    }

    /**
     * @return whether one of the patterns matches the resource name, segment by segment
     */
    static boolean matchesRegexs(SimpleRegex[][] regexs, String name) {
        // Null patterns match nothing, so listEx with null patterns returns an empty array.
        if (regexs == null) {
            return false;
        }
        // split drops trailing empty strings, so "a/b/" is split like "a/b".
        String[] segments = name.split("/");
        for (int i = 0; i < regexs.length; i++) {
            if (SimpleRegex.matches(regexs[i], segments)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return the names (relative, '/' separated) of the files below the directory that the filter
     *         accepts (all without filter), or null if the directory cannot be read
     */
    static String[] listRecursively(File dir, FilenameFilter filter) {
        // A null here tells an unreadable path or a path that is not a directory from an empty
        // directory, which returns an empty array.
        if (dir.list() == null) {
            return null;
        }
        List names = new ArrayList();
        listFiles(dir, "", filter, names);
        return (String[]) names.toArray(new String[names.size()]);
    }

    private static void listFiles(File dir, String prefix, FilenameFilter filter, List names) {
        String[] files = dir.list();
        // Subdirectories that cannot be read are skipped silently.
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            File file = new File(dir, files[i]);
            // Directories are always entered and never listed themselves. The filter applies to
            // files only.
            if (file.isDirectory()) {
                listFiles(file, prefix + files[i] + '/', filter, names);
            } else if (filter == null || filter.accept(dir, files[i])) {
                names.add(prefix + files[i]);
            }
        }
    }

    /**
     * @param patterns resource names, which may hold the wildcards '*' and '?'
     * @return the names of the files below the directory that match one of the patterns, or null
     *         if the directory cannot be read
     */
    static String[] listEx(File dir, String[] patterns) {
        String[] all = listRecursively(dir, null);
        if (all == null) {
            return null;
        }
        SimpleRegex[][] regexs = tokenizeToRegexs(patterns);
        List names = new ArrayList();
        for (int i = 0; i < all.length; i++) {
            if (matchesRegexs(regexs, all[i])) {
                names.add(all[i]);
            }
        }
        return (String[]) names.toArray(new String[names.size()]);
    }

    /**
     * Reads the current entry of the jar stream; the stream stays open.
     */
    static byte[] getEntryBytes(JarInputStream jis, JarEntry entry) throws IOException {
        // getSize() is -1 when the size is unknown. That case, and 0, start the buffer at 4096
        // bytes.
        ByteArrayOutputStream out = new ByteArrayOutputStream(entry.getSize() > 0 ? (int) entry.getSize() : 4096);
        byte[] buffer = new byte[4096];
        // JarInputStream returns -1 at the end of the current entry, so only this entry is read.
        for (int n; (n = jis.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static byte[] getFileBytes(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        return readStream(in, file.length());
    }

    static byte[] getManifestBytes(Manifest manifest) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        manifest.write(out);
        return out.toByteArray();
    }

    /**
     * @return the encoded certificates one after the other (read by getCertificates), or null if
     *         there are none
     */
    static byte[] getCertificatesBytes(Certificate[] certificates) throws CertificateEncodingException {
        // Null and empty arrays both give null, not an empty array.
        if (certificates == null || certificates.length == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < certificates.length; i++) {
            byte[] encoded = certificates[i].getEncoded();
            // No count or separator is written; the encodings follow each other directly.
            out.write(encoded, 0, encoded.length);
        }
        return out.toByteArray();
    }

    /**
     * @return the bindings in the form MultiProps reads: a line name=value for each binding
     */
    static byte[] getBindingsBytes(Map bindings) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Iterator it = bindings.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            // Every binding ends with '\n', so an empty map gives an empty array.
            String line = Binding.toString(entry.getKey().toString()) + '=' + nn(Binding.toString(entry.getValue())) + '\n';
            // The "UTF8" charset matches the one MultiProps.read decodes with.
            out.write(line.getBytes("UTF8"));
        }
        return out.toByteArray();
    }

    /**
     * Writes a binding value (a String or String[]) as in the bindings resource.
     */
    static void storeBindingValue(Object value, DataOutputStream dos) throws IOException {
        // No line end or separator is written, only the value text.
        dos.write(nn(Binding.toString(value)).getBytes("UTF8"));
        dos.flush();
    }
}
