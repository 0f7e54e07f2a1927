package com.sap.sxe.tms.imp;

import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;
import com.sap.sxe.sys.seq.hash_set;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * Holds the outcome of a label union or join: the merged label, and the delta label with only the
 * environments that were new relative to the first input.
 */
public
class tmsc_aux_label {
  tmsc_label m_result_label = new tmsc_label();
  tmsc_label m_delta_label = new tmsc_label();

  public
  tmsc_aux_label() {
  }

  /**
   * Merges label2 into label1, keeping only minimal environments; the delta lists what label2
   * contributed. Returns null when ATMS mode is below 1.
   */
  public static
  tmsc_aux_label
  tms_label_union(tmsc tmsc, tmsc_label label1, tmsc_label label2) {

    if (tmsc.m_atms_mode < 1)
      return null;

    tmsc_aux_label result = new tmsc_aux_label();

    // With both inputs null, both result and delta stay empty labels.
    if (label1 == null && label2 == null) {
      return result;
    }

    // Nothing to add from label2, so the delta stays empty and the result is label1 itself, not a
    // copy.
    if (label2 == null || label2.nilp()) {
      result.m_result_label = label1;
      return result;
    }
    
    // Everything in label2 is new, so the same label2 object becomes both result and delta.
    if (label1 == null || label1.nilp()) {
      result.m_result_label = label2;
      result.m_delta_label = label2;
      return result;
    }

    // The true label already subsumes anything label2 adds, so the delta stays empty.
    if (label1 == tmsc.m_true_label) {
      result.m_result_label = tmsc.m_true_label;
      return result;
    }

    // The true label subsumes label1, so it is both result and delta.
    if (label2 == tmsc.m_true_label) {
      result.m_result_label = tmsc.m_true_label;
      result.m_delta_label = tmsc.m_true_label;
      return result;
    }

    // copy all environments of label1 to the result label
    Enumeration envs1 = label1.elements();
    while (envs1.hasMoreElements()) {
      result.m_result_label.push(envs1.nextElement());
    }

    // compare every environment of label2 with those in the 
    // result label, keeping only the minimal ones
    Enumeration envs2 = label2.elements();
    while (envs2.hasMoreElements()) {
      tmsc_aux_environment env2 = (tmsc_aux_environment)(envs2.nextElement());

      // check for subsets in both directions:
      // a subset envr makes env2 redundant, a proper superset envr
      // of env2 is deleted
      boolean add_p = true;
      // Envr is taken from the result as it is being built, so environments added earlier from
      // label2 are compared too.
      Enumeration envsr = result.m_result_label.elements();
      while (envsr.hasMoreElements()) {
	tmsc_aux_environment envr = (tmsc_aux_environment)(envsr.nextElement());

	// Subset is tested before proper subset, so an equal environment already present counts as
	// redundant and is never added twice.
	if (envr.subsetp(env2)) {
	  // envr is a subset of env2
	  // no need to inspect further, break
	  env2 = envr;
	  add_p = false;
	  break;
	} else if (env2.proper_subset_p(envr)) {
	  // env2 is a proper subset of envr
	  // delete envr from result
	  result.m_result_label.delete(envr);
	  // A superset removed from the result must also leave the delta, or the delta would carry
	  // environments the result no longer has.
	  result.m_delta_label.delete(envr);
	}
      }

      if (add_p) {
        // add env2 to the result list
	result.m_result_label.push(env2);

	// add env2 to the delta_result label as well
	result.m_delta_label.push(env2);
      }
    }

    return result;
  }

  /**
   * Cross product of two labels: each environment of label1 is united with each of label2, keeping
   * only minimal unions. An empty or null input gives an empty label. Returns null when ATMS mode
   * is below 1.
   */
  public static
  tmsc_aux_label tms_label_join(tmsc tmsc, 
				tmsc_label label1, tmsc_label label2) {

    if (tmsc.m_atms_mode < 1)
      return null;

    tmsc_aux_label result = new tmsc_aux_label();

    if (label1 == null && label2 == null) {
      return result;
    }

    if (label2 == null || label2.nilp()) {
      // result.m_result_label is already an empty label
      return result;
    }
    
    if (label1 == null || label1.nilp()) {
      // result.m_result_label is already an empty label
      return result;
    }

    // True is the identity for join, so the result is label2 and all of it counts as new.
    if (label1 == tmsc.m_true_label) {
      result.m_result_label = label2;
      result.m_delta_label  = label2;
      return result;
    }

    if (label2 == tmsc.m_true_label) {
      result.m_result_label = label1;
      return result;
    }

    // Join everything in label2 with every environment in label1
    // then check it against every assumption set in result to see
    // if they can be deleted.
    Enumeration envs2 = label2.elements();
    while (envs2.hasMoreElements()) {
      tmsc_aux_environment env2 = (tmsc_aux_environment)(envs2.nextElement());

      Enumeration envs1 = label1.elements();
      while (envs1.hasMoreElements()) {
	tmsc_aux_environment env1 = (tmsc_aux_environment)(envs1.nextElement());

	// now join env1 with env2 into env_new
	tmsc_aux_environment env_new = new tmsc_aux_environment();

        // Union writes into env_new and returns it; the cast result is used in case a different
        // object comes back.
        env_new = ((tmsc_aux_environment)(env1.union(env2, env_new)));

	boolean add_p = true;
	Enumeration envsr = result.m_result_label.elements();
	while (envsr.hasMoreElements()) {
	  tmsc_aux_environment envr = (tmsc_aux_environment)(envsr.nextElement());

	  if (envr.subsetp(env_new)) {
	    // envr is a subset of env_new, so env_new is redundant
	    env_new = envr;
	    add_p = false;
	    break;
	  } else if (env_new.proper_subset_p(envr)) {
	    // newenv is a proper subset of envr
	    // delete envr from result
	    result.m_result_label.delete(envr);
	    result.m_delta_label.delete(envr);
	  }
	}

	if (add_p) {
	  // add env_new to the result list
	  result.m_result_label.push(env_new);
	  
	  // add env_new to the delta label only if
	  // env2 is not already contained in env1
	  if (!env2.subsetp(env1)) {
	    result.m_delta_label.push(env_new);
	  }
	}
      }
    }

    return result;
  }

  /**
   * Depth-first marking of every fact and trigger reachable through justifications. A node already
   * holding the mark is not revisited, which ends cycles.
   */
  protected static 
  void tmsx_mark_fact_support(tmsi_fact fact, int mark) {
    int fmark = fact.tmsx_get_fact_mark();
    if (fmark == mark)
      return;
    
    fact.tmsx_set_fact_mark(mark);

    Object fjsts = fact.tms_get_fact_justifications();

    if (fjsts != null) {
      for (Enumeration jsts = cons_cell_ImprovementUtil.elements(fjsts); jsts.hasMoreElements();) {
	tmsc_justification j = (tmsc_justification)(jsts.nextElement());

        if (j.m_trigger.m_mark != mark) {
          j.m_trigger.m_mark = mark;
          Enumeration tfacts = j.m_trigger.elements();

          while (tfacts.hasMoreElements()) {
            tmsi_fact f = (tmsi_fact)(tfacts.nextElement());

            tmsx_mark_fact_support(f, mark);
          }
	}
      }
    }
  }

  /**
   * Clears old marks with -1 first, so the -4 pass below is not cut short by stale -4 marks.
   */
  protected static 
  void tmsx_init_fact_support(tmsc tmsc, tmsi_fact fact) {
    tmsx_mark_fact_support(fact, -1);
    tmsxx_init_fact_support(tmsc, fact);
  }

  /**
   * Marks the support with -4 and clears fact and trigger labels so they can be rebuilt. The true
   * trigger keeps its label because propagation starts from it.
   */
  protected static 
  void tmsxx_init_fact_support(tmsc tmsc, tmsi_fact fact) {
    int fmark = fact.tmsx_get_fact_mark();
    if (fmark == -4)
      return;
    
    fact.tmsx_set_fact_mark(-4);
    fact.tms_set_fact_atms_label(null);

    Object fjsts = fact.tms_get_fact_justifications();

    if (fjsts != null) {
      for (Enumeration jsts = cons_cell_ImprovementUtil.elements(fjsts); jsts.hasMoreElements();) {
	tmsc_justification j = (tmsc_justification)(jsts.nextElement());

        if (j.m_trigger.m_mark != -4) {
          j.m_trigger.m_mark = -4;
          if (j.m_trigger != tmsc.m_true_trigger) {
	    j.m_trigger.m_atms_label = null;
          }
          Enumeration tfacts = j.m_trigger.elements();

          while (tfacts.hasMoreElements()) {
            tmsi_fact f = (tmsi_fact)(tfacts.nextElement());

            tmsxx_init_fact_support(tmsc, f);
          }
	}
      }
    }
  }

  /**
   * Computes a fact's ATMS label from scratch: resets its support, then rebuilds labels bottom-up.
   * Returns null when ATMS mode is below 1.
   */
  public 
  static tmsc_label tms_calc_fact_atms_label(tmsc tmsc, tmsi_fact fact) {

    if (tmsc.m_atms_mode < 1)
      return null;

    // record wall clock time for profiling
    if (tmsc.m_profiling_flag) {
      // Counter and timer slots use different indexes (5 and 4), so they must stay paired as
      // written.
      tmsc.m_tms_profiling_counts[5]++;//tms_calc_fact_atms_label
      tmsc.m_tms_profiling_times_t0[4] = System.currentTimeMillis();
    }

    tmsx_init_fact_support(tmsc, fact);

    tmsx_calc_fact_atms_label(tmsc, fact);

    if (tmsc.m_profiling_flag)
      tmsc.m_tms_profiling_times[4] += System.currentTimeMillis() - tmsc.m_tms_profiling_times_t0[4];
    
    return fact.tms_get_fact_atms_label();
  }

  /**
   * Mark -12 means the label has been computed during this pass. Its support was marked -4
   * beforehand, which lets propagation reach both states.
   */
  protected static 
  void tmsx_calc_fact_atms_label(tmsc tmsc, tmsi_fact fact) {
    
    int fmark = fact.tmsx_get_fact_mark();
    if (fmark == -12)
      return;
    
    // Mark the fact to avoid infinite loops
    fact.tmsx_set_fact_mark(-12);

    // gather labels from the true-trigger
    tmsc_label delta_label = new tmsc_label();

    Object fjsts = fact.tms_get_fact_justifications();

    if (fjsts != null) {
      for (Enumeration jsts = cons_cell_ImprovementUtil.elements(fjsts); jsts.hasMoreElements();) {
	tmsc_justification j = (tmsc_justification)(jsts.nextElement());
	
        // SPECIAL CASE: an external justification overrides
        // any other justification
        if (j.tms_get_jst_type() == 16 && 
          j.m_trigger == tmsc.m_true_trigger) {

          // One external justification with no antecedents makes the fact hold under every
          // environment, so the other justifications are ignored.
          delta_label = tmsc.m_true_label;
          break;
        }
	
        if (j.m_trigger == tmsc.m_true_trigger) {

          // jst does not depend on any facts. 
          // add its justification as an environment to the delta label
          tmsc_aux_environment env = new tmsc_aux_environment();
          // A justification that needs no facts becomes a one-element environment holding that
          // justification.
          env.push(j);
          delta_label.push(env);
        }
      }
    }

    // merge the delta label into the current fact label
    tmsc_label flabel = fact.tms_get_fact_atms_label();

    tmsc_aux_label result_label = tms_label_union(tmsc, flabel, delta_label);
 
    // if result_label.m_delta_label is empty the label did not change,
    // so DO NOT UPDATE
    if (flabel == null || !result_label.m_delta_label.nilp()) {
      fact.tms_set_fact_atms_label(result_label.m_result_label);
    }
    // Propagation runs before antecedents are visited, so users get changes in steps; the later
    // recursion can then add more.
    tmsx_propagate_fact_label(tmsc, fact, result_label.m_delta_label);
 
    if (fjsts != null) {
      for (Enumeration jsts = cons_cell_ImprovementUtil.elements(fjsts); jsts.hasMoreElements();) {
	tmsc_justification j = (tmsc_justification)(jsts.nextElement());

        if (j.m_trigger.m_mark != -12) {
          j.m_trigger.m_mark = -12;
          Enumeration tfacts = j.m_trigger.elements();

          while (tfacts.hasMoreElements()) {
            tmsi_fact f = (tmsi_fact)(tfacts.nextElement());

            tmsx_calc_fact_atms_label(tmsc, f);
          }
	}
      }
    }
  }

  /**
   * Pushes a fact's new environments to every marked trigger that uses it, and from there to the
   * facts those triggers justify. An empty delta ends the recursion.
   */
  protected static 
  void tmsx_propagate_fact_label(tmsc tmsc, tmsi_fact fact, 
				 tmsc_label delta_label) {

    if (delta_label.nilp()) {
      return;
    }

    Object m_users = fact.tms_get_fact_users();

    if (m_users != null) {
      for (Enumeration fusers = cons_cell_ImprovementUtil.elements(m_users); fusers.hasMoreElements();) {
	tmsc_trigger t = (tmsc_trigger)(fusers.nextElement());

	// Only triggers in the support being recomputed (mark -4 or -12) are updated.
	if (t.m_mark != -4 && t.m_mark != -12) {
	  // t cannot affect or depend on the fact whose
	  // label changed, ignore it
	  continue;
	}

	boolean skip_p = false;

	for (Enumeration tfacts = t.elements(); tfacts.hasMoreElements();) {
	  tmsi_fact f = (tmsi_fact)(tfacts.nextElement());

	  tmsc_label flabel = f.tms_get_fact_atms_label();

	  // A trigger needs all its facts to hold, so any fact with no environments makes its label
	  // empty.
	  if (flabel == null || flabel.nilp()) {
	    skip_p = true;
	    break;
	  }
	}
        
	if (skip_p) {
          // some fact is still unbelievable, thereby
          // no way for this trigger to become believable
	  continue;
	}

	// now join trigger's facts labels
        // ONLY PROPAGATE DELTA LABELS
        tmsc_aux_label result_label = tms_label_join(tmsc, tmsc.m_true_label, delta_label);

	// The fact whose delta is passed in is joined again with its full label; minimality in the
	// join removes the redundant unions.
	for (Enumeration tfacts = t.elements(); tfacts.hasMoreElements();) {
	  tmsi_fact f = (tmsi_fact)(tfacts.nextElement());

	  result_label = tms_label_join(tmsc, result_label.m_result_label, f.tms_get_fact_atms_label());

	  // Join with an empty label stays empty, so the remaining facts cannot change it.
	  if (result_label.m_result_label.nilp()) {
	    break;
	  }
	}
	
	// now union result label with current trigger label
	tmsc_label flabel = t.m_atms_label;

	result_label = tms_label_union(tmsc, flabel, result_label.m_result_label);

	tmsc_label new_delta_label = result_label.m_delta_label;

	// if result_label.m_delta_label is empty the label did not change,
	// skip update
	if (!new_delta_label.nilp()) {
	  t.m_atms_label = result_label.m_result_label;
	
	  // now treat the trigger as a recently updated fact
	  // and if anything changes, then recursively call
	  tmsx_propagate_trigger_label(tmsc, t, new_delta_label);
	}
      }
    }

    return;
  }

  /**
   * Pushes a trigger's new environments to each justification it feeds, and then to that
   * justification's fact.
   */
  protected static 
  void tmsx_propagate_trigger_label(tmsc tmsc, tmsc_trigger trigger, 
				    tmsc_label delta_label) {

    if (delta_label.nilp()) {
      return;
    }

    for (Enumeration tusers = cons_cell_ImprovementUtil.elements(trigger.m_users); tusers.hasMoreElements();) {
      tmsc_justification j = (tmsc_justification)(tusers.nextElement());

      int fmark = j.m_fact.tmsx_get_fact_mark();
      if (fmark != -4 && fmark != -12) {
	// j cannot affect or depend on the fact whose
	// label changed, ignore it
	continue;
      }

      // now join trigger's label (delta) with justification label
      tmsc_label ijlabel = tmsx_ind_jst_label(tmsc, j);
      
      // read the fact's label and join it with justification label
      tmsc_label flabel = j.m_fact.tms_get_fact_atms_label();

      // Joining with the justification's own label tags each environment with the justification
      // used.
      tmsc_aux_label jlabel = tms_label_join(tmsc, ijlabel, delta_label);

      tmsc_aux_label result_label = tms_label_union(tmsc, flabel, jlabel.m_result_label);

      tmsc_label new_delta_label = result_label.m_delta_label;
      
      // if result_label.m_delta_label is empty the label did not change,
      // so DO NOT UPDATE
      if (!new_delta_label.nilp()) {
	j.m_fact.tms_set_fact_atms_label(result_label.m_result_label);
	
	// next level, recursive call
	// keep propagating changes
	tmsx_propagate_fact_label(tmsc, j.m_fact, new_delta_label);
      }
    }
    
    return;
  }

  /**
   * The label of one justification taken alone: true for external type 16, otherwise one
   * environment holding just the justification.
   */
  protected static
  tmsc_label
  tmsx_ind_jst_label(tmsc tmsc, tmsc_justification j) {
    tmsc_label result_label = new tmsc_label();

    // an external justification yields the true-label
    if (j.tms_get_jst_type() == 16) {
      result_label = tmsc.m_true_label;
    } else {
      tmsc_aux_environment env = new tmsc_aux_environment();
      env.push(j);
      result_label.push(env);
    }

    return result_label;
  }

  /**
   * The label of the false fact, whose environments are the nogoods. Returns null when ATMS mode
   * is below 1.
   */
  public static 
  tmsc_label tms_calc_nogoods(tmsc tmsc) {

    if (tmsc.m_atms_mode < 1)
      return null;

    // record wall clock time for profiling
    if (tmsc.m_profiling_flag) {
      tmsc.m_tms_profiling_counts[7]++;//tms_calc_nogoods
      tmsc.m_tms_profiling_times_t0[6] = System.currentTimeMillis();
    }

    tmsx_init_fact_support(tmsc, tmsc.m_false_fact);

    tmsx_calc_fact_atms_label(tmsc, tmsc.m_false_fact);

    if (tmsc.m_profiling_flag)
      tmsc.m_tms_profiling_times[6] += System.currentTimeMillis() - tmsc.m_tms_profiling_times_t0[6];
    
    return tmsc.tms_get_false_fact_atms_label();
  }

  /**
   * Recomputes every label forward from the true trigger over the false fact's support, instead of
   * pulling labels bottom-up.
   */
  public static 
  void tms_calc_labels(tmsc tmsc) {

    if (tmsc.m_atms_mode < 1)
      return;

    // record wall clock time for profiling
    if (tmsc.m_profiling_flag) {
      tmsc.m_tms_profiling_counts[6]++;//tms_calc_labels
      tmsc.m_tms_profiling_times_t0[5] = System.currentTimeMillis();
    }

    tmsx_init_fact_support(tmsc, tmsc.m_false_fact);

    tmsc.m_true_trigger.tmsx_del_labels(tmsc); 	//free old labels for propagation

    // Users must carry mark -4, or propagation would skip them as outside the support.
    tmsc.m_true_trigger.tmsx_mark_trigger_users(tmsc, -4);
    tmsx_propagate_trigger_label(tmsc, tmsc.m_true_trigger, tmsc.m_true_label);
    
    if (tmsc.m_profiling_flag)
      tmsc.m_tms_profiling_times[5] += System.currentTimeMillis() - tmsc.m_tms_profiling_times_t0[5];

    return;
  }

  public static
  void tmsx_print_nogoods(tmsc tmsc, PrintWriter out, tmsc_label lbl, int lbl_len, int level) {
    int level1 = level + 1;
    int level2 = level + 2;
    int env_counter = 1;
    hash_set special_assus = new hash_set();
    hash_set weak_assus = new hash_set();

    tmsc.tmsx_print_tabs(out, "{ (", level, false);

    Enumeration envs = lbl.elements();
    while (envs.hasMoreElements()) {
      tmsc_aux_environment env = (tmsc_aux_environment)(envs.nextElement());

      out.print(env.length() + ") ");
      
      int assu_counter = 1;
      Enumeration assus = env.elements();
      while (assus.hasMoreElements()) {
	tmsc_assumption assu = (tmsc_assumption)(assus.nextElement());

        // Negative assumption numbers are listed as user entries and positive ones as defaults;
        // zero appears in neither list.
        if (assu.m_assu < 0 && special_assus.find(assu) == null)
          special_assus.push(assu);

        if (assu.m_assu > 0 && weak_assus.find(assu) == null)
          weak_assus.push(assu);

	out.print(new Integer(assu.m_assu));

	// A separator is printed after every element except the last, e.g. 3 elements give "a, b, c".
	if (env.length() != assu_counter)
	  out.print(", ");

	assu_counter++;
      }
      out.println(" }");
      // The next row's prefix is printed only if lbl_len matches the label's real length; a
      // mismatch drops or adds prefixes.
      if (lbl_len != env_counter)
	tmsc.tmsx_print_tabs(out, "{ (", level, false);
      env_counter++;
    }

    tmsc.tmsx_print_tabs(out, "Defaults (weak justifications): ", level1, true);

    Enumeration wassus = weak_assus.elements();
    while (wassus.hasMoreElements()) {
      tmsc_assumption assu = (tmsc_assumption)(wassus.nextElement());

      tmsx_print_assu(tmsc, out, assu, level2);
    }

    tmsc.tmsx_print_tabs(out, "User entries (special justifications): ", level1, true);

    Enumeration sassus = special_assus.elements();
    while (sassus.hasMoreElements()) {
      tmsc_assumption assu = (tmsc_assumption)(sassus.nextElement());

      tmsx_print_assu(tmsc, out, assu, level2);
    }
  }

  public static
  void tmsx_print_assu(tmsc tmsc, PrintWriter out, tmsc_assumption assu, int level) {
    tmsi_fact f = assu.m_fact;
    Integer fuid = new Integer(f.tms_fact_uid());
    String fstatus = tmse_status.pp_string(f.tms_get_fact_status());

    tmsc.tmsx_print_tabs(out, assu.m_assu + "\t uid: " +  fuid + "\t " + f + " status " + fstatus, level, true);
  }

  public static
  void tms_test_calc_atms_label(tmsc tmsc, PrintWriter out) {

    Iterator it = tmsc.m_facts.values().iterator();

    while(it.hasNext()) {
      tmsi_fact fact = (tmsi_fact)(it.next());

      int fuid = fact.tms_fact_uid();
      
      // Runs only for the two fact uids named here; the fuid != 0 test adds nothing.
      if (fuid != 0 && (fuid == 3324 || fuid == 4110)) {
	tms_calc_fact_atms_label(tmsc, fact);
	
	tmsc_label albl = fact.tms_get_fact_atms_label();
	
	if (albl != null) {
	  int albl_len = albl.length();
          
	  String lstr = tmsc.tmsx_classic_label(fact.tms_get_fact_label());

	  tmsc.tmsx_print_tabs(out, "final fact (uid: " + fuid + ") atms label (of length " + albl_len + ")" + " clabel " + lstr, 2, true);
	  if (albl_len > 0)
	    tmsc.tmsx_print_atms_label(out, albl, albl_len, 3);
	  else
	    tmsc.tmsx_print_tabs(out, "EMPTY_LABEL", 3, true);
	}
      }
    }
  }

  /**
   * Prints every fact reachable in the fact's support, once each, then the same facts sorted by
   * their string form.
   */
  protected static
  void tmsx_print_fact_support(tmsc tmsc, PrintWriter out, tmsi_fact fact, int level) {
    tmsx_mark_fact_support(fact, -1);

    tmsc.tmsx_print_tabs(out, "Support for fact: " + fact.tms_fact_uid(), level, true);
    
    TreeMap support_set = new TreeMap();

    tmsxx_print_fact_support(tmsc, out, fact, support_set, level+1);

    tmsc.tmsx_print_tabs(out, "Sorted list of facts in support: " + fact.tms_fact_uid(), level, true);

    Iterator sfacts = support_set.keySet().iterator();

    while (sfacts.hasNext()) {
      String fstr = (String)(sfacts.next());
      
      tmsc.tmsx_print_tabs(out, fstr, level+1, true);
    }
  }

  protected static
  void tmsxx_print_fact_support(tmsc tmsc, PrintWriter out, tmsi_fact fact, TreeMap support_set, int level) {
    int fmark = fact.tmsx_get_fact_mark();
    if (fmark == -4)
      return;
    
    fact.tmsx_set_fact_mark(-4);

    Integer fuid = new Integer(fact.tms_fact_uid());
    String fstatus = tmse_status.pp_string(fact.tms_get_fact_status());

    tmsc.tmsx_print_tabs(out, "uid: " +  fuid + "\t " + fact + " status " + fstatus, level, true);

    // The key is the fact's string, so facts with equal strings show only once in the sorted list.
    support_set.put(fact.toString(), fact);

    Object fjsts = fact.tms_get_fact_justifications();

    if (fjsts != null) {
      for (Enumeration jsts = cons_cell_ImprovementUtil.elements(fjsts); jsts.hasMoreElements();) {
	tmsc_justification j = (tmsc_justification)(jsts.nextElement());

        if (j.m_trigger.m_mark != -4) {
          j.m_trigger.m_mark = -4;

          Integer tuid = j.m_trigger.tms_trigger_uid();
          // A trigger with no uid is printed as 0.
          if (tuid == null)
            tuid = new Integer(0);

          String tstatus = tmse_status.pp_string(j.m_trigger.m_status);

	  tmsc.tmsx_print_tabs(out, "tuid: " +  tuid + "\t " + " status " + tstatus, level+1, true);


          Enumeration tfacts = j.m_trigger.elements();

          while (tfacts.hasMoreElements()) {
            tmsi_fact f = (tmsi_fact)(tfacts.nextElement());

            tmsxx_print_fact_support(tmsc, out, f, support_set, level);
          }
	}
      }
    }
  }
}
