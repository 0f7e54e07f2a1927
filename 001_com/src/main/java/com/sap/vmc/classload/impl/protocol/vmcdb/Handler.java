/*
 * Acts as the URL stream handler for the vmcdb scheme. openConnection passes a parsed URLSpec to
 * the JDBC ConnectionImpl, and parseURL turns the text of a URL into its stored path and query. An
 * absolute spec is normalized by parseAbsoluteSpec, which inserts default namespaces, upper-cases
 * namespace and component names, checks their lengths and moves any inner path behind a '!'. A
 * relative spec is resolved against the context URL's path by parseContextSpec. Host, port,
 * authority and user info are always stored empty, and hashCode uses only protocol, file and ref.
 */
package com.sap.vmc.classload.impl.protocol.vmcdb;

import com.sap.vmc.classload.exception.UnsupportedProtocolException;
import com.sap.vmc.classload.impl.Utility;
import com.sap.vmc.classload.impl.protocol.vmcdb.jdbc.ConnectionImpl;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class Handler extends URLStreamHandler
{
    public static final int RESOURCE_NAME_POSTFIX_LENGTH = 250;

    /**
     * Uses the same nested-protocol test as Factory. No nested protocol, or "jdbc", yields a
     * ConnectionImpl over the parsed spec; any other value throws UnsupportedProtocolException.
     */
    protected URLConnection openConnection( final URL url ) throws IOException
    {
        final URLSpec spec = URLSpec.parse( url );

        if( spec.mNestedProtocol == null || spec.mNestedProtocol.equals( "jdbc" ) )
        {
            return new ConnectionImpl( spec );
        }
        else
        {
            throw new UnsupportedProtocolException(
                Utility.format( "The protocol {0} is not supported.", "vmcdb:" + spec.mNestedProtocol ) );
        }
    }

    /**
     * The whole spec is checked for a leading "vmcdb:" in any letter case to choose between
     * absolute and relative parsing. Only the start..limit range that java.net.URL passes in is
     * actually parsed, and that range already excludes the scheme and the fragment.
     */
    protected void parseURL( final URL url, final String spec, final int start, final int limit )
    {
        String path;
        String query;

        if( spec.length() >= 6 && spec.substring( 0, 6 ).equalsIgnoreCase( "vmcdb:" ) )
        {
            Object o = parseAbsoluteSpec( spec.substring( start, limit ) );
            if( o instanceof String )
            {
                path = (String)o;
                query = null;
            }
            else
            {
                final String pq[] = (String[])o;
                path = pq[0];
                query = pq[1];
            }
        }
        else
        {
            // A relative spec may carry a query, split off at the first '?'. The pos < limit check
            // ignores a '?' that lies beyond limit, such as one inside the fragment. A '?' at
            // limit - 1, as in "x?", gives a null query rather than an empty one.
            final int pos = spec.indexOf( '?', start );

            if( pos >= 0 && pos < limit )
            {
                path = parseContextSpec( url, spec.substring( start, pos ) );
                if( pos + 1 == limit )
                {
                    query = null;
                }
                else
                {
                    query = spec.substring( pos + 1, limit );
                }
            }
            else
            {
                path = parseContextSpec( url, spec.substring( start, limit ) );
                query = null;
            }
        }

        // Host is stored as "" and port as -1, with null authority and user info. The URL's
        // identity therefore rests on path, query and the fragment it already holds, which is
        // passed back in through url.getRef().
        setURL( url, "vmcdb", "", -1, null, null, path, query, url.getRef() );
    }

    /**
     * Sums the hash codes of protocol, file (path plus query) and ref, skipping any part that is
     * null; int overflow simply wraps. Host and port are left out, which matches what parseURL
     * stores.
     */
    protected int hashCode( final URL u )
    {
        int h = 0;

        String protocol = u.getProtocol();
        if( protocol != null )
        {
            h += protocol.hashCode();
        }

        String file = u.getFile();
        if( file != null )
        {
            h += file.hashCode();
        }

        String ref = u.getRef();
        if( ref != null )
        {
            h += ref.hashCode();
        }

        return h;
    }

    // Normalizes an absolute spec; returns either the path or a { path, query } pair.
    private static Object parseAbsoluteSpec( final String spec )
    {
        // Empty input yields an empty path, which parseURL stores as is.
        if( spec.length() == 0 )
        {
            return "";
        }

        final StringBuffer buf = new StringBuffer( spec );
        String namespace = null;

        // From here on, p marks a position in buf. After a leading '/', a '|' is inserted in front
        // and p is set to 1, the index of that '/'. When a default namespace is inserted instead,
        // p lands directly on the first character of the name that follows it.
        int p = Utility.lastIndexOfCharSlash( spec, '|' );
        if( p < 0 )
        {
            final char c = spec.charAt( 0 );
            if( c == '/' )
            {
                buf.insert( 0, '|' );
                p = 1;
            }
            else
            {
                // A spec that starts with neither '/' nor a '|' separator, but carries its own
                // nested protocol as reported by Utility.getProtocol, is returned without any
                // normalization.
                String nestedProtocol = Utility.getProtocol( spec );
                if( nestedProtocol != null )
                {
                    return buf.toString();
                }

                namespace = Utility.getDefaultNamespace( c, true );
                // Otherwise the default namespace chosen from the first character is prefixed
                // after a '|'. Because namespace is then non-null, the namespace parsing below is
                // skipped and p already points at the name.
                if( namespace == null )
                {
                    throw new IllegalArgumentException(
                        Utility.format( "The name is invalid. Cannot find default namespace. URL: {0}.", spec ) );
                }

                buf.insert( 0, "|" );
                buf.insert( 1, namespace );
                p = 1 + namespace.length();

            }
        }
        else
        if( p > 1 )
        {
            // When p is greater than 1, the spec must start with a nested protocol that
            // Utility.getProtocol recognizes; otherwise it is rejected.
            final String nestedProtocol = Utility.getProtocol( spec );
            if( nestedProtocol == null )
            {
                throw new IllegalArgumentException(
                    Utility.format( "The nested protocol name is invalid. URL: {0}.", spec ) );
            }
        }

        if( namespace == null )
        {
            // Step past the separator slash. If nothing follows, the last two characters are
            // dropped and the result is returned; a bare "/" turns into buf "|/", which shrinks to
            // "".
            ++p;

            if( buf.length() == p )
            {
                buf.setLength( p - 2 );

                return buf.toString();
            }

            // A doubled slash after the separator is collapsed into one.
            if( buf.charAt( p ) == '/' )
            {
                buf.deleteCharAt( p );
            }

            // The next segment counts as an explicit namespace only when another '/' follows and
            // that '/' is not preceded by '!'. It must be 1 to 8 characters long and is
            // upper-cased. For "/ns/comp", "ns" (length 2) becomes "NS" and p moves onto the 'c'.
            final int nextSlash = indexOf( buf, '/', p );
            if( nextSlash >= 0 && buf.charAt( nextSlash - 1 ) != '!' )
            {
                int len = nextSlash - p;
                if( len <= 0 || len > 8 )
                {
                    throw new IllegalArgumentException(
                        Utility.format( "The namespace length is out of bounds. URL: {0}.", spec ) );
                }

                toUpperCase( buf, p, nextSlash );

                p = nextSlash + 1;
            }
            else
            {
                namespace = Utility.getDefaultNamespace( buf.charAt( p ), false );
                // With no namespace segment, the default namespace for the name's first character
                // (looked up with flag false) is inserted followed by '/', and p ends on the name.
                if( namespace == null )
                {
                    throw new IllegalArgumentException(
                        Utility.format( "The name is invalid. Cannot find default namespace. URL: {0}.", spec ) );
                }
                buf.insert( p, namespace );
                p += namespace.length();
                buf.insert( p++, '/' );
            }
        }

        // A namespace with nothing after it has no component name and is rejected.
        if( buf.length() == p )
        {
            throw new IllegalArgumentException( Utility.format( "Missing component name in the URL. URL: {0}.", spec ) );
        }
        int nextSlash = indexOf( buf, '/', p );
        // The component name runs to the next '/', else to the first '?', else to the end, because
        // toUpperCase treats an end of -1 as buf.length(). Only that span is upper-cased, so a
        // query keeps its case.
        toUpperCase( buf, p, nextSlash < 0 ? indexOf( buf, '?', p ) : nextSlash );

        if( nextSlash < 0 )
        {
            String query = null;

            // When there is a single name and no path, a '!' that is the last character is
            // stripped. Otherwise anything from the first '?' on is split off as the query, and an
            // empty query becomes null.
            final int bang = indexOf( buf, '!', p );
            if( bang == buf.length() - 1 )
            {
                buf.setLength( bang );
            }
            else
            {
                final int qmark = indexOf( buf, '?', p );
                if( qmark >= 0 )
                {
                    if( qmark + 1 < buf.length() )
                    {
                        query = buf.substring( qmark + 1 );
                    }
                    buf.setLength( qmark );
                }
            }

            // The 30-character limit is checked after the '!' or the query has been removed.
            // Tracing "/ns/comp" gives buf "|/NS/COMP", p 5 and a name length of 4, so "|/NS/COMP"
            // is returned.
            if( buf.length() - p > 30 )
            {
                throw new IllegalArgumentException( Utility.format( "The name length is out of bounds. URL: {0}.", spec ) );
            }

            if( query == null )
            {
                return buf.toString();
            }
            else
            {
                return new String[]{ buf.toString(), query };
            }
        }

        int end = nextSlash;
        // A '!' right before the slash marks the start of an inner path. end excludes that '!', so
        // the 30-character limit counts only the name, and no second namespace/name pair is
        // parsed.
        boolean hasBang = (buf.charAt( nextSlash - 1 ) == '!');
        if( hasBang )
        {
            --end;
        }
        if( end - p > 30 )
        {
            throw new IllegalArgumentException( Utility.format( "The name length is out of bounds. URL: {0}.", spec ) );
        }

        p = nextSlash + 1;

        // A trailing '/' or "!/" with nothing after it is dropped. For example, "/ns/comp/" has
        // nextSlash 9 and end 9, so it returns "|/NS/COMP".
        if( buf.length() == p )
        {
            buf.setLength( end );

            return buf.toString();
        }

        if( !hasBang )
        {
            nextSlash = indexOf( buf, '/', p );
            if( nextSlash >= 0 && buf.charAt( nextSlash - 1 ) != '!' )
            {
                int len = nextSlash - p;
                if( len <= 0 || len > 8 )
                {
                    throw new IllegalArgumentException(
                        Utility.format( "The namespace length is out of bounds. URL: {0}.", spec ) );
                }

                toUpperCase( buf, p, nextSlash );

                p = nextSlash + 1;
            }
            else
            {
                namespace = Utility.getDefaultNamespace( buf.charAt( p ), false );
                if( namespace == null )
                {
                    throw new IllegalArgumentException(
                        Utility.format( "The name is invalid. Cannot find default namespace. URL: {0}.", spec ) );
                }
                buf.insert( p, namespace );
                p += namespace.length();
                buf.insert( p++, '/' );
            }

            if( buf.length() == p )
            {
                return buf.append( "*" ).toString();
            }
            nextSlash = indexOf( buf, '/', p );
            toUpperCase( buf, p, nextSlash < 0 ? indexOf( buf, '?', p ) : nextSlash );

            // As with the first name, a trailing '!' is stripped or the query is split off, and
            // then the 30-character limit is applied.
            if( nextSlash < 0 )
            {
                String query = null;

                final int bang = indexOf( buf, '!', p );
                if( bang == buf.length() - 1 )
                {
                    buf.setLength( bang );
                }
                else
                {
                    final int qmark = indexOf( buf, '?', p );
                    if( qmark >= 0 )
                    {
                        if( qmark + 1 < buf.length() )
                        {
                            query = buf.substring( qmark + 1 );
                        }
                        buf.setLength( qmark );
                    }
                }

                if( buf.length() - p > 30 )
                {
                    throw new IllegalArgumentException( Utility.format( "The name length is out of bounds. URL: {0}.", spec ) );
                }

                if( query == null )
                {
                    return buf.toString();
                }
                else
                {
                    return new String[]{ buf.toString(), query };
                }
            }

            end = nextSlash;
            hasBang = (buf.charAt( nextSlash - 1 ) == '!');
            if( hasBang )
            {
                --end;
            }
            if( end - p > 30 )
            {
                throw new IllegalArgumentException( Utility.format( "The name length is out of bounds. URL: {0}.", spec ) );
            }

            // A trailing slash after the second name is dropped as well.
            p = nextSlash + 1;
            if( buf.length() == p )
            {
                buf.setLength( end );

                return buf.toString();
            }
        }

        String query = null;

        // Whatever follows the last parsed slash is the inner path. It is split from any query at
        // the first '?', canonized by Utility.canonizePath, and reattached after a single '!' to
        // the name cut back to end. For example, "/ns/comp!/a/b?x=1" becomes "|/NS/COMP!" plus the
        // canonized "/a/b", with query "x=1".
        p = indexOf( buf, '?', nextSlash );
        String path;
        if( p < 0 )
        {
            path = Utility.canonizePath( buf.substring( nextSlash ) );
        }
        else
        {
            path = Utility.canonizePath( buf.substring( nextSlash, p ) );
            if( p + 1 < buf.length() )
            {
                query = buf.substring( p + 1 );
            }
        }

        buf.setLength( end );
        // An inner path that canonizes to an empty string leaves no '!' behind.
        if( path.length() != 0 )
        {
            buf.append( '!' );
            buf.append( path );
        }

        if( query == null )
        {
            return buf.toString();
        }
        else
        {
            return new String[]{ buf.toString(), query };
        }
    }

    /**
     * bangSlash comes from Utility.lastIndexOfCharSlash with '!' and marks where the context's
     * inner path starts; a negative value means the context has none. A spec without a leading '/'
     * is given one when there is no inner path. Otherwise it is joined to the inner path's
     * directory: if the text from bangSlash on is "/a/b", relative "c" becomes "/a/c" before
     * canonizing.
     */
    private static String parseContextSpec( final URL url, String spec )
    {
        final String ctxPath = url.getPath();
        final int bangSlash = Utility.lastIndexOfCharSlash( ctxPath, '!' );

        if( !spec.startsWith( "/" ) )
        {
            if( bangSlash < 0 )
            {
                spec = "/" + spec;
            }
            else
            {
                String afterBangSlash = ctxPath.substring( bangSlash );
                if( !afterBangSlash.endsWith( "/" ) )
                {
                    final int lastSlash = afterBangSlash.lastIndexOf( '/' );
                    afterBangSlash = afterBangSlash.substring( 0, lastSlash + 1 );
                }

                spec = afterBangSlash + spec;
            }
        }

        spec = Utility.canonizePath( spec );

        // An empty result resolves to the context itself. That is the whole path, or, when there
        // is an inner path, the text before bangSlash - 1, which drops both the inner path and the
        // character in front of it.
        if( spec.length() == 0 )
        {
            if( bangSlash < 0 )
            {
                return ctxPath;
            }
            else
            {
                return ctxPath.substring( 0, bangSlash - 1 );
            }
        }
        else
        {
            // Otherwise the canonized spec becomes the inner path. It is appended after a new '!'
            // when the context has no inner path, or it replaces the context's inner path from
            // bangSlash on.
            if( bangSlash < 0 )
            {
                return ctxPath + "!" + spec;
            }
            else
            {
                return ctxPath.substring( 0, bangSlash ) + spec;
            }
        }
    }

    /**
     * Scans buf linearly from p for c. Returns -1 when c is absent or when p is at or past the
     * end.
     */
    private static int indexOf( final StringBuffer buf, final char c, final int p )
    {
        final int l = buf.length();

        for( int i = p; i < l; ++i )
        {
            if( buf.charAt( i ) == c )
            {
                return i;
            }
        }

        return -1;
    }

    /**
     * A negative end, or one past the length, means "up to the end", so callers can pass a -1 from
     * indexOf directly.
     */
    private static void toUpperCase( final StringBuffer buf, int start, int end )
    {
        final int l = buf.length();

        if( end < 0 || end > l )
        {
            end = l;
        }

        for( int i = start; i < end; i++ )
        {
            buf.setCharAt( i, Character.toUpperCase( buf.charAt( i ) ) );
        }
    }
}
