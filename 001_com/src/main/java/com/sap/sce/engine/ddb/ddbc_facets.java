/*
 * Holds an ordered group of facets for the ddb backend. Each constructor pushes its one to eight
 * arguments in the order given, so the argument order is the order in the vector. The constructors
 * are package-private, so only classes in this package build these groups, and there is no
 * constructor for an empty group.
 */
package com.sap.sce.engine.ddb;

import com.sap.sxe.sys.seq.vector;

/**
 * set of facets for ddb backend
 */
public class ddbc_facets
    extends vector
{
    ddbc_facets ( ddbc_facet facet1 )
    {
        push ( facet1 );
    }

    ddbc_facets ( ddbc_facet facet1, ddbc_facet facet2 )
    {
        push ( facet1 );
        push ( facet2 );
    }

    ddbc_facets ( ddbc_facet facet1, ddbc_facet facet2, ddbc_facet facet3 )
    {
        push ( facet1 );
        push ( facet2 );
        push ( facet3 );
    }

    ddbc_facets ( ddbc_facet facet1, ddbc_facet facet2, ddbc_facet facet3,
                  ddbc_facet facet4 )
    {
        push ( facet1 );
        push ( facet2 );
        push ( facet3 );
        push ( facet4 );
    }

    ddbc_facets ( ddbc_facet facet1, ddbc_facet facet2, ddbc_facet facet3,
                  ddbc_facet facet4, ddbc_facet facet5 )
    {
        push ( facet1 );
        push ( facet2 );
        push ( facet3 );
        push ( facet4 );
        push ( facet5 );
    }

    ddbc_facets ( ddbc_facet facet1, ddbc_facet facet2, ddbc_facet facet3,
                  ddbc_facet facet4, ddbc_facet facet5, ddbc_facet facet6 )
    {
        push ( facet1 );
        push ( facet2 );
        push ( facet3 );
        push ( facet4 );
        push ( facet5 );
        push ( facet6 );
    }

    ddbc_facets ( ddbc_facet facet1, ddbc_facet facet2, ddbc_facet facet3,
                  ddbc_facet facet4, ddbc_facet facet5, ddbc_facet facet6,
                  ddbc_facet facet7 )
    {
        push ( facet1 );
        push ( facet2 );
        push ( facet3 );
        push ( facet4 );
        push ( facet5 );
        push ( facet6 );
        push ( facet7 );
    }

    /**
     * Eight is the largest group the constructors can build. Larger groups would need a new
     * constructor or pushes after construction.
     */
    ddbc_facets ( ddbc_facet facet1, ddbc_facet facet2, ddbc_facet facet3,
                  ddbc_facet facet4, ddbc_facet facet5, ddbc_facet facet6,
                  ddbc_facet facet7, ddbc_facet facet8 )
    {
        push ( facet1 );
        push ( facet2 );
        push ( facet3 );
        push ( facet4 );
        push ( facet5 );
        push ( facet6 );
        push ( facet7 );
        push ( facet8 );
    }
}
