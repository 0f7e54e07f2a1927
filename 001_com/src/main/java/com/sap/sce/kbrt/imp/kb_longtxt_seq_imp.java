/*
 * Builds a long text as a linked list of numbered lines and turns it back into a single string.
 * Both constructors pass pieces of text to addLine. addLine numbers each line by the list's
 * current length, wraps any piece longer than the width, and tags each line with a format. The tag
 * is "/" for a paragraph start, "=" for a hard cut inside a word, or "" for a wrap at a space.
 * kb_get_text_as_string reads those tags to choose a newline, a space or nothing between lines.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_longtxt_line;
import com.sap.sce.kbrt.kb_longtxt_seq;
import com.sap.sxe.sys.seq.linked_list;
import com.sap.sxe.sys.seq.vector;

import java.util.Enumeration;
import java.util.StringTokenizer;

public class kb_longtxt_seq_imp
extends linked_list
implements kb_longtxt_seq
{
    public static final kb_longtxt_seq_imp C_EMPTY =
        new kb_longtxt_seq_imp ();

    public kb_longtxt_seq_imp()
    {
        // constructor for empty list
    }

    /**
     * internally used constructor which generates a lineid sequence starting
     * with 1. The text passed in lines will be split to lines of max
     * length lineWidth.
     *
     */
    public kb_longtxt_seq_imp (  String       text
                                 , int         lineWidth
    )
    {
        // Newlines come back as tokens, so the loop can see them and keep blank lines between
        // paragraphs.
        StringTokenizer tokens =
            new StringTokenizer (text, "\n", true); // with delimiter

        // Process tokens

        //skip leading delimiters
        boolean newLine = false;
        while(tokens.hasMoreTokens()) {
            String line = tokens.nextToken() ;
            if (line.equals("\n")) {
                // A newline that follows another newline means an empty line, which is added as an
                // empty paragraph. The first newline after text only sets the flag. Example:
                // "a\n\nb" gives the tokens a, \n, \n, b and the lines "a", "", "b", all tagged
                // "/".
                if (newLine == true) {
                    addLine ("", lineWidth, true, false);
                }
                newLine = true;
            }
            else {
                addLine (line, lineWidth, true, false);
                newLine = false;
            }
        }
    }

    public kb_longtxt_seq_imp
        ( vector lines , int lineWidth )
    {
        Enumeration enume = lines.elements ();
        // The first element always starts a paragraph. After that, an element starts one only if
        // the previous element ended with a newline; otherwise it gets an empty format.
        boolean newLine = true;
        String lineBody = null;

        while (enume.hasMoreElements())
        {
            String line = (String) enume.nextElement ();
            boolean nextNewLine;
            if (line.endsWith("\n"))
            {
                // Only one trailing newline is stripped, and the rest of the element is kept as it
                // is.
                lineBody = line.substring(0, line.length() - 1);
                nextNewLine = true;
            }
            else
            {
                lineBody = line;
                nextNewLine = false;
            }

            addLine( lineBody, lineWidth, newLine, false );
            newLine = nextNewLine;
        }
    }

    private void addLine
        (  String line
        , int    lineWidth
        , boolean newLine
        , boolean concatLines
    )
    {
        String format    = "";

        // A paragraph start wins over concatenation. A piece that is neither gets an empty format,
        // which marks a wrap at a space.
        if( newLine )
        {
            format = "/";  // new line i.e. paragraph
        }
        else if( concatLines )
        {
            format = "="; // concatenated line
        }

        if( line.length() <= lineWidth )
        {
            // The id is the list length plus one, so ids run 1, 2, 3 and so on as lines are
            // appended to this list.
            addLast (new kb_longtxt_line_imp (
                new Integer( length() + 1 )   // line identifier
                , line                          // text
                , format                        // text format
            ));
        }
        else
        {
            // Finds the last space at or before index lineWidth and breaks just after it, so the
            // space stays at the end of the head. Example: width 10 and "hello world again" give
            // the head "hello ". The tail "world again" has 11 characters and is wrapped again
            // into "world " and "again".
            int split_pos = line.lastIndexOf (' ', lineWidth);
            boolean natural_split = split_pos >= 0;
            // With no space, the piece is cut hard at lineWidth. The tail is then tagged "=" so
            // the reader joins it with no separator.
            if (split_pos < 0) {
                split_pos = Math.min(line.length(), lineWidth);
            } else {
                split_pos++;
            }
            String head = line.substring(0, 0 + split_pos);
            String tail = line.substring(split_pos);
            addLast (new kb_longtxt_line_imp (
                new Integer( length() + 1 )   // line identifier
                , head                          // text
                , format                        // text format
            ));

            // Continuation pieces never start a paragraph. They are tagged "=" after a hard cut
            // and "" after a cut at a space.
            addLine( tail, lineWidth, false, !natural_split );
        }
    }

    // implementation of kb_longtxt_seq interface

    /*
     * returns text as string. Returned formatting is used.
     */
	public String kb_get_text_as_string()
    {
        return kb_get_text_as_string (true);
    }

    /*
     * returns text as string. Formatting according to given value (true/false = use formatting or not).
     */
    @Override
	public String kb_get_text_as_string( boolean formatted)
    {
        // Walks the list with one line of lookahead, so before the next line is written it can
        // decide whether a space joins it to the current one.
        StringBuffer buffer = new StringBuffer();
        Enumeration enume = this.elements();
        boolean firstLine = true;
        kb_longtxt_line nextLine = null;
        kb_longtxt_line line     = null;

        while(enume.hasMoreElements())
        {
            if(nextLine == null)
            {
                line = (kb_longtxt_line) enume.nextElement();
                if( enume.hasMoreElements() )
                {
                    nextLine = (kb_longtxt_line) enume.nextElement();
                }
            }
            else
            {
                line = nextLine;
                nextLine = (kb_longtxt_line) enume.nextElement();
            }

            // With formatting on, every line but the first gets a newline before it when its tag
            // is non-blank and not "=".
            if( !firstLine &&
                    ( line.kb_get_textform()  != null  &&
                            line.kb_get_textform().trim().length() > 0 )
                    && !line.kb_get_textform().equals("=") && formatted == true)
            {
                buffer.append( '\n' );
            }

            firstLine = false;

            if( line.kb_get_line() != null )
            {
                buffer.append( line.kb_get_line() );
            }

            // A space goes between two lines only when the next line is not a paragraph start
            // under formatting, the current line does not already end in a space, and the next
            // line is not tagged "=". Unformatted, paragraphs are therefore joined by a space.
            // Example: "abcdefghij" followed by "klm" tagged "=" gives "abcdefghijklm".
            if( (nextLine != null) &&
                    ( formatted == false  ||  nextLine.kb_get_textform() == null  ||
                            nextLine.kb_get_textform().trim().length() == 0) &&
                            ! line.kb_get_line().endsWith(" ") &&
                            (nextLine.kb_get_textform() == null || !nextLine.kb_get_textform().equals("=") )
            )
            {
                buffer.append( " " );
            }

        }
        // The loop stops once the enumeration is empty, which leaves the lookahead line unwritten.
        // It is written here under the same newline rule.
        if( nextLine != null )
        {
            line = nextLine;
            nextLine = null;
            if( line.kb_get_textform() != null  &&
                    line.kb_get_textform().trim().length() > 0
                    && !line.kb_get_textform().equals("=") && formatted == true)
            {
                buffer.append( '\n' );
            }

            if( line.kb_get_line() != null )
            {
                buffer.append( line.kb_get_line() );
            }
        }

        return buffer.toString();
    }

} // class kb_longtxt_seq_imp
