package com.er.platform.jena.sdb;

import com.hp.hpl.jena.sdb.layout2.TableDescTriples;

/**
 * Maps SDB's triple table description onto QUAD_TEXT; SUBJECT, PREDICATE and OBJECT are the
 * columns SDB joins on.
 */
public final class IMCTableDesc extends TableDescTriples {
	public static final IMCTableDesc INSTANCE = new IMCTableDesc();
	
	private IMCTableDesc() {
		super(TABLE, COL_SUBJECT, COL_PREDICATE, COL_OBJECT);
	}
	
	public static final String TABLE = "QUAD_TEXT";
    public static final String COL_SUBJECT = "SUBJECT";
    public static final String COL_PREDICATE = "PREDICATE";
    /**
     * The URI value (i.e. to a Resource node, or to a Node_URI). 
     */
    public static final String COL_OBJECT_URI = "OBJECT_URI";
    /**
     * The string value, e.g. a literal value.
     */
    public static final String COL_OBJECT = "OBJECT";
    /**
     * The rewrites in RewriteSelect treat an empty OBJECT_VALUE as "no literal" and fall back to
     * OBJECT_URI.
     */
    public static final String COL_OBJECT_VALUE = "OBJECT_VALUE"; 
    /** 
     * The lexical type of the object value (e.g. XSDDatatype.XSDstring)
     */
    public static final String COL_OBJECT_DATATYPE = "OBJECT_DATATYPE";
}
