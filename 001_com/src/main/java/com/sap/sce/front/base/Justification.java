package com.sap.sce.front.base;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.engine.expl_owner;
import com.sap.sce.engine.fact;
import com.sap.sce.engine.justification;
import com.sap.sce.engine.knowledge_type;
import com.sap.sce.engine.stat_inst_conflict_type;
import com.sap.sce.kbrt.kb_dependency;
import com.sap.sce.kbrt.kb_longtxt_line;
import com.sap.sce.kbrt.kb_longtxt_seq;
import com.sap.sxe.sys.read_only_sequence;

import java.util.Enumeration;
import java.util.Vector;

/**
 * 
 * Proxy class for engine class justification.
 * <br>
 * We use proxy classes in this base package instead of the original engine classes
 * in order to avoid any direct engine function calls in front. All accesses to 
 * engine function goes through the base package. This package is designed such
 * that neither initial engine (non-factorized) nor factorized versions need to be
 * changed.
 * <br>
 * @see justification
 * 
 */
public class Justification implements SceConstants {

  private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(Justification.class.getName());
  private static final String[] EMPTY_STRING_ARRAY = new String[0];

  /**
   * The configuration the justification belongs to or null if not known.
   */
  private Config _config;

  private static int _id = 0;

  private int _uid; // used for explanation service
  private justification _just;

  /**
   * Constructor needed for proxy/base concept. No other class than base classes
   * are allowed to call engine methods or to use engine classes.
   * <br>
   * @param just an engine justification object
   * @param config Reference to the configuration the justification belongs to
   *               or null if not known.
   */
  private Justification( justification just, Config config ) {
    _just = just;
    _config = config;

    // The static EMPTY_STRING_ARRAY doubles as the lock for the shared counter, so ids stay
    // distinct when proxies are built on several threads at once.
    synchronized (EMPTY_STRING_ARRAY) {
      // Ids count up from 0 across all configurations for the life of the class loader; an int
      // wraps to negative after 2^31 proxies.
      _uid = _id++;
    }

    // With a null config the proxy is not registered in any fact table, and the methods that read
    // _config fall back or fail.
    if (null != _config) {
      _config.addToFactHashTable(this);
    }
  }

  /**
   * This method must be used to get an instance of Justification.
   * <br>
   * @param just an engine justification object
   * @param config Reference to the configuration the justification belongs to
   *               or null if not known.
   * @return the created proxy justification object
   */
  public static Justification getJustification( justification just, Config config ) {
    // Each call builds a new proxy with a new uid, even for the same engine justification, so two
    // proxies of one justification are not the same object.
    return new Justification(just, config);
  }

  /**
   * Returns a list of all triggering facts among the supporting
   * facts. 
   * <p>Facts occur only if the constraint <i>kb_dependency</i> is a named 
   * knowledge base object. If this is the case 
   * the facts which really triggered the constraint can be obtained. In 
   * general, however, this list is empty.
   * <p>
   */
  public Fact[] getFacts() {
    // Every triggering fact is wrapped in a new Fact proxy tied to this justification's config;
    // the result is an empty array when nothing triggered.
    Vector vect = new Vector();
    Enumeration elts = _just.expl_get_triggering_facts();
    while (elts.hasMoreElements()) {
      vect.addElement(Fact.getFact((fact) elts.nextElement(), _config));
    }
    Fact[] facts = new Fact[vect.size()];
    vect.copyInto(facts);
    return facts;
  }

  /**
   * Returns the source code of the constraint if the knowledge base object
   * for a constraint justifying the current justification. Test by using 
   * <tt>hasDependency()</tt> first, if the method may be called
   *
   * @return the source code of the constrains dependency
   */
  public String[] getDependency() {
    // The shared empty array is returned both when there is no dependency and when reading the
    // source fails, so callers cannot tell the two cases apart.
    String[] code = EMPTY_STRING_ARRAY;

    if (!hasDependency())
      return code;

    try {
      kb_dependency dep = _just.expl_get_dependency();
      read_only_sequence source_code = dep.pms_get_source_code();
      int i = 0;
      // The array is sized from the sequence length before filling, so a sequence that reports
      // more elements than it yields leaves trailing nulls.
      code = new String[source_code.length()];
      Enumeration elts = source_code.elements();
      while (elts.hasMoreElements()) {
        // Each source line gets a trailing newline so that callers can join the array directly
        // into multi-line text.
        code[i++] = (String) elts.nextElement() + "\n";
      }
    }
    catch (Exception e) {
      // A failure partway through is only logged; the partly filled array, or the empty one, is
      // still returned.
      logging.catching(e);
    }
    return code;
  }

  /**
   * Returns the documentation text of the knowledge base object which 
   * justifies the current constraint justification if such a 
   * documentation is available. The documentation will also be returned for
   * kb_dependencies other than constraint e.g. rules.
   * Test by using <tt>hasDependency()</tt>
   * first, if the method may be called.
   */
  public String[] getDocumentation() {
    String[] documentation = EMPTY_STRING_ARRAY;

    if (!hasDependency())
      return documentation;

    try {
      kb_dependency dep = _just.expl_get_dependency();
      kb_longtxt_seq document = null;
      // Without a config there is no session language, so the long text is skipped and the short
      // dependency text is used instead.
      if (null != _config) {
        document = dep.kb_get_longtxt(_config.getSession().getLanguage());
      }

      // An empty long text counts as missing, so the result always has at least one element once a
      // dependency exists, "" if even the short text is null.
      if (null == document || document.length() == 0) {
        String dependencyText = dep.expl_get_text();
        dependencyText = null == dependencyText ? "" : dependencyText;
        documentation = new String[] { dependencyText };
      }
      else {
        int i = 0;
        documentation = new String[document.length()];
        Enumeration elts = document.elements();
        while (elts.hasMoreElements()) {
          kb_longtxt_line next = (kb_longtxt_line) elts.nextElement();
          documentation[i++] = next.kb_get_line() + "\n";
        }
      }
    }
    catch (Exception e) {
      logging.catching(e);
    }
    return documentation;
  }

  /**
   *  A justification has a dependencyowner if it is owned by more than the user owner
   *  otherwise if the TMS is owned only by the user, one uses the 
   *  isUserOwned method to determine this status.
   */
  public boolean hasDependency() {
    // This is true when the owner is a dependency owner rather than the user owner; getDependency,
    // getDocumentation and the name getters all return early when it is false.
    return _just.expl_get_owner().expl_dependency_owner_p();
  }

  /**
   * Checks if justification belongs to user owner.
   * 
   * @return true if justification is valid and belongs to user owner
   */
  public boolean isUserOwned() {
    // This dereferences _config without a check, so it throws on a proxy created with a null
    // config.
    expl_owner owner = _config.getSceConfig().tms_get_user_owner();
    // Identity comparison: ownership by the user means the very owner object the TMS holds, not an
    // equal one.
    return (owner == _just.expl_get_owner());
  }

  /**
   * Checks if justification belongs to static knowledge.
   * 
   * @return true if justification is valid and belongs to static knowledge
   *         which is basically C_KB only.
   */
  public boolean isStaticKnowledge() {
    return _just.expl_get_knowledge_type() == knowledge_type.C_KB;
  }

  /**
   * Retrieves language-dependent name of dependency by first trying to call
   * <tt>kb_object</tt>'s expl_get_text with language. If the language couldn't be determined
   * or BIM throws an exception we make a fallback call to expl_get_text(), i.e. with logon
   * language, language-independent text)
   */
  public String getLangDepName() {
    try {
      // A null config goes straight to the text without a language; any exception from the
      // language-specific call is reported as a warning and the language-free text is returned.
      return (null != _config) ? _just.expl_get_text(_config.getSession().getLanguage()) : _just.expl_get_text();
    }
    catch (Exception e) {
      EalSession.warning(Justification.class, "WarningNoLangDepNameFound", new Object[] { _just }, e);
      return _just.expl_get_text();
    }
  }

  /**
   * Returns a default string showing the justification status
   */
  public String toString() {
    return getLangDepName();
  }

  /**
   * Returns true if this type of justification has a detailed explanation, e.g.
   * the constraint text for a constraint, or the user, if user-owned.
   */
  public boolean hasDetailedExplanation() {

    // User, external-system and knowledge-base justifications never expand; DDB expands only when
    // it has triggering facts; every other type does.
    knowledge_type kntype = _just.expl_get_knowledge_type();

    if (kntype == knowledge_type.C_USER || kntype == knowledge_type.C_EXTERNAL_SYSTEM) {
      return false;
    }

    if (kntype == knowledge_type.C_KB) {
      return false;
    }

    if (kntype == knowledge_type.C_DDB) {
      // This builds the full fact proxy array just to test for emptiness.
      return getFacts().length > 0;
    }

    // for all other cases we have an expandable notice
    return true;
  }

  /**
    * Returns the name of the dependency, e.g. the name of a constraint if 
    * the current justification is a constraint justification.
    *
    * @return dependency name or null if there is no constraint owner for this justification
    */
  public String getDependencyName() {
    if (!hasDependency()) {
      return null;
    }
    kb_dependency dep = _just.expl_get_dependency();
    // Unlike getDependencyLangDepName, this always uses the text without a language.
    return dep.expl_get_text();
  }

  /**
  *
  * Returns the language dependent name of the dependency, e.g. the name of a constraint if 
  * the current justification is a constraint justification.
  *
  * @return dependency name or null if there is no constraint owner for this justification
  */
  public String getDependencyLangDepName() {
    if (!hasDependency()) {
      return null;
    }

    kb_dependency dep = _just.expl_get_dependency();

    try {
      return (null != _config) ? dep.expl_get_text(_config.getSession().getLanguage()) : dep.expl_get_text();
    }
    catch (Exception e) {
      // Any failure of the language-specific lookup is swallowed without logging and the
      // language-free text is used.
      return dep.expl_get_text();
    }
  }

  /**
   * Returns an id which is unique during the session.
   * The id can be used to identify justifications for explanation service.
   */
  public int getUid() {
    return _uid;
  }

  /**
   * Checks, if the current justification describes a conflict resulting from the 
   * inconsistency of 2 or more constraints.
   *
   * @return <code>false</code> if no constraint inconsistency conflict justification exists.
   *         <code>true</code> if the current justification describes a constraint inconsistency conflict
   */
  public boolean isCstrConflict() {
    // The conflict type is read only after this check, since a justification that is not a
    // conflict is not assumed to have one.
    if (!_just.expl_is_conflict_p())
      return false;

    // Compared with equals, so a null conflict type on a conflict justification throws here.
    if (_just.expl_get_conflict_type().equals(stat_inst_conflict_type.C_CSTR_CONFLICT))
      return true;

    return false;
  }

  /**
   * Checks, if the current justification describes a conflict resulting from the 
   * inconsistency of 2 or more static values.
   *
   * @return <code>false</code> if no static value inconsistency conflict justification exists.
   *         <code>true</code> if the current justification describes a static value inconsistency conflict
   */
  public boolean isValueConflict() {
    if (!_just.expl_is_conflict_p())
      return false;

    if (_just.expl_get_conflict_type().equals(stat_inst_conflict_type.C_VALUE_CONFLICT))
      return true;

    return false;
  }

  /**
   * Checks, if the current justification describes a conflict resulting from the 
   * inconsistency between dynamic domain restrictions and a restriction derived
   * from the static domain.
   *
   * @return <code>false</code> if no static restricted domain inconsistency conflict justification exists.
   *         <code>true</code> if the current justification describes a static restricted domain inconsistency conflict
   */
  public boolean isRestrDomainConflict() {
    if (!_just.expl_is_conflict_p())
      return false;

    if (_just.expl_get_conflict_type().equals(stat_inst_conflict_type.C_RESTR_DOMAIN_CONFLICT))
      return true;

    return false;
  }

  /**
   * Checks, if the current justification describes a conflict indicating that a characteristic instance
   * assignment was not possible because of an empty static domain. An example for this can be an
   * assignment of a characteristic instance to a variant condition.
   *
   * @return <code>false</code> if no static domain inconsistency conflict justification exists.
   *         <code>true</code> if the current justification describes a static domain inconsistency conflict
   */

  public boolean isStaticDomainConflict() {
    if (!_just.expl_is_conflict_p())
      return false;

    if (_just.expl_get_conflict_type().equals(stat_inst_conflict_type.C_STATIC_DOMAIN_CONFLICT))
      return true;

    return false;
  }

  /**
   * Checks, if the current justification describes a conflict indicating that a characteristic instance
   * assignment was not possible because of an obsolete value or an obsolete value interval. An example for this
   * can be an assignment of a foot note to a variant condition.
   *
   * @return <code>false</code> if no excluded value conflict between a characteristic instance and 
   *                            a string false justification exists. <code>true</code> if the current 
   *                            justification describes such a conflict
   * 
   * 
   */
  public boolean isExcludedValueConflict() {
    if (!_just.expl_is_conflict_p())
      return false;

    if (_just.expl_get_conflict_type().equals(stat_inst_conflict_type.C_EXCLUDED_VALUE_CONFLICT))
      return true;

    return false;
  }

  /**
   * Checks if justification describes a conflict between a char-instance being equal to NIL (for either
   * single-valued char-instances or values) and a string-true justification (for either single-valued char-instances
   * or values).
   *
   * @return <code>false</code> if no NIL constant conflict justification exists.
   *         <code>true</code> if the current justification describes a NIL constant conflict
   */
  public boolean isNILValueConflict() {
    if (!_just.expl_is_conflict_p())
      return false;

    if (_just.expl_get_conflict_type().equals(stat_inst_conflict_type.C_NIL_VALUE_CONFLICT))
      return true;

    return false;
  }//isNILValueConflict()

  /**
   * Checks if justification describes a not nil constant conflict.
   * This is the case when setting an instance to NIL for which a not null dependency exists. In this 
   * context, this not null dependency must have been triggered by a supporting fact stating that a value 
   * has been assigned to the instance (like e.g. a constraint with the content: if CUST(cstic_c) initial then 
   * [.. conclusions thereof..] endif.).
   *
   * @return <code>false</code> if no not_nil constant conflict justification exists.
   *         <code>true</code> if the current justification describes a not nil constant conflict
   */
  public boolean isNILRequiredConflict() {
    if (!_just.expl_is_conflict_p())
      return false;

    if (_just.expl_get_conflict_type().equals(stat_inst_conflict_type.C_NIL_REQUIRED_CONFLICT))
      return true;

    return false;
  }//isNILRequiredConflict()

  /**
   * Access to the engine object wrapped by the instance.
   *
   * @return the wrapped engine object; if none is wrapped, null is returned
   */
  public justification getEngineJustification() {
    return _just;
  }
}
