/*
 * Three change kinds, NEW, DELETED and UPDATED, held as constants that print as their names.
 */
package com.sap.sce.engine;

import java.io.Serializable;

public class statc_pr_chgtype implements Serializable
{
    private String m_name;

    /**
     * Private, so the three constants are the only instances this class creates.
     */
    private statc_pr_chgtype(String name)
    {
        super();
        m_name=name;
    }

    public static final statc_pr_chgtype C_NEW=
      new statc_pr_chgtype("NEW");

    public static final statc_pr_chgtype C_DELETED=
      new statc_pr_chgtype("DELETED");

    public static final statc_pr_chgtype C_UPDATED=
      new statc_pr_chgtype("UPDATED");

    public String toString()
    {
        return (m_name);
    }

    /**
     * Equality compares names rather than identity, so a copy made by deserialization still equals
     * its constant; hashCode uses the same name so the two stay consistent.
     */
    public boolean equals(Object other)
    {
        if (this==other) return (true);
        if (other instanceof statc_pr_chgtype)
        {
            return (((statc_pr_chgtype)other).m_name.equals(m_name));
        }
        return (false);
    }

    public int hashCode()
    {
    	return (m_name.hashCode());
    }
}
