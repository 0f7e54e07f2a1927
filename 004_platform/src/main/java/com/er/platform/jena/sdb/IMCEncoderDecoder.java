/*
 * Converts between Jena nodes and the plain strings SDB stores. Encoding writes a URI, or a
 * literal's lexical form, with no quotes or angle brackets. Decoding adds back the syntax
 * CodecSimple expects. A quoted string is decoded as a literal after its SQL escaping is undone
 * and Jena string escaping is applied, and any other string is decoded as a URI.
 */
package com.er.platform.jena.sdb;

import com.google.common.base.Strings;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.sdb.layout1.CodecSimple;
import com.hp.hpl.jena.sdb.layout1.EncoderDecoder;
import com.hp.hpl.jena.sdb.sql.SQLUtils;
import com.hp.hpl.jena.sparql.util.FmtUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

enum IMCEncoderDecoder implements EncoderDecoder{
    
    INSTANCE;
    
    private static final EncoderDecoder enc = new CodecSimple();
    
    public static final Pattern LITERAL_PATTERN = Pattern.compile("\"(.+)\"((@|(\\^\\^)).+)?", Pattern.DOTALL | Pattern.MULTILINE);
    
    @Override
    public Node decode(final String string) {
        final Matcher literalMatcher = LITERAL_PATTERN.matcher(string);
        if (literalMatcher.matches()) {
            final String escapedLiteral =
                "\"" + FmtUtils.stringEsc(SQLUtils.unescapeStr(literalMatcher.group(1))) + "\"" + Strings.nullToEmpty(literalMatcher.group(2));
            return enc.decode(escapedLiteral);
        }
        // A string already starting with < passes through unchanged; otherwise a/b becomes <a/b>.
        final String escapedNode = string.startsWith("<") ? string : "<" + string + ">";
        return enc.decode(escapedNode);
    } // Node decode(String)
    
    @Override
    public String encode(final Node node) {
        if (node.isURI()) {
            return node.getURI();
        } else if (node.isLiteral()) {
            return node.getLiteralLexicalForm();
        } else throw new UnsupportedOperationException("unhandled node type for node " + node);
    } // String encode(Node)
    
} // enum IMCEncoderDecoder
