package com.sap.vmc.util.collection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Class to store an string array to represent a (relative path). Should be used for manipulation not for storage 
 */
public class NodePath implements Serializable, Cloneable, Comparable
{
    /**
     * Separator used both to split in parse and to join in toString; a leading one marks an
     * absolute path.
     */
    public static final String PATH_SEPARATOR = "/";

    private List elements;
    /**
     * Cached result of toString. Every method that changes the elements sets it back to null so it
     * is rebuilt on next use.
     */
    private String pathAsString;
    private boolean absolute;


    /**
     * Default constructor
     */
    public NodePath()
    {
        elements = new ArrayList();
    }


    /**
     * Gets a subpath
     * @param start start index
     * @return NodePath containing the subpath 
     */
    public NodePath getSubPath(int start)
    {
        // A start at or beyond size gives an empty path. The result is always relative, because
        // the absolute flag is not copied.
        NodePath res = new NodePath();
        int size = elements.size();
        for (int i = start; i < size; i++) {
            res.add(get(i));
        }
        return res;

    }

    
    /**
     * Gets a subpath
     * @param start start index
     * @param end end index
     * @return NodePath containing the subpath 
     */
    public NodePath getSubPath(int start, int end)
    {
        NodePath res = new NodePath();
        // The end index is inclusive and clamped to the last index. With 4 elements, getSubPath(1,
        // 10) returns elements 1 to 3.
        int size = elements.size() -1;
        if (end > size) {
            end = size;
        }
        for (int i = start; i <= end; i++) {
            res.add(get(i));
        }
        return res;
    }

    /**
     * Adds a string to the path
     * @param toAdd string to add
     * @return NodePath this object
     */
    public NodePath add(String toAdd)
    {
        elements.add(toAdd);
        pathAsString = null;
        return this;
    }

    /**
     * Adds a string to the path at position specified
     * @param position
     * @param newElement
     * @return NodePath this object
     */
    public NodePath add(int position, String newElement)
    {
        // A position at or past the end appends instead of throwing; a negative position still
        // throws.
        if (position < elements.size()) {
            elements.add(position, newElement);            
        }
        else {
            elements.add(newElement);            
        }
        pathAsString = null;
        return this;
    }

    /**
     * Adds all strings of a node path as sub path to the path at position specified
     * @param position
     * @param newPath
     * @return NodePath this object
     */
    public NodePath add(int position, NodePath newPath)
    {
        int sizeOldList = elements.size();
        int sizeNewList = newPath.size();        
        if (position < sizeOldList) {
            // Builds a fresh list: elements before position, then newPath, then the rest. For
            // [a,b,c], add(1, [x,y]) gives [a,x,y,b,c].
            List list = new ArrayList(elements.size() + newPath.size());
            for (int i = 0; i < position; i++) {
                list.add(elements.get(i));
            }
            for (int i = 0; i < sizeNewList; i++) {
                list.add(newPath.get(i));
            }
            for (int i = position; i < sizeOldList; i++) {
                list.add(elements.get(i));
            }
            elements = list;            
        }
        else {
            // A position at or past the end appends the whole path.
            add(newPath);            
        }
        pathAsString = null;
        return this;
    }

    /**
     * Gets an element of the path
     * @return String element in the path
     */
    public String get(int index)
    {
        return (String) elements.get(index);
    }

    /**
     * Gets the size of the nodepath
     * @return size of the path
     */
    public int size()
    {
        return elements.size();
    }


    /**
     * Parses a string representing a path into a NodePath
     * @param toParse string to parse
     */
    public static NodePath parse(String toParse)
    {
        NodePath path = new NodePath();
        // A leading separator marks the path absolute and is stripped. StringTokenizer skips empty
        // tokens, so "/a//b/" parses to the absolute path [a,b], and "" parses to an empty
        // relative path.
        if (toParse.startsWith(PATH_SEPARATOR)) {
            path.setAbsolute(true);
            toParse = toParse.substring(1);
        }
        else {
            path.setAbsolute(false);            
        }
        StringTokenizer st = new StringTokenizer(toParse, PATH_SEPARATOR);
        while (st.hasMoreTokens()) {
            path.add(st.nextToken());
        }
        return path;
    }


    /**
     * Adds all elements of another node path
     * @param pathToAdd other node path
     * @return NodePath this object
     */
    public NodePath add(NodePath pathToAdd)
    {
        int size = pathToAdd.size();
        for (int i = 0; i < size; i++) {
            elements.add(pathToAdd.get(i));
        }
        pathAsString = null;
        return this;
    }



    /**
     * Clear path
     */
    public void clear()
    {
        pathAsString = null;
        elements.clear();
    }

    /**
     * @return String for printing
     */
    public String toString()
    {
        if (pathAsString == null) {
            StringBuffer result = new StringBuffer();
            if (absolute) {
                result.append(PATH_SEPARATOR.charAt(0));
            }
            int size = elements.size();
            for (int i = 0; i < size - 1; i++) {
                result.append(get(i));
                result.append(PATH_SEPARATOR);
            }
            if (size > 0) {
                result.append(get(size - 1));
            }
            pathAsString = result.toString();
        }
        return pathAsString;
    }

    /**
     * @return equals
     */
    public boolean equals(Object object)
    {
        if (object == null) {
            return false;
        }
        if (object == this) {
            return true;
        }
        if (object instanceof NodePath) {
            return equals((NodePath) object);
        }
        else {
            return false;
        }
    }


    /**
     * @return equals
     */
    public boolean equals(NodePath object)
    {
        if (object == null) {
            return false;
        }
        if (object == this) {
            return true;
        }
        // The absolute flag takes part in equality, so "/a" and "a" are different paths.
        if ((object.size() == size()) && (object.absolute==absolute)) {
            int sizeThis = size();
            for (int i = 0; i < sizeThis; i++) {
                if (!get(i).equals(object.get(i))) {
                    return false;
                }
            }
            return true;
        }
        else {
            return false;
        }
    }


    /**
     * @return hashcode
     */
    public int hashCode()
    {
        // Derived from the string form, which includes the leading separator. Paths equal under
        // equals therefore produce the same string and the same hash.
        return toString().hashCode();
    }

    /**
     * Returns path from index 0 up to this index
     * @param index
     * @return prefix
     */
    public NodePath getPrefix(int index)
    {
        // The index is inclusive: getPrefix(1) returns the first two elements.
        return this.getSubPath(0, index);
    }


    /**
     * Returns path from index index to the end of the path
     * @param index
     * @return suffix
     */
    public NodePath getSuffix(int index)
    {
        // size is passed as the end and clamped to size-1 by getSubPath, so the suffix runs to the
        // last element.
        return this.getSubPath(index, elements.size());
    }



    /**
     * @return clone
     */
    public Object clone()
    {
        // The clone gets its own element list, so changes to either path do not affect the other.
        NodePath oFreshClone = new NodePath();
        oFreshClone.add(this);
        oFreshClone.setAbsolute(absolute);
        return oFreshClone;
    }


    /**
     * @return absolut
     */
    public boolean isAbsolute()
    {
        return absolute;
    }

    /**
     * Sets the path to absolut
     */
    public void setAbsolute(boolean absolute)
    {
        this.absolute = absolute;
        pathAsString = null;
    }

    /**
     * Compares to another nodepath 
     */
    public int compareTo(Object o)
    {
        // Ordering follows the string form, not element by element. A non-NodePath argument throws
        // ClassCastException.
        NodePath another = (NodePath)o;
        return this.toString().compareTo(another.toString());
    }

}
