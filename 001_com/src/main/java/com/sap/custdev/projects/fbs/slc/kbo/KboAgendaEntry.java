package com.sap.custdev.projects.fbs.slc.kbo;

import com.sap.custdev.projects.fbs.slc.kbo.exception.KBException;
import com.sap.custdev.projects.fbs.slc.kbo.util.KbUtils;
import com.sap.custdev.projects.fbs.slc.kbo.util.KnowledgeBaseConstants;
import com.sap.sce.engine.ddb.ddbc_inst;
import com.sap.sce.engine.ddb.ddbi_fact;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.oo_class;
import com.sap.sxe.util.boolean_value;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.domain;
import com.sap.tc.logging.Location;

/**
 * Runs one deferred knowledge-base operation on the KBOManager. The operation is picked by a
 * numeric function id, and its arguments are kept as an untyped array. Each id expects a fixed
 * argument count and fixed argument types. Nothing is checked when the entry is built; all
 * validation happens in kboExecuteFn, at execution time.
 */
public class KboAgendaEntry implements KnowledgeBaseConstants {

   /**
    * Caller name passed as the second argument to every formMessage call in kboExecuteFn.
    */
   public static final String EXECUTE_FN = "kboExecuteFn()";
   
   private int fnId;

   @SuppressWarnings("unchecked")
   private Object args[] = null;

   /**
    * Every operation is delegated to this manager. The constructor dereferences it, so it must be
    * non-null.
    */
   private KBOManager kboManager = null;

   private final static Location location = Location.getLocation(
         KboAgendaEntry.COMP_AGENDA_ENTRY);

   /**
    * Holds the last formatted error text. It is overwritten right before each throw, so it only
    * reflects the most recent failure.
    */
   private String excMessage = null;
   
   KbUtils kbUtils = null;

   /*
    * Constructor
    */
   @SuppressWarnings("unchecked")
   public KboAgendaEntry(int theFnId, Object theArgs[], KBOManager theKboManager) {
      // The id is not range-checked here. An unknown id only fails later, in kboExecuteFn, with
      // KBO001.
      fnId = theFnId;
      args = theArgs;
      kboManager = theKboManager;
      // The manager is read before any use, so a null manager fails at construction rather than at
      // execution.
      kbUtils = theKboManager.getInstanceofKBUtils();
   }


   /*
    * kboExecuteFn
    * 
    * 
    * This procedure executes the functions which are called on the interruption
    * control. For every function a special case is set. In this switch the
    * function id calls the corresponding function in the kboManager class.
    * 
    */
   @SuppressWarnings("unchecked")
   public void kboExecuteFn() throws KBException {

      // Only ids 4 and 13 use this flag. Both route to kboSetReplaceCsticVal: 4 passes false and
      // 13 passes true.
      boolean isSetOrReplace = false;
      
      ddbc_inst inst;
      kb_cstic cstic;
      cstic_value val;
      ddbc_inst splInst;
      
      /*
       * Switch on function id
       */
      switch (fnId) {

      /*
       * **************************************************************
       * KBO_CREATE_INST
       * ***************************************************************
       */
      case C_CREATE_INST :

         /*
          * Check for error: If the number of arguments is unequal 2 than return
          * with an error
          */
         if (args.length != 2) {
            excMessage = kbUtils.formMessage("KBO002",
                  "kboExecuteFn()",
                  "kboCreateInst(...)");
            throw new KBException(excMessage);
         }
         inst = null;
         oo_class instCls = null;

         /*
          * check for error: the first argument should be of type OOClass else
          * return with an error
          */
         if (args[0] != null && (args[0] instanceof oo_class)) {
            instCls = (oo_class) args[0];

            /*
             * check for error: The second argument should be of type
             * ddbc_Inst else return with an error
             */
            if (args[1] != null && args[1] instanceof ddbc_inst) {
               inst = (ddbc_inst) args[1];

               /*
                * Call kboCreateInst on kboManager
                */
               kboManager.kboCreateInst(instCls, inst);

            }
            else {
               excMessage = kbUtils.formMessage("KBO004",
                     "kboExecuteFn()",
                     "kboCreateInst(...)",
                     args[1]);
               throw new KBException(excMessage);
            } // if

         }
         else {
            excMessage = kbUtils.formMessage("KBO003",
                  "kboExecuteFn()",
                  "kboCreateInst(...)",
                  args[0]);
            throw new KBException(excMessage);
         } // if

         break;

      /*
       * *******************************************************************
       * KBO_DELETE_INST
       * *******************************************************************
       */
      case C_DELETE_INST :

         /*
          * Checks for error: If the number of arguments is unequal 1 then
          * return an error
          */
         if (args.length != 1) {
            throw new KBException("kbo_execute_fn: wrong "
                  + "number of args for kboDeleteInst");
         } // if

         /*
          * Checks for error: the first argument should be of type ddbc_Inst
          * else return with an error
          */
         if (args[0] != null && (args[0] instanceof ddbc_inst)) {
            inst = (ddbc_inst) args[0];

            /*
             * call kboDeleteInst at kboManager
             */
            kboManager.kboDeleteInst(inst);
         }
         else {
            throw new KBException("kbo_execute_fn: invalid "
                  + "instance for kboDeleteInst: " + args[0]);
         } // if

         break;

      /*
       * ********************************************************************
       * KBO_CREATE_SUBCONFIG
       * ********************************************************************
       */
      case C_SPECIALIZE :

         /*
          * Checks for error: If the number of arguments is unequal 2 then
          * return an error
          */
         if (args.length != 2) {
            throw new KBException("kbo_execute_fn: wrong "
                  + "number of args for kboCreateSubconfig");
         } // if

         splInst = null;
         oo_class splInstCls = null;

         /*
          * Checks for error: the first argument should be of type OOClass else
          * return with an error
          */
         if (args[0] != null && (args[0] instanceof oo_class)) {
            splInstCls = (oo_class) args[0];

            /*
             * Checks for error: The second argument should be of type
             * ddbc_Parent_Inst else return with an error
             */
            if (args[1] != null && (args[1] instanceof ddbc_inst)) {

               splInst = (ddbc_inst) args[1];

               /*
                * call kboSpecializeInst
                */
               kboManager.kboSpecializeInst(splInstCls, splInst);
            }
            else {
               throw new KBException("kbo_execute_fn: invalid "
                     + "parent instance for kboCreateSubconfig: " + args[1]);
            } // if

         }
         else {
            throw new KBException("kbo_execute_fn: invalid "
                  + "oo_class for kboCreateSubconfig: " + args[0]);
         } // if

         break;

      /*
       * *****************************************************************
       * KBO_SET_REPLACE_CSTIC_VAL
       * *****************************************************************
       */
      case C_SET_CSTIC_VAL :
         // Reset explicitly so this case always passes false, whatever the flag held before.
         isSetOrReplace = false;
         
         /*
          * Checks for error: If the number of arguments is unequal 3 then
          * return an error
          */
         if (args.length != 3) {
            excMessage = kbUtils.formMessage("KBO002",
                  "kboExecuteFn()",
                  "kboSetReplaceCsticVal(...)");
            throw new KBException(excMessage);
         } // if

         cstic = null;
         val = null;

         /*
          * Checks for error: the first argument should be of type ddbc_Inst
          * else return with an error
          */
         if (args[0] != null && (args[0] instanceof ddbc_inst)) {
            inst = (ddbc_inst) args[0];

            /*
             * Checks for error: the second argument should be of type kb_Cstic
             * else return with an error
             */
            if (args[1] != null && (args[1] instanceof kb_cstic)) {
               cstic = (kb_cstic) args[1];

               /*
                * Checks for error: the third argument should be of type
                * cstic_Value else return with an error
                */
               if (args[2] != null && (args[2] instanceof cstic_value)) {
                  val = (cstic_value) args[2];

                  /*
                   * call kboSetReplaceCsticVal
                   */
                  kboManager.kboSetReplaceCsticVal(inst, cstic, val, isSetOrReplace);
               }
               else {
                  excMessage = kbUtils.formMessage("KBO006",
                        "kboExecuteFn()",
                        "kboSetReplaceCsticVal(...)",
                        args[2]);
                  throw new KBException(excMessage);
               } // if

            }
            else {
               excMessage = kbUtils.formMessage("KBO005",
                     "kboExecuteFn()",
                     "kboSetReplaceCsticVal(...)",
                     args[1]);
               throw new KBException(excMessage);
            } // if

         }
         else {
            excMessage = kbUtils.formMessage("KBO004",
                  "kboExecuteFn()",
                  "kboSetReplaceCsticVal(...)",
                  args[0]);
            throw new KBException(excMessage);
         } // if
         break;

      /*
       * *********************************************************************
       * KBO_RESTRICT_DOM
       * *********************************************************************
       */
      case C_SET_CSTIC_DOM :

         /*
          * Checks for error: If the number of arguments is unequal 3 then
          * return an error
          */
         if (args.length != 3) {
            excMessage = kbUtils.formMessage("KBO002",
                  "kboExecuteFn()",
                  "kboRestrictDom(...)");
            throw new KBException(excMessage);
         } // if

         /*
          * Checks for error: the first argument should be of type ddbc_Inst
          * else return with an error
          */
         
         domain dom = null;
         if (args[0] != null && (args[0] instanceof ddbc_inst)) {

            inst = (ddbc_inst) args[0];

            /*
             * Chacks for error: the second argument should be of type kb_Cstic
             * else return with an error
             */
            if (args[1] != null && (args[1] instanceof kb_cstic)) {
               cstic = (kb_cstic) args[1];

               /*
                * Checks for error: the third argument should be of type domain
                * else return with an error
                */
               if (args[2] != null && (args[2] instanceof domain)) {

                  dom = (domain) args[2];

                  /*
                   * call kboRestrictDom
                   */
                  kboManager.kboRestrictDom(inst, cstic, dom);
               }
               else {
                  excMessage = kbUtils.formMessage("KBO007",
                        "kboExecuteFn()",
                        "kboRestrictDom(...)",
                        args[2]);
                  throw new KBException(excMessage);
               } // if
            }
            else {
               excMessage = kbUtils.formMessage("KBO005",
                     "kboExecuteFn()",
                     "kboRestrictDom(...)",
                     args[1]);
               throw new KBException(excMessage);
            } // if

         }
         else {
            excMessage = kbUtils.formMessage("KBO004",
                  "kboExecuteFn()",
                  "kboRestrictDom(...)",
                  args[0]);
            throw new KBException(excMessage);
         } // if

         break;

      /*
       * *********************************************************************
       * KBO_SET_CSTIC_REQ
       * *********************************************************************
       */
      case C_SET_CSTIC_REQD :

         /*
          * Checks for error: If the number of arguments is unequal 3 then
          * return an error
          */
         if (args.length != 3) {
            excMessage = kbUtils.formMessage("KBO002",
                  "kboExecuteFn()",
                  "kboSetCsticReq(...)");
            throw new KBException(excMessage);
         } // if
         boolean req = false;

         /*
          * Checks for error: the first argument should be of type ddbc_Inst
          * else return with an error
          */
         if (args[0] != null && (args[0] instanceof ddbc_inst)) {
            inst = (ddbc_inst) args[0];

            /*
             * Checks for error: the second argument should be of type kb_Cstic
             * else return with an error
             */
            if (args[1] != null && (args[1] instanceof kb_cstic)) {
               cstic = (kb_cstic) args[1];

               /*
                * Checks for error: the third argument should be of type
                * boolean_Value else return with an error
                */
               if (args[2] != null && (args[2] instanceof boolean_value)) {
                  boolean_value boolReq = (boolean_value) args[2];
                  req = boolReq.get_value();

                  /*
                   * Call kboSetCsticReq
                   */
                  kboManager.kboSetCsticReq(inst, cstic, req);
               }
               else {
                  excMessage = kbUtils.formMessage("KBO008",
                        "kboExecuteFn()",
                        "kboSetCsticReq(...)",
                        args[2]);
                  throw new KBException(excMessage);
               } // if
            }
            else {
               excMessage = kbUtils.formMessage("KBO005",
                     "kboExecuteFn()",
                     "kboSetCsticReq(...)",
                     args[1]);
               throw new KBException(excMessage);
            } // if
         }
         else {
            excMessage = kbUtils.formMessage("KBO004",
                  "kboExecuteFn()",
                  "kboSetCsticReq(...)",
                  args[0]);
            throw new KBException(excMessage);
         } // if

         break;

      /*
       * *********************************************************************
       * KBO_SET_CSTIC_INV
       * *********************************************************************
       */
      case C_SET_CSTIC_INV :

         /*
          * Checks for error: If the number of arguments is unequal 3 then
          * return an error
          */
         if (args.length != 3) {
            excMessage = kbUtils.formMessage("KBO002",
                  "kboExecuteFn()",
                  "kboSetCsticInv(...)");
            throw new KBException(excMessage);
         } // if

         boolean inv = false;

         /*
          * Checks for error: the first argument should be of type ddbc_Inst
          * else return with an error
          */
         if (args[0] != null && (args[0] instanceof ddbc_inst)) {
            inst = (ddbc_inst) args[0];

            /*
             * Checks for error: the second argument should be of type kb_Cstic
             * else return with an error
             */
            if (args[1] != null && (args[1] instanceof kb_cstic)) {
               cstic = (kb_cstic) args[1];

               /*
                * Checks for error: the third argument should be of type
                * boolean_Value else return with an error
                */
               if (args[2] != null && (args[2] instanceof boolean_value)) {

                  boolean_value boolInv = (boolean_value) args[2];
                  inv = boolInv.get_value();

                  /*
                   * Call kboSetCsticInv
                   */
                  kboManager.kboSetCsticInv(inst, cstic, inv);

               }
               else {
                  excMessage = kbUtils.formMessage("KBO008",
                        "kboExecuteFn()",
                        "kboSetCsticInv(...)",
                        args[2]);
                  throw new KBException(excMessage);
               } // if
            }
            else {
               excMessage = kbUtils.formMessage("KBO005",
                     "kboExecuteFn()",
                     "kboSetCsticInv(...)",
                     args[1]);
               throw new KBException(excMessage);
            } // if
         }
         else {
            excMessage = kbUtils.formMessage("KBO004",
                  "kboExecuteFn()",
                  "kboSetCsticInv(...)",
                  args[0]);
            throw new KBException(excMessage);
         } // if
         break;

      /*
       * **********************************************************************
       * KBO_SET_CSTIC_NOINP
       * **********************************************************************
       */
      case C_SET_CSTIC_NOINP :

         /*
          * Checks for error: If the number of arguments is unequal 3 then
          * return an error
          */
         if (args.length != 3) {
            excMessage = kbUtils.formMessage("KBO002",
                  "kboExecuteFn()",
                  "kboSetCsticNoInp(...)");
            throw new KBException(excMessage);
         } // if

         boolean noinp = false;

         /*
          * Checks for error: the first argument should be of type ddbc_Inst
          * else return with an error
          */
         if (args[0] != null && (args[0] instanceof ddbc_inst)) {
            inst = (ddbc_inst) args[0];

            /*
             * Checks for error: the second argument should be of type kb_Cstic
             * else return with an error
             */
            if (args[1] != null && (args[1] instanceof kb_cstic)) {
               cstic = (kb_cstic) args[1];

               /*
                * Checks for error: the third argument should be of type
                * boolean_Value else return with an error
                */
               if (args[2] != null && (args[2] instanceof boolean_value)) {

                  boolean_value boolNoInp = (boolean_value) args[2];
                  noinp = boolNoInp.get_value();

                  /*
                   * Call kboSetCsticNoInp
                   */
                  kboManager.kboSetCsticNoInp(inst, cstic, noinp);

               }
               else {
                  excMessage = kbUtils.formMessage("KBO008",
                        "kboExecuteFn()",
                        "kboSetCsticNoInp(...)",
                        args[2]);
                  throw new KBException(excMessage);
               } // if
            }
            else {
               excMessage = kbUtils.formMessage("KBO005",
                     "kboExecuteFn()",
                     "kboSetCsticNoInp(...)",
                     args[1]);
               throw new KBException(excMessage);
            } // if
         }
         else {
            excMessage = kbUtils.formMessage("KBO004",
                  "kboExecuteFn()",
                  "kboSetCsticNoInp(...)",
                  args[0]);
            throw new KBException(excMessage);
         } // if

         break;

      /*
       * **********************************************************************
       * KBO_UNSPECIALIZE_INST
       * **********************************************************************
       */
      case C_UNSPECIALIZE :

         /*
          * Checks for error: If the number of arguments is unequal 1 then
          * return an error
          */
         if (args.length != 1) {
            throw new KBException("kbo_execute_fn: wrong "
                  + "number of args for kboUnspecializeInst");
         } // if

         /*
          * Checks for error: the first argument should be of type ddbc_Inst
          * else return with an error
          */
         if (args[0] != null && (args[0] instanceof ddbc_inst)) {
            splInst = (ddbc_inst) args[0];

            /*
             * Call kboUnspecializeInst
             */
            kboManager.kboUnspecializeInst(splInst);
         }
         else {
            throw new KBException("kbo_execute_fn: invalid "
                  + "instance for kboUnspecializeInst: " + args[0]);
         } // if

         break;

      /*
       * **********************************************************************
       * KBO_INCR_CSTIC_VAL
       * **********************************************************************
       */
      case C_INCR_CSTIC_VAL :

         /*
          * Checks for error: If the number of arguments is unequal 4 then
          * return an error
          */
         if (args.length != 4) {
            excMessage = kbUtils.formMessage("KBO002",
                  "kboExecuteFn()",
                  "kboIncrCsticVal(...)");
            throw new KBException(excMessage);
         } // if

         double incr = 0.0;
         boolean withdrawn_p = false;

         /*
          * Checks for error: the first argument should be of type ddbc_Inst
          * else return with an error
          */
         if (args[0] != null && (args[0] instanceof ddbc_inst)) {

            inst = (ddbc_inst) args[0];

            /*
             * Checks for error: the second argument should be of type kb_Cstic
             * else return with an error
             */
            if (args[1] != null && (args[1] instanceof kb_cstic)) {
               cstic = (kb_cstic) args[1];

               /*
                * Checks for error: the third argument should be of type
                * Double else return with an error
                */
               if (args[2] != null && (args[2] instanceof Double)) {
                  // Auto-unboxing is safe here because the type check above has already excluded
                  // null.
                  incr = (Double) args[2];

                  /*
                   * Checks for error: the fourth argument should be of type
                   * Boolean else return with an error
                   */
                  if (args[3] != null && (args[3] instanceof Boolean)) {
                     withdrawn_p = (Boolean) args[3];
                     /*
                      * call kboIncrCsticVal
                      */
                     kboManager.kboIncrCsticVal(inst, cstic, incr, withdrawn_p);
                  }
                  else {
                     // Unlike the other type errors, this message does not include the offending
                     // argument.
                     excMessage = kbUtils.formMessage("KBO030",
                           "kboExecuteFn()",
                           "kboIncrCsticVal(...)");
                     throw new KBException(excMessage);
                  } // if

               }
               else {
                  excMessage = kbUtils.formMessage("KBO006",
                        "kboExecuteFn()",
                        "kboIncrCsticVal(...)",
                        args[2]);
                  throw new KBException(excMessage);
               } // if
            }
            else {
               excMessage = kbUtils.formMessage("KBO005",
                     "kboExecuteFn()",
                     "kboIncrCsticVal(...)",
                     args[1]);
               throw new KBException(excMessage);
            } // if
         }
         else {
            excMessage = kbUtils.formMessage("KBO004",
                  "kboExecuteFn()",
                  "kboIncrCsticVal(...)",
                  args[0]);
            throw new KBException(excMessage);
         } // if

         break;

      /*
       * **********************************************************************
       * KBO_SET_CSTIC_DEFAULT_VAL
       * **********************************************************************
       */
      case C_SET_CSTIC_DEFAULT :

         /*
          * Checks for error: If the number of arguments is unequal 3 then
          * return an error
          */
         if (args.length != 3) {
            excMessage = kbUtils.formMessage("KBO002",
                  "kboExecuteFn()",
                  "kboSetCsticDefaultVal(...)");
            throw new KBException(excMessage);
         } // if

         kb_cstic default_cstic = null;
         cstic_value default_val = null;

         /*
          * Checks for error: the first argument should be of type ddbc_Inst
          * else return with an error
          */
         if (args[0] != null && (args[0] instanceof ddbc_inst)) {
            inst = (ddbc_inst) args[0];

            /*
             * Checks for error: the second argument should be of type kb_Cstic
             * else return with an error
             */
            if (args[1] != null && (args[1] instanceof kb_cstic)) {
               default_cstic = (kb_cstic) args[1];

               /*
                * Checks for error: the third argument should be of type
                * cstic_Value else return with an error
                */
               if (args[2] != null && (args[2] instanceof cstic_value)) {

                  default_val = (cstic_value) args[2];

                  /*
                   * call kboSetCsticDefaultVal
                   */
                  kboManager.kboSetCsticDefaultVal(inst,
                        default_cstic,
                        default_val);
               }
               else {
                  excMessage = kbUtils.formMessage("KBO006",
                        "kboExecuteFn()",
                        "kboSetCsticDefaultVal(...)",
                        args[2]);
                  throw new KBException(excMessage);
               } // if

            }
            else {
               excMessage = kbUtils.formMessage("KBO005",
                     "kboExecuteFn()",
                     "kboSetCsticDefaultVal(...)",
                     args[1]);
               throw new KBException(excMessage);
            } // if

         }
         else {
            excMessage = kbUtils.formMessage("KBO004",
                  "kboExecuteFn()",
                  "kboSetCsticDefaultVal(...)",
                  args[0]);
            throw new KBException(excMessage);
         } // if

         break;

      /*
       * ***************************************************************
       * KBO_DEL_CONFL_VAL_BY_OWNER
       * ***************************************************************
       */

      case C_DEL_CONFL_VALS_BY_OWNER :

         /*
          * Checks for error: If the number of arguments is unequal 4 then
          * return an error
          */
         if (args.length != 4) {
            excMessage = kbUtils.formMessage("KBO002",
                  "kboExecuteFn()",
                  "kboDelConflValByOwner(...)");
            throw new KBException(excMessage);
         } // if

         explc_owner owner = null;

         /*
          * Checks for error: the first argument should be of type ddbc_Inst
          * else return with an error
          */
         if (args[0] != null && (args[0] instanceof ddbc_inst)) {
            inst = (ddbc_inst) args[0];

            /*
             * Checks for error: the second argument should be of type kb_Cstic
             * else return with an error
             */
            if (args[1] != null && (args[1] instanceof kb_cstic)) {
               cstic = (kb_cstic) args[1];

               /*
                * Checks for error: the third argument should be of type
                * cstic_Value else return with an error
                */
               if (args[2] != null && (args[2] instanceof cstic_value)) {
                  val = (cstic_value) args[2];

                  /*
                   * Checks for error: the forth argument should be of type
                   * explc_Owner else return with an error
                   */
                  if (args[3] != null && (args[3] instanceof explc_owner)) {
                     owner = (explc_owner) args[3];

                     /*
                      * Call kboDelConflValByOwner
                      */
                     kboManager.kboDelConflValByOwner(inst, cstic, val, owner);
                  }
                  else {
                     // This branch is reached when args[3] is not an explc_owner. The message
                     // reports args[2].
                     excMessage = kbUtils.formMessage("KBO006",
                           "kboExecuteFn()",
                           "kboDelConflValByOwner(...)",
                           args[2]);
                     throw new KBException(excMessage);
                  } // if
               }
               else {
                  excMessage = kbUtils.formMessage("KBO006",
                        "kboExecuteFn()",
                        "kboDelConflValByOwner(...)",
                        args[2]);
                  throw new KBException(excMessage);
               } // if
            }
            else {
               excMessage = kbUtils.formMessage("KBO005",
                     "kboExecuteFn()",
                     "kboDelConflValByOwner(...)",
                     args[1]);
               throw new KBException(excMessage);
            } // if
         }
         else {
            excMessage = kbUtils.formMessage("KBO004",
                  "kboExecuteFn()",
                  "kboDelConflValByOwner(...)",
                  args[0]);
            throw new KBException(excMessage);
         } // if

         break;
       
      /*
       * ***************************************************************
       * KBO_SET_REPLACE_CSTIC_VAL (replace)
       * ***************************************************************
       */
       case C_SET_OR_REPLACE_CSTIC_VAL :
          isSetOrReplace = true;
          
          /*
           *  Checks for error: If the number of arguments unequal 3 
           *  then return an error 
           */ 
          if ( args.length != 3 ) {
             excMessage = kbUtils.formMessage("KBO002", 
                                              "kboExecuteFn()", 
                                              "kboSetReplaceCsticVal(...)");
             throw new KBException(excMessage); 
          } // if 

          kb_cstic kbcstic = null;
          cstic_value csticval = null;      
 
          // the first argument should be of type ddbc_Inst
          if ( args[0] != null 
             && ( args[0] instanceof ddbc_inst) ) {
             inst = (ddbc_inst)args[0];
  
             // the second argument should be of type kb_Cstic
             if ( args[1] != null 
                && ( args[1] instanceof kb_cstic) ) {
                kbcstic = (kb_cstic)args[1];
      
               // the third argument should be of type cstic_Value
               if ( args[2] != null 
                  && ( args[2] instanceof cstic_value) ) {
                  csticval = (cstic_value)args[2];   
               
                  // call kboSetReplaceCsticVal
                  kboManager.kboSetReplaceCsticVal(inst,
                                               kbcstic,
                                               csticval,
                                               isSetOrReplace);
               }
               else {
                  excMessage = kbUtils.formMessage("KBO006", 
                                                   "kboExecuteFn()",
                                                   "kboSetReplaceCsticVal(...)", 
                                                   args[2]);
                  throw new KBException(excMessage);
                                                
               } // if 
            }
            else {
               excMessage = kbUtils.formMessage("KBO005", 
                                                "kboExecuteFn()",
                                                "kboSetReplaceCsticVal(...)", 
                                                args[1]);
               throw new KBException(excMessage);
                                             
            } // if
         }
         else {
            excMessage = kbUtils.formMessage("KBO004", 
                                             "kboExecuteFn()",
                                             "kboSetReplaceCsticVal(...)", 
                                             args[0]);  
            throw new KBException(excMessage);                                             
         } // if
         
         break;

      /*
       * ***************************************************************
       * KBO_DEL_FACT_UNCOND
       * ***************************************************************
       */

      case C_DEL_FACT_UNCOND :

         ddbi_fact old_fact;

         /*
          * Checks for error: If the number of arguments is unequal 1 then
          * return an error
          */
         if (args.length != 1) {
            excMessage = kbUtils.formMessage("KBO002",
                  "kboExecuteFn()",
                  "kboDelFactUncond(...)");
            throw new KBException(excMessage);
         } // if

         // null is not allowed as a fact
         if (args[0] != null && (args[0] instanceof ddbi_fact)) {
            old_fact = (ddbi_fact) args[0];

            /*
             * Call kboDelFactUncond
             */
            kboManager.kboDelFactUncond(old_fact);
         }
         else {
            // A wrong fact type reports KBO004, the code the other cases use for an invalid
            // instance.
            excMessage = kbUtils.formMessage("KBO004",
                  "kboExecuteFn()",
                  "kboDelFactUncond(...)",
                  args[0]);
            throw new KBException(excMessage);
         } // if

         break;
         
         
      /*
      * **********************************************************************
      * KBO_SET_CSTIC_NILP
      * **********************************************************************
      */
      case C_SET_CSTIC_NILP :

         /*
          * Checks for error: If the number of arguments is unequal 3 then
          * return an error
          */
         if (args.length != 3) {
            excMessage = kbUtils.formMessage("KBO002",
                  "kboExecuteFn()",
                  "kboSetCsticNilp(...)");
            throw new KBException(excMessage);
         } // if

         boolean nilp = false;

         /*
          * Checks for error: the first argument should be of type ddbc_Inst
          * else return with an error
          */
         if (args[0] != null && (args[0] instanceof ddbc_inst)) {
            inst = (ddbc_inst) args[0];

            /*
             * Checks for error: the second argument should be of type kb_Cstic
             * else return with an error
             */
            if (args[1] != null && (args[1] instanceof kb_cstic)) {
               cstic = (kb_cstic) args[1];

               /*
                * Checks for error: the third argument should be of type
                * boolean_Value else return with an error
                */
               if (args[2] != null && (args[2] instanceof boolean_value)) {

                  boolean_value boolNilp = (boolean_value) args[2];
                  nilp = boolNilp.get_value();

                  /*
                   * Call kboSetCsticNilp
                   */
                  kboManager.kboSetCsticNilp(inst, cstic, nilp);

               }
               else {
                  excMessage = kbUtils.formMessage("KBO008",
                        "kboExecuteFn()",
                        "kboSetCsticNilp(...)",
                        args[2]);
                  throw new KBException(excMessage);
               } // if
            }
            else {
               excMessage = kbUtils.formMessage("KBO005",
                     "kboExecuteFn()",
                     "kboSetCsticNilp(...)",
                     args[1]);
               throw new KBException(excMessage);
            } // if
         }
         else {
            excMessage = kbUtils.formMessage("KBO004",
                  "kboExecuteFn()",
                  "kboSetCsticNilp(...)",
                  args[0]);
            throw new KBException(excMessage);
         } // if

         break;
         
         


      /*
       * *********************************************************************
       * Default: Else return with error
       * ********************************************************************* 
       */
      default :
         excMessage = kbUtils.formMessage("KBO001",
               "kboExecuteFn()", 
               String.valueOf(fnId));
         throw new KBException(excMessage);

      } // switch

   } // kboExecuteFn

}
