/*
 * Builds the CONFLICTS export table for an RFC call, with one row for each conflicting
 * characteristic and a tagged, HTML-list text that explains each kind of conflict it has.
 * handleRequest reads the optional INST_ID and CSTIC_NAME, the first _getConflicts walks the named
 * instance or every conflicting instance, and _checkCstics picks the conflicting characteristics.
 * The second _getConflicts then sorts each characteristic's conflict justifications by conflict
 * type and writes the row. The helpers getDependencyExplanation, adjustFactText and
 * getValueConflictDocu build the text pieces. They share the vJusts, vFacts and vText fields with
 * that loop, so each justification, fact or text appears only once per characteristic.
 */
package com.sap.spc.document.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoTable;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.Fact;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.Justification;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerContext;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class GetCsticConflicts extends SCECommand implements Handler, IGetCsticConflicts {

    private int index = 0;
    
    /**
     * With the value 1, the > 0 checks in the excluded-value and NIL-value branches and the != 0
     * check in getValueConflictDocu all hold, so a fact inferred by the system gets the dependency
     * text of its own justifications nested one list level deep.
     */
    private int maxLevel = 1;
    
    // some texttags, that are used in SPC
    private final String EXPLANATION        = "&EXPLANATION&";
    /**
     * getDependencyExplanation cuts a documentation text at this marker, so anything after it is
     * left out of the conflict text.
     */
    private final String DOCUMENTATION      = "&DOCUMENTATION&";
    /**
     * Each conflict type's text is wrapped in blockTag and blockTagEnd, and each explanation in
     * lineTag and lineTagEnd, so CONFLICT_TEXT holds nested unordered lists.
     */
    private String blockTag                 = "<ul>";         // new section
    private String blockTagEnd              = "</ul>";        // ending of a section
    private String lineTag                  = "<li>";         // new line
    private String lineTagEnd               = "</li>";        // ending of a line

	/**
	 * vJusts and vFacts hold justification and fact uids as strings, and vText holds the text
	 * pieces already written; all three are reset for each characteristic and are read and filled
	 * by the helper methods.
	 */
	private Vector vJusts;
	private Vector vFacts;
	private Vector vText;

    public void init(HandlerContext context) {
        // NOT IMPLEMENTED YET
    }


    public void destroy() {
        // NOT IMPLEMENTED YET
    }


    /**
     * GetCsticConflicts handler.
     */
    public void handleRequest() throws AbapException {

        // Get the logging handle for this handler.
        logging = LoggingServiceFactory.getLoggingHandle(GetCsticConflicts.class.getName());


        // Get the function and the import and export parameters.
        JCoFunction function = functionCall.getCallDescription();
        JCoParameterList imports = function.getImportParameterList();
        JCoParameterList exports = function.getExportParameterList();

        // Initialize index.
        index = 0;

        // Get configuration.
        Config config = getConfig();
        // Returns before CONFLICTS is touched, so the caller gets no exception, only the logged
        // error.
        if (config == null) {
            logging.errorT("Configuration not found");
            return;
        }

        // Get instance if the parameter was specified.
        String sUid = getImportString(imports,"INST_ID");
        Instance inst = null;

        // A non-numeric INST_ID makes parseInt throw NumberFormatException, which is not caught
        // here.
        if (sUid != null)
            inst = config.getInstance(Integer.parseInt(sUid));

        // Get name of characteristic if the parameter was specified.
        String csticName = getImportString(imports,"CSTIC_NAME");
        Cstic cstic = null;

        // CSTIC_NAME is only looked up on the chosen instance, so it needs INST_ID as well;
        // without it the name is ignored.
        if (csticName != null && inst != null)
            cstic = inst.getCstic(csticName);

        // Get conflicts.
        JCoTable conflicts = exports.getTable("CONFLICTS");
        _getConflicts(config, inst, cstic, conflicts);
        logging.debugT("CONFLICTS="+conflicts.toXML());

    }


    /**
     * With an instance it handles only that instance; without one it calls itself once for each
     * conflicting instance, always passing a non-null instance, so the recursion is only one level
     * deep. Since handleRequest sets cstic only when an instance is given, the all-instances path
     * always has cstic null and reports every conflicting characteristic of each instance.
     */
    private void _getConflicts(Config config, Instance inst, Cstic cstic, JCoTable conflictTable) {

        Cstic[] conflictingCstics = null;

        if (inst != null) {

            // An instance that is not flagged as conflicting adds no rows, even if a
            // characteristic was named.
            if (!inst.isConflicting())
                return;

            conflictingCstics = _checkCstics(inst, cstic);
            _getConflicts(inst, conflictingCstics, conflictTable);

        }
        else {

            // All instances.
            if (!config.isConflicting())
                return;

            Instance[] insts = config.getInstances();
            for (int i = 0; i < insts.length; ++i) {
                if (!insts[i].isConflicting())
                    continue;
                else
                    _getConflicts(config, insts[i], cstic, conflictTable);
            }
        }

        return;
    }


    /**
     * Returns null rather than an empty array when nothing conflicts; the caller at the second
     * _getConflicts treats null as no rows. For example, if characteristics A, B and C exist and
     * only A and C conflict, the result is [A, C]. A named characteristic is returned only if it
     * is flagged as conflicting.
     */
    private Cstic[] _checkCstics(Instance inst, Cstic cstic) {

        Cstic[] conflictingCstics = null;

        if (cstic != null) {
            if (cstic.isConflicting()) {
                conflictingCstics = new Cstic[1];
                conflictingCstics[0] = cstic;
            } // if
        } // if
        else {

            // All cstics.
            Cstic[] cstics = inst.getCstics();

            Vector vCstics = new Vector();
            for (int i = 0; i < cstics.length; ++i) {
                if (cstics[i].isConflicting())
                    vCstics.addElement(cstics[i]);
            } // for

            if (vCstics.size() > 0) {
                conflictingCstics = new Cstic[vCstics.size()];
                vCstics.copyInto(conflictingCstics);
            } // if
        } // else

        return conflictingCstics;
    }


    private void _getConflicts(Instance inst, Cstic[] cstics, JCoTable conflictTable) {

		if (cstics == null)
			return;


		for (int i=0; i<cstics.length; i++) {

			// get all conflicts for the cstic
			Justification[] justs = cstics[i].getConflictJustifications();
			Cstic cstic = cstics[i];

			// Fresh vectors for each characteristic mean duplicate suppression works only within
			// one characteristic's text, never across rows.
			this.vJusts = new Vector();
			this.vFacts = new Vector();
			this.vText = new Vector();
            
            // Maps a conflict type key such as conflict_value to the text gathered for it.
            // Hashtable enumeration does not follow insertion order, so the order of types in
            // CONFLICT_TEXT is not the order in which they were found.
            Hashtable conflictTypeText = new Hashtable();

			// For a domain-restrictable characteristic only value conflicts produce text; other
			// justifications are marked as seen but add nothing.
			if (cstic.getType().isDomainRestrictable()) {

				// get all conflicts for the restrictable value cstic
				for (int j=0; j<justs.length; j++) {

                    String depExpl = "", conflictText = "";

					Justification just = justs[j];
					// The uid string is the key in vJusts. getValueConflictDocu also adds the uids
					// of nested justifications, so a justification already shown under a fact is
					// skipped when it comes up later in justs.
					String index = "" + just.getUid();

					// process each justification only one time
					if (this.vJusts.contains(index))
						continue;


					this.vJusts.add(index);

                    if (just.isValueConflict()) {

                        if (conflictTypeText.containsKey("conflict_value")) {
                            depExpl = (String)conflictTypeText.get("conflict_value");
                        } // if
                        
                        // The returned text already holds its own lineTag items, so it is appended
                        // without extra wrapping. The vText check only records it and does not
                        // stop the append.
                        conflictText = getValueConflictDocu(just);
                        if (!conflictText.equals("")) {
                            if (! this.vText.contains(conflictText) ) {
                                this.vText.add(conflictText);
                            } // if
                            
                            depExpl += conflictText;
                        } // if
                        
                        // The key is stored even when the text is empty, so the type still shows
                        // up, later as &NO_CONFLICT_TEXT&.
                        conflictTypeText.put("conflict_value", depExpl);
                    } // if

				} // for

                
                // If there was no conflict yet.
                if (conflictTypeText.size()==0)
                    conflictTypeText.put("conflict_other", "");

            }
            else {

				// get all conflicts for the non-restrictable value cstic

				// loop over all justifications for the cstic
				for (int j=0; j<justs.length; j++) {

                    String depExpl = "", conflictText = "";
                     
					Justification just = justs[j];
					String index = "" + just.getUid();

					// process each justification only one time
					if (this.vJusts.contains(index))
						continue;

					this.vJusts.add(index);

					// constraint conflict
					if (just.isCstrConflict()) {

                        if (conflictTypeText.containsKey("conflict_constrained")) {
                            depExpl = (String)conflictTypeText.get("conflict_constrained");
                        } // if

						// The explanation is added only the first time this text is seen for the
						// characteristic, so two constraints with the same documentation produce
						// one list item.
						conflictText = getDependencyExplanation(just);
                        if (!conflictText.equals("")) {
                            if (!vText.contains(conflictText)) {
                                vText.add(conflictText);
                                depExpl += lineTag + conflictText + lineTagEnd;
                            } // if

                        }// if
                        
                        conflictTypeText.put("conflict_constrained", depExpl);
					}
					// value conflict
					else if (just.isValueConflict()) {

                        if (conflictTypeText.containsKey("conflict_value")) {
                            depExpl = (String)conflictTypeText.get("conflict_value");
                        } // if
                        
                        conflictText = getValueConflictDocu(just);
                        if (!conflictText.equals("")) {
                            if (! this.vText.contains(conflictText) ) {
                                this.vText.add(conflictText);
                            } // if
                            
                            depExpl += conflictText;
                        } // if
                        
                        conflictTypeText.put("conflict_value", depExpl);
					}
					// static domain conflict
					else if (just.isStaticDomainConflict()) {

                        if (conflictTypeText.containsKey("conflict_static_domain")) {
                            depExpl = (String)conflictTypeText.get("conflict_static_domain");
                        } // if

                        // No text is gathered for static domain conflicts, so this type is always
                        // reported with &NO_CONFLICT_TEXT&.
                        conflictTypeText.put("conflict_static_domain", depExpl);
					}
					// excluded value conflict
					else if (just.isExcludedValueConflict()) {

                        if (conflictTypeText.containsKey("conflict_excluded_value")) {
                            depExpl = (String)conflictTypeText.get("conflict_excluded_value");
                        } // if
                        
						// Needs at least one fact, and a second fact with justifications whenever
						// the justification has no dependency; otherwise the array access throws.
						Fact[] facts = just.getFacts();
						Fact fact = facts[0];

						conflictText = adjustFactText(fact);


						// get the justs for the fact
						if (this.maxLevel > 0 && !fact.isUserCreated() && fact.getJustifications() != null) {
							Justification justIntern = fact.getJustifications()[0];
							conflictText += blockTag + getDependencyExplanation(justIntern) + blockTagEnd;
						}

						if (! this.vText.contains(conflictText) ) {
                            vText.add(conflictText);
                            depExpl += lineTag + conflictText + lineTagEnd;
                        } // if
                        
                        
						// get the description of the fact with valueclass which has a dependency
						if (just.hasDependency()) {
							// The explanation comes from this justification's own dependency if it
							// has one, or else from the first justification of the second fact.
							conflictText = getDependencyExplanation(just);
						}
						else {
							fact = facts[1];
							conflictText = getDependencyExplanation(fact.getJustifications()[0]);
						}

                        if (!conflictText.equals("")) {
                            if ( !vText.contains(conflictText) ) {
                                vText.add(conflictText);
                            } // if
                            // This item is appended whether or not the text was seen before; vText
                            // is only updated.
                            depExpl += lineTag + conflictText + lineTagEnd;
                        } // if
                        
                        conflictTypeText.put("conflict_excluded_value", depExpl);
					}
					// NIL  value conflict
					else if (just.isNILValueConflict()) {

                        if (conflictTypeText.containsKey("conflict_nil_value")) {
                            depExpl = (String)conflictTypeText.get("conflict_nil_value");
                        } // if

						Fact[] facts = just.getFacts();
						Fact fact = facts[0];

						conflictText = adjustFactText(fact);
						// get the justs for the fact
						if (this.maxLevel > 0 && !fact.isUserCreated() && fact.getJustifications() != null) {
							Justification justIntern = fact.getJustifications()[0];
							conflictText += blockTag + getDependencyExplanation(justIntern) + blockTagEnd;
						}

						if ( !vText.contains(conflictText) ) {
                            vText.add(conflictText);
                            depExpl += lineTag + conflictText + lineTagEnd;
                        } // if


						// The second fact's text is used only when its first justification has a
						// dependency; otherwise conflictText stays empty and nothing is appended.
						fact = facts[1];
						// get the description of the fact with valueclass which has the dependency
						conflictText = "";
                        
						if (fact.getJustifications()[0].hasDependency())
							conflictText = getDependencyExplanation(fact.getJustifications()[0]);
						if (!conflictText.equals("")) {
                            if ( !this.vText.contains(conflictText) ) {
                                this.vText.add(conflictText);
                            } // if
                            
							depExpl += lineTag + conflictText + lineTagEnd;
                        } // if

                        conflictTypeText.put("conflict_nil_value", depExpl);
					}
					// NIL required
					else if (just.isNILRequiredConflict()) {

                        if (conflictTypeText.containsKey("conflict_nil_required")) {
                            depExpl = (String)conflictTypeText.get("conflict_nil_required");
                        } // if
                        
						// get the description of the fact with valueclass which is NIL and has the dependency
						Fact[] facts = just.getFacts();
						// facts[0] is the side that excludes the value and facts[1] the side that
						// requires it. When a justification is owned by the user, its text is
						// replaced by the user tag, because the ownership check runs after the
						// dependency check.
						Fact fact = facts[0];

						if (fact.getJustifications()[0].hasDependency())
							conflictText = getDependencyExplanation(fact.getJustifications()[0]);
						if (fact.getJustifications()[0].isUserOwned())
							conflictText = "&EXCLUDED_BY_USER&";

						if (!conflictText.equals("")) {
                            if ( !this.vText.contains(conflictText) ) {
                                this.vText.add(conflictText);
                            } // if
                            
							depExpl += lineTag + conflictText + lineTagEnd;
                        } // if
                        
						fact = facts[1];
						// get the dsc of the fact with valueclass which is  (NIL and fore,mand) has the dependency 
						conflictText = "";
						if (fact.getJustifications()[0].hasDependency())
							conflictText = getDependencyExplanation(fact.getJustifications()[0]);
						if (fact.getJustifications()[0].isUserOwned())
							conflictText = "&REQUIRED_BY_USER&";
						
                        if (!conflictText.equals("")) {
                            if ( !this.vText.contains(conflictText) ) {
                                this.vText.add(conflictText);
                            } // if
                            
                            depExpl += lineTag + conflictText + lineTagEnd;
                        } // if

                        conflictTypeText.put("conflict_nil_required", depExpl);
					}
					else {
                        if (conflictTypeText.containsKey("conflict_other")) {
                            depExpl = (String)conflictTypeText.get("conflict_other");
                        } // if
                        
						// Any other conflict kind is explained by its own dependency
						// documentation, and only if that text is non-empty and not yet written.
						conflictText = getDependencyExplanation(just);
						
                        
                        if (!conflictText.equals("")) {
                            if ( !vText.contains(conflictText) ) {
                                vText.add(conflictText);
                                depExpl += lineTag + conflictText + lineTagEnd;
                            } // if
                        
                        } // if

                        conflictTypeText.put("conflict_other", depExpl);
					}
				} // for
                
			} // else


            Enumeration en = conflictTypeText.keys();
            String longtext = "";
            
            while (en.hasMoreElements()) {
                String key = (String)en.nextElement();
                String depExpl = ((String)conflictTypeText.get(key));
                
                // No explanation text available for this conflict type.
                if (depExpl.equals(""))
                    depExpl = "&NO_CONFLICT_TEXT&";
  
                // Each type adds a block such as
                // <CONFLICT_TYPE>conflict_value</CONFLICT_TYPE><CONFLICT_TEXT><ul><li>...</li></ul></CONFLICT_TEXT>.
                // A non-restrictable characteristic with no justifications gives an empty
                // longtext, while a restrictable one always has at least one key.
                longtext += 
                    "<CONFLICT_TYPE>" 
                    + key 
                    + "</CONFLICT_TYPE>"
                    + "<CONFLICT_TEXT>"
                    + this.blockTag
                    + depExpl
                    + this.blockTagEnd
                    + "</CONFLICT_TEXT>";
            } // while


            // Append a conflict row now!
			conflictTable.appendRow();
			// One row is written for each conflicting characteristic, even when its text is empty
			// or holds only &NO_CONFLICT_TEXT& blocks.
			conflictTable.setValue("CONFLICT_INST_ID", ""+inst.getUid());			
			conflictTable.setValue("CONFLICT_CSTIC_NAME", cstic.getName());
			conflictTable.setValue("CONFLICT_CSTIC_LNAME", cstic.getLangDependentName());
            conflictTable.setValue("CONFLICT_TEXT", longtext);


		} //for

	} // _getConflicts


	/**
	 * Joins the documentation lines and keeps the part between the two markers. For example,
	 * "&EXPLANATION&Width too large&DOCUMENTATION&More" gives explBegin 13 and explEnd 28, so the
	 * result is "Width too large". explBegin is the marker's length, so it matches a marker that
	 * opens the string. Empty documentation returns "", which callers treat as no text.
	 */
	private String getDependencyExplanation(Justification just) {

		String[] descLines = just.getDocumentation();
		if (descLines.length == 0)
			return "";

		StringBuffer descBuf = new StringBuffer();
		for (int k = 0; k < descLines.length; ++k)
			descBuf.append(descLines[k]);


		String docu = descBuf.toString();

		// dependencyDescription is an explanation or documentation text
		int explBegin = 0;
		int explEnd = docu.length();
		if (docu.indexOf(EXPLANATION) > -1)
			explBegin = EXPLANATION.length();
		if (docu.indexOf(DOCUMENTATION) > -1)
			explEnd = docu.indexOf(DOCUMENTATION);

		return docu.substring(explBegin, explEnd);
	}


	private String adjustFactText(Fact fact) {

		String factText;
		// Example result: "<FACT_KEY>" + key + "</FACT_KEY>&INFERRED_BY_SYSTEM&" for a system
		// fact, or the same key with &IS_USER_CREATED& for a fact the user created.
		factText = "<FACT_KEY>"+GetFacts.getFactKeyWithoutId(fact)+"</FACT_KEY>";
		if (!fact.isUserCreated())
			return factText + "&INFERRED_BY_SYSTEM&";

		return factText + "&IS_USER_CREATED&";
	}


	/**
	 * Builds one list item for each fact not yet seen. A user-created fact is closed at once,
	 * while a system fact gets a nested list of the dependency texts of its unseen justifications.
	 * Returns "" when there are no facts or when every fact was already seen.
	 */
	private String getValueConflictDocu(Justification justification) {

		Justification just = justification;
		String line = "";

		Fact[] facts = just.getFacts();
		if (facts == null)
			return line;

		for (int i = 0; i < facts.length; i++) {

			Fact fact = facts[i];   

			String factIndex = "" + fact.getUid();
			// Facts are deduplicated across the whole characteristic, so a fact shared by two
			// value conflicts is listed only under the first one.
			if ((this.vFacts).contains(factIndex))
				continue;

			(this.vFacts).add(factIndex);

			String factText = adjustFactText(fact);
			if (! this.vText.contains(factText) ) {
                this.vText.add(factText);

                line += lineTag + factText;

                if (fact.isUserCreated()) {
                    line += lineTagEnd;
                }
                // fact created by system with justifications
                else if (this.maxLevel != 0) {
                    Justification[] justs = fact.getJustifications();
                    // A system fact without justifications is closed as a plain item with no
                    // sub-list.
                    if (justs == null)
                        line += lineTagEnd;
                    else {
                        line += this.blockTag;

                        for (int j = 0; j < justs.length; j++) {
                            just = justs[j];

                            String justIndex = "" + just.getUid();
                            if ((this.vJusts).contains(justIndex))
                                continue;

                            (this.vJusts).add(justIndex);

                            // if the justification has a dependency write its text 
                            if (just.hasDependency()) {
                                String depDocu = getDependencyExplanation(just);
                                // From here on, deduplication uses the text and not the uid, so
                                // two justifications with the same documentation give one item.
                                // Empty text is recorded in vText but not written.
                                justIndex = depDocu;

                                if (! this.vText.contains(justIndex)) {
                                    this.vText.add(justIndex);

                                    if (!depDocu.equals(""))
                                        line += lineTag+depDocu+lineTagEnd;                                    
                                }

                            }
                        }

                        line += this.blockTagEnd;

                        line += lineTagEnd;
                    }

                } 
            } // if
        } // for

		return line;

	}
    
} // GetCsticConflicts
