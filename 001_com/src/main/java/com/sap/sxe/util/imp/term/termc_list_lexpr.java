/*
 * Holds a logic expression as a Vector tree whose nodes are tagged singleton (wrapping one termc),
 * conjunction, disjunction or plain collection, plus a negation flag. mk_dnf rewrites a tree into
 * disjunctive normal form through mk_dnf_1 and cart_prod, and mk_conjunction builds on it.
 * termx_multiply_term ANDs another expression into this one in place by distributing over
 * disjunctions. term_gcd finds factors shared by every disjunct using termx_exact_divide and
 * termxx_equal_term, and termx_divide_term strips such a factor back out. Nodes are shared rather
 * than cloned (copyFrom is shallow), so in-place operations can change subtrees that other trees
 * also reference.
 */
package com.sap.sxe.util.imp.term;

import java.util.Enumeration;
import java.util.Vector;

/* Title:        Logic Expressions or Sequences
   ========================================================================== */

public class termc_list_lexpr extends termc_seq {

      /**
       * Type tags compared against m_list_type; they are plain non-final statics, and every test
       * in this class compares by value, case-insensitively except in mk_dnf_1.
       */
      public static String C_LIST_CONJUNCTIVE_FORM         = "and";
      public static String C_LIST_DISJUNCTIVE_FORM         = "or";
      public static String C_LIST_SINGLETON                = "singleton";
      public static String C_USE_AS_COLLECTION             = "useascollection";
                                    // this is usable as a collection of elements
      protected String m_list_type  = C_USE_AS_COLLECTION ;
      /**
       * Negation flag; no method here reads it when normalizing, dividing or testing equality, it
       * is only carried along by copies and singleton rebuilds.
       */
      protected boolean m_negated_p = false;

      /**
       * Meaningful for singleton nodes; on an empty list Vector.firstElement throws
       * NoSuchElementException.
       */
      public Object termx_singleton_element() { return super.firstElement(); }
      public String termx_get_list_type()     { return m_list_type;          }
      /**
       * Stores a distinct String copy; type checks use equals or equalsIgnoreCase, so identity
       * with the constants is not relied on.
       */
      public void   termx_set_list_type(String val) { m_list_type = new String(val);  }

      public boolean termx_get_negated_p()         { return m_negated_p;       }
      public void    termx_set_negated_p(boolean val) {m_negated_p = val;      }

      /**
       * Scans direct children only; each child must be a termc_list_lexpr or the cast throws, and
       * only singleton children whose term has op type svv_term contribute their first argument.
       */
      public termc_list_lexpr term_get_svars()
      {
          termc_list_lexpr res = new termc_list_lexpr();
          res.m_list_type = C_USE_AS_COLLECTION;
          Enumeration en = elements();
          while(en.hasMoreElements())
          {
              termc_list_lexpr te = (termc_list_lexpr) en.nextElement();
              if (te.termx_get_list_type().equalsIgnoreCase(C_LIST_SINGLETON))
              {
                  termc obj = (termc) te.termx_singleton_element();
                  // contains uses equals, so arguments equal by value are collected once, in
                  // first-seen order.
                  if (obj.term_get_op_type().equalsIgnoreCase( "svv_term" ) && !res.contains( obj.term_get_arg1() ))
                  {
                      res.addElement( obj.term_get_arg1());
                  }
              }
          }
          return res;
      }

      /**
       * Same scan as term_get_svars, but returns the matching terms themselves rather than their
       * arguments.
       */
      public termc_list_lexpr termx_get_svar_terms( Object val)
      {
          termc_list_lexpr res = new termc_list_lexpr();
          res.m_list_type = C_USE_AS_COLLECTION;
          Enumeration en = elements();
          while(en.hasMoreElements())
          {
              termc_list_lexpr te = (termc_list_lexpr) en.nextElement();
              if (te.termx_get_list_type().equalsIgnoreCase(C_LIST_SINGLETON))
              {
                  termc obj = (termc) te.termx_singleton_element();
                  // Matches the argument by reference identity, not equals, so an equal but
                  // distinct object does not match.
                  if (obj.term_get_op_type().equalsIgnoreCase( "svv_term" ) && obj.term_get_arg1() == val)
                  {
                      res.addElement( obj);
                  }
              }
          }
          return res;
      }

      public void termx_remove_svar_terms( Vector svar_terms )
      {
      }

      public void termx_append_svar_terms( Vector svar_terms )
      {
      }

      public boolean   termx_subset_p( termc_list_lexpr conj )
      {
          return false;
      }

      //////////////////////////////////////////////////////////////////
      // ------------------------- MAKE ALL DNF's HERE ----------------
      //////////////////////////////////////////////////////////////////

      public termc_list_lexpr mk_dnf()
      {
          // mk_dnf_1 always yields a disjunction of conjunctions; the steps below only unwrap
          // trivial levels.
          termc_list_lexpr result = mk_dnf_1();

          for( int i=0; i<result.size(); i++ )
          {
              // A one-member conjunction is replaced by that member, e.g. [[a],[b,c]] becomes
              // [a,[b,c]].
              if( ((termc_list_lexpr) result.elementAt(i)).size() == 1 )
              {
                  result.setElementAt( ((termc_list_lexpr) result.elementAt(i)).elementAt(0), i );
              }
          }
          // A lone disjunct is returned unwrapped; an empty result stays an empty disjunction.
          if( result.size() == 1 ) result = (termc_list_lexpr) result.elementAt(0);

          return result;
      }

      /**
       * Returns a fresh disjunction whose elements are conjunctions of singleton nodes; the
       * singleton nodes themselves are shared with this tree, not copied.
       */
      private termc_list_lexpr mk_dnf_1()
      {
          termc_list_lexpr dnf = new termc_list_lexpr();
          dnf.termx_set_list_type( C_LIST_DISJUNCTIVE_FORM );

          // Types are matched case-sensitively here, so a collection node or a differently cased
          // tag falls through every branch and yields an empty disjunction.
          if(termx_get_list_type().equals(C_LIST_SINGLETON))
          {
              termc_list_lexpr conj = new termc_list_lexpr();
              conj.termx_set_list_type(C_LIST_CONJUNCTIVE_FORM);
              conj.addElement(this);
              dnf.addElement(conj);
          }
          else if(termx_get_list_type().equals(C_LIST_CONJUNCTIVE_FORM) )
          {
              // Each child is normalized first; the list of child DNFs is then multiplied out,
              // e.g. [[a],[b]] and [[c],[d]] give [[a,c],[a,d],[b,c],[b,d]].
              termc_list_lexpr proto = new termc_list_lexpr();
              for( int i=0; i<size(); i++ )
              {
                  proto.addElement( ((termc_list_lexpr)elementAt(i)).mk_dnf_1() );
              }
              dnf=proto.cart_prod();
          }
          else if(termx_get_list_type().equals(C_LIST_DISJUNCTIVE_FORM) )
          {
              // A disjunction of DNFs is just the concatenation of their conjunctions.
              for( int i=0; i<size(); i++ )
              {
                  dnf.addAll( ((termc_list_lexpr)elementAt(i)).mk_dnf_1() );
              }
          }
          return dnf;
      }


      /**
       * Receiver is a list of DNFs; result count is the product of their sizes, so 2 and 3
       * disjuncts give 6 conjunctions, and any empty DNF makes the whole product empty.
       */
      private termc_list_lexpr cart_prod()
      {
          // The empty product is a disjunction holding one empty conjunction, the identity for
          // this multiplication.
          if( size() == 0 )
          {
              termc_list_lexpr conj = new termc_list_lexpr();
              conj.termx_set_list_type( C_LIST_CONJUNCTIVE_FORM );
              termc_list_lexpr dnf = new termc_list_lexpr();
              dnf.termx_set_list_type( C_LIST_DISJUNCTIVE_FORM );
              dnf.addElement( conj );
              return dnf;
          }

          // A single factor is returned as is, shared rather than copied.
          if( size() == 1 )
          {
              return (termc_list_lexpr) elementAt(0);
          }

          termc_list_lexpr head = (termc_list_lexpr) elementAt(0);
          termc_list_lexpr tail = new termc_list_lexpr();
          // Multiplies the remaining factors recursively, so recursion depth grows with the number
          // of factors.
          for( int i=1; i<size(); i++) tail.addElement( elementAt(i) );
          tail=tail.cart_prod();

          termc_list_lexpr cpr = new termc_list_lexpr();
          cpr.termx_set_list_type(C_LIST_DISJUNCTIVE_FORM);

          // Each pair concatenates a head conjunction with a tail conjunction into a new flat
          // conjunction, head members first.
          for( int i=0; i<head.size(); i++)
          {
              for( int j=0; j<tail.size(); j++)
              {
                  termc_list_lexpr tmp = new termc_list_lexpr();
                  tmp.termx_set_list_type(C_LIST_CONJUNCTIVE_FORM);
                  tmp.addAll((termc_list_lexpr) head.elementAt(i));
                  tmp.addAll((termc_list_lexpr) tail.elementAt(j));
                  cpr.addElement(tmp);
              }
          }
          return cpr;
      }

      /**
       * Wraps both operands, unmodified, in a conjunction and returns its normalized form.
       */
      public termc_list_lexpr mk_conjunction( termc_list_lexpr that )
      {
          termc_list_lexpr proto = new termc_list_lexpr();
          proto.termx_set_list_type(C_LIST_CONJUNCTIVE_FORM);
          proto.addElement( this );
          proto.addElement( that );
          return proto.mk_dnf();
      }

      /**
       * ANDs aux into this node in place; collection-typed receivers are left unchanged.
       */
      public void termx_multiply_term( termc_list_lexpr aux )
      {
          if( termx_get_list_type().equalsIgnoreCase(C_LIST_SINGLETON))
          {
              // The old singleton is moved into a new child that keeps its negation, because this
              // node is about to become a conjunction or disjunction and its own flag is reset.
              termc_list_lexpr tmp = new termc_list_lexpr();
              tmp.m_list_type = C_LIST_SINGLETON;
              tmp.m_negated_p = m_negated_p;

              Object thisel = termx_singleton_element();
              tmp.addElement(thisel);
              // Clearing must follow the copy above, since termx_singleton_element reads the first
              // element.
              removeAllElements();

              if ( aux.termx_get_list_type().equalsIgnoreCase(C_LIST_SINGLETON))
              {
                  m_list_type = C_LIST_CONJUNCTIVE_FORM;
                  m_negated_p = false;
                  addElement(tmp);
                  addElement(aux);
              }
              else if ( aux.termx_get_list_type().equalsIgnoreCase(C_LIST_CONJUNCTIVE_FORM))
              {
                  m_list_type = C_LIST_CONJUNCTIVE_FORM;
                  m_negated_p = false;
                  addElement(tmp);
                  Enumeration en = aux.elements();
                  while(en.hasMoreElements())
                      addElement(en.nextElement());
              }
              else if (aux.size() == 0)
              {
                  // x AND an empty expression becomes an empty disjunction; tmp is dropped.
                  m_list_type = C_LIST_DISJUNCTIVE_FORM;
                  m_negated_p = false;
              }
              else
              {
                  // Distributes over aux: a AND (c OR d) becomes (a AND c) OR (a AND d), with the
                  // same tmp node shared by every new conjunction.
                  m_list_type = C_LIST_DISJUNCTIVE_FORM;
                  m_negated_p = false;
                  Enumeration en = aux.elements();
                  while(en.hasMoreElements())
                  {
                      termc_list_lexpr tmp_el = new termc_list_lexpr();
                      tmp_el.m_list_type = C_LIST_CONJUNCTIVE_FORM;
                      tmp_el.addElement(tmp);
                      tmp_el.addElement(en.nextElement());
                      addElement(tmp_el);
                  }
              }
              return;
          }
          // A singleton or conjunctive aux is flattened into this conjunction; a disjunctive aux
          // is distributed.
          if( termx_get_list_type().equalsIgnoreCase(C_LIST_CONJUNCTIVE_FORM))
          {
              if ( aux.termx_get_list_type().equalsIgnoreCase(C_LIST_SINGLETON))
              {
                  addElement(aux);
              }
              else if ( aux.termx_get_list_type().equalsIgnoreCase(C_LIST_CONJUNCTIVE_FORM))
              {
                  Enumeration en = aux.elements();
                  while(en.hasMoreElements())
                      addElement(en.nextElement());
              }
              else
              {
                  if (aux.size() == 0) return;
                  // A shallow copy of the current conjuncts serves as the template for each
                  // disjunct, e.g. (a AND b) times (c OR d) gives (a AND b AND c) OR (a AND b AND
                  // d); each disjunct of aux is appended as one element, not flattened.
                  termc_list_lexpr tmp = copyFrom(this);
                  removeAllElements();
                  m_list_type = C_LIST_DISJUNCTIVE_FORM;
                  m_negated_p = false;
                  Enumeration en = aux.elements();
                  while(en.hasMoreElements())
                  {
                      termc_list_lexpr tmpel = copyFrom(tmp);
                      tmpel.addElement(en.nextElement());
                      addElement(tmpel);
                  }
                  // Clearing tmp does not affect the per-disjunct copies, since copyFrom gives
                  // each its own Vector.
                  tmp.removeAllElements();
                  tmp = null;
              }
              return;
          }

          // Each disjunct is multiplied in place, so disjunct objects shared with other trees
          // change too.
          if( termx_get_list_type().equalsIgnoreCase(C_LIST_DISJUNCTIVE_FORM))
          {
              Enumeration en = elements();
              while(en.hasMoreElements())
              {
                  termc_list_lexpr expr = (termc_list_lexpr) en.nextElement();
                  expr.termx_multiply_term(aux);
              }
              return;
          }
      }

      /**
       * Singleton and conjunctive inputs return a copy of themselves; for a disjunction, only
       * factors of the first disjunct that divide every disjunct are kept, e.g. (a AND b) OR (a
       * AND c) gives a conjunction holding a copy of a.
       */
      public termc_list_lexpr term_gcd()
      {
          termc_list_lexpr gcd = new termc_list_lexpr();
          gcd.m_list_type = C_LIST_CONJUNCTIVE_FORM;
          gcd.m_negated_p = false;
          if( m_list_type.equalsIgnoreCase(C_LIST_SINGLETON))
          {
              gcd.m_list_type = C_LIST_SINGLETON;
              gcd.m_negated_p = m_negated_p;
              gcd.addElement(termx_singleton_element());
          }
          else if( m_list_type.equalsIgnoreCase(C_LIST_CONJUNCTIVE_FORM))
          {
              gcd.m_list_type = C_LIST_CONJUNCTIVE_FORM;
              Enumeration en = elements();
              while(en.hasMoreElements())
              {
                  gcd.addElement(copyFrom((termc_list_lexpr) en.nextElement()));
              }
          }
          else if( m_list_type.equalsIgnoreCase(C_LIST_DISJUNCTIVE_FORM))
          {
              // Candidates come only from the first disjunct, since a common factor must appear in
              // it.
              termc_list_lexpr first = (termc_list_lexpr) firstElement();
              if( first.m_list_type.equalsIgnoreCase(C_LIST_SINGLETON) )
              {
                  if( termx_exact_divide(first)) gcd.addElement(copyFrom(first));
              }
              else if( first.m_list_type.equalsIgnoreCase(C_LIST_CONJUNCTIVE_FORM))
              {
                  Enumeration en = first.elements();
                  while(en.hasMoreElements())
                  {
                      termc_list_lexpr rest_el = (termc_list_lexpr) en.nextElement();
                      if( termx_exact_divide(rest_el)) gcd.addElement(copyFrom(rest_el));
                  }
              }
              else // return null for unexpected dnf structure
              {
                  return null;
              }
          }
          // A lone element that is not itself an expression node is labelled a singleton.
          if( gcd.size() == 1 && !(gcd.firstElement() instanceof termc_list_lexpr )) gcd.m_list_type = C_LIST_SINGLETON;
          return gcd;
      }

      /**
       * True when singleton el appears in every element of this list: a singleton element must
       * equal it, a conjunction must contain it, a nested disjunction is checked recursively;
       * other types pass, and an empty list yields true.
       */
      protected boolean termx_exact_divide( termc_list_lexpr el )
      {
          if( !el.m_list_type.equalsIgnoreCase(C_LIST_SINGLETON) )
          {
              return false;
          }
          Enumeration en = elements();
          while(en.hasMoreElements())
          {
              termc_list_lexpr slconj = (termc_list_lexpr) en.nextElement();
              if( slconj.m_list_type.equalsIgnoreCase(C_LIST_SINGLETON))
              {
                  // termxx_equal_term also fails when slconj is not a singleton.
                  if( !termxx_equal_term(slconj, el)) return false;
              }
              else if( slconj.m_list_type.equalsIgnoreCase(C_LIST_CONJUNCTIVE_FORM))
              {
                  Enumeration en2 = slconj.elements();
                  boolean equal = false;
                  // Conjunct members are scanned until the first match; any non-singleton met
                  // before that match rejects the whole test.
                  while(en2.hasMoreElements())
                  {
                      termc_list_lexpr slexpr = (termc_list_lexpr) en2.nextElement();
                      if( !slexpr.m_list_type.equalsIgnoreCase(C_LIST_SINGLETON))
                      {
                          return false;
                      }
                      equal = equal || termxx_equal_term( slexpr, el );
                      if(equal) break;
                  }
                  if(!equal) return false;
              }
              else if( slconj.m_list_type.equalsIgnoreCase(C_LIST_DISJUNCTIVE_FORM))
              {
                  // Recurses so that el must divide every disjunct of the nested disjunction as
                  // well.
                  if( !slconj.termx_exact_divide(el)) return false;
              }
          }
          return true;
      }

      /**
       * Two nodes are equal when both are singletons and are the same object or hold terms that
       * are equal by equals; negation flags are not compared.
       */
      private boolean termxx_equal_term(termc_list_lexpr slexpr, termc_list_lexpr el)
      {
          boolean retval = true;
          if( slexpr.m_list_type.equalsIgnoreCase(C_LIST_SINGLETON) && el.m_list_type.equalsIgnoreCase(C_LIST_SINGLETON))
          {
              // The reference check lets a node match itself without reading elements.
              if( slexpr != el )
              {
                  termc sl = (termc) slexpr.termx_singleton_element();
                  termc elexpr = (termc) el.termx_singleton_element();
                  if(!sl.equals( elexpr )) return false;
              }
          }
          else return false;
          return retval;
      }

      /**
       * Removes factor other from this tree in place; a conjunctive other is removed one member at
       * a time.
       */
      public void termx_divide_term( termc_list_lexpr other )
      {
          // Null or disjunctive divisors leave the tree unchanged.
          if(other == null || other.termx_get_list_type().equalsIgnoreCase(C_LIST_DISJUNCTIVE_FORM)) return;

          if( other.termx_get_list_type().equalsIgnoreCase(C_LIST_SINGLETON))
          {
              if( m_list_type.equalsIgnoreCase(C_LIST_SINGLETON))
              {
                  termc sl = (termc) termx_singleton_element();
                  termc ot = (termc) other.termx_singleton_element();
                  if( sl.equals( ot ))
                  {
                      // An equal singleton becomes an empty conjunction, which its parent loop
                      // below then removes as an emptied child.
                      removeAllElements();
                      m_list_type = C_LIST_CONJUNCTIVE_FORM;
                  }
              }
              else if( m_list_type.equalsIgnoreCase(C_LIST_CONJUNCTIVE_FORM))
              {
                  // A copy is enumerated, so removing an emptied conjunct skips none after it.
                  Enumeration en = copyFrom(this).elements();
                  while(en.hasMoreElements())
                  {
                      termc_list_lexpr slconj = (termc_list_lexpr) en.nextElement();
                      slconj.termx_divide_term(other);
                      if( slconj.size() == 0 ) removeElement( slconj );
                  }
              }
              else if( m_list_type.equalsIgnoreCase(C_LIST_DISJUNCTIVE_FORM))
              {
                  Enumeration en = copyFrom(this).elements();
                  while(en.hasMoreElements())
                  {
                      termc_list_lexpr slconj = (termc_list_lexpr) en.nextElement();
                      slconj.termx_divide_term(other);
                      if( slconj.size() == 0 ) removeElement( slconj );
                  }
              }
          }
          else if( other.termx_get_list_type().equalsIgnoreCase(C_LIST_CONJUNCTIVE_FORM))
          {
              // Each member is divided out in turn by recursing with a singleton, so order does
              // not change which equal terms are removed.
              Enumeration en = other.elements();
              while(en.hasMoreElements())
              {
                  termc_list_lexpr slexpr = (termc_list_lexpr) en.nextElement();
                  termx_divide_term(slexpr);
              }
          }
          return;
      }

      // shallow copy: the elements themselves are shared, not cloned
      public static termc_list_lexpr copyFrom( termc_list_lexpr aux )
      {
          // The new Vector means adding or removing on the copy never alters aux's list, and type
          // and negation are copied with it.
          termc_list_lexpr retval = new termc_list_lexpr();
          retval.m_list_type = aux.m_list_type;
          retval.m_negated_p = aux.m_negated_p;
          Enumeration en = aux.elements();
          while(en.hasMoreElements())
              retval.addElement(en.nextElement());
          return retval;
      }

}
