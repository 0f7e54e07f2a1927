/*
 * Loads knowledge bases (kbs) from relational configuration tables through the db/res query layer
 * and turns each row into runtime objects held in a working set. These objects include kb headers,
 * the class hierarchy, characteristics with their facets, views, domains and defaults,
 * decomposition items, texts, long texts, document references and table or function keys.
 * kbrtx_init must run first: it walks the link table to find the loading fiber and creates each kb
 * through the factory, starting at the root, so the working set exists for the later loaders. Most
 * loaders build a kb query, read one table with a projection and often a sort order, and step
 * through the rows with a do/while over db_next_row_p. Each row's KBID is resolved to a sub-kb
 * proxy with kb_find_kb, and the cursor is released with db_finish. Many loops rely on rows sorted
 * by KBID and OBJID and cache the last proxy, object and cstic, and the loading mode set by the
 * constructor changes behaviour in several of them.
 */
package com.sap.sce.kbrt.imp;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_control;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_segment;
import com.sap.sce.kbrt.kb_class_query_seq;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_cstic_seq;
import com.sap.sce.kbrt.kb_decomp;
import com.sap.sce.kbrt.kb_design;
import com.sap.sce.kbrt.kb_design_group_seq;
import com.sap.sce.kbrt.kb_docref;
import com.sap.sce.kbrt.kb_document;
import com.sap.sce.kbrt.kb_documentable;
import com.sap.sce.kbrt.kb_longtxt_seq;
import com.sap.sce.kbrt.kb_profile;
import com.sap.sce.kbrt.kb_query_table_result_bypass_buffer;
import com.sap.sce.kbrt.kb_status;
import com.sap.sce.kbrt.kb_view;
import com.sap.sce.kbrt.oo_class;
import com.sap.sxe.Environment;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.exc.exc_database_error;
import com.sap.sxe.sys.exc.exc_inconsistent_database;
import com.sap.sxe.sys.exc.exc_not_found;
import com.sap.sxe.sys.exc.exc_unimplemented;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.hash_set;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.sys.seq.vector;
import com.sap.sxe.sys.translatable;
import com.sap.sxe.util.symbol_value;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
*     This class is an abstraction of the KB loading process. Every KB is
*     retrieved from some data store, which is abstracted away by this class.
*     This class uses X/DB as a package for dealing with DB issues.
*
*/
public abstract class kbrtc_db_loader extends kb_loader {

    /**
     * Logging.
     */
    private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle( kbrtc_db_loader.class.getName() );

    /**
     * KB header table projection cache.
     */
    protected String[] kb_header_projection = {
        "LOGSYS" ,   //     [0]
        "KBOBJNAME" ,//     [1]
        "VERSION" ,  //   [2]
        "KBID" ,//       [3]
        "BUILD",//   [4]
        "FROMDATE",    //     [5]
        "CREATOR" ,//   [6]
        "CREADATE" ,//   [7]
        "CHANGER",//   [8]
        "CHANGEDATE",//   [9]
        "LANG_DOWN" ,//   [10]
        "KLART_DOWN" ,//   [11]
        "CLASSICDEP" ,// [12]
        "ACTIVE" ,//    [13]
        "STATUSID" ,//    [14]
        "TODATE",    // [15]
        "ORGTYPE", // [16]
        "ORGID", // [17]
        "KB_USAGE", // [18]
        "KB_TYPE", // [19]
        "STORAGE", // [20]
        };

    /**
     *  Creates a loader for a certain application. If application == 0,
     * then a default kb_factory will be created, that creates default
     * loaded objects. Else no factory is created here.
     *
     */
    protected kbrtc_db_loader(int application)
    {
        // Mode 0 is the default loading mode; kbrtx_handle_unattached_cstics, kbrtx_init and
        // kbrtx_get_profile_text all branch on this value, so it must be set before any loading
        // method runs.
        m_loading_mode    = application;
        // The one-argument constructor always marks the loader as rich; only the two-argument
        // constructor lets the caller choose the flag.
        isRich = Boolean.TRUE;

        // In any non-zero mode no factory is created here, yet kbrtx_init, create_kb and
        // kbrtx_get_fiber_ids all call m_factory, so it has to be present before those run.
        if( m_loading_mode == 0 ){

            // The factory receives this loader, so objects it creates are tied to this loader
            // instance.
            m_factory = new kb_factory_imp( this );

        }
    } // end kbrtc_db_loader //_________________________________________________

	/**
	 * Same as the one-argument constructor except that the rich flag is taken from the caller
	 * instead of being fixed to true.
	 */
	protected kbrtc_db_loader( int application, Boolean isRich ) {
		
		m_loading_mode = application;
		// The flag is stored as given, without a default, so a null Boolean stays null.
		this.isRich = isRich;
		
		if( m_loading_mode == 0 ){
			
			m_factory = new kb_factory_imp( this );
			
		}
	}

    /**
     * Loads the document references of the kb and attaches them to the
     * documentable objects.
     * @param kb the working set to load the document references for
     */
    @Override
    public void kbrtx_load_docrefs( kbrti_working_set kb )
    {
        // Maps DOCUID (Integer) to its docref; the second pass below looks documents up here by
        // the DOCUID of each object link, so only documents read in this first pass can be
        // attached.
        Map docrefs = new HashMap<>();
        sys_query_pair [] docref_query = kbrtx_create_kbid_query( kb );
        // The positions in this projection are the indexes used by the db_get_row_element_* calls
        // below, e.g. index 3 is MIMETYPE and index 7 is DOCVERS; changing the order means
        // changing those indexes.
        String[] docref_proj = {"DOCUID", "SERVICEID", "DOCUMENTID", "MIMETYPE",
                                "DOCUMENT", "DOCTYPE", "DOCPART", "DOCVERS"};
        res result = kbrtx_read_table( "COMM_CFGDOCKEY", docref_query, docref_proj );
        // An empty document table leaves the map empty, but the object-link pass after this block
        // still runs.
        if ( !res.db_empty_results_p( result ) ) {
            try {
                // The cursor stands on the first row after a non-empty read, so each iteration
                // reads the current row first and advances with db_next_row_p at the end.
                do {
                    Integer doc_id = result.db_get_row_element_int( 0 );
                    Integer service_id = result.db_get_row_element_int( 1 );
                    String mime_type = result.db_get_row_element_string( 3 );
                    String document = result.db_get_row_element_string( 4 );
                    String doctype = result.db_get_row_element_string( 5 );
                    String docpart = result.db_get_row_element_string( 6 );
                    String docvers = result.db_get_row_element_string( 7 );
                    kbrti_document_service document_service = null;
                    // a database document service is only created for service id 0
                    if( service_id.intValue() == 0 ) {
                        // Only service id 0 gets a database-backed document service built from the
                        // document key columns; every other service id leaves the service null.
                        document_service = new kbrtc_document_service_db(
                            document, doctype, docpart, docvers, mime_type );
                    }
                    // A docref is created for every row regardless of service id, so rows with a
                    // service id other than 0 still appear in the map, holding a null service.
                    kb_docref docref = new kb_docref_imp(
                        document_service, mime_type, document, doctype, docpart, docvers );
                    docrefs.put( doc_id, docref );
                } while ( result.db_next_row_p() );
            } finally {
                // The finally block releases the cursor even when a row conversion throws, before
                // the exception leaves the method.
                result.db_finish();
            }
        }

        // Second pass: each COMM_CFGDOCOBJ row ties one object, named by KBID, OBJID and OBJTYPE,
        // to one DOCUID from the map above.
        sys_query_pair [] query = kbrtx_create_kbid_query( kb );
        String[] projection = {"KBID", "OBJID", "OBJTYPE", "DOCUID"};
        try {
            result = kbrtx_read_table( "COMM_CFGDOCOBJ", query, projection );

            // The last_* values hold the key of the previous row so proxy and object lookups run
            // only when the key changes; they start as null, and kbid.equals(null) is false, so
            // the first row always triggers both lookups.
            Integer last_kbid = null;
            Integer last_objid = null;
            Integer last_objtype = null;
            kbrti_internal kb_proxy = null;
            kb_documentable documentable_object = null;
            kb_longtxt_seq lngtxt = null;
            if(!res.db_empty_results_p(result)){
                try {
                    do {
                        Integer kbid   = result.db_get_row_element_int(0);
                        Integer objid  = result.db_get_row_element_int(1);
                        Integer objtype = result.db_get_row_element_int(2);
                        Integer docid = result.db_get_row_element_int(3);

                        // The proxy is looked up only when KBID changes; e.g. rows with KBID 5, 5,
                        // 7 look up kb 5 once and kb 7 once.
                        if(!kbid.equals(last_kbid)) {
                            kb_proxy = kb.kb_find_kb(kbid);
                        }

                        // Any change of kb, object id or object type resolves a new documentable
                        // object; consecutive rows with the same key reuse it, so one object can
                        // collect several docrefs.
                        if(!kbid.equals(last_kbid) || !objid.equals(last_objid)
                                || !objtype.equals(last_objtype)) {
                            switch(objtype.intValue()) {
                            case C_CLASS_KEY:
                            case C_MATERIAL_KEY:
                                documentable_object = (kb_documentable) kb_proxy.kbrtx_generic_from_id( objid );
                                break;
                            case C_CSTIC_KEY:
                                documentable_object = kb_proxy.kbrtx_cstic_from_uid( objid );
                                break;
                            case C_SYM_VALUE_KEY:
                                documentable_object = kb_proxy.kbrtx_cstic_val_from_uid( objid );
                                break;
                            case C_DEPENDENCY_KEY:
                                documentable_object = kb_proxy.kbrtx_dependency_from_id( objid );
                                break;
                            default:
                                // An object type not listed above skips the row; continue inside a
                                // do/while still evaluates db_next_row_p, so the cursor advances,
                                // and since last_* are not updated the next row with that key is
                                // examined again.
                                continue; // jump into next cycle !
                            }
                            // An id that resolves to nothing also skips the row, with last_*
                            // unchanged, so every further row for that key is looked up and
                            // skipped in the same way.
                            if (documentable_object == null) {
                                continue;
                            }
                        }

                        // The docref is looked up by DOCUID in the map from the first pass; the
                        // key is remembered only after a successful attach.
                        kb.kbrtx_add_docref( documentable_object, (kb_docref) docrefs.get( docid ) );
                        last_objid = objid;
                        last_kbid = kbid;
                        last_objtype = objtype;

                    } while( result.db_next_row_p() );

                } finally {
                    result.db_finish();
                }
            }
        } catch ( exc_database_error ex ) {

            // Database errors from the link pass are logged and swallowed, so kb loading continues
            // without the remaining document links; the first pass is outside this try.
            logging.catching( ex );
        }
    } // kbrtx_load_docrefs _____________________________________________________

    /**
     * Returns texts from a kb.
     * <BR> There can be only one text per language.
     * @param kb the kb to call this method upon
     * @param lang the language to get text in
     * @return the language-dependent text, or null if no such text exists.
     */
    public String kb_load_text( kbrti_internal kb, language lang )
    {
        // The query array is sized for two pairs; this method fills slot 1 with the language, the
        // other slot coming from kbrtx_create_subkb_query.
        sys_query_pair [] query = kbrtx_create_subkb_query(
            kb, 2 );

		query[1] =
			new sys_query_pair(
			"LANGUAGEID", lang.get_id());
		String[] projection = new String[1];
		projection[0] = "DESCRIPT";
        res result = kbrtx_read_table("COMM_CFGKBTX", query, projection);
        // No row means no text in that language, and null is returned without touching the cursor
        // further.
        if ( res.db_empty_results_p( result ) ) return null;
        String text = result.db_get_row_element_string( 0 );
        // Only one row per kb and language is allowed; a second row is treated as inconsistent
        // data and raised as exc_inconsistent_database, naming the kb uid and language.
        if ( result.db_next_row_p() ) {
            throw new exc_inconsistent_database(
				"COMM_CFGKBTX" + ": Too many rows for kb " +
                kb.toString() + "; UID key = " +
                kb.get_uid().intValue() +
                "; language = " + lang );
        }

        result.db_finish();
        return text;
    } //kb_load_text____________________________________________________________

    /**
     * Returns external kb configuration data from a kb.
     * Not available in this loader.
     *
     * @param kb the kb to call this method upon
     * @return never returns normally
     */
    @Override
    public ext_configuration kb_get_external_restrictions(kbrti_internal kb,
                                                          String repository_type,
                                                          String config_id)
    {
        // Always throws exc_unimplemented, so external restrictions can never be obtained through
        // this loader.
        throw new exc_unimplemented(
            "This method is available only in CRM");
    } // end kb_get_external_restrictions //_______________________________________

    @Override
    public kb_document kbrt_load_document( kbrti_working_set kb, kb_docref document_reference ) {
        // Document content is never loaded here; callers always receive null and must cope with
        // it.
        return null;
    }

    /**
     * kb_using_blobs
     *
     *
     * @param kb kbrti_working_set
     * @return boolean
     */
    public boolean kb_using_blobs( kbrti_working_set kb ) {
        // Always false, so this loader never reports blob storage for any working set.
        return false;
    }


    /**
     * Gets source data from query result.
     *
     * @return an array with one entry for each section. Each entry is a
     *    vector of individual source lines.
     */
    public read_only_sequence[] kbrtx_get_dependency_src_lines
        (read_only_sequence[] result, int uid_int, res src_result)
	{
		// Holds the lines of the section currently being read; it is created when the first
		// section of the requested uid starts.
		vector lines_of_source = null;
        // Nothing is read when the result is empty or already exhausted by earlier calls; result
        // is returned exactly as passed in.
        if ( res.db_empty_results_p( src_result ) || src_result.db_eof_p())
			return result;
		// -1 marks that no section of this uid has been opened yet, so nothing is stored before
		// the first section starts.
		int last_section_id = -1;
        do {
			// Column 0 is the dependency uid, column 1 the section number and column 3 the source
			// line; column 2 is not read here.
			Integer src_uid = src_result.db_get_row_element_int( 0 );
			int int_src_uid = src_uid;
			if( int_src_uid == uid_int ){
				Integer section = src_result.db_get_row_element_int( 1 );
				int section_id = section;
				// A section change stores the finished vector at the previous section index and
				// opens a new one; e.g. sections 0, 0, 1 for uid 7 put two lines into result[0]
				// and, after the loop, one line into result[1].
				if( last_section_id != section_id ){
					if( last_section_id != -1 )
						result[last_section_id] = lines_of_source;
					last_section_id = section_id;
					lines_of_source = new vector();
				}
				String src_line =
					src_result.db_get_row_element_string( 3 );
				lines_of_source.pushz( src_line );
			} else {
				// Rows must come in ascending uid order: a larger uid ends this uid's rows, and
				// breaking before db_next_row_p leaves that row current for the caller's next uid;
				// rows with smaller uids are passed over.
				if ( int_src_uid > uid_int ) {
					break;
				}
			}
		} while ( src_result.db_next_row_p() );
		// The section still open when the loop ends is stored here, since the loop only stores a
		// section when the next one begins; section numbers index result directly, so result must
		// be longer than the highest section number.
		if( last_section_id != -1 )
            result[last_section_id] = lines_of_source;

        return result;
    } // end kbrtx_get_dependency_src_lines //_____________________________________

    @Override
    public vector kbrtx_load_dep_source_code(kbrti_internal kb, int dep_id)
	{
        // Each buffer entry is an Object[2] holding the LINEID as Integer and the LINE as String,
        // in SECTIONNO then LINEID order.
        vector buffer = new vector();
		sys_query_pair [] query = kbrtx_create_subkb_query(
			kb, 3 );

		query[1] =
			new sys_query_pair(
			"DEPID", dep_id);
		// Only section 0 of the dependency is requested, so the SECTIONNO sort key is constant and
		// lines come out in LINEID order.
		query[2] =
			new sys_query_pair(
				"SECTIONNO", 0);
		String[] projection = new String[2];
		String[] sort = null;

		projection[0] = "LINEID";
		projection[1] = "LINE";
		sort = new String[2];
		sort[0]= "SECTIONNO";
		sort[1]= "LINEID";

        try {
            res result = kbrtx_read_table("COMM_CFGDEPSRC", query,projection, sort);
			if (!res.db_empty_results_p(result)){
				do {
					Object [] current_row = new Object[projection.length];

					current_row[0] = result.db_get_row_element_int( 0 );
					current_row[1] = result.db_get_row_element_string( 1 );
					buffer.push( current_row );

				} while (result.db_next_row_p() );
				// The cursor is released only after a non-empty read; an empty result returns an
				// empty buffer.
				result.db_finish();
			}
		} catch ( exc_database_error ex ) {
			// Database errors are logged and swallowed, so the caller gets an empty or partly
			// filled buffer instead of an exception.
			logging.catching( ex );
		}
		return buffer;
    } // end kbrtx_load_dep_source_code //_________________________________________


    /**
     *  Gets the number of lines in the table by using the 'DB_ROW_COUNT'
     *  method of kb_db().
     */
    @Override
    public int kb_get_full_row_count( String table_name )
    {

        // The count covers table_name as passed, with no kb or client query handed to
        // db_row_count.
        return kb_db().db_row_count( table_name );

    } // end kb_get_full_row_count //_____________________________________________

    @Override
    public void pms_fully_read_segment_to_control(
        kbrti_internal kb,
        kbrti_pms_control control,
        kbrti_pms_segment segment )
    {
        // All segment reading is delegated to kbrtc_load_compilate, with this loader passed as its
        // first argument.
        kbrtc_load_compilate.pms_fully_read_segment_to_control(
			this, kb, control, segment);
    }

    /**
     *  Attaches the characteristics that are not attached to a class
     *  (or that belong to the STPO context) to the root type, so that
     *  they can be used internally.
     *
     */
    @Override
    protected void kbrtx_handle_unattached_cstics(kbrti_working_set kb )
    {
        // Runs only in default mode 0 and only when the root kb's storage is C_STORAGE_CLASSIC; in
        // every other case the root type is left unchanged.
        if( m_loading_mode != 0 || kb.kb_get_root_kb().kb_storage() != C_STORAGE_CLASSIC )

            return; // ... No default hierarchy class ...

        // Collects the qualifying cstics first, since the any type's cstic table has to be sized
        // before any of them are attached.
        vector unattached_cstics = new vector( );
        // sce_any is the root kb's any type; every collected cstic is attached to it below.
        kb_abstract_type_imp sce_any = (kb_abstract_type_imp)
            kb.kb_get_root_kb().kb_get_any();

        Enumeration e = kb.kb_get_cstics().elements();
        while( e.hasMoreElements() ){

            kbrti_cstic_internal cstic = (kbrti_cstic_internal) e.nextElement();
            // table_ref may be null; element 0 is compared with the literal "STPO" in the
            // condition below.
            String [] table_ref = cstic.kb_get_table_ref();

            // Check if cstic is unattached or attached to STPO context
            // AND there is a classical dependency grammar

            if(   cstic.kb_get_founding_type() == sce_any  // introduced on top
                   || ( table_ref != null
                        && table_ref[0]. equals( "STPO" )
                        && kb.kb_has_classical_dep_p() ) ){

                // A cstic qualifies when its founding type is the any type itself, or when its
                // table reference starts with "STPO" and the kb has classical dependencies.
                unattached_cstics.push( cstic );
        }
        }
        int cstic_count = unattached_cstics.length();

        // With no qualifying cstics the any type's cstic table is not rebuilt.
        if( cstic_count == 0 ) return;

        // The count is set to size the table that kbrtx_init_cstic_table creates, then zeroed
        // before the attach loop; kbrtx_get_local_characteristics uses the same count, init, zero
        // order for its classes.
        sce_any.set_cstic_count( cstic_count );
        sce_any.kbrtx_init_cstic_table();
        sce_any.zero_cstic_count();
        for( int i = 0; i < cstic_count; i++ ){

            kbrti_cstic_internal cstic = (kbrti_cstic_internal) unattached_cstics.elementAt( i );
            // Every cstic attached here is hidden on the any type, whatever its origin.
            boolean invisible = true;
            boolean nouserinput = true;


        // User input is only allowed for cstics founded by
        // a type other than the root type
            oo_class founding_type = cstic.kb_get_founding_type();
            // A null founding type also keeps user input forbidden, as does the any type itself.
            if( founding_type != null && founding_type != sce_any )

                nouserinput =  false;

            // Both flags are false; the third argument is the classification-relevance flag that
            // kbrtx_create_local_characteristics fills from CLASSIFREL, so these cstics are never
            // relevant for classification.
            sce_any.kbrtx_attach_cstic_to_object( cstic, false, false );

            // The local class cstic is fetched right after the attach call, with a null table
            // name.
            kbrti_class_cstic_internal local_cstic =
                sce_any.kbrtx_get_cstic( cstic, null );

            // Positions are i + 10000, e.g. the first collected cstic gets 10000 and the third
            // 10002, keeping the collection order.
            local_cstic.kbrtx_set_local_position( i + 10000 );
            local_cstic.kbrtx_get_local_class_data().kbrtx_set_local_invisible_p( invisible );
            local_cstic.kbrtx_set_local_user_input_forbidden_p( nouserinput );
        }
        // Sorting and inheriting run once after all attachments instead of once per cstic.
        sce_any.kbrtx_sort_characteristics();
        sce_any.kbrtx_inherit_data();

        return;
    } // end kbrtx_handle_unattached_cstics //_______________________________________

    /**
     * Load the class order and apply it
     */
    @Override
    protected void kbrtx_load_class_order(kbrti_working_set kb)
    {

        // Reads the order position of each class of every kb in the working set from
        // COMM_CFGCLPREC.
        sys_query_pair [] query = kbrtx_create_kbid_query( kb );
        String[] projection = {"KBID",
                               "OBJID",
                               "POSID"};

        res result = kbrtx_read_table(
            "COMM_CFGCLPREC", query, projection);

        // An empty result returns before the try, so db_finish is called only after a non-empty
        // read.
        if ( res.db_empty_results_p( result ) )
            return;

        try {

            do {

                Integer kbid = result.db_get_row_element_int( 0 );
                Integer uid = result.db_get_row_element_int( 1 );
                Integer position = result.db_get_row_element_int( 2 );

                // The proxy is looked up for every row; this loop does not cache it by KBID.
                kbrti_internal kb_proxy = kb.kb_find_kb(kbid);
                kbrti_oo_class_internal object =
                    (kbrti_oo_class_internal) kb_proxy.kbrtx_object_from_id( uid );

                // POSID becomes the object's order; OBJID must resolve in that sub-kb to an object
                // of type kbrti_oo_class_internal.
                object.set_order( position );

            } while ( result.db_next_row_p() );
        } finally {
            result.db_finish();
        }
    }



    /**
     * Loads the hierarchy of classes.
     *
     * <P>
     * The loading the order of objects we use is this:
     * <UL>
     * <LI> First we add all the super-sub objects pairs to the PPO.
     * <LI> Then we load the implied objects through the PPO
     * </LI>
     * </UL>
     *
     */
    @Override
    protected void kbrtx_create_hierarchy(kbrti_working_set kb)
    {
        // The working set is passed to the entry trace as its only argument.
        Object args[] = {kb};
        logging.entering("kbrtx_create_hierarchy( )",args);

        // Reads every super/sub pair of all kbs in the working set, across kb boundaries.
        sys_query_pair [] query = kbrtx_create_kbid_query( kb );
        String[] projection = {"KBID" ,//0
                               "SUPOBJID" ,//1
                               "SUPOBJKBID" ,//2
                               "SUBOBJID" ,//3
                               "POSNR" //4
                               };

        // Sorting by KBID, SUBOBJID and POSNR makes the superclasses of each subclass arrive
        // together in POSNR order, which is the order kbrtx_add_direct_superclass receives them.
        String [] sort = {
            "KBID",
            "SUBOBJID",
            "POSNR"};

        //load all supers for this kb and all siblings
        res result = kbrtx_read_table(
            "COMM_CFGSUPER", query, projection, sort);
        // An empty result does nothing in this branch; the pass over all classes after it still
        // runs.
        if ( res.db_empty_results_p( result ) ) ;
        else
            try {
                do {
                    Integer kb_id = result.db_get_row_element_int( 0 );
                    Integer super_uid = result.db_get_row_element_int( 1 );
                    Integer super_kb_id = result.db_get_row_element_int( 2 );
                    Integer sub_uid = result.db_get_row_element_int( 3 );

                    // first get the right proxy

                    kbrti_internal kb_proxy = kb.kb_find_kb( kb_id );
                    // The superclass may belong to another kb of the working set, found through
                    // SUPOBJKBID.
                    kbrti_internal kb_super_proxy = kb.kb_find_kb( super_kb_id );

                    kb_abstract_type_imp sub_obj =
                        (kb_abstract_type_imp) kb_proxy.kbrtx_object_from_id( sub_uid );
                    kb_abstract_type_imp super_obj =
                        (kb_abstract_type_imp) kb_super_proxy.kbrtx_object_from_id(super_uid);

                    // An unresolvable sub or super id only warns and skips the pair; continue
                    // still advances the cursor.
                    if( null == sub_obj ) {
                        kbrtx_warning(kb, "no class found for kbid " + kb_id + ", objid " + sub_uid + " ! "+ "(Ignored) ");
                        continue;
                    }
                    if( null == super_obj ) {
                        kbrtx_warning(kb, "no class found for kbid " + super_kb_id + ", objid " + super_uid + " ! "+ "(Ignored) ");
                        continue;
                    }

                    // The pair enters the partial order before the direct superclass is recorded
                    // and before either object is flagged.
                    kb.kb_get_ppo().po_enter_pair_p(super_obj,sub_obj);

                    //add the direct superclass
                    sub_obj.kbrtx_add_direct_superclass(super_obj);

                    // flag both objects as "loaded"
                    super_obj.set_load_level(1);
                    // Load level 1 marks objects that took part in a pair, so the pass below does
                    // not enter them as standalone nodes.
                    sub_obj.set_load_level(1);

                    //resolve also the references between
                    //specialized classes

                    // compare names
                    String super_class_name = ((translatable) super_obj).expl_get_text();
                    // The texts of both objects are compared; together with the object types they
                    // decide whether the sub is a specialized class of the super.
                    String sub_class_name   = ((translatable) sub_obj).expl_get_text();

                    //an integer representing the type: CLASS, ROUTING,BOM..
                    int super_type = ((oo_class) super_obj).kb_get_external_form().kb_get_object_type().kbrtx_get_db_value();
                    // The object type is compared by its database value, taken from each object's
                    // external form.
                    int sub_type   = ((oo_class) sub_obj).kb_get_external_form().kb_get_object_type().kbrtx_get_db_value();

                    // Only a pair with equal texts and equal type values is linked as specialized,
                    // e.g. two classes with the same text and the same type value; a super and sub
                    // with different texts are only ordinary super and sub.
                    if( super_class_name.equals(sub_class_name) && super_type == sub_type){
                        //reference only for partitioned classes
                        ((kbrti_gen_oo_class) super_obj).kbrtx_add_specialized_class((kbrti_gen_oo_class) sub_obj);
                    }
                } while ( result.db_next_row_p() );

                // The exit trace is written only when the result had rows, since it sits inside
                // the non-empty branch.
                logging.exiting("kbrtx_create_hierarchy( )");
            } finally {
                result.db_finish();
            }

        // now since all connections are done,
        //we must get all the root classes
        //and enforce the load up to the leaves

        //iterate all OO classes used from the beginning
        Enumeration objects = kb.kb_get_oo_classes().elements();
        // Visits every class of the working set after all pairs are in place, whether or not it
        // had a pair.
        while( objects.hasMoreElements() ){

            kb_abstract_type_imp object =
                (kb_abstract_type_imp) objects.nextElement();
            // A class still at level 0 took part in no pair, so it enters the partial order as a
            // standalone node and is flagged as loaded.
            if( object.get_load_level() == 0 ){

                kb.kb_get_ppo().po_enter_direct_node_p(object);
                object.set_load_level(1);
            }

            //build the singleton parents
            object.kbrtx_set_singleton_parent();

        } //while objects //_________________________________________________________
    } //kbrtx_create_hierarchy__________________________________________________


    /**
     * Returns the DB handle. Usually taken from the Environment. If the
     * application set the data source name, the handle for it is returned.
     * @return The DB handle.
     */
    @Override
    protected db kb_db( ) {
      // dataSourceName is read on each call, so a change to it applies to every later query made
      // through kb_db.
      if( dataSourceName != null )
      // return handle from Environment for com.sap.sxe-layer
        return Environment.get_db( dataSourceName );
        
      return Environment.get_db();
    } //kb_db___________________________________________________________________


    /**
     * Finds the sheaf of kb's which are associated with the specified sub-kb.
     * Parent kb's are always associated (can't be non-leaves without parents),
     * child kb's only if leaves are included.
     * <BR> If load_p is set, kbs of the sheaf that are not yet in the working
     * set are initialized.
     * @param kb the kb to call this method from
     * @param leaf_p whether leaf kb's should be part of the sheaf or not
     * @return a vector of kb ids
     */
    @Override
    public vector kb_get_sheaf(kbrti_internal kb,
                               boolean load_p,
                               boolean leaf_p)
    {
        // The working set supplies the root kb whose links are read, and is used to check which
        // sheaf kbs are already present.
        kbrti_working_set ws = kb.kb_get_working_set();
        // get all linked kb's from the working set table if leaves included
        vector kb_links = new vector();
        // get all sheaf kbids
        vector sheaf_kbids = new vector();
        // get the temporary kbid vector
        vector sheaf_kbids_tmp = new vector();
        // The table name is passed through kbrtx_get_mapped_db_table_name because this read goes
        // straight to kb_db().db_read_table.
        String kbLinkTable = 
            kbrtx_get_mapped_db_table_name("COMM_CFGKBLINK");

        // Slot 0 holds the root kb's uid, so every link of the whole kb tree is read at once, not
        // only the links below kb.
        sys_query_pair [] query = kbrtx_create_client_query( 2 );
        query[ 0 ] = new sys_query_pair(
            "ROOTKBID", ws.kb_get_root_kb().get_uid());

        String[] projection = {"SUPERKBID",
                               "SUBKBID",
                               "SCELEAFP"};
        res result = kb_db().db_read_table(kbLinkTable, query, projection);
        if (!res.db_empty_results_p( result )){
            try {
                do {
                    //link
                    Integer [] link =
                        new Integer [2];
                    // the super kbid
                    link[0] = result.db_get_row_element_int( 0 );
                    // the sub kbid
                    link[1] = result.db_get_row_element_int( 1 );
                    // is the sub kb a leaf kb?
                    String leaf_flag = result.db_get_row_element_string( 2 );
                    // a link will be included if
                    // 1. leaves are explicitly required (leaf_p == true)
                    // else
                    // 2. the sub kb is not a leaf kb
                    if(leaf_p != false ||
                       leaf_flag.equalsIgnoreCase("T")==false)
                        kb_links.push(link);

                } while ( result.db_next_row_p() ) ;
            } finally {
                result.db_finish();
            }
        }

        // kb is always the first member of the sheaf; with load_p it is initialized when the
        // working set does not know it yet.
        sheaf_kbids.push(kb.get_uid());
        if(load_p&& ws.kb_find_kb(kb.get_uid()) == null ) {
            logging.debugT("reload kb " + kb.get_uid());
            kbrtx_init(kb.get_uid());
        }
        sheaf_kbids_tmp.push(kb.get_uid());

        // build up the sheaf kbids

        while( sheaf_kbids_tmp.length()!=0 ) {
            // Breadth-first expansion: each round collects sub kbids whose super is already in the
            // sheaf and which are not yet members; e.g. links 1 to 2 and 2 to 3 starting from 1
            // add 2 in the first round, 3 in the second, and the third round finds nothing and
            // ends the loop.
            sheaf_kbids_tmp.clear();
            Enumeration  kb_links_enum = kb_links.elements();
            Enumeration  sheaf_kbids_enum = sheaf_kbids.elements();
            while (kb_links_enum.hasMoreElements()) {
                Integer [] link = (Integer [] ) kb_links_enum.nextElement();
                while (sheaf_kbids_enum.hasMoreElements()){
                    Integer kbid_tmp = (Integer) sheaf_kbids_enum.nextElement();
                    // link[0] is the super kbid; a match means link[1] is directly linked below a
                    // kb already in the sheaf.
                    if(link[0].intValue() == kbid_tmp.intValue()&&
                       !sheaf_kbids.memberp(link[1]) ){
                        // kb is a direct linked kb
                        sheaf_kbids_tmp.push(link[1]);
                        // With load_p, a sub kb missing from the working set is initialized
                        // through kbrtx_init as soon as it is found.
                        if(load_p&& ws.kb_find_kb(link[1]) == null ) {
                            logging.debugT("reload kb " + link[1]);
                            kbrtx_init(link[1]);
                        }
                    }
                }
                //enumeration can't be reused, 'hasMoreElements' would return false
                sheaf_kbids_enum = sheaf_kbids.elements();
            }
            // Ids found in a round join the sheaf only after the round, so they are matched
            // against the links in the next round.
            sheaf_kbids.push_seq(sheaf_kbids_tmp.elements());
        }

        // Holds Integer kbids in discovery order, starting with kb's own uid.
        return sheaf_kbids;

    } //kb_get_sheaf_kb_____________________________________________________



    /**
     * Creates all sub kb's of the loading fiber as described in the X/DB
     * configuration of the knowledge base schema. Links will be set
     * automatically for the child kbs. The proxy of the given kb will be returned.
     *
     * @return the kbproxy for the specified kbid
     */
    @Override
    protected kbrti_internal kbrtx_init(Integer kbid) throws exc_not_found
    {
        Object args[] = { kbid };
        logging.entering("kbrtx_init( )",args);

        sys_query_pair [] query = null;

        // The client query has two slots; slot 0 is overwritten with the KBID of each sub kb read
        // from COMM_CFGKB below.
        query = kbrtx_create_client_query( 2 );

        // Mode 0 collects the whole fiber; other modes pass unloaded_p so kbrtx_get_fiber_ids
        // skips parents the factory already holds as loaded.
        boolean unloaded_p = true;
        if( m_loading_mode == 0 ) unloaded_p = false;
        // key: loading fiber id, value: superkb ids of loading fiber id
        hashtable super_kbs = new hashtable();
        // kbids lists the requested kbid first and the root last, and super_kbs maps each fiber
        // kbid to a vector of its parent kbids.
        int[]  kbids = kbrtx_get_fiber_ids(kbid, unloaded_p, super_kbs);

        int max_idx = kbids.length - 1;
        logging.debugT("loading fiber ...");
        kbrti_working_set ws = null;
        // Walks from the last index to index 0, i.e. from the root towards the requested kb; e.g.
        // fiber [7, 4, 1] creates 1, then 4, then 7.
        for ( int i=max_idx; i>= 0; i --) {
            Integer  current_kbid = new Integer(kbids[i]);
            kbrti_internal kb_proxy;
            // In non-default modes a kb the factory already knows is not read again; it only
            // supplies the working set.
            if( m_loading_mode != 0 &&
                (kb_proxy = m_factory.kb_find_kb(current_kbid)) != null ) {
                ws = kb_proxy.kb_get_working_set();
            } else {
                logging.debugT("loading subkb " + current_kbid);
                // to_int_array returns null for a kb without an entry in super_kbs, such as the
                // root, and that null is passed on to create_kb.
                int[] superkbids = to_int_array((vector)super_kbs.find(current_kbid));
                query[0]=new sys_query_pair( "KBID", current_kbid);
                res result = kbrtx_read_table(
                    "COMM_CFGKB", query, kb_header_projection);

                // A fiber id without a header row in COMM_CFGKB is a data error and stops
                // initialization with exc_inconsistent_database.
                if( res.db_empty_results_p( result ) )
                    throw new exc_inconsistent_database(
                        "KBID  " + current_kbid + "not found in " +
                        "COMM_CFGKB" );

                logging.debugT("load subkb " + current_kbid + " from DB");
                // set link for all superkbs in array superkbids
                kbrti_internal new_kb = create_kb(result, superkbids);

                // ws ends as the working set of the kb handled last, which is the requested kb
                // since it sits at index 0.
                ws = new_kb.kb_get_working_set();

                result.db_finish();
            }
        }

        // The requested kb is found in that working set, recorded as its leaf kb, and the fiber
        // ids are stored on the working set.
        kbrti_internal current_proxy = ws.kb_find_kb(kbid);
		ws.kbrtx_set_unloaded_fiber_kbids(kbids);
        ws.kbrtx_set_leaf_kb(current_proxy);
        logging.exiting("kbrtx_init( )",current_proxy.toString());
        return current_proxy;
    }

    protected kbrti_internal create_kb(res result, int [] parent_kbids){
        // Reads the header row by the indexes of kb_header_projection, so the two must stay in
        // step, e.g. index 3 is KBID and index 20 is STORAGE.
        String kb_logsys =
            result.db_get_row_element_string( 0 );
        // A null LOGSYS is replaced by the empty string before it reaches the factory.
        if( null== kb_logsys )
            kb_logsys = "";
        String kb_name =
            result.db_get_row_element_string( 1 );
        String version =
            result.db_get_row_element_string( 2 );
        Integer current_kbid =
            result.db_get_row_element_int( 3 );
        int build =
            result.db_get_row_element_int( 4 );
        SAPDate from_date =
            result.db_get_row_element_date( 5 );
        String creator =
            result.db_get_row_element_string( 6 );
        SAPDate create_date =
            result.db_get_row_element_date( 7 );
        String modifier =
            result.db_get_row_element_string( 8 );
        SAPDate modified_date =
            result.db_get_row_element_date( 9 );
        String raw_lang =
            result.db_get_row_element_string( 10 );
        String product_inheritance_class_type =
            result.db_get_row_element_string( 11 );
        boolean has_classical_dep_p =
            result.db_get_row_element_bool( 12 );
        boolean actions_downloaded_p =
            result.db_get_row_element_bool( 13 );
        int statusid =
            result.db_get_row_element_int( 14 );
        SAPDate to_date =
            result.db_get_row_element_date( 15 );
        String org_type =
            result.db_get_row_element_string( 16 );
        String orgid =
            result.db_get_row_element_string( 17 );
        Integer kb_usage =
            result.db_get_row_element_int( 18 );
        int kb_type =
            result.db_get_row_element_int( 19 );
        int storage =
            result.db_get_row_element_int( 20 );
        // The factory builds the kb with parent_kbids as the super kbs to link; for a kb without
        // parents null is passed through.
        return m_factory.create_kb(
            kb_logsys,
            kb_name,
            version,
            current_kbid,
            build,
            from_date,
            creator,
            create_date,
            modifier,
            modified_date,
            raw_lang,
            product_inheritance_class_type,
            has_classical_dep_p,
            actions_downloaded_p,
            statusid,
            to_date,
            org_type,
            orgid,
            kb_usage,
            kb_type,
            storage,
            parent_kbids);
    }

    /**
     * Returns the ids of the loading fiber of the given kb, with the root kb last.
     * @param kbid Integer
     * @param unloaded_p boolean
     * @param super_kbs hashtable is filled by this method (empty but not null)
     * keys are loading fiber kbids, values are parent kbid's of the respective kbid.
     * @return int[]
     */
    public  int[] kbrtx_get_fiber_ids(Integer kbid,
                                      boolean unloaded_p,
                                      hashtable super_kbs)
    {
        //all kb's included in the tree

        vector fiber_kbids = new vector(10);

        // The requested kbid is the first entry of the fiber and stays at index 0.
        fiber_kbids.pushz(kbid);

        // FIRST FILL THE hashtable
        sys_query_pair [] query = kbrtx_create_client_query(
            2 );
        // Slot 0 starts as the single SUBKBID and is replaced after each round by that round's
        // parents, so each read climbs one level of the tree.
        query[0] = new sys_query_pair("SUBKBID", kbid);
        String[] projection = {"SUBKBID","SUPERKBID","ROOTKBID"};
        res result = kbrtx_read_table("COMM_CFGKBLINK",query,projection);

        // If no link row exists at all, the kb is treated as its own root.
        Integer root_kbid = kbid;

        // Each pass reads the links of the current level; the loop ends when a read is empty or
        // when no parent was collected to climb from.
        while (!res.db_empty_results_p(result)){

            vector super_kbids = new vector(10);
            do {
                //link
                Integer child_kbid = result.db_get_row_element_int( 0 );
                Integer parent_kbid = result.db_get_row_element_int( 1 );
                root_kbid = result.db_get_row_element_int( 2 );
                vector parent_kbids=null;
                // Parents of one child accumulate across rows and rounds, so a kb with two parents
                // maps to a vector holding both.
                parent_kbids = (vector) super_kbs.find(child_kbid);
                if(null==parent_kbids) {
                    parent_kbids = new vector();
                    parent_kbids.push(parent_kbid);
                    super_kbs.push(child_kbid,parent_kbids);
                } else
                    parent_kbids.push(parent_kbid);

                // don't take already loaded kbs
                kbrti_internal kb_proxy;
                // With unloaded_p, a parent the factory holds as loaded is still recorded in
                // super_kbs but is neither climbed from nor put into the fiber.
                if(unloaded_p &&
                   (kb_proxy = m_factory.kb_find_kb(parent_kbid)) != null &&
                    kb_proxy.is_loaded_p())
                    continue;
                super_kbids.push(parent_kbid);

                // memberp keeps a parent reached along two paths from appearing twice in the
                // fiber.
                if(!fiber_kbids.memberp(parent_kbid))
                    fiber_kbids.push(parent_kbid);

            } while ( result.db_next_row_p() );
            // The cursor of each round is released before the next read replaces it.
            result.db_finish();

            if (super_kbids.length()==0)break;
            // Slot 0 takes all parents collected this round as an int array, so the next read
            // fetches the links of every one of them.
            query[0].sys_setValue(to_int_array(super_kbids));
            result=kbrtx_read_table(
                "COMM_CFGKBLINK",query,projection);
        }
        // root_kbid holds the ROOTKBID of the last link row read, or kbid itself when no link row
        // exists.
        int root_pos = fiber_kbids.find(root_kbid);
        // A root skipped as already loaded is not in the fiber, find gives no position, and
        // nothing is moved.
        if(root_pos >= 0) {
            //move root kb to the end of fiber kbids - necessary for inheritance computation
            int top_pos = fiber_kbids.length() - 1;
            Integer top_kbid = (Integer) fiber_kbids.elementAt(top_pos);
            // e.g. fiber [7, 1, 4] with root 1 becomes [7, 4, 1]: the root is deleted from its
            // place and appended.
            if(!top_kbid.equals(root_kbid)) {
                fiber_kbids.deleteAt(root_pos);
                fiber_kbids.pushz(root_kbid);  // move root to last position
            }
        }

        return to_int_array(fiber_kbids);

    } //kbrtx_get_fiber_ids______________________________________________________________


    protected Integer kbrtx_get_root_kbid(Integer kbid)
    {
        // The mapped name is needed because this read goes straight to kb_db().db_read_table.
        String kbLinkTable =
            kbrtx_get_mapped_db_table_name("COMM_CFGKBLINK");

        sys_query_pair [] query =
            kbrtx_create_client_query( 2 );

        query[0] =
            new sys_query_pair("SUBKBID", kbid);

        String[] projection = new String[1];
        projection[0] = "ROOTKBID";

        res result = kb_db().db_read_table(kbLinkTable, query, projection);
        Integer root_kbid = null;

        // Only the first link row's ROOTKBID is used; further rows are not read.
        if(!res.db_empty_results_p( result ) ){
            root_kbid =
                result.db_get_row_element_int(0 );
            result.db_finish();
        } else {
            // no link entry: the kb is its own root
            root_kbid = kbid;
        }
        logging.debugT("root kb is "+ root_kbid);

        return root_kbid;
    }

    /**
     * Binary loading does nothing in this loader.
     */
    @Override
    public void kbrtx_load_binary( kbrti_working_set kb ){
    } // kbrtx_load_binary _________________________________________________________


    /**
     * Loads the position saved in the database as a local characteristic position into the
     * kbrti local class cstic. In SCET we need the column of a cstic, in this database
     * table we have the position
     *
     * @param kb_proxy the kb from which we have to load the information
     * @param uid the uid of the class for which we load the information
     * @param cstics_by_uid The collection of cstics in a hash table, the uid serves as the key
     * @param columns_by_cstic A hashtable where for every cstic the position is a value object
     */
    @Override
    public void kbrtx_load_table_column_positions( kbrti_internal kb_proxy,
                                                   Integer uid,
                                                   hashtable cstics_by_uid,
                                                   hashtable columns_by_cstic){

        // Two slots: the sub-kb query fills one, and slot 1 restricts the read to the given class
        // uid.
        sys_query_pair [] query = kbrtx_create_subkb_query( kb_proxy, 2 );
        query[1] = new sys_query_pair("OBJID", uid.intValue() );
        String[] projection = new String[2];
        projection[0] = "CHARID";
        projection[1] = "POSNR";
        res result = kbrtx_read_table(
            "COMM_CFGCHAPOS", query, projection);

        if ( !res.db_empty_results_p( result ) ){
            do {
                Integer cstic_id = result.db_get_row_element_int(0);
                Integer position = result.db_get_row_element_int(1);
                // CHARID is the key into cstics_by_uid; the cstic found there becomes the key in
                // columns_by_cstic.
                kb_cstic cstic = (kb_cstic) cstics_by_uid.get( cstic_id );
                // POSNR is one-based and stored zero-based, e.g. POSNR 1 becomes column 0 and
                // POSNR 3 column 2.
                columns_by_cstic.push( cstic,
                                       new Integer( position.intValue()-1 ) );
            } while ( result.db_next_row_p());
            result.db_finish();
        }

        // The counts must match after loading, e.g. three cstics with only two position rows raise
        // exc_inconsistent_database naming the uid.
        if( cstics_by_uid.length() != columns_by_cstic.length() )
            throw new exc_inconsistent_database(
                "Missing CHARID/POSNR pairs for uid " + uid + " in " +
                "COMM_CFGCHAPOS" );

    }

    @Override
    hashtable kbrtx_get_cstic_val_text(kbrti_internal kb,Integer uid,language lang){
        //
        // Cstic value first translation table
        //
        sys_query_pair [] query = kbrtx_create_subkb_query(
            kb, 3);
        // Restricts the read to one cstic and one language; the result is a table from symbol
        // value object to text.
        query[1] = new sys_query_pair(
            "CHARID", uid.intValue());
        query[2] = new sys_query_pair(
            "LANGUAGEID",lang.get_id());
        String[] projection = {"KBID",
                               "SYMBOLID",
                               "DESCRIPT"};
        res result = kbrtx_read_table(
            "COMM_CFGVALTX", query, projection);

        hashtable ht = new hashtable( );

        if ( !res.db_empty_results_p( result ) ){
            try {
                do {
                    // Get the symbol whose text we need.

                    Integer sym_id = result.db_get_row_element_int(1);
                    // The kb proxy is cast to kbrti_symbol_mapper to map the symbol id to its
                    // value object, which becomes the hashtable key.
                    Object value =
                        ((kbrti_symbol_mapper) kb).kbrtx_get_symbol(sym_id);
                    // An unknown symbol id warns and skips the row, so the table can hold fewer
                    // entries than there were rows.
                    if(null==value) {
                        kbrtx_warning(kb.kb_get_working_set(),
                                      "symbol ID " + sym_id +
                                      "in table " + "COMM_CFGVALTX"
                                      + "does not exist in kb " + kb);
                    } else {
                        String text = result.db_get_row_element_string( 2 );
                        ht.push(value,text);
                    }

                }	while ( result.db_next_row_p() );
            }	finally {
                // The finally block releases the cursor even when a symbol lookup throws.
                result.db_finish();
            }
        }
        return ht;
    }

    @Override
    public String kbrtx_get_design_group_text( kbrti_internal kb , Integer design_id , Integer group_id , language lang){
        // only in leaf kbs
        sys_query_pair [] query = kbrtx_create_subkb_query( kb , 4 );
        // Slots 1 to 3 restrict the read to one design, one group and one language.
        query[1] = new sys_query_pair( "DSINT" , design_id.intValue() );
        query[2] = new sys_query_pair( "GRINT" , group_id.intValue() );
        query[3] =  new sys_query_pair( "LANGUAGEID" , lang.get_id() );

        String [] projection = new String[1];
        projection[0] = "GRTXT";
        res result = kbrtx_read_table( "COMM_CFGCUSDT" , query , projection );

        String text = null;
        // No row for that design, group and language returns null.
        if ( res.db_empty_results_p( result ) ) return text;

        try {
            text = result.db_get_row_element_string( 0 );
            // A second row for the same key is inconsistent data; the exception names the kb by
            // logical system, name and version, and the finally block still releases the cursor.
            if ( result.db_next_row_p() ) {
                throw new exc_inconsistent_database(
                    "COMM_CFGCUSDT" + ": Too many rows for kb " +
                    kb.kb_logsys() + "-" + kb.kb_name() + "-" + kb.kb_version() + "; design id = " +
                    design_id + "; group id = " + group_id + "; language = " + lang );
            }
        } finally {
            result.db_finish();
        }
        return text;
    } //kbrtx_get_design_group_text______________________________________

    /**
     * Reads the text for all languages for a combination of design and group.
     * @param kb
     * @param design_id
     * @param group_id
     * @return hashtable containing the language and text as key-value pairs
     */
    @Override
    public hashtable kbrtx_get_design_group_text( kbrti_internal kb , Integer design_id , Integer group_id){
        // Keys are language objects found from LANGUAGEID, values the group texts; an empty table
        // is returned when no row exists.
        hashtable texts = new hashtable( );

        sys_query_pair [] query = kbrtx_create_subkb_query( kb , 3 );
        query[1] = new sys_query_pair( "DSINT" , design_id.intValue() );
        query[2] = new sys_query_pair( "GRINT" , group_id.intValue() );

        String [] projection = new String[2];
        projection[0] = "GRTXT";
        projection[1] = "LANGUAGEID";
        res result = kbrtx_read_table( "COMM_CFGCUSDT" , query , projection );
        if ( res.db_empty_results_p( result ) ) return texts;
        do {
                String text = result.db_get_row_element_string( 0 );
                // The language id read from the row is turned into a language object before it
                // becomes the key.
                language lang = language.find_language_for_id( result.db_get_row_element_string( 1 ) );
                texts.push(lang,text );
          } while ( result.db_next_row_p() );

        result.db_finish();
        return texts;
    } // kbrtx_get_design_group_text

    /**
     * Loads the design group texts from the database table for all
     * designs and groups in the root kb.
     * @param kb the root kb
     */
    @Override
    public void kbrtx_load_design_group_text( kbrti_working_set kb ){

        // Reads the design group texts of every kb in the working set in one query, sorted by
        // KBID, DSINT and GRINT.
        sys_query_pair [] query = kbrtx_create_kbid_query( kb );
        String [] projection = new String[5];
        projection[0] = "KBID";
        projection[1] = "DSINT";
        projection[2] = "GRINT";
        projection[3] = "LANGUAGEID";
        projection[4] = "GRTXT";

        String[] sort = new String[3];
        sort[0] = "KBID";
        sort[1] = "DSINT";
        sort[2] = "GRINT";
        res result = kbrtx_read_table( "COMM_CFGCUSDT" , query , projection, sort );

        if ( res.db_empty_results_p( result ) ) return;

        do {

            Integer kb_id = result.db_get_row_element_int(0);
            // Each row resolves its sub kb and its design anew; the sort order is not used for
            // caching here.
            kbrti_internal subKb = kb.kb_find_kb(kb_id);
            Integer des_id = result.db_get_row_element_int( 1 );
            Integer group_id = result.db_get_row_element_int( 2 );
            language lang = language.find_language_for_id(result.db_get_row_element_string( 3 ));
            String text = result.db_get_row_element_string( 4 );
            // The design is found by DSINT in the row's sub kb, and its groups are then searched
            // in order for the matching GRINT.
            kb_design design = subKb.kbrtx_design_from_id( des_id, null );
            kb_design_group_seq groups = design.get_groups();
            kb_design_group_imp group = null;
            Enumeration groups_enum = groups.elements();
            while(groups_enum.hasMoreElements()){
               kb_design_group_imp temp_group = (kb_design_group_imp)groups_enum.nextElement();
               if(temp_group.get_id().equals(group_id)){
                   group = temp_group;
                   break;
               }
            }
            // The text is stored per language directly in the group's _m_text table.
            group._m_text.push( lang, text );
        } while ( result.db_next_row_p() );

        result.db_finish();
    } //kbrtx_load_design_group_text_________________________________________

    /**
     * Loads the decomposition items of the given classes.
     */
    @Override
    public void kbrtx_get_local_decompositions (kbrti_working_set kb,
                vector classes_to_load) {

        kb.kbrtx_notice_table_loading( "COMM_CFGCLPART" );

        // The internal ids to load are derived from classes_to_load; rows whose KBID and OBJID are
        // not in this set are skipped.
        hash_set uids_to_load = kbrtx_create_class_with_decomp_id_seq(classes_to_load);

        // nothing to load? quick exit ...
        if ( uids_to_load.length() == 0 ) return;

        // A single-slot kb query reads the decomposition items of every kb in the working set,
        // sorted by KBID and OBJID.
        sys_query_pair [] query = kbrtx_create_kbid_query( kb, 1 );
        String [] projection = new String[12];
        String [] sort_by = new String[2];

        sort_by[0] = "KBID";
        projection[0] = "KBID";
        sort_by[1] = "OBJID";
        projection[1] = "OBJID";
        projection[2] = "POSID";
        projection[3] = "PRTOBJID";
        projection[4] = "PRTOBJKBID";
        projection[5] = "POSMIN";
        projection[6] = "POSMAX";
        projection[7] = "ALTGROUPID";
        projection[8] = "CONGROUPID";
        projection[9] = "POSNR";
        projection[10] = "SALESRELEV";
        projection[11] = "STATUSID";

        res result = kbrtx_read_table( "COMM_CFGCLPART", query, projection, sort_by );

        if ( res.db_empty_results_p( result ) )
            return;

        boolean load_p = false;
        boolean load_kb_p = false;
        kbrtc_internal_id internal_id = null;
        // Both last ids start at C_ILLEGAL_CLASS_ID so the first row always counts as a new
        // object.
        Integer last_kbid = oo_class_generic.C_ILLEGAL_CLASS_ID;
        Integer last_objid = oo_class_generic.C_ILLEGAL_CLASS_ID;
        kbrti_internal kb_proxy = null;
        kb_decomp decomp = null;

        do {

            // Get all table entries.

            Integer kbid = result.db_get_row_element_int(0);
            Integer objid = result.db_get_row_element_int(1);

            // Load everything of this object (bottom up)
            if(!last_kbid.equals(kbid) ||
               !last_objid.equals(objid))
            {
                // kbrtc_internal_id pairs KBID and OBJID and is the key type of uids_to_load.
                internal_id =new kbrtc_internal_id(kbid,objid);
                load_p = uids_to_load.memberp(internal_id);
                if(load_p) {
                    // The proxy is refreshed when KBID differs from the last loaded kb, or once
                    // rows of another kb were skipped; load_kb_p is never cleared, so after the
                    // first such skip every new loaded object looks its proxy up again.
                    if(!last_kbid.equals(kbid) ||
                       load_kb_p) {

                        last_kbid = kbid;
                        kb_proxy = kb.kb_find_kb(kbid);
                    }
                    last_objid = objid;
                    oo_class raw_obj =
                        (oo_class) kb_proxy.kbrtx_generic_from_id( objid );
                    // An OBJID not found in its kb warns and sets load_p false, so all item rows
                    // of that object are dropped.
                    if (raw_obj == null) {
                        kbrtx_warning(kb,"obj ID " + objid + "in table "
                                      + "COMM_CFGCLPART" + "does not exist in kb " + kb_proxy );
                        load_p = false;
                    } else {
                        // The object is cast to kbrti_product, and its decomposition container
                        // receives every item row of this object.
                        decomp = ((kbrti_product) raw_obj).kb_has_decomp_p( );
                    }
                } else {
                    if(!last_kbid.equals(kbid)) {
                        load_kb_p = true;
                    }
                }
            }

            if(load_p) {
                Integer pos_id = result.db_get_row_element_int(2);
                Integer part_object_uid = result.db_get_row_element_int(3);
                Integer part_object_kb_id = result.db_get_row_element_int(4);
                Integer pos_min = result.db_get_row_element_int(5);
                Integer pos_max = result.db_get_row_element_int(6);
                String pos_number = result.db_get_row_element_string(9);
                boolean sales_relevant = result.db_get_row_element_bool(10);
                Integer status_id = result.db_get_row_element_int(11);

                // The part's class may live in another kb, found through PRTOBJKBID.
                kbrti_internal kb_part_proxy = kb.kb_find_kb(part_object_kb_id);
                oo_class part_type = kb_part_proxy.kbrtx_object_from_id( part_object_uid);
                // A part class that cannot be resolved warns and skips only this item, not the
                // rest of the object's items.
                if(null==part_type) {
                    kbrtx_warning(kb,"obj ID " + part_object_uid + "in table "
                                      + "COMM_CFGCLPART" + "does not exist in kb " + kb_part_proxy );
                }else {
                    // STATUSID is turned into a status object by the working set.
                    kb_status status = kb.kbrtx_get_status(status_id);
                    // The item is created through the owning object's kb proxy and added to decomp
                    // with its position data, min and max counts, number and sales flag.
                    kb_proxy.create_kb_decomp_item(
                        pos_id, part_type, pos_min, pos_max,
                        pos_number, sales_relevant, decomp, status);
                }
            }

        } while ( result.db_next_row_p() );
        result.db_finish();
    } // end kbrtx_get_local_decompositions //_____________________________________

    /**
     * Loads the local characteristics of the given classes from the
     * database, attaches them to the classes, inherits the attachments,
     * reads the characteristic positions and sorts the characteristics.
     * @param kb The cstics are loaded for this kb
     * @param classes_to_load the classes for which we have to load cstics
     * @param uids_to_load the uids that belongs to the classes to be loaded
     */
    @Override
    public void kbrtx_get_local_characteristics(kbrti_working_set kb,
                                                read_only_sequence classes_to_load,
                                                hash_set uids_to_load){

        kb.kbrtx_notice_table_loading( "COMM_CFGHASCHA"  );

        sys_query_pair [] query = kbrtx_create_kbid_query( kb, 1 );
        String [] projection = new String[5];
        projection[0] = "KBID";
        projection[1] = "OBJID";
        projection[2] = "CHARKBID";
        projection[3] = "CHARID";
        projection[4] = "CLASSIFREL";

        String [] sort_by = new String[4];
        sort_by[0] = "KBID";
        sort_by[1] = "OBJID";
        sort_by[2] = "CHARKBID";
        sort_by[3] = "CHARID";

        //we use order by to speed up processing, we then need also the
        //order by of the database
        res result = kbrtx_read_table(
            "COMM_CFGHASCHA", query, projection, sort_by , true );

        // Rows of the requested classes are buffered as Object[5] holding KBID, OBJID, CHARKBID,
        // CHARID and CLASSIFREL in sort order, because they are read twice: once to count cstics
        // per class and once to attach them.
        vector rows = new vector();
        if ( ! res.db_empty_results_p( result ) ) {
            // get prepared object prior to enter the loop below ....
            boolean load_p = false;

            Integer last_kbid = oo_class_generic.C_ILLEGAL_CLASS_ID;
            Integer last_objid = oo_class_generic.C_ILLEGAL_CLASS_ID;
            kbrtc_internal_id internal_id = null;

            do {
                // Retrieve the row data

                Integer kbid = result.db_get_row_element_int(0);
                Integer objid = result.db_get_row_element_int(1);
                // Membership in uids_to_load is checked only when KBID or OBJID changes, which
                // relies on the KBID, OBJID sort order.
                if(!last_kbid.equals(kbid) || !last_objid.equals(objid)) {
                    last_kbid = kbid;
                    last_objid = objid;
                    internal_id =new kbrtc_internal_id(kbid,objid);
                    load_p = uids_to_load.memberp(internal_id);
                }
                if(load_p) {

                    Object[] row = new Object[5];
                    row[0] = kbid;
                    row[1] = objid;
                    row[2] = result.db_get_row_element_int(2);// CHARKBID
                    row[3] =  result.db_get_row_element_int(3);//CHARID
                    row[4] = result.db_get_row_element_bool(4);
                    rows.push(row);
                }
            } while ( result.db_next_row_p() );
            result.db_finish();
        }

        // Counts are filled first; each class's table is then initialized and the counts zeroed
        // before attaching, the same count, init, zero order used for the any type in
        // kbrtx_handle_unattached_cstics.
        kbrtx_fill_local_characteristic_count(kb,rows);

         // Every class in classes_to_load gets a fresh cstic table, including classes with no
         // rows.
         Enumeration object_elements = classes_to_load.elements();
         while( object_elements.hasMoreElements() )
        ((kb_abstract_type_imp)object_elements.nextElement()).
            kbrtx_init_cstic_table();

        object_elements = classes_to_load.elements();
        while( object_elements.hasMoreElements() )
            ((kb_abstract_type_imp)object_elements.nextElement()).
                zero_cstic_count();

        // Attaching starts only after every class in classes_to_load has its fresh table and a
        // zero count.
        kbrtx_create_local_characteristics(kb,rows);

        object_elements = classes_to_load.elements();
        // Attachments are inherited only after all local cstics of every class are attached.
        while( object_elements.hasMoreElements() )
            ((kbrti_type_internal) object_elements.nextElement()).
                kbrtx_inherit_attachments();

        // Positions are read from COMM_CFGCHAPOS with the same query; the sort order passed in is
        // replaced inside that method.
        kbrtx_get_char_positions(kb,query, sort_by,uids_to_load);


        // Sorting runs last, after positions have been set on the class cstics.
        object_elements = classes_to_load.elements();
        while( object_elements.hasMoreElements() )
            ((kbrti_type_internal) object_elements.nextElement()).
                kbrtx_sort_characteristics();

      }

    /**
     *  Loads the local facets of the classes.
     * ** the result must be ordered by
     * KBID, OBJID to optimize the process
     */
    @Override
    public void kbrtx_get_local_facets(kbrti_working_set kb,
                                       hash_set uids_to_load)
     {
        sys_query_pair [] query = kbrtx_create_kbid_query(kb, 1);
        String[] projection = new String[7];
        String[] sort_by = new String[4];

        // Projection and sort share the first four columns KBID, OBJID, CHARID and CHARKBID, so
        // the row indexes 0 to 3 below serve both.
        sort_by[0] = projection[0] = "KBID";
        sort_by[1] = projection[1] = "OBJID";
        sort_by[2] = projection[2] = "CHARID";
        sort_by[3] = projection[3] = "CHARKBID";
        projection[4] = "REQUIRED";
        projection[5] = "INVISIBLE";
        projection[6] = "USERINPUT";

        res result = kbrtx_read_table("COMM_CFGCLFAC",query,projection,sort_by);

        if ( !res.db_empty_results_p( result ) ) {
            // get prepared object prior to enter the loop below ....
            boolean load_p = false;
            boolean load_kb_p = false;

            Integer last_obj_id  = oo_class_generic.C_ILLEGAL_CLASS_ID;
            Integer last_kb_id  = oo_class_generic.C_ILLEGAL_CLASS_ID;
            // The cstic ids start at C_ILLEGAL_CSTIC_ID so the first loaded row always resolves
            // its cstic.
            Integer last_cstic_id = kb_cstic_imp.C_ILLEGAL_CSTIC_ID;
            Integer last_cstic_kb_id =  kb_cstic_imp.C_ILLEGAL_CSTIC_ID;
            kbrtc_internal_id internal_id = null;

            // Iterate over all local facets
            kb_abstract_type_imp object  = null;
            kbrti_class_cstic_internal  class_char = null;
            kbrti_internal kb_proxy = null;
            kbrti_internal cstic_kb_proxy = null;
            kb_cstic cstic = null;
            do {

                // Retrieve the row data
                Integer kb_id = result.db_get_row_element_int( 0 );
                Integer obj_id = result.db_get_row_element_int(1);

                // the data is ordered by kb_id and obj_id
                if(!last_kb_id.equals(kb_id) || !last_obj_id.equals(obj_id)) {
                    internal_id =new kbrtc_internal_id(kb_id,obj_id);
                    load_p = uids_to_load.memberp(internal_id);
                    if(load_p) {
                        // The proxy is refreshed when KBID differs from the last loaded kb or once
                        // a skipped object of another kb set load_kb_p, which then stays set.
                        if(!last_kb_id.equals(kb_id)||load_kb_p) {
                            last_kb_id = kb_id;
                            kb_proxy = kb.kb_find_kb(kb_id);
                        }
                        last_obj_id = obj_id;
                        // The object is looked up once per change of KBID or OBJID; later rows of
                        // the same class reuse it.
                        object = (kb_abstract_type_imp) kb_proxy.kbrtx_object_from_id(obj_id);
                    } else {
                        if(!last_kb_id.equals(kb_id)) {
                            load_kb_p = true;
                        }
                    }
                }

                if(load_p) {

                    Integer cstic_id = result.db_get_row_element_int( 2 );
                    Integer cstic_kb_id = result.db_get_row_element_int(3);

                    // The cstic is resolved again only when CHARKBID or CHARID changes, and its kb
                    // proxy only when CHARKBID changes.
                    if(!cstic_kb_id.equals(last_cstic_kb_id) || !cstic_id.equals(last_cstic_id)) {
                        if(!cstic_kb_id.equals(last_cstic_kb_id)) {
                            last_cstic_kb_id = cstic_kb_id;
                            cstic_kb_proxy = kb.kb_find_kb(cstic_kb_id);
                        }
                        last_cstic_id = cstic_id;
                        cstic = cstic_kb_proxy.kbrtx_cstic_from_uid(cstic_id);
                    }
                    // The class cstic is fetched with the table name, which is handed to
                    // kbrtx_get_cstic together with the cstic.
                    class_char = object.kbrtx_get_cstic(cstic, "COMM_CFGCLFAC");
                    // create facet

                    Boolean required_p=result.db_get_row_element_bool(4);
                    // REQUIRED, INVISIBLE and USERINPUT each set one local flag; USERINPUT is
                    // stored as the user-input-forbidden flag exactly as read.
                    class_char.kbrtx_set_local_required_p( required_p );

                    Boolean raw_invisible_p =result.db_get_row_element_bool(5);
                    class_char.kbrtx_set_local_invisible_p( raw_invisible_p );

                    Boolean raw_forbidden_p =result.db_get_row_element_bool(6);
                    class_char.kbrtx_set_local_user_input_forbidden_p( raw_forbidden_p );
                    boolean nosearch_p = false;

                }

            } while ( result.db_next_row_p() ) ;

            result.db_finish();

        } //if ! db_empty_results_p(result //________________________________


      }

    @Override
    public void kbrtx_get_local_views(kbrti_working_set kb, hash_set uids_to_load) {

        // Same grouping as kbrtx_get_local_facets: projection and sort share KBID, OBJID, CHARID
        // and CHARKBID, and column 4 holds the view code.
        sys_query_pair [] query = kbrtx_create_kbid_query(kb, 1);
        String[] projection = new String[5];
        String[] sort_by = new String[4];

        sort_by[0] = projection[0] = "KBID";
        sort_by[1] = projection[1] = "OBJID";
        sort_by[2] = projection[2] = "CHARID";
        sort_by[3] = projection[3] = "CHARKBID";
        projection[4] = "FILTID";

        res result = kbrtx_read_table("COMM_CFGINFILT",query,projection,sort_by);

        if ( !res.db_empty_results_p(result) ) {
            // get prepared object prior to enter the loop below ....
            boolean load_p = false;
            boolean load_kb_p = false;

            Integer last_obj_id = oo_class_generic.C_ILLEGAL_CLASS_ID;
            Integer last_kb_id  = oo_class_generic.C_ILLEGAL_CLASS_ID;
            Integer last_cstic_id = kb_cstic_imp.C_ILLEGAL_CSTIC_ID;
            Integer last_cstic_kb_id = kb_cstic_imp.C_ILLEGAL_CSTIC_ID;
            kbrtc_internal_id internal_id = null;

            // Iterate over all local views
            kb_abstract_type_imp object  = null;
            kbrti_class_cstic_internal  class_char = null;
            kbrti_internal kb_proxy = null;
            kbrti_internal cstic_kb_proxy = null;
            kb_cstic cstic = null;
            do {

                // Retrieve the row data
                Integer kb_id = result.db_get_row_element_int( 0 );
                Integer obj_id = result.db_get_row_element_int(1);

                // the data is ordered by kb_id and obj_id
                if(!last_kb_id.equals(kb_id) || !last_obj_id.equals(obj_id)) {
               	    internal_id =new kbrtc_internal_id(kb_id,obj_id);
               	    load_p = uids_to_load.memberp(internal_id);
               	    if(load_p) {
               		    // The proxy is refreshed when KBID differs from the last loaded kb or once
               		    // a skipped object of another kb set load_kb_p, which then stays set.
               		    if(!last_kb_id.equals(kb_id)||load_kb_p) {
                   		    last_kb_id = kb_id;
                   		    kb_proxy = kb.kb_find_kb(kb_id);
               		    }
               		    last_obj_id = obj_id;
               		    object = (kb_abstract_type_imp) kb_proxy.kbrtx_object_from_id(obj_id);
               	    } else {
                   	    if(!last_kb_id.equals(kb_id)) {
                   		    load_kb_p = true;
               		    }
               	    }
                }

                if(load_p) {

               	    Integer cstic_id = result.db_get_row_element_int( 2 );
               	    Integer cstic_kb_id = result.db_get_row_element_int(3);

               	    // The cstic is resolved again only when CHARKBID or CHARID changes, and its kb
               	    // proxy only when CHARKBID changes.
               	    if(!cstic_kb_id.equals(last_cstic_kb_id) || !cstic_id.equals(last_cstic_id)) {
                   	    if(!cstic_kb_id.equals(last_cstic_kb_id)) {
                   		    last_cstic_kb_id = cstic_kb_id;
                   		    cstic_kb_proxy = kb.kb_find_kb(cstic_kb_id);
               		    }
               		    last_cstic_id = cstic_id;
               		    cstic = cstic_kb_proxy.kbrtx_cstic_from_uid(cstic_id);
               	    }
               	    class_char = object.kbrtx_get_cstic(cstic, "COMM_CFGINFILT");

               	    // create view
               	    String string_code = result.db_get_row_element_string(4);
               	    // Only the first character of FILTID becomes the view code, so an empty FILTID
               	    // throws from charAt.
               	    char code = string_code.charAt(0);

               	    // Each row creates a new view through the working set and adds it to the class
               	    // cstic, so one cstic can collect several views.
               	    kb_view view = kb.create_kb_view(code);
               	    class_char.kbrtx_add_view(view);
               }

            } while ( result.db_next_row_p() ) ;

            result.db_finish();

        } //if ! db_empty_results_p(result //________________________________


    }
    /**
     * No-op in this loader; the local user-input-forbidden flag is set from COMM_CFGCLFAC in
     * kbrtx_get_local_facets.
     */
    @Override
    public void kbrtx_get_local_user_input_forbidden(kbrti_working_set kb, hash_set uids_to_load) {

    }

    /**
     * No-op in this loader; the local invisible flag is set from COMM_CFGCLFAC in
     * kbrtx_get_local_facets.
     */
    @Override
    public void kbrtx_get_local_visibilities(kbrti_working_set kb, hash_set uids_to_load) {

    }

      /**
       * Loads the local domains of the classes. COMM_CFGCLNDOM
       * holds the numerical domain values and COMM_CFGCLSDOM the string one's.
       */
    @Override
    public void kbrtx_get_local_domains(kbrti_working_set kb, hash_set uids_to_load) {

        // One query object serves both reads, since both domain tables share the key columns and
        // the sort order.
        sys_query_pair [] query = kbrtx_create_kbid_query( kb, 1 );

      String [] numeric_projection = new String[7];
      String [] string_projection = new String[5];
      String [] sort_by = new String[4];
      string_projection[0] = numeric_projection[0] = "KBID";
      sort_by[0] = "KBID";
      string_projection[1] = numeric_projection[1] = "OBJID";
      sort_by[1] = "OBJID";
      string_projection[2] = numeric_projection[2] = "CHARID";
      sort_by[2] = "CHARID";
      string_projection[3] = numeric_projection[3] = "CHARKBID";
      sort_by[3] = "CHARKBID";

      // Numeric domains carry a symbol range and a value code in columns 4 to 6; string domains
      // carry a single SYMBOLID in column 4.
      numeric_projection[4] = "SYMBOLFROM";
      numeric_projection[5] = "SYMBOLTO";
      numeric_projection[6] = "VALUECODE";

    // normal symbols
      string_projection[4] = "SYMBOLID";

     // Numeric domains are processed before string domains; each call runs the shared loop with
     // its own row processor.
     kbrtx_handle_cstic_data(kb, "COMM_CFGCLNDOM", query,
                             numeric_projection, sort_by,
                             numeric_domain_fn.C_INSTANCE, uids_to_load);

      kbrtx_handle_cstic_data(
        kb, "COMM_CFGCLSDOM" , query, string_projection,
        sort_by, string_domain_fn.C_INSTANCE, uids_to_load );
    }       //_____________________________________________________________________

    /**
     * Iterates over the result set obtained from X/DB using the passed
     * parameters to fill characteristic defaults and domains.
     * ** the result must be ordered by
     * KBID, OBJID to optimize the process
     */
    @Override
    void kbrtx_handle_cstic_data(kbrti_working_set kb,
                                 String table_name,
                                 sys_query_pair [] query,
                                 String [] projection,
                                 String [] sort_by,
                                 cstic_data_fn        fn,
                                 hash_set uids_to_load)
    {
        // Shared by the domain and default loaders: the key columns 0 to 3 are handled here, and
        // the table-specific columns from index 4 on are read by fn.
        kb.kbrtx_notice_table_loading( table_name );
        res result = kbrtx_read_table(table_name, query, projection, sort_by);
        if ( !res.db_empty_results_p( result ) ) {

            boolean load_p = false;
            boolean load_kb_p = false;
            kbrtc_internal_id internal_id = null;
            Integer last_kb_id = oo_class_generic.C_ILLEGAL_CLASS_ID;
            Integer last_class_id  = oo_class_generic.C_ILLEGAL_CLASS_ID;
            Integer last_cstic_kb_id =  kb_cstic_imp.C_ILLEGAL_CSTIC_ID;
            Integer last_cstic_id = kb_cstic_imp.C_ILLEGAL_CSTIC_ID;
            Integer kb_id = null;
            Integer class_id = null;
            Integer cstic_id = null;
            Integer cstic_kb_id = null;
            kb_abstract_type_imp object  = null;
            kbrti_bdt_class_cstic_internal bdt_class_char = null;
            kbrti_internal kb_proxy = null;
            kb_cstic cstic = null;
            kbrti_internal cstic_kb_proxy = null;

            do
            {
                // Retrieve the domain data

                kb_id = result.db_get_row_element_int(0);
                class_id = result.db_get_row_element_int(1);

                // ensure that prepared object is the one we're interested in
                if(!last_kb_id.equals(kb_id) || !last_class_id.equals(class_id)) {
                    // Membership is checked once per change of KBID or OBJID, which relies on the
                    // sort order passed in.
                    internal_id =new kbrtc_internal_id(kb_id,class_id);
                    load_p = uids_to_load.memberp(internal_id);
                    if(load_p) {
                        // The proxy is refreshed when KBID differs from the last loaded kb or once
                        // a skipped object of another kb set load_kb_p, which then stays set.
                        if(!last_kb_id.equals(kb_id)||load_kb_p) {
                            last_kb_id = kb_id;
                            kb_proxy = kb.kb_find_kb(kb_id);
                        }
                        last_class_id = class_id;
                        object = (kb_abstract_type_imp) kb_proxy.kbrtx_object_from_id(class_id);
                    } else {
                        if(!last_kb_id.equals(kb_id)) {
                            load_kb_p = true;
                        }
                    }
                }
                if(load_p) {
                    cstic_id = result.db_get_row_element_int( 2 );
                    cstic_kb_id = result.db_get_row_element_int(3);

                    // The cstic is resolved again only when CHARKBID or CHARID changes, and its kb
                    // proxy only when CHARKBID changes.
                    if(!cstic_kb_id.equals(last_cstic_kb_id)||!cstic_id.equals(last_cstic_id)) {
                        if(!cstic_kb_id.equals(last_cstic_kb_id)) {
                            last_cstic_kb_id = cstic_kb_id;
                            cstic_kb_proxy = kb.kb_find_kb(cstic_kb_id);
                        }
                        last_cstic_id = cstic_id;
                        cstic = cstic_kb_proxy.kbrtx_cstic_from_uid(cstic_id);
                    }

                    kbrti_class_cstic_internal raw_class_char =
                        object.kbrtx_get_cstic(cstic, null);

                    // A null class cstic skips the row without a warning.
                    if(raw_class_char != null) {
                        // A class cstic that is not a kbrti_bdt_class_cstic_internal is rejected
                        // with exc_inconsistent_database naming the table.
                        if (!(raw_class_char instanceof kbrti_bdt_class_cstic_internal)) {
                            throw new exc_inconsistent_database(
                                table_name + ": domain/type_descriptor " + raw_class_char + " mismatch");
                        }
                        bdt_class_char = (kbrti_bdt_class_cstic_internal) raw_class_char;
                        // fn reads its own columns from the current row starting at column 4, with
                        // the class object passed as symbol mapper.
                        fn.process(result, bdt_class_char, table_name,
                                   (kbrti_symbol_mapper) object, 4);
                    }
                }

            } while ( result.db_next_row_p() ) ;

            result.db_finish();

        } //if ! db_empty_results_p(result //________________________________

    } //kbrtx_handle_cstic_data_________________________________________

    /** The values of the local characteristics are loaded from the
     *  database and attached to the class cstics.
     *  the result must be ordered by KBID, OBJID, CHARID
     * @param kb the working set for which the defaults are loaded
     * @param uids_to_load the uids belonging to the classes for which cstic defaults are loaded
     */
    @Override
    public void kbrtx_get_local_defaults(kbrti_working_set kb, hash_set uids_to_load){

        kb.kbrtx_notice_table_loading( "COMM_CFGCLVAL" );

        sys_query_pair [] query = kbrtx_create_kbid_query( kb, 1 );

        // Sorted only by KBID, OBJID and CHARID; CHARKBID is projected for the cstic lookup but is
        // not a sort key.
        String [] projection = new String[6];
        String [] sort_by = new String[3];
        projection[0] = sort_by[0] = "KBID";
      projection[1] = sort_by[1] = "OBJID";
      projection[2] = sort_by[2] = "CHARID";
      projection[3] = "CHARKBID";
      projection[4] = "SYMBOLID";
      projection[5] = "VALUETYPE";
      // Runs the shared loop with value_default_fn, leaving columns 4 and 5, SYMBOLID and
      // VALUETYPE, to it.
      kbrtx_handle_cstic_data(
        kb, "COMM_CFGCLVAL", query, projection,
        sort_by , value_default_fn.C_INSTANCE,uids_to_load);
    } //kbrtx_get_local_defaults_________________________________________

    @Override
    public void kbrtx_cstic_load_val_text( kbrti_working_set kb ) {

        // Reads value texts in every language for all kbs of the working set at once, unlike
        // kbrtx_get_cstic_val_text, which reads one cstic and one language.
        sys_query_pair [] query = kbrtx_create_kbid_query( kb );

        String [] projection = new String[5];
        projection[0] = "KBID";
        projection[1] = "CHARID";
        projection[2] = "SYMBOLID";
        projection[3] = "LANGUAGEID";
        projection[4] = "DESCRIPT";
        kb.kbrtx_notice_table_loading( "COMM_CFGVALTX" );
        res result = kbrtx_read_table( "COMM_CFGVALTX", query, projection);
        if ( !res.db_empty_results_p( result ) ) {
            try {
                do {
                Integer kbid = result.db_get_row_element_int( 0 );
                Integer csticid = result.db_get_row_element_int(1);
                Integer symbolid = result.db_get_row_element_int(2);
                String langid = result.db_get_row_element_string( 3 );
                String langtxt = result.db_get_row_element_string_no_nulls( 4 );

                kbrti_internal kb_proxy = kb.kb_find_kb(kbid);
                try{
                kbrti_cstic_internal cstic = kb_proxy.kbrtx_cstic_from_uid(csticid);
                // The proxy is cast to kbrti_symbol_mapper to turn the symbol id into its value.
                symbol_value value = (symbol_value) ((kbrti_symbol_mapper) kb_proxy).kbrtx_get_symbol( symbolid );
                language lang = language.find_language_for_id( langid );
                // An unknown symbol warns and skips the row; an exc_inconsistent_database from the
                // lookups is logged and also skips only this row.
                if(value==null)
                    kbrtx_warning(kb,"symbol ID " + symbolid + "in table " +
                               "COMM_CFGVALTX" + "does not exist in kb "  + kb_proxy );
                else
                    cstic.kbrtx_set_val_text( value, lang, langtxt );
                }catch (exc_inconsistent_database e ){
		        logging.throwing( "No Cstic or Value for val_txt found. Cstic ID = " + csticid.intValue() + " SymbolId = " + symbolid, e );
                }
               } while( result.db_next_row_p() );
           } finally {
                result.db_finish();
           }
        } // if ! db_empty_result_p( result)

    } //kbrtx_cstic_load_val_text_______________________________________

    @Override
    public void kbrtx_get_profile_text( kbrti_working_set kb ){

        kb.kbrtx_notice_table_loading( "COMM_CFGPROFTX" );
        // The leaf kb is fetched once; in mode 0 it filters the rows below.
        kbrti_internal kb_leaf_proxy = kb.kb_get_leaf_kb();

        sys_query_pair [] query = kbrtx_create_kbid_query( kb );

        String [] projection = new String[4];
        projection[0] = "KBID";
        projection[1] = "PROFNAME";
        projection[2] = "LANGUAGEID";
        projection[3] = "DESCRIPT";
        res result = kbrtx_read_table(
            "COMM_CFGPROFTX", query, projection);

        if ( !res.db_empty_results_p( result ) ){
            try {
                do {
                    Integer kbid = result.db_get_row_element_int( 0 );
                    String profname = result.db_get_row_element_string( 1 );
                    String langid = result.db_get_row_element_string( 2 );
                    String langtxt = result.db_get_row_element_string_no_nulls( 3 );
                    // in default loading mode only the texts of the leaf kb are taken
                    if(null!=kb_leaf_proxy && !kbid.equals(kb_leaf_proxy.get_uid()) &&
                       m_loading_mode == 0){
                        // Rows of other kbs are skipped only when a leaf kb exists and the mode is
                        // 0; otherwise the texts of every kb in the working set are applied.
                        continue;
                    }
                    kbrti_internal kb_proxy = kb.kb_find_kb(kbid);
                    kb_profile profile = kb_proxy.kb_get_profile(profname);
                    language lang = language.find_language_for_id( langid );
                    // An unknown profile name warns instead of failing, and the remaining rows are
                    // still processed.
                    if( profile != null ){

                        profile.kbrtx_set_text( langtxt, lang );

                    }else{
                        kbrtx_warning(kb,"profile " + profname + "not found !" );
                    }
                } while( result.db_next_row_p() );

            } finally {
                result.db_finish();
            }
        } // ! db_empty_result
    } //kbrtx_get_profile_text__________________________________________

    @Override
    public void kbrtx_get_cstic_text( kbrti_working_set kb ) {

        kb.kbrtx_notice_table_loading("COMM_CFGCHATX");
        sys_query_pair [] query = kbrtx_create_kbid_query( kb );

        String [] projection = new String[4];
        projection[0] = "KBID";
        projection[1] = "CHARID";
        projection[2] = "LANGUAGEID";
        projection[3] = "DESCRIPT";
        res result = kbrtx_read_table(
            "COMM_CFGCHATX", query, projection);

        if ( !res.db_empty_results_p( result ) ) {

            try {
                do {

                    Integer kbid = result.db_get_row_element_int( 0 );
                    Integer csticid = result.db_get_row_element_int( 1 );
                    String langid = result.db_get_row_element_string( 2 );
                    String langtxt = result.db_get_row_element_string_no_nulls( 3 );

                    // Each row resolves proxy and cstic without caching and sets the text for that
                    // row's language.
                    kbrti_internal kb_proxy = kb.kb_find_kb(kbid);
                    kbrti_cstic_internal cstic =
                        kb_proxy.kbrtx_cstic_from_uid(csticid);
                    language lang = language.find_language_for_id( langid );
                    cstic.kbrtx_set_text( langtxt, lang );
                } while ( result.db_next_row_p() ) ;
            } finally {
                result.db_finish();
            }
        } // ! db_empty_result_p
    } //kbrtx_get_cstic_text____________________________________________

    @Override
    public void kbrtx_get_oo_class_text( kbrti_working_set kb ){

        kb.kbrtx_notice_table_loading( "COMM_CFGOCLTX" );

        sys_query_pair [] query = kbrtx_create_kbid_query( kb );

        String [] projection = new String[4];
        projection[0] = "KBID";
        projection[1] = "OBJID";
        projection[2] = "LANGUAGEID";
        projection[3] = "DESCRIPT";
        res result = kbrtx_read_table( "COMM_CFGOCLTX", query, projection);
        if ( !res.db_empty_results_p( result ) ) {
            try {
                do {

                    Integer kbid = result.db_get_row_element_int( 0 );
                    Integer objid = result.db_get_row_element_int( 1 );
                    String langid = result.db_get_row_element_string( 2 );
                    String langtxt = result.db_get_row_element_string_no_nulls( 3 );

                    language lang = language.find_language_for_id( langid );
                    kbrti_internal kb_proxy = kb.kb_find_kb(kbid);
                    // the object may be null; then no text is set

                    Object oobject = kb_proxy.kbrtx_generic_from_id(objid);

                    // The three instanceof checks are independent ifs, so an object that is none
                    // of the three kinds gets no text.
                    if( oobject instanceof kbrti_gen_oo_class){
                        kbrti_gen_oo_class oo_class = (kbrti_gen_oo_class)oobject;
                        oo_class.kbrtx_set_text(langtxt, lang);
                    }
                    if( oobject instanceof kbrti_function_internal ){
                        kbrti_function_internal oo_class = (kbrti_function_internal)oobject;
                        oo_class.kbrtx_set_text(langtxt, lang);
                    }
                    if( oobject instanceof kbrti_table_internal ){
                        kbrti_table_internal oo_class = (kbrti_table_internal)oobject;
                        oo_class.kbrtx_set_text(langtxt, lang);
                    }
                } while( result.db_next_row_p() );

            } finally {
                result.db_finish();
            }
        } // if ! db_empty_result_p( result)
    } //kbrtx_get_oo_class_text__________________________________________

    @Override
    public void kbrtx_get_dep_text( kbrti_working_set kb ){

        kb.kbrtx_notice_table_loading( "COMM_CFGDEPTX" );

        sys_query_pair [] query = kbrtx_create_kbid_query( kb );

        String [] projection = new String[4];
        projection[0] = "KBID";
        projection[1] = "DEPID";
        projection[2] = "LANGUAGEID";
        projection[3] = "DESCRIPT";
        res result = kbrtx_read_table(
            "COMM_CFGDEPTX", query, projection);

        if ( !res.db_empty_results_p( result ) ) {
            try {
                do {
                Integer kbid = result.db_get_row_element_int( 0 );
                Integer depid = result.db_get_row_element_int( 1 );
                String langid = result.db_get_row_element_string( 2 );
                String langtxt = result.db_get_row_element_string_no_nulls( 3 );
                kbrti_internal kb_proxy = kb.kb_find_kb(kbid);

                try{
                    // The id may name a single dependency or a dependency net; both kinds get the
                    // text, and any other kind is ignored.
                    Object obj_dep =  kb_proxy.kbrtx_generic_dep_from_id( depid );
                    language lang = language.find_language_for_id( langid );
                    if ( obj_dep instanceof kbrti_dependency_internal  ) {
                        ((kbrti_dependency_internal) obj_dep).kbrtx_set_text(langtxt,lang);
                    } else {
                        if ( obj_dep instanceof kbrti_dependency_net_internal ) {
                            ((kbrti_dependency_net_internal) obj_dep).kbrtx_set_text(langtxt,lang);
                        }
                    }
                }catch (exc_inconsistent_database e ){
		                 // A missing dependency is logged and only its row skipped, so one bad id
		                 // does not stop the remaining texts.
		                 logging.throwing( "No Dependency for dep_txt found. Dep ID = " + depid.intValue() , e );
                }

            } while( result.db_next_row_p() );

            } finally {
                result.db_finish();
            }
        } // ! db_empty_result_p

    } //kbrtx_get_dep_text______________________________________________

    /**
     * Unit texts are not loaded by this loader.
     */
    @Override
    public void kbrtx_get_unit_text(kbrti_working_set kb){
    } // kbrtx_get_unit_text _______________________________________________________


    /**
     * Loads all long text with its different types and
     * languages. Therefore
     * the result must be ordered by KBID, OBJID, OBJTYPE, LANGUAGEID, LINEID
     */
    @Override
    public void kbrtx_load_longtxt(kbrti_working_set kb){

        kb.kbrtx_notice_table_loading( "COMM_CFGLNGTXT" );
        // simply load all long texts
      sys_query_pair [] query = kbrtx_create_kbid_query( kb );
      String[] projection = {
        "KBID",
        "OBJID",
        "OBJTYPE",
        "LANGUAGEID",
        "LINEID",
        "TEXTLINE",
        "TEXTFORM"
      };

        // The sort groups all lines of one text together in LINEID order, so lines can simply be
        // appended to the current sequence.
        String [] sort = {
            "KBID",
            "OBJID",
            "OBJTYPE",
            "LANGUAGEID",
            "LINEID"};

        try {
            res result = kbrtx_read_table(
            "COMM_CFGLNGTXT", query, projection, sort);

            // last_kbid starts null, so the first row always starts a new text.
            Integer last_kbid = null;
            Integer last_objid = null;
            Integer last_objtype = null;
            String last_langid = "";
            Integer last_line_id = null;
            // get prepared object prior to enter the loop below ....
            kbrti_internal kb_proxy = null;
            kb_documentable documentable_object = null;
            kb_longtxt_seq_imp lngtxt=null;
            if(!res.db_empty_results_p(result)){
                try {
                    do {
                        // Get the data and add the text line.

                        Integer kbid   = result.db_get_row_element_int(0);
                        Integer objid  = result.db_get_row_element_int(1);
                        Integer objtype = result.db_get_row_element_int(2);
                        String  langid = result.db_get_row_element_string(3);
                        Integer lineid = result.db_get_row_element_int(4);
                        String line = result.db_get_row_element_string(5);
            String line_form = result.db_get_row_element_string(6);
                        // the data is ordered by kb_id and obj_id

                        if(!kbid.equals(last_kbid)) {
                            kb_proxy = kb.kb_find_kb(kbid);
                        }

                        if(!kbid.equals(last_kbid) || !objid.equals(last_objid)
                                || !objtype.equals(last_objtype) || !langid.equalsIgnoreCase(last_langid)) {
                            switch(objtype.intValue()) {
                            case C_CLASS_KEY:
                            case C_MATERIAL_KEY:
                                documentable_object = (kb_documentable) kb_proxy.kbrtx_generic_from_id( objid );
                                break;
                            case C_CSTIC_KEY:
                                documentable_object = kb_proxy.kbrtx_cstic_from_uid( objid );
                                break;
                            case C_SYM_VALUE_KEY:
                                documentable_object = kb_proxy.kbrtx_cstic_val_from_uid( objid );
                                break;
                            case C_DEPENDENCY_KEY:
                                documentable_object = kb_proxy.kbrtx_dependency_from_id( objid );
                                break;
                            default:
                                // Unknown object types skip the row before the last_* keys are
                                // updated; continue in a do/while still advances the cursor.
                                continue; // jump into next cycle !
                            }
                            // An unresolved object skips its row; since the key is not remembered,
                            // each following line of that text is checked and skipped as well.
                            if (documentable_object == null) {
                                continue;
                            }
                            language lang = language.find_language_for_id( langid );

                  // A fresh sequence is registered with the working set before its lines are
                  // added; later rows with the same key push into it.
                  lngtxt = new kb_longtxt_seq_imp( );

                            // here we have to create a new entry in the sequence
                            kb.kbrtx_set_longtxt( documentable_object, lang, lngtxt);
                        }

                        last_langid = langid;
                        last_objid = objid;
                        last_kbid = kbid;
                        last_objtype = objtype;
                        last_line_id = lineid;
                        // Each row becomes one line carrying its LINEID, its text and its
                        // TEXTFORM.
                        kb_longtxt_line_imp textline = new kb_longtxt_line_imp( lineid , line , line_form);
                        lngtxt.pushz(textline);

                    } while( result.db_next_row_p() );

                } finally {
                    result.db_finish();
                }
            }
           } catch ( exc_database_error ex ) {

            // Database errors are logged and swallowed, so long-text loading ends without an
            // exception.
            logging.catching( ex );
           }
    } // kbrtx_load_longtxt _____________________________________________________


    /**
     * Loads the table/function cstics of a kb
     */
    @Override
    public void kbrtx_get_table_and_function_cstics(kbrti_working_set kb,hash_set uids_to_load){

        // A null or empty set returns before any database read.
        if( uids_to_load == null || uids_to_load.length() == 0)
            return;
        sys_query_pair [] query = kbrtx_create_kbid_query( kb , 1 );

        String [] projection = new String[4];
        String [] sort_by = new String[3];
        // Sorting by KBID, OBJID and POSNR brings each table's or function's cstics together in
        // position order.
        projection[0] = sort_by[0] = "KBID";
        projection[1] = sort_by[1] = "OBJID";
        projection[2] = "CHARID";
        projection[3] = "CHARKBID";
        sort_by[2] = "POSNR";

        res result = kbrtx_read_table( "COMM_CFGCHAPOS",
                                       query , projection , sort_by);

        if ( res.db_empty_results_p( result ) ) return;

        boolean load_p =false;
        boolean load_kb_p =false;
        Integer last_kbid = oo_class_generic.C_ILLEGAL_CLASS_ID;
        Integer last_obj_id  = oo_class_generic.C_ILLEGAL_CLASS_ID;
        kbrtc_internal_id internal_id = null;
        // cstic_seq collects the cstics of the current object; it is handed over when the next
        // loaded object starts and once more after the loop.
        kb_cstic_seq_vec_imp cstic_seq = new kb_cstic_seq_vec_imp( );
        kb_cstic cstic = null;

        Integer kbid = null;
        Integer obj_id = null;
        Integer cstic_id = null;
        Integer cstic_kb_id = null;
        kbrti_keyed_relation_load_keys tab_or_fun = null;
        kbrti_internal kb_proxy = null;
        do {
            // Get all the rows.
            kbid = result.db_get_row_element_int(0);
            obj_id = result.db_get_row_element_int(1);
            if(!last_kbid.equals(kbid) || !last_obj_id.equals(obj_id ) ){
                internal_id =new kbrtc_internal_id(kbid,obj_id);
                load_p = uids_to_load.memberp(internal_id);
                if(load_p) {
                    if(!last_kbid.equals(kbid)||load_kb_p) {
                        kb_proxy = kb.kb_find_kb(kbid);
                    }
                    // For the first loaded object there is nothing to hand over; for each later
                    // one the finished sequence goes to the previous object, then the same
                    // sequence object is cleared and reused.
                    if(tab_or_fun == null) {
                        tab_or_fun = (kbrti_keyed_relation_load_keys)
                            kb_proxy.kbrtx_generic_from_id(obj_id);
                        cstic_seq = new kb_cstic_seq_vec_imp( );
                    } else {

                        tab_or_fun.kbrtx_load_cstics(cstic_seq);
                        tab_or_fun = (kbrti_keyed_relation_load_keys)
                            kb_proxy.kbrtx_generic_from_id(obj_id);
                        cstic_seq.clear();
                    }
                } else {
                    if(!last_kbid.equals(kbid)) {
                        load_kb_p = true;
                    }
                }
                // Unlike the facet and domain loaders, last_kbid and last_obj_id advance for
                // skipped objects too.
                last_kbid = kbid;
                last_obj_id = obj_id;
            }

            if(load_p) {
                cstic_id = result.db_get_row_element_int( 2 );
                cstic_kb_id = result.db_get_row_element_int(3);
                // The cstic kb proxy is looked up for every row, with no caching.
                kbrti_internal kb_cstic_proxy = kb.kb_find_kb(cstic_kb_id);
                cstic =   kb_cstic_proxy.kbrtx_cstic_from_uid(cstic_id);
                cstic_seq.push(cstic);
            }
        }while( result.db_next_row_p() ) ;

        // The last object's cstics are delivered after the loop, since no further object change
        // triggers the hand-over.
        if( tab_or_fun != null ) tab_or_fun.kbrtx_load_cstics(cstic_seq);
    } //_____________________________________________________________kbrtx_get_table_and_function_cstics

    /**
     * Loads the table/function keys of a kb
     */
    @Override
    public void kbrtx_get_table_and_function_keys(kbrti_working_set kb,hash_set uids_to_load){
        if( uids_to_load == null || uids_to_load.length() == 0)
            return;
        sys_query_pair [] query = kbrtx_create_kbid_query( kb , 1 );

        // Sorting by KBID, OBJID, ALTNR and POSNR brings the rows of one key together in position
        // order, each object's keys in ALTNR order.
        String [] projection = new String[5];
        String [] sort_by = new String[4];
        projection[0] = sort_by[0] = "KBID";
        projection[1] = sort_by[1] = "OBJID";
        projection[2] = sort_by[2] = "ALTNR";
        projection[3] = "CHARID";
        projection[4] = "CHARKBID";
        sort_by[3] = "POSNR";

        res result = kbrtx_read_table( "COMM_CFGTABFUN",
                                       query , projection , sort_by);

        if ( res.db_empty_results_p( result ) ) return;

        boolean load_p =false;
        boolean load_kb_p =false;
        Integer last_kbid = oo_class_generic.C_ILLEGAL_CLASS_ID;
        Integer last_obj_id  = oo_class_generic.C_ILLEGAL_CLASS_ID;
        Integer last_key_id  = oo_class_generic.C_ILLEGAL_CLASS_ID;
        kbrtc_internal_id internal_id = null;
        // Holds one cstic sequence per key of the current object and is handed over as a whole.
        ArrayList arrayList = null;
        kb_cstic_seq_vec_imp cstic_seq = null;
        kb_cstic cstic = null;
        kbrti_internal kb_proxy = null;
        Integer kbid = null;
        Integer obj_id = null;
        Integer key_id = null;
        Integer cstic_id = null;
        Integer cstic_kb_id = null;
        kbrti_keyed_relation_load_keys tab_or_fun = null;
        do {
            // Get all the rows.
            kbid = result.db_get_row_element_int(0);
            obj_id = result.db_get_row_element_int(1);
            key_id = result.db_get_row_element_int(2);
            if(!last_kbid.equals(kbid) || !last_obj_id.equals(obj_id ) ){
                internal_id =new kbrtc_internal_id(kbid,obj_id);
                load_p = uids_to_load.memberp(internal_id);
                if(load_p) {
                    if(!last_kbid.equals(kbid)||load_kb_p) {
                        kb_proxy = kb.kb_find_kb(kbid);
                    }
                    if(tab_or_fun == null) {
                        tab_or_fun = (kbrti_keyed_relation_load_keys)
                            kb_proxy.kbrtx_generic_from_id(obj_id);
                        arrayList = new ArrayList<>( );
                        cstic_seq = new kb_cstic_seq_vec_imp( );
                    } else {

                        // The open key sequence is added before handing over, so the previous
                        // object receives all of its keys; the list is then cleared for the next
                        // object.
                        arrayList.add( cstic_seq );
                        tab_or_fun.kbrtx_load_keys(arrayList);
                        tab_or_fun = (kbrti_keyed_relation_load_keys)
                            kb_proxy.kbrtx_generic_from_id(obj_id);
                        arrayList.clear();
                        cstic_seq = new kb_cstic_seq_vec_imp( );
                    }
                } else {
                    if(!last_kbid.equals(kbid)) {
                        load_kb_p = true;
                    }
                }
                last_kbid = kbid;
                last_obj_id = obj_id;
                // last_key_id is set to the new object's first ALTNR, so that row does not start
                // an extra key; e.g. rows with ALTNR 1, 1, 2 give two sequences, the first two
                // cstics and then the third.
                last_key_id = key_id;
            }

            if(load_p) {
                cstic_id = result.db_get_row_element_int( 3 );
                cstic_kb_id = result.db_get_row_element_int(4);
                // A new ALTNR closes the current key sequence and starts the next one.
                if(!key_id.equals(last_key_id)) {
                    last_key_id = key_id;
                    arrayList.add( cstic_seq );
                    cstic_seq = new kb_cstic_seq_vec_imp( );
                }
                kbrti_internal kb_cstic_proxy = kb.kb_find_kb(cstic_kb_id);
                cstic =   kb_cstic_proxy.kbrtx_cstic_from_uid(cstic_id);
                cstic_seq.pushz(cstic);
            }
        }while( result.db_next_row_p() ) ;
        // The last object's open key sequence is added and the list delivered after the loop.
        if( tab_or_fun != null) {
            arrayList.add(cstic_seq);
            tab_or_fun.kbrtx_load_keys(arrayList);
        }
    } //_____________________________________________________________kbrtx_get_table_and_function_keys

    @Override
    public String kb_find_model_for_product( String prod_name,
                                             int prod_type )
    {
        sys_query_pair [] query = kbrtx_create_client_query(
            3 );

        String [] class_projection = {"KBID"};

        // Slots 0 and 1 restrict the class table to the product name and object type.
        query[ 0 ] = new sys_query_pair(
            "OBJNAME" , prod_name );
        query[ 1 ] = new sys_query_pair(
            "OBJTYPE", prod_type );

        res result = kbrtx_read_table(
            "COMM_CFGOCLASS", query, class_projection);
        vector v = new vector( );
        if ( ! res.db_empty_results_p( result ) )
            try{
                do {
                    Integer kbid = result.db_get_row_element_int(0);
                    v.push( kbid );
                } while ( result.db_next_row_p() ) ;
            } finally {
                result.db_finish();
            }
        // No class of that name and type gives null.
        if ( v.length() == 0) return null;

        // All matching kbids are copied, but only the first one is used to look up the hierarchy.
        int [] kbids = new int[ v.length() ];
        Enumeration e = v.elements();
        int i = 0;
        while( e.hasMoreElements() ) {
            kbids[ i ] = ((Integer)e.nextElement()).intValue();
            ++i;
        }
         String [] model = kb_get_hierarchy( new Integer( kbids[ 0 ] ) );
         // Returns the NAME column of that kb's hierarchy row, or null when the kb has no row.
         if( model != null ) return model[ 0 ];
         return null;
    } //kb_find_model_for_product_______________________________

    @Override
    public String [] kb_get_hierarchy( Integer kbid )
    {

        sys_query_pair [] model_hierarchy_query = null;

        model_hierarchy_query =
            kbrtx_create_client_query(  2 );
        model_hierarchy_query[ 0 ] =
            new sys_query_pair( "KBID", kbid );

        String[] model_hierarchy_projection = {"NAME", "CATEGORY"};

        res result= null;
        result = kbrtx_read_table( "COMM_CFGHIER" , model_hierarchy_query ,
                                   model_hierarchy_projection );
        if ( res.db_empty_results_p( result ) ) return null;

        // Only the first row is read: NAME at index 0 and CATEGORY at index 1.
        String[] hierarchy_pair = new String[2];
        hierarchy_pair[ 0 ] =
            result.db_get_row_element_string( 0 );
        hierarchy_pair[ 1 ] =
            result.db_get_row_element_string( 1 );
        result.db_finish();
        return hierarchy_pair;
    } //kb_get_hierarchy_______________________________


    /**
     *  Updates the information about the total count of local characteristics
     * of the classes in the given rows
     */
    void kbrtx_fill_local_characteristic_count( kbrti_working_set kb,
                                                vector rows ){
        // Rows must arrive grouped by KBID and OBJID, as kbrtx_get_local_characteristics buffers
        // them, so each object is looked up once per group.
        Integer last_kbid  = oo_class_generic.C_ILLEGAL_CLASS_ID;
        Integer last_uid   = oo_class_generic.C_ILLEGAL_CLASS_ID;
        kb_abstract_type_imp object  = null;
        kbrti_internal kb_proxy = null;

        for( int i = 0; i < rows.length(); i++ ){

            Object [] row  = (Object [] ) rows.elementAt( i );
            Integer kbid   = (Integer) row[0];
            Integer uid    = (Integer) row[1];

            // the data is ordered by kb_id and obj_id

            if( !kbid.equals( last_kbid ) || !uid.equals( last_uid ) ) {

                if( !kbid.equals( last_kbid ) ){

                    last_kbid = kbid;
                    kb_proxy = kb.kb_find_kb( kbid );
                }

                last_uid = uid;
                object = (kb_abstract_type_imp)
                    kb_proxy.kbrtx_object_from_id( uid );
            }

            // One increment per row; e.g. rows for objects 10, 10, 11 of one kb raise object 10's
            // count to 2 and object 11's to 1.
            object.inc_cstic_count( );
        }

    } //kbrtx_fill_local_characteristic_count___________________

    /** Reads the positions of the local characteristics.
     * @param kb
     * @param query
     * @param sort_by
     * @param uids_to_load
     */
    private void kbrtx_get_char_positions( kbrti_working_set kb,
                                           sys_query_pair [] query,
                                           String [] sort_by,
                                           hash_set uids_to_load ){

        kb.kbrtx_notice_table_loading( "COMM_CFGCHAPOS" );
        String [] projection = new String[5];
        projection[0] = "KBID";
        projection[1] = "OBJID";
        projection[2] = "CHARID";
        projection[3] = "CHARKBID";
        projection[4] = "POSNR";

        // The caller's sort order is replaced, since positions only need grouping by KBID and
        // OBJID.
        sort_by = new String[2];
        sort_by[0] = "KBID";
        sort_by[1] = "OBJID";

        res result = kbrtx_read_table(
            "COMM_CFGCHAPOS", query, projection, sort_by );

        if ( ! res.db_empty_results_p( result ) ){

            // get prepared object prior to enter the loop below ....
            boolean load_p = false;
            boolean load_kb_p = false;
            Integer last_kb_id = oo_class_generic.C_ILLEGAL_CLASS_ID;
            Integer last_obj_id  = oo_class_generic.C_ILLEGAL_CLASS_ID;
            kbrtc_internal_id internal_id = null;

            // Iterate over all positions
            kb_abstract_type_imp object  = null;
            Integer cstic_id = null;
            Integer char_kb_id = null;
            Integer position = null;
            kb_cstic cstic = null;
            kbrti_internal kb_proxy = null;
            kbrti_internal cstic_kb_proxy = null;

            do {

                // Retrieve the row data
                Integer kb_id  = result.db_get_row_element_int( 0 );
                Integer obj_id = result.db_get_row_element_int( 1 );

                // the data is ordered by kb_id and obj_id
                if( !kb_id.equals( last_kb_id ) || !obj_id.equals( last_obj_id ) ) {

                    internal_id =new kbrtc_internal_id( kb_id , obj_id );
                    load_p = uids_to_load.memberp( internal_id );

                    if( load_p ) {
                        // The proxy is refreshed when KBID changes from the last row's kb or once
                        // a skipped object of another kb set load_kb_p, which then stays set.
                        if( !last_kb_id.equals( kb_id )|| load_kb_p ) {
                            kb_proxy = kb.kb_find_kb( kb_id );
                        }
                        object = (kb_abstract_type_imp) kb_proxy.kbrtx_object_from_id( obj_id );
                    } else {
                        if( !last_kb_id.equals( kb_id ) ) {
                            load_kb_p = true;
                        }
                    }
                    // The last ids move for skipped objects too, so membership is checked only
                    // once per object.
                    last_kb_id = kb_id;
                    last_obj_id = obj_id;
                }

                if( load_p ) {

                    cstic_id = result.db_get_row_element_int( 2 );
                    char_kb_id = result.db_get_row_element_int( 3 );
                    position = result.db_get_row_element_int( 4 );

                    cstic_kb_proxy = kb.kb_find_kb( char_kb_id );
                    // The cstic and its kb proxy are looked up for every position row, with no
                    // caching.
                    cstic = cstic_kb_proxy.kbrtx_cstic_from_uid( cstic_id );

                    kbrti_class_cstic_internal class_char = null;
                    // A cstic not found on the class logs a warning and skips the row instead of
                    // stopping the load.
                    try {
                      class_char =
                          object.kbrtx_get_cstic( cstic, "COMM_CFGCHAPOS" );
                    }catch (exc_inconsistent_database e ){
                      logging.warningT( e.getMessage() );
                    continue;
                    }
                    // POSNR is stored as given here, one-based, unlike
                    // kbrtx_load_table_column_positions, which subtracts one.
                    class_char.kbrtx_set_local_position( position.intValue() );
                }
            } while ( result.db_next_row_p() ) ;
            result.db_finish();
        }

     } //end _______________________________________kbrtx_get_char_positions_______________________________

    /**
     *  Attaches the characteristics of the given rows to their classes
     */
    private void kbrtx_create_local_characteristics( kbrti_working_set kb,
                                                     vector rows ){

        Integer last_objkbid   = oo_class_generic.C_ILLEGAL_CLASS_ID;
        Integer last_objid   = oo_class_generic.C_ILLEGAL_CLASS_ID;
        Integer last_charkbid   = oo_class_generic.C_ILLEGAL_CLASS_ID;
        Integer last_charid   = oo_class_generic.C_ILLEGAL_CLASS_ID;
        Integer  charid = null;
        kb_abstract_type_imp object  = null;
        kbrti_cstic_internal  cstic = null;
        kbrti_internal kb_obj_proxy = null;
        kbrti_internal kb_char_proxy = null;

        for( int i = 0; i < rows.length(); i++ ){

            Object [] row  = (Object [] ) rows.elementAt( i );
            Integer objkbid = (Integer) row[0];
            Integer objid   = (Integer) row[1];

            // the data is ordered by kb_id and obj_id
            if( !objkbid.equals( last_objkbid ) ){
                last_objkbid = objkbid;
                kb_obj_proxy = kb.kb_find_kb( objkbid );
                // Resetting last_objid on a kb change forces a new object lookup even when the
                // next OBJID equals one from the previous kb.
                last_objid = oo_class_generic.C_ILLEGAL_CLASS_ID;
            }

            if( !last_objid.equals( objid ) ) {

                last_objid = objid;
                object = (kb_abstract_type_imp)
                    kb_obj_proxy.kbrtx_object_from_id( objid );
            }

            Integer charkbid = (Integer) row[2];
            charid = (Integer) row[3];

            if( !last_charkbid.equals( charkbid ) ) {

                // The cstic kb proxy is looked up, and last_charid reset so the cstic is resolved
                // again in that kb.
                kb_char_proxy = kb.kb_find_kb( charkbid );
                last_charid = oo_class_generic.C_ILLEGAL_CLASS_ID;

            }

            if( !last_charid.equals( charid ) ) {

                last_charid = charid;
                cstic = kb_char_proxy.kbrtx_cstic_from_uid( charid );
            }

            // CLASSIFREL from the buffered row decides whether the cstic is relevant for
            // classification on this class.
            boolean relevant_for_classification_p = ((Boolean) row[4]).booleanValue();

            // Each buffered row attaches one cstic, after the counts were filled and the tables
            // initialized by the caller.
            object.kbrtx_attach_cstic_to_object( cstic,
                                                 false,
                                                 relevant_for_classification_p );
        }
    } //kbrtx_create_local_characteristics_____________________________

    protected int[] to_int_array(vector integer_vector){

        // null in gives null out, which kbrtx_init passes on for a kb with no parent entry.
        if(null==integer_vector )
            return null;
        // vector to integer array
        Integer[] integer_array = new Integer[integer_vector.length()];
        // copy_into fills the Integer array, which is then unboxed; e.g. a vector holding 4 and 1
        // becomes int {4, 1}.
        integer_vector.copy_into(integer_array);
        int[] int_array = new int[integer_array.length];
        for(int i=0;i < integer_array.length;i++)
            int_array[i] = integer_array[i].intValue();

        return int_array;
    }

    /**
     * Build the name of a class from the given parameters.
     * <br>
     * In this variant we omit the kb id.
     */
    @Override
    protected String kbrtx_build_class_name( String obj_name,
                                             int kbid )  {
        // The kbid is ignored, so classes in different kbs with the same object name get the same
        // name.
        return obj_name;
    } // end kbrtx_build_class_name //_____________________________________________

    /**
     * call this method to centralize warnings
     * @param kb working set
     * @param warning a warning text
     *
     */
    @Override
    protected  void kbrtx_warning(kbrti_working_set kb,String warning){
        // Each warning goes to the log and is also added to the working set, where it stays with
        // the loaded kb.
        logging.warningT(warning);
        kb.kbrtx_add_warning(warning);
    }
    /**
     * Maps a table name to a db table name (may be identical to the
     * table name).
     *
     * @param tableName name of the logical table (also used in
     *        knowledge bases).
     * @return name of database table
     *
     */
    @Override
    public String kbrtx_get_mapped_db_table_name( String tableName )  {

        // Identity mapping: every logical table name is used unchanged as the database table name.
        return tableName;

    } // end kbrtx_get_mapped_db_table_name //_____________________________________

    @Override
    public synchronized void kb_execute_on_disk_query(
        kbrti_table_internal table,
        kb_class_query_seq query_seq,
        kbrti_cstic_internal[] column_cstic ){

        // synchronized on this loader, shared with the bypass variant, so only one on-disk query
        // per loader instance runs at a time; the work is done by
        // kbrtc_load_variant_table_content.
        kbrtc_load_variant_table_content.kb_execute_on_disk_query(
                        this, table, query_seq, column_cstic );

    } // end kb_execute_on_disk_query //__________________________________________

    @Override
    public synchronized kb_query_table_result_bypass_buffer kb_execute_on_disk_query_bypass_buffer(
        kbrti_table_internal table,
        kb_class_query_seq query_seq,
        kb_cstic_seq column_cstic, kb_cstic_seq orderby ){

        // Same lock as kb_execute_on_disk_query; returns the helper's result with the given
        // columns and order-by cstics.
        return kbrtc_load_variant_table_content.
            kb_execute_on_disk_query_bypass_buffer(
                this, table, query_seq, column_cstic, orderby );

    } // end kb_execute_on_disk_query_bypass_buffer //_____________________________

    @Override
    public void kbrtx_load_table_data(
        kbrti_table_internal table ){

        // Not synchronized, unlike the two query methods, and delegated to the same helper with
        // this loader.
        kbrtc_load_variant_table_content.
            kbrtx_load_table_data( this, table );

    } // end kbrtx_load_table_data //_____________________________________________

    @Override
    public String kbrtx_get_phys_table_name(
        kbrti_table_internal table ){

        // The table's own text is the fallback physical name when no mapping row exists.
        String phys_table_name = table.expl_get_text();


        // Three slots: the kb query, then the external name in slot 1 and the accepted ACTIVE
        // values in slot 2.
        sys_query_pair [] query = kbrtx_create_kbid_query(table.kbrtx_get_kb(), 3 );

        query[ 1 ] = new sys_query_pair( "EXT_NAME" ,
            table.expl_get_text() );
        // ACTIVE is given three accepted values, so a row with any of them matches.
        query[ 2 ] = new sys_query_pair( "ACTIVE",
            new String [] { " ","T","D" } );

        String[] projection = new String[1];
        projection[ 0 ] =  "DB_NAME";

        res result = kb_db().db_read_table(
            kbrtx_get_mapped_db_table_name(
                "COMM_CFGVTABLE" ),
            query, projection);

        if( ! res.db_empty_results_p( result ) ) {

            phys_table_name = result.db_get_row_element_string( 0 );

            // A table name may map to only one physical table. A second row makes the database
            // inconsistent. The throwing path does not call db_finish.
            if ( result.db_next_row_p() ) {

                throw new exc_inconsistent_database(
                    "More than one row found for client: " +
                    kb_get_client() + " kbid: " +
                    table.kbrtx_get_kb().get_uid()  + " in table " +
                    "COMM_CFGVTABLE" );
            }
            result.db_finish();
        }

        // Either the mapped DB_NAME or, without a mapping row, the table's text.
        return phys_table_name;

    } // end kbrtx_get_phys_table_name //__________________________________________
    

    /**
     * No-op in this loader: the passed query, projection and sort are left unchanged.
     */
    @Override
    public void kbrtx_get_phys_column_names( kbrti_table_internal table,
                                             sys_query_pair [] query,
                                             String [] projection,
                                             String [] sort ){}


} // end kbrtc_db_loader //______________________________________________________
