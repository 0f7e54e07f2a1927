package com.sap.sxe.tms.imp;

import java.util.Enumeration;

/**
 * Sequences of environments.
 */
public class tmsc_label extends tmsc_seq
{

  /**
   * Joins two labels (sequences of environments), keeping only the minimal environments.
   * 
   * @param v_arg_label_2
   *          a tmsc_label (sequence of environments)
   */
  public tmsc_label tms_join_labels( tmsc_label v_arg_label_2 )
  {
    // The result starts as a copy of this label's environments, so this label itself is not
    // modified.
    tmsc_label v_arg_labels_join = new tmsc_label();
    Enumeration v_e_env_this, v_e_env_2, v_e_env_tmp;
    tmsc_aux_environment v_env_tmp;
    tmsc_aux_environment v_env_new;

    // fill labels join first with this labels val
    v_e_env_this = elements();
    while ( v_e_env_this.hasMoreElements() )
      v_arg_labels_join.push( (tmsc_aux_environment) v_e_env_this.nextElement() );

    // NIL is legal, return this labels envs if val 2 is NIL
    if ( v_arg_label_2 == null ) return v_arg_labels_join;

    // iterate envs of val 2 and add them to the join
    v_e_env_2 = v_arg_label_2.elements();
    while ( v_e_env_2.hasMoreElements() )
    {
      v_env_new = (tmsc_aux_environment) v_e_env_2.nextElement();

      // iterate tmp labels envs
      v_e_env_tmp = v_arg_labels_join.elements();
      while ( v_e_env_tmp.hasMoreElements() )
      {
        v_env_tmp = (tmsc_aux_environment) v_e_env_tmp.nextElement();
        // Minimality rule: an existing subset makes the new environment redundant, and existing
        // supersets of the new one are removed. Example: joining [{a}] with [{a,b},{c}] gives
        // [{a},{c}].
        if ( v_env_tmp.subsetp( v_env_new ) )
        {
          v_env_new = v_env_tmp;
          break;
        }
        else if ( v_env_new.subsetp( v_env_tmp ) )
        {
          // Deleting from the sequence while enumerating it relies on the sequence's enumeration
          // tolerating removal.
          v_arg_labels_join.delete( v_env_tmp );
        }
      }
  
      // Check whether the env has been inserted or not
      if ( ! v_arg_labels_join.memberp( v_env_new ) )
          v_arg_labels_join.push( v_env_new );
    }

    return v_arg_labels_join;
  }

  /**
   * Creates a cartesian union between two labels (sequences of environments).
   * 
   * @param v_arg_label_2
   *          a tmsc_label (sequence of environments)
   * @return a sequence of environments : <code>this</code> sequence unified with the one passed by
   *         argument.
   */
  public tmsc_label tms_union_labels( tmsc_label v_arg_label_2 )
  {
    tmsc_label v_arg_labels_union;
    Enumeration v_e_env_this, v_e_env_2, v_e_env_tmp;
    tmsc_aux_environment v_env_this;
    tmsc_aux_environment v_env_2;
    tmsc_aux_environment v_env_tmp;
    tmsc_aux_environment v_env_new;

    // A null second label yields null here, whereas tms_join_labels returns a copy of this label.
    if ( v_arg_label_2 == null ) return null;

    // initialise new sequence/label
    v_arg_labels_union = new tmsc_label();

    // iterate envs of val 2 and unite each with every env of this label
    v_e_env_2 = v_arg_label_2.elements();
    while ( v_e_env_2.hasMoreElements() )
    {
      v_env_2 = (tmsc_aux_environment) v_e_env_2.nextElement();

      // iterate this labels envs
      v_e_env_this = this.elements();
      while ( v_e_env_this.hasMoreElements() )
      {
        v_env_this = (tmsc_aux_environment) v_e_env_this.nextElement();
        v_env_new = new tmsc_aux_environment();
        // Each pair of environments is combined. Example: [{a},{b}] combined with [{c}] gives
        // [{a,c},{b,c}], which is then reduced to its minimal environments.
        v_env_new = (tmsc_aux_environment) v_env_this.union( v_env_2, v_env_new );

        // iterate tmp labels envs
        v_e_env_tmp = v_arg_labels_union.elements();
        while ( v_e_env_tmp.hasMoreElements() )
        {
          v_env_tmp = (tmsc_aux_environment) v_e_env_tmp.nextElement();
          if ( v_env_tmp.subsetp( v_env_new ) )
          {
            v_env_new = v_env_tmp;
            break;
          }
          else if ( v_env_new.subsetp( v_env_tmp ) )
          {
            v_arg_labels_union.delete( v_env_tmp );
          }
        }

        // insert env (if it has not already been inserted)
        if ( ! v_arg_labels_union.memberp( v_env_new ) )
            v_arg_labels_union.push( v_env_new );
      }
    }

    return v_arg_labels_union;
  }

  /**
   * Compares two labels (sequences of environments).
   * 
   * @param v_arg_label_2
   *          the second tmsc_label
   * @return true if the length of both labels is equal and for each environment, they are related
   *         by set_equal_p()
   */
  public boolean equals( tmsc_label v_arg_label_2 )
  {
    Enumeration v_e_env_2, v_e_env_tmp;
    tmsc_aux_environment v_env_2;
    tmsc_aux_environment v_env_tmp;
    int v_sequence_length_2;
    int i;

    if ( v_arg_label_2 == null ) return false;

    // get seq length of val 2
    v_sequence_length_2 = v_arg_label_2.length();

    // this sequence and val 2 must have the same length
    if ( v_sequence_length_2 != this.length() ) return false;

    // pairwise comparision of the envs
    v_e_env_2 = v_arg_label_2.elements();
    while ( v_e_env_2.hasMoreElements() )
    {
      v_env_2 = (tmsc_aux_environment) v_e_env_2.nextElement();

      i = 0;
      v_e_env_tmp = this.elements();
      while ( v_e_env_tmp.hasMoreElements() )
      {
        v_env_tmp = (tmsc_aux_environment) v_e_env_tmp.nextElement();
        i = i + 1;
        if ( v_env_tmp.set_equal_p( v_env_2 ) )
        {
          break ;
        }
        else if ( i == v_sequence_length_2 )
        {
          return false;
        }
      }
    }

    return true;
  }

  /**
   * Reduces a label by eliminating the environments that contain an inconsistent environment.
   * <p>
   * 
   * For example : given the label : [{a, b} {c} {b, d}] with the inconsistent
   * part : [{a} {c}]<br>
   * the returned label is : [{b, d}]
   * <p>
   * 
   * @param v_arg_label_false
   *          the falsehood of a label
   * @return a reduced label
   */
  public tmsc_label tmsx_reduce_label( tmsc_label v_arg_label_false )
  {
    // local vars
    tmsc_label v_arg_label_reduced;
    Enumeration v_e_env_processed, v_e_env_false;
    tmsc_aux_environment v_env_processed;
    tmsc_aux_environment v_env_false;
    boolean v_false_env_p;

    // give shorthand
    v_arg_label_reduced = new tmsc_label();

    // check arg
    if ( v_arg_label_false == null ) return this;

    // proceed envs of label this
    v_e_env_processed = this.elements();
    while ( v_e_env_processed.hasMoreElements() )
    {
      v_env_processed = (tmsc_aux_environment) v_e_env_processed.nextElement();

      // proceed env of val false
      v_false_env_p = false;
      v_e_env_false = v_arg_label_false.elements();
      while ( v_e_env_false.hasMoreElements() )
      {
        v_env_false = (tmsc_aux_environment) v_e_env_false.nextElement();
        // An environment is dropped as soon as any false environment is a subset of it.
        if ( v_env_false.subsetp( v_env_processed ) )
        {
          v_false_env_p = true;
          break ;
        }
      }
  
      // label of this is not false
      if ( ! v_false_env_p )
        v_arg_label_reduced.push( v_env_processed );
    }

    return v_arg_label_reduced;
  }

} // end of class tmsc_label
