/*
 * Models one characteristic as it appears in a class, and links these entries into a singly linked
 * list through m_next that elements, length and memberp walk. Each entry keeps local required and
 * relevant flags set for this class, and effective ones into which parent entries' flags are ORed.
 * Views, invisibility and user input forbidden live in a cstic_data object. That object can be
 * shared with the parents until a local setter forces a private copy through
 * kbrtx_get_local_class_data. kbrtx_inherit_characteristic_data folds a class's parent entries
 * into this one, either by sharing one common parent data object or by merging each parent's data
 * into local data.
 */
package com.sap.sce.kbrt.imp;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.kbrt.kb_view;
import com.sap.sce.kbrt.kb_view_seq;
import com.sap.sxe.sys.exc.exc_not_reached;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;
import com.sap.sxe.sys.seq.vector;
import com.sap.sxe.util.imp.po.poc_data_node_seq;

import java.util.Enumeration;
import java.util.NoSuchElementException;

class class_characteristic implements kbrti_class_cstic_internal
{
	/**
	 * The characteristic this entry stands for; memberp compares against it by identity.
	 */
	private kbrti_cstic_internal m_cstic;

	/**
	 * Local flags hold only what was set for this class; the unprefixed effective flags also carry
	 * values ORed in from parents by kbrtx_combine_flags.
	 */
	private boolean m_local_req_for_config_p;
	private boolean m_req_for_config_p;
  private boolean m_local_rel_for_class_p;
  private boolean m_rel_for_classification_p;
	private boolean m_nosearch_p;

	/**
	 * True once m_data is owned by this entry; false while m_data is null or is the object shared
	 * from parents, in which case local getters report defaults and local setters first make a
	 * copy.
	 */
	private boolean m_cstic_data_local_p;

	private int  m_local_position;

	private cstic_data m_data;

	/**
	 * Next entry in the list, or null at its end; the list methods cast it to
	 * class_characteristic, so every entry linked here must be of this class.
	 */
	private kbrti_class_cstic_internal m_next;
	
    private static final ILoggingHandle logging = LoggingServiceFactory
    .getLoggingHandle(class_characteristic.class.getName());

	class_characteristic(kbrti_cstic_internal c,
							boolean required_for_config_b, 
							boolean required_for_classification_b)
	{
		m_cstic = c;

		m_local_req_for_config_p = required_for_config_b;
		m_req_for_config_p = required_for_config_b;
    logging.debugT("Setting m_req_for_config_p for "+c.toString()+" "+required_for_config_b);

        m_local_rel_for_class_p = required_for_classification_b;
		m_rel_for_classification_p = required_for_classification_b;

		m_local_position = -1;// -1 means not set.
	}

        /**
         * Creates the entry for a subclass: local flags start false and position unset, then the
         * parent's effective flags are ORed in, so a parent required for configuration makes the
         * copy required while its local flag stays false.
         */
        class_characteristic(class_characteristic parent_cstic)
        {
            this( (kb_cstic_imp) parent_cstic.kbrtx_get_cstic(), false, false );
			kbrtx_combine_flags( parent_cstic );
        }

    public String toString()
    {
        return "#[class_char: "+kbrtx_get_cstic()+ " posid("+m_local_position+")]";
    }

    /**
     * Enumerates the characteristics, not the entries, from this entry to the end of the list;
     * nextElement throws NoSuchElementException after the last one.
     */
    public Enumeration elements()
    {
        return new Enumeration()
        {
           private class_characteristic m_cstic = class_characteristic.this;
           public boolean hasMoreElements() { return m_cstic != null; }
           public Object nextElement()
           {
              if (!hasMoreElements())
                 throw new NoSuchElementException();
              Object result = m_cstic.kbrtx_get_cstic();
              m_cstic = (class_characteristic) m_cstic.get_next();
              return result;
           }
        };
    }

    /**
     * Counts this entry plus every entry reached through get_next, so a lone entry gives 1 and the
     * result is never below 1.
     */
    public int length()
    {
       class_characteristic current = (class_characteristic) get_next();

       int i = 1;
       while (current!=null)
       {
          ++i;
          current = (class_characteristic) current.get_next();
       }

       return i;
    }
    
    /**
     * Tests by reference identity whether o is the characteristic of this entry or of any later
     * one; equal but distinct objects do not match.
     */
    public boolean memberp( Object o)
    {
       class_characteristic current = this;

       do
       {
          if (o==current.m_cstic)
             return true;

          current = (class_characteristic) current.get_next();
       }
       while (current!=null);

       return false;
    }

    public Object first()
    {
       return m_cstic;
    }

    /**
     * The copy made here is not linked into any list.
     */
    class_characteristic inherit_new()
    {
       return new class_characteristic( this );
    }

   public kbrti_cstic_internal kbrtx_get_cstic()
   {
      return m_cstic;
   }

  public final Integer get_uid()
  {
    return m_cstic.get_uid();
  }

  public void kbrtx_set_local_position(int pos_i)
  {
		m_local_position = pos_i;
  }

  public int kbrtx_get_local_position()
  {
		return m_local_position;

  }

	//kbrt interface
	public boolean kbrtx_get_req_for_config_p()
	{
		return m_req_for_config_p;
	}

        //kbrt interface
        public boolean kbrtx_get_local_req_for_config_p()
        {
                return m_local_req_for_config_p;
        }

  public boolean kbrtx_get_rel_for_classification_p()
  {
    return m_rel_for_classification_p;
  }

  public boolean kbrtx_get_local_rel_for_class_p()
  {
    return m_local_rel_for_class_p;
  }

  /**
   * ORs the parent's effective flags into this entry's effective flags and leaves local flags
   * untouched; for example child false and parent true give true, while a child true stays true
   * whatever the parent holds.
   */
  void kbrtx_combine_flags( class_characteristic parent_cstic )
  {
	  m_req_for_config_p = m_req_for_config_p || parent_cstic.m_req_for_config_p;
    m_rel_for_classification_p = m_rel_for_classification_p ||
        parent_cstic.m_rel_for_classification_p;
    logging.debugT("Combining isRequired flags for "+parent_cstic.toString()+ " = "+m_req_for_config_p+" OR " + parent_cstic.m_req_for_config_p );
  }


	public kbrti_class_cstic_internal get_next()
	{
		return m_next;
	}

	public void set_next( kbrti_class_cstic_internal next )
	{
		m_next = next;
	}

        //kbrt interface
        public void kbrtx_inherit_characteristic_data( kb_type_imp object, poc_data_node_seq parents )
        {
            // Parents that lack this characteristic are already dropped here, so the vector can be
            // empty but is not null.
            vector parent_cstics = kbrtx_collect_parent_cstics( parents );
            if( (parent_cstics != null) && (parent_cstics.length()>0) )
            {
              logging.debugT("Calling kbrtx_combine_flags() for "+parents.toString());
				      for( int cntr = 0; cntr < parent_cstics.length(); cntr++ )
				      {
					       class_characteristic parent_cstic = (class_characteristic) parent_cstics.elementAt( cntr );
					       kbrtx_combine_flags( parent_cstic );
				      }
            }

            // When this entry has no data and the parents share one data object, that object is
            // taken over and no copy is made; otherwise this entry gets local data and merges each
            // parent in turn.
            if( ! kbrtx_parent_optimization_p( parent_cstics ) )
            {
                kbrtx_get_local_class_data();

                int length = parent_cstics.length();
                if( length == 0 )
                    return;

                boolean single_valued_p = kbrtx_single_valued_p();

                for( int i = 0; i < length; i++ )
                {
                    class_characteristic parent_cstic
                                     = (class_characteristic) parent_cstics.elementAt( i );

                    // Each parent entry must already hold data when this runs; a parent with null
                    // data raises exc_not_reached.
                    cstic_data parent_data = parent_cstic.m_data;
                    if( parent_data==null )
                        throw new exc_not_reached();
                    m_data.kbrtx_inherit_strong_data( parent_data, single_valued_p );
                }

                if( single_valued_p )
                {
                    m_data.kbrtx_inherit_sv_defaults( object, parent_cstics, m_cstic );
                }
            }
        }

        /**
         * Views go into a local copy so a data object shared with parents is not changed.
         */
        public void kbrtx_add_view( kb_view view )
        {
            kbrtx_get_local_class_data();
            m_data.kbrtx_add_view( view );
        }

        public kb_view_seq kbrtx_get_views()
        {
            if( m_data == null )
                return kb_view_seq_imp.C_EMPTY;

            return m_data.kbrtx_get_views();
        }

        public void kbrtx_set_local_invisible_p( boolean invisible_p )
        {
            kbrtx_get_local_class_data();
            m_data.kbrtx_set_local_invisible_p( invisible_p );
        }

        public boolean kbrtx_get_invisible_p()
        {
            if( m_data == null )
                return cstic_data.C_DEFAULT_INVISIBLE_P;

            return m_data.kbrtx_get_invisible_p();
        }

        /**
         * Local values come only from data owned by this entry; shared parent data yields the
         * default.
         */
        public boolean kbrtx_get_local_invisible_p()
        {
            if( (m_data == null) || (! m_cstic_data_local_p) )
                return cstic_data.C_DEFAULT_INVISIBLE_P;

            return m_data.kbrtx_get_local_invisible_p();
        }

	/**
	 * Overwrites both the local and the effective flag, so false here clears a true that was ORed
	 * in from a parent until flags are combined again.
	 */
	public void kbrtx_set_local_required_p( boolean required_p )
	{
		m_req_for_config_p = m_local_req_for_config_p = required_p;
	}

        public void kbrtx_set_local_user_input_forbidden_p( boolean forbidden_p )
        {
            kbrtx_get_local_class_data();
            m_data.kbrtx_set_local_user_input_forbidden_p( forbidden_p );
        }

        public boolean kbrtx_get_user_input_forbidden_p()
        {
            if( m_data == null )
                return cstic_data.C_DEFAULT_USER_INPUT_FORBIDDEN_P;

            return m_data.kbrtx_get_user_input_forbidden_p();
        }

        public boolean kbrtx_get_local_user_input_forbidden_p()
        {
            if( (m_data == null) || (! m_cstic_data_local_p) )
                return cstic_data.C_DEFAULT_USER_INPUT_FORBIDDEN_P;

            return m_data.kbrtx_get_local_user_input_forbidden_p();
        }

        /**
         * No-search has a single flag, so the local and effective getters below return the same
         * value and nothing is inherited from parents.
         */
        public void kbrtx_set_local_nosearch_p( boolean nosearch_p )
        {
            m_nosearch_p = nosearch_p;
        }

        public boolean kbrtx_get_local_nosearch_p()
        {
            return m_nosearch_p;
        }

        public boolean kbrtx_get_nosearch_p()
        {
            return m_nosearch_p;
        }

        /**
         * Copy-on-write step: when data is missing or shared, a new cstic_data replaces it and
         * takes the old object's views and ORs in its effective flags, leaving its own local flags
         * at defaults; the old object's fields are not written.
         */
        public kbrti_cstic_data_internal kbrtx_get_local_class_data()
        {
            if( (m_data == null) || (! m_cstic_data_local_p) )
            {
                cstic_data shared_data = m_data;
                kbrtx_set_data( new cstic_data(), true );
                if( shared_data != null )
                    m_data.kbrtx_inherit_strong_data( shared_data, kbrtx_single_valued_p() );
            }

            return m_data;
        }

	protected final cstic_data kbrtx_get_data()
	{
		return m_data;
	}

        protected final void kbrtx_set_data( cstic_data data, boolean local_p )
        {
            m_data = data;
            m_cstic_data_local_p = true; // local_p is ignored; set data is always treated as local
        }

        protected final boolean kbrtx_local_data_p()
        {
            return m_cstic_data_local_p;
        }

        boolean kbrtx_single_valued_p()
        {
            return kbrtx_get_cstic().kb_single_valued_p();
        }

        // Shares the parents' data when all parents hold the same data object.
        private boolean kbrtx_parent_optimization_p( vector parent_cstics )
        {
            // An entry that already has data never switches to sharing.
            if( m_data != null )
                return false;

            int length = parent_cstics.length();
            if( length == 0 )
                return false;

            // Sharing is refused when the first parent's data is a bdt_cstic_data marked as local
            // default.
            cstic_data data = ( (class_characteristic) parent_cstics.elementAt( 0 ) ).m_data;
            if( (data instanceof bdt_cstic_data)&&
                ( ((bdt_cstic_data) data).kbrtx_is_local_default() )
            )
                return false;

            // Example: parents holding D, D, D share D; D, E, D stops at the second and returns
            // false. Sharing leaves m_cstic_data_local_p false.
            for( int i = 1; i < length; i++ )
            {
                if( data != ( (class_characteristic) parent_cstics.elementAt( i ) ).m_data )
                    return false;
            }

            m_data = data;
            return true;
        }

        /**
         * Asks each parent class for its own entry for this same characteristic and keeps only the
         * non-null results.
         */
        private vector kbrtx_collect_parent_cstics( poc_data_node_seq parents )
        {
            vector parent_cstics = new vector( parents.length() );

            Object parent_elements = parents.pox_get_cons();
            Enumeration parent_enum = cons_cell_ImprovementUtil.elements( parent_elements );


            while( parent_enum.hasMoreElements() )
            {
                oo_class_generic parent = (oo_class_generic) parent_enum.nextElement();
                kbrti_class_cstic_internal parent_cstic = parent.kbrtx_get_cstic( kbrtx_get_cstic(), null );
                if( parent_cstic != null )
                    parent_cstics.pushz( parent_cstic );
            }

            return parent_cstics;
        }
}
