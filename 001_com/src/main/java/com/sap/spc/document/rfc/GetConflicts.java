/*
 * Answers an RFC call by filling the CONFLICTS export table with the conflict justifications of
 * one instance, or of every conflicting instance in the current configuration. handleRequest turns
 * the optional INST_ID import into an instance. The Config overload of _getConflicts then picks
 * the instances to report, and the array overload writes the rows. Each row holds the instance's
 * uid and name, the justification's text, author and uid, and its documentation lines as a nested
 * long text table.
 */
package com.sap.spc.document.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoTable;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.Justification;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerContext;

import java.util.Vector;

/**
 * RFC implementation for {@link IGetConflicts}.
 */
public class GetConflicts extends SCECommand implements Handler, IGetConflicts {

    /**
     * Creates new GetConflicts
     */
    public GetConflicts() {}

    /**
     * Init method to implements Handler interface
     */
    public void init( HandlerContext context ) {}

    /**
     * Destroy method to implements Handler interface
     */
    public void destroy() {}

    /**
     * Request handler
     * 
     * @exception AbapException
     *                the Exception to be thrown
     */
    public void handleRequest() throws AbapException {
        logging = LoggingServiceFactory.getLoggingHandle( GetConflicts.class.getName() );

        JCoFunction function = functionCall.getCallDescription();

        JCoParameterList imports = function.getImportParameterList();
        JCoParameterList exports = function.getExportParameterList();

        Config config = getConfig();

        // A missing configuration returns without logging or raising anything, so the caller
        // receives an empty CONFLICTS table.
        if ( config == null ) {
            return;
        }

        // Was an instance id handed over ?
        String sUid = getImportString( imports, "INST_ID" );
        // Only an id that is still non-null after checkForNull is looked up; otherwise inst stays
        // null and the whole configuration is searched.
        sUid = checkForNull( sUid );
        Instance inst = null;

        if ( sUid != null ) {
            // The id must be a decimal integer, because text such as "A1" makes parseInt throw
            // NumberFormatException.
            inst = config.getInstance( Integer.parseInt( sUid ) );
        }

        // Fill up the conflicts table
        JCoTable conflicts = exports.getTable( "CONFLICTS" );

        _getConflicts( config, inst, conflicts );
    }


    /**
     * Writes one row per justification of each given instance; for example, two instances with
     * three justifications each give six rows. The array must be non-null, and the Config overload
     * only calls this method once it holds at least one instance.
     */
    private void _getConflicts( Instance[] conflictingInsts, JCoTable conflicts ) {
        // logging.entering
        String sublocation = "_getConflicts(...)";
        logging.entering( sublocation );

        for ( int i = 0; i < conflictingInsts.length; i++ ) {
            Instance inst = conflictingInsts[i];
            Justification[] justs = conflictingInsts[i].getConflictJustifications();

            for ( int j = 0; j < justs.length; j++ ) {
                conflicts.appendRow();

                // The instance uid is sent as a string here, while CONFLICT_ID below is set from
                // the int uid directly.
                conflicts.setValue( "CONFLICT_INST_ID", "" + inst.getUid() );
                conflicts.setValue( "CONFLICT_INST_LNAME", inst.getLangDepName() ); // name
                                                                                     // of
                                                                                     // the
                                                                                     // instance
                conflicts.setValue( "CONFLICT_TEXT", justs[j].getLangDepName() );

                // A user-owned justification gets "U" and any other gets "S".
                String conflictAuthor = justs[j].isUserOwned() ? "U" : "S";
                conflicts.setValue( "CONFLICT_AUTHOR", conflictAuthor );
                conflicts.setValue( "CONFLICT_ID", justs[j].getUid() );

                // A conflict exists, so its documentation texts are packed
                // into the long text table
                Justification just = justs[j];
                String[] descLines = just.getDocumentation();
                // formatInfo is a new array with the same length as descLines, so every entry
                // handed to _getDescription is null.
                String[] formatInfo = new String[descLines.length];
                // The nested table is taken from the row just appended, filled by _getDescription,
                // and then set back on that same row.
                JCoTable longText = conflicts.getTable( "CONFLICT_LONG_TEXT" );
                longText = _getDescription( longText, formatInfo, descLines );
                conflicts.setValue( "CONFLICT_LONG_TEXT", longText );
            }
        }

        logging.debugT( "CONFLICTS" + "=" + conflicts.toXML() );
    }


    /**
     * Chooses the instances to report. A given instance counts only if it is itself conflicting.
     * When inst is null for any reason, including a lookup that found nothing, every conflicting
     * instance of a conflicting configuration is gathered instead.
     */
    private void _getConflicts( Config config , Instance inst, JCoTable conflicts ) {
        Instance[] conflictingInsts = null;

        if ( inst != null ) {
            if ( inst.isConflicting() ) {
                conflictingInsts = new Instance[1];
                conflictingInsts[0] = inst;
            }
        }
        else if ( config.isConflicting() ) {
            // Get conflicting instances only
            Vector vInsts = new Vector();
            Instance[] insts = config.getInstances();

            for ( int i = 0; i < insts.length; i++ ) {
                if ( insts[i].isConflicting() ) {
                    vInsts.addElement( insts[i] );
                }
            }

            // If no instance is conflicting, conflictingInsts stays null and no rows are written.
            if ( vInsts.size() > 0 ) {
                conflictingInsts = new Instance[vInsts.size()];
                vInsts.copyInto( conflictingInsts );
            }
        }

        if ( conflictingInsts != null ) _getConflicts( conflictingInsts, conflicts );
    }

}
