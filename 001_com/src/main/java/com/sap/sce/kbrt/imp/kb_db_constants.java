/*
 * Names the database tables and their columns as string constants, grouped under headings by
 * table, plus small int code sets for object kinds, value kinds, control descriptors and KB roles.
 * Every member is a compile-time constant or a static final array, so the interface has no methods
 * and holds no state beyond these values. Classes reach the names by implementing the interface or
 * by qualifying them with its name. The int and String constants are inlined into each referencing
 * class when it is compiled, so a changed value takes effect there only after that class is
 * recompiled. Near the end, C_DEP_TYPES holds 9, 10 and 12 in ascending order, and each of the
 * three _REF arrays holds two strings; the first string in C_PRODUCT_ID_REF equals
 * C_MARA_TABLE_NAME.
 */
package com.sap.sce.kbrt.imp;

/**
 * An interface is used here, so an implementing class sees every name without qualification.
 * Fields declared with no access modifier, such as the int codes just below, are still public,
 * because interface fields are implicitly public, static and final.
 */
public interface kb_db_constants
{
     /**
      * Object-kind codes run from 1 to 8 with no gaps or repeats, so they can serve together as
      * switch labels. They overlap numerically with the later int groups: C_CLASS_KEY,
      * C_VALUE_TYPE_VALUE, C_CONTROL_TASK_DESCRIPTOR and C_ROOT_KB all equal 1, so an int on its
      * own does not show which group it came from.
      */
     static final int C_CLASS_KEY = 1;
     static final int C_MATERIAL_KEY = 2;
     static final int C_TABLE_KEY = 3;
     static final int C_FUNCTION_KEY = 4;
     static final int C_CSTIC_KEY = 5;
     static final int C_NUM_VALUE_KEY = 6;
     static final int C_SYM_VALUE_KEY = 7;
     /**
      * This is the highest object-kind code. A kind appended after it would take 9, which is also
      * the first entry of the separate C_DEP_TYPES array, so keep the two sets apart when
      * comparing raw ints.
      */
     static final int C_DEPENDENCY_KEY = 8;
 
     /**
      * Value-type codes 1 to 3. They are numerically equal to C_CLASS_KEY, C_MATERIAL_KEY and
      * C_TABLE_KEY in turn, so a switch that mixes both groups would not compile, because its case
      * labels would repeat.
      */
     static final int C_VALUE_TYPE_VALUE = 1;
     static final int C_VALUE_TYPE_DEFAULT = 2;
     static final int C_VALUE_TYPE_TABLE = 3;
    
     /**
      * Control descriptor codes 1 and 2. They share their values with C_CLASS_KEY and
      * C_MATERIAL_KEY, so only the constant name, not the number, tells them apart.
      */
     static final int C_CONTROL_TASK_DESCRIPTOR = 1;
     static final int C_CONTROL_EVENT_DESCRIPTOR = 2;

 
    //*All* table names
    public static final java.lang.String C_DB_SCHEMA_TABLE_NAME = "SCEDBVERS";
    /**
     * Table-name strings. Almost all of them start with the SCE prefix. More table names are
     * declared further down: C_MARA_TABLE_NAME, the VCU group, and the COMM_ and COMC_ names
     * placed beside their own columns. Search the whole file, not just this block, when looking
     * for a table.
     */
    public static final java.lang.String C_KBLINK_TABLE_NAME = "SCEKBLINK";
    public static final java.lang.String C_KB_TABLE_NAME = "SCEKB";
    public static final java.lang.String C_KB_TEXT_TABLE_NAME = "SCEKBTX";
    public static final java.lang.String C_STATUS_TABLE_NAME = "SCESTAT";
    public static final java.lang.String C_STATUS_TEXT_TABLE_NAME = "SCESTATTX";
    public static final java.lang.String C_CSTIC_TABLE_NAME = "SCECHARAC";
    public static final java.lang.String C_CSTIC_TEXT_TABLE_NAME = "SCECHATX";
    public static final java.lang.String C_CSTIC_REF_TABLE_NAME = "SCECHAREF";
    public static final java.lang.String C_GLOB_NUM_TABLE_NAME = "SCENUM";
    public static final java.lang.String C_GLOB_FIXPOINT_TABLE_NAME = "SCEFIX";
    public static final java.lang.String C_GLOB_FLOAT_TABLE_NAME = "SCEFLOAT";
    public static final java.lang.String C_GLOB_INT_TABLE_NAME = "SCEINT";
    public static final java.lang.String C_GLOB_STRING_TABLE_NAME = "SCESTRING";
    public static final java.lang.String C_SYMBOL_VALUE_TABLE_NAME = "SCEVALSYM";
    public static final java.lang.String C_GLOB_STRING_DOM_TABLE_NAME = "SCESTRDOM";
    public static final java.lang.String C_GLOB_NUM_DOM_TABLE_NAME = "SCENUMDOM";
    public static final java.lang.String C_CSTIC_VAL_TEXT_TABLE_NAME = "SCEVALTX";
    public static final java.lang.String C_MAT_TABLE_NAME = "SCEMAT";
    public static final java.lang.String C_OO_CLASS_TABLE_NAME = "SCEOCLASS";
    public static final java.lang.String C_OO_CLASS_TEXT_TABLE_NAME = "SCEOCLTX";
    public static final java.lang.String C_HASCHAR_TABLE_NAME = "SCEHASCHA";
    public static final java.lang.String C_CHARPOS_TABLE_NAME = "SCECHAPOS";
    public static final java.lang.String C_CHARVIS_TABLE_NAME = "SCECHAVIS";
    public static final java.lang.String C_USER_INPUT_TABLE_NAME = "SCECHAINP";
    public static final java.lang.String C_INVIEW_TABLE_NAME = "SCEINVIEW";
    public static final java.lang.String C_NUMERIC_DOMAIN_TABLE_NAME = "SCECLNDOM";
    public static final java.lang.String C_STRING_DOMAIN_TABLE_NAME = "SCECLSDOM";
    public static final java.lang.String C_VALUE_TABLE_NAME = "SCECLVAL";
    public static final java.lang.String C_VALUE_TEXT_TABLE_NAME = "SCECLVTX";
    public static final java.lang.String C_SUPER_TABLE_NAME = "SCESUPER";
    public static final java.lang.String C_CLASS_PREC_TABLE_NAME = "SCECLPREC";
    public static final java.lang.String C_DECOMP_TABLE_NAME = "SCEDECOMP";
    public static final java.lang.String C_HAS_DECOMP_TABLE_NAME = "SCEHASDEC";
    public static final java.lang.String C_HAS_ITEM_TABLE_NAME = "SCEHASPRT";
    public static final java.lang.String C_PROFILE_TABLE_NAME = "SCEPROF";
    public static final java.lang.String C_DEP_TEXT_TABLE_NAME = "SCEDEPTX";
    public static final java.lang.String C_CONFPRO_TABLE_NAME = "SCECONFPR";
    public static final java.lang.String C_DESIGN_TABLE_NAME ="SCECUHD";
    public static final java.lang.String C_DESIGN_GROUP_TABLE_NAME ="SCECUSD";
    public static final java.lang.String C_DESIGN_GROUP_CSTICS_TABLE_NAME ="SCECUCO";
    public static final java.lang.String C_DESIGN_GROUP_TEXT_TABLE_NAME ="SCECUSDT";
    public static final java.lang.String C_LONG_TEXT_TABLE_NAME ="SCELNGTXT";
    public static final java.lang.String C_DOCOBJ_TABLE_NAME ="SCEDOCOBJ";
    public static final java.lang.String C_DOCREF_TABLE_NAME ="SCEDOCKEY";
    public static final java.lang.String C_DRAO_TABLE_NAME ="SCEDRAO";
    public static final java.lang.String C_VACOND_TABLE_NAME = "SCEVACOND";
    public static final java.lang.String C_CONTROL_TABLE_NAME ="SCECNT";
    public static final java.lang.String C_CONTROL_DEP_TABLE_NAME ="SCECNTDEP";
    public static final java.lang.String C_CONTROL_TEXT_TABLE_NAME ="SCECNTTX";
    /**
     * These four table constants, C_LANGUAGE_TABLE, C_SCECNTBLOB_TABLE and C_SCEDEPBLOP_TABLE have
     * no _NAME suffix. A search for _TABLE_NAME alone misses them.
     */
    public static final java.lang.String C_MAT_DEP_TABLE = "SCEKMTDEP";
    public static final java.lang.String C_ITEM_DEP_TABLE = "SCEPRTDEP";
    public static final java.lang.String C_CSTIC_DEP_TABLE = "SCECHADEP";
    public static final java.lang.String C_VALUE_DEP_TABLE = "SCEVALDEP";
    public static final java.lang.String C_OBJECT_DEP_TABLE_NAME ="SCEOBJDEP";
    public static final java.lang.String C_DEP_DEP_TABLE_NAME ="SCEDEPDEP";
    public static final java.lang.String C_DEPENDENCY_TABLE_NAME ="SCEDEP";
    public static final java.lang.String C_DEP_XREF_TABLE_NAME ="SCEXREF";
    public static final java.lang.String C_UNIT_TABLE_NAME = "SCEUNIT";
    public static final java.lang.String C_UNIT_TEXT_TABLE_NAME = "SCEUNITTX";
    public static final java.lang.String C_PROFILE_TEXT_TABLE_NAME = "SCEPROFTX";
    public static final java.lang.String C_VARTABLE_NAMES_TABLE_NAME = "SCEVTABLES";
    /**
     * Unlike the strings around them, these two values do not start with SCE. They share only the
     * C_VARTABLE_NAMES_ prefix with the table constant just above.
     */
    public static final java.lang.String C_VARTABLE_NAMES_EXT_NAME = "EXT_NAME";
    public static final java.lang.String C_VARTABLE_NAMES_DB_NAME = "DB_NAME";
    public static final java.lang.String C_DEP_EVALCODE_TABLE_NAME = "SCEDEPCOM";
    public static final java.lang.String C_DEP_SPN_TABLE_NAME = "SCEDEPSPN";
    public static final java.lang.String C_DEP_DNN_TABLE_NAME = "SCEDEPDNN";
    public static final java.lang.String C_DEP_PATTERNS_TABLE_NAME = "SCEDEPPAT";
    public static final java.lang.String C_DEP_VARIABLES_TABLE_NAME = "SCEDEPVAR";
    public static final java.lang.String C_COMP_CODE_TABLE_NAME = "SCECLACOM";
    public static final java.lang.String C_DEP_SOURCE_TABLE_NAME = "SCEDEPSRC";
    /**
     * Search by value as well as by name here. The constant whose name is spelled with BLOP holds
     * a string that ends in BLOB.
     */
    public static final java.lang.String C_SCECNTBLOB_TABLE = "SCECNTBLOB";
    public static final java.lang.String C_SCEDEPBLOP_TABLE = "SCEDEPBLOB";
    public static final java.lang.String C_LANGUAGE_TABLE = "SCEKBLANG";
    public static final java.lang.String  C_TABFUNKEY_TABLE_NAME = "SCETABFUN";
    
    /**
     * This is the only table name in this block without the SCE prefix. Its value also appears as
     * the first element of C_PRODUCT_ID_REF, and both are the same interned string.
     */
    public static final java.lang.String C_MARA_TABLE_NAME ="MARA";
 
    //Internal syntax (configuration instances) tables
    public static final java.lang.String C_CB_HEADER_TABLE_NAME = "VCUCFG";
    /**
     * The column groups for these five tables, declared near the end, name their client column
     * MANDT, the same string as C_CLIENT. The COMM_ tables below use CLIENT instead.
     */
    public static final java.lang.String C_CB_INSTANCES_TABLE_NAME = "VCUINS";
    public static final java.lang.String C_CB_PARTOF_TABLE_NAME = "VCUPRT";
    public static final java.lang.String C_CB_VALUES_TABLE_NAME = "VCUVAL";
    public static final java.lang.String C_CB_PRICING_TABLE_NAME = "VCUVARC";

    //*All* table columns
    public static final java.lang.String C_CLIENT = "MANDT";
    
    //SCEDBVERS columns
    
    public static final java.lang.String C_SCEDBVERS_VERSION = "VERSION"; 
    
    //SCEKBLINK columns
    public static final java.lang.String C_SCEKBLINK_ROOTKBID = "ROOTKBID";
    /**
     * One row of this table holds three KB id columns. The other KB-related groups in this file
     * name a single KBID column.
     */
    public static final java.lang.String C_SCEKBLINK_SUPERKBID = "SUPERKBID";
    public static final java.lang.String C_SCEKBLINK_SUBKBID = "SUBKBID";
    public static final java.lang.String C_SCEKBLINK_SCELEAFP = "SCELEAFP";
    
    
    //SCEKB columns
    public static final java.lang.String C_SCEKB_KB_ID = "KBID";
    /**
     * C_SCEKB_VERSION holds the same string, VERSION, as C_SCEDBVERS_VERSION. Both constants are
     * the same interned String, so only the table they are used with tells them apart.
     */
    public static final java.lang.String C_SCEKB_KB_LOGSYS = "LOGSYS";
    public static final java.lang.String C_SCEKB_KB_NAME = "KBOBJNAME";
    public static final java.lang.String C_SCEKB_VERSION = "VERSION";
    public static final java.lang.String C_SCEKB_BUILD = "BUILD";
    public static final java.lang.String C_SCEKB_FROM_DATE = "FROMDATE";
    public static final java.lang.String C_SCEKB_CREATOR = "CREATOR";
    public static final java.lang.String C_SCEKB_CREATE_DATE = "CREADATE";
    public static final java.lang.String C_SCEKB_MODIFIER = "CHANGER";
    public static final java.lang.String C_SCEKB_MODIFICATION_DATE = "CHANGEDATE";
    public static final java.lang.String C_SCEKB_MATERIAL_INHERITANCE = "KLART_DOWN";
    public static final java.lang.String C_SCEKB_CLASSIC_DEP = "CLASSICDEP";
    public static final java.lang.String C_SCEKB_ACTIONS_DOWNLOADED = "ACTIONFLAG";
    public static final java.lang.String C_SCEKB_STATUS_ID = "STATUSID";
    public static final java.lang.String C_SCEKB_TO_DATE = "TODATE";
    public static final java.lang.String C_SCEKB_ORGID = "ORGID";
    public static final java.lang.String C_SCEKB_KB_USAGE = "KB_USAGE";
    public static final java.lang.String C_SCEKB_KB_TYPE = "KB_TYPE";
    public static final java.lang.String C_SCEKB_DOWNLOAD_LANGUAGE = "LANG_DOWN";
    
    //SCEKBTXT columns
    public static final java.lang.String C_SCEKBTXT_KB_ID = "KBID";
    /**
     * The text tables in this file repeat one pattern: the owning key columns, then LANGUAGEID,
     * then a text column. That text column is DESCRIPT here and in several later groups, but GRTXT
     * for the design-group texts.
     */
    public static final java.lang.String C_SCEKBTXT_LANG_ID = "LANGUAGEID";
    public static final java.lang.String C_SCEKBTXT_LANG_TEXT = "DESCRIPT";
    
    //SCEKBLANG columns
    public static final java.lang.String C_SCEKBLANG_KB_ID = "KBID";
    /**
     * These two constants repeat, value for value, C_SCEKB_LANGUAGE_KBID and
     * C_SCEKB_LANGUAGE_LANGUAGEID further down, under the same heading. Either pair gives equal
     * strings.
     */
    public static final java.lang.String C_SCEKBLANG_LANG_ID = "LANGUAGEID";
    
    //SCESTAT columns
    public static final java.lang.String C_SCESTAT_KB_ID = "KBID";
    public static final java.lang.String C_SCESTAT_STATUS_ID = "STATUSID";
    /**
     * The constant ends in TEXT but holds NAME, not DESCRIPT. Go by the string value when matching
     * it to a column.
     */
    public static final java.lang.String C_SCESTAT_WEIGHT = "WEIGHT";
    public static final java.lang.String C_SCESTAT_TEXT = "NAME";
    
    
    //SCESTATTX columns
    public static final java.lang.String C_SCESTATTX_KB_ID = "KBID";
    public static final java.lang.String C_SCESTATTX_STATUS_ID = "STATUSID";
    public static final java.lang.String C_SCESTATTX_LANG_ID = "LANGUAGEID";
    public static final java.lang.String C_SCESTATTX_LANG_TEXT = "DESCRIPT";
    
    //SCECHARAC columns
    public static final java.lang.String C_SCECHARAC_KB_ID = "KBID";
    /**
     * CHARID, used as the key column throughout the characteristic-related groups, appears here
     * together with DATATYPE. SCEVALSYM below uses the same DATATYPE string.
     */
    public static final java.lang.String C_SCECHARAC_CSTIC_ID = "CHARID";
    public static final java.lang.String C_SCECHARAC_CSTIC_NAME = "CHARNAME";
    public static final java.lang.String C_SCECHARAC_DATA_TYPE = "DATATYPE";
    public static final java.lang.String C_SCECHARAC_CHAR_KIND = "CHARKIND";
    public static final java.lang.String C_SCECHARAC_ADDIT_VALUE = "ADDITVALUE";
    public static final java.lang.String C_SCECHARAC_STATUS_ID = "STATUSID";
    /**
     * POSNR is the position column name in many groups. SCECLAPREC uses POSID instead, and
     * SCEHASPRT defines both, so check which of the two a given table has.
     */
    public static final java.lang.String C_SCECHARAC_POSITION_ID = "POSNR";
    
    
    //SCECHATX columns
    public static final java.lang.String C_SCECHARTXT_KB_ID = "KBID";
    public static final java.lang.String C_SCECHARTXT_CSTIC_ID = "CHARID";
    public static final java.lang.String C_SCECHARTXT_LANG_ID = "LANGUAGEID";
    public static final java.lang.String C_SCECHARTXT_LANG_TEXT = "DESCRIPT";
    
    //SCECHAREF
    public static final java.lang.String C_SCECHAREF_KB_ID = "KBID";
    /**
     * Besides KBID and CHARID, this group holds the two strings TABLENAME and FIELDNAME.
     */
    public static final java.lang.String C_SCECHAREF_CSTIC_ID = "CHARID";
    public static final java.lang.String C_SCECHAREF_TABLE = "TABLENAME";
    public static final java.lang.String C_SCECHAREF_FIELD = "FIELDNAME";
    
    //SCENUM columns
    public static final java.lang.String C_SCENUM_KB_ID = "KBID";
    /**
     * The five value-format groups that follow, SCENUM, SCEFIX, SCEFLOAT, SCEINT and SCESTRING,
     * all have KBID, CHARID, LENGTH and TEMPLATE. SCALE appears only in the first three, TOLERANCE
     * only in SCEFLOAT, UNITID only in SCENUM, CASEFLAG only in SCESTRING, and SCESTRING has no
     * UNIT column.
     */
    public static final java.lang.String C_SCENUM_CSTIC_ID = "CHARID";
    public static final java.lang.String C_SCENUM_UNIT = "UNIT";
    public static final java.lang.String C_SCENUM_LENGTH = "LENGTH";
    public static final java.lang.String C_SCENUM_SCALE = "SCALE";
    public static final java.lang.String C_SCENUM_TEMPLATE = "TEMPLATE";
    /**
     * This holds the same UNITID string as C_SCEUNIT_UNIT_ID below.
     */
    public static final java.lang.String C_SCENUM_UNIT_ID = "UNITID";
    
    //SCEFIX columns
    public static final java.lang.String C_SCEFIX_KB_ID = "KBID";
    public static final java.lang.String C_SCEFIX_CSTIC_ID = "CHARID";
    public static final java.lang.String C_SCEFIX_UNIT = "UNIT";
    public static final java.lang.String C_SCEFIX_LENGTH = "LENGTH";
    public static final java.lang.String C_SCEFIX_SCALE = "SCALE";
    public static final java.lang.String C_SCEFIX_TEMPLATE = "TEMPLATE";
    
    
    //SCEFLOAT columns
    public static final java.lang.String C_SCEFLOAT_KB_ID = "KBID";
    public static final java.lang.String C_SCEFLOAT_CSTIC_ID = "CHARID";
    public static final java.lang.String C_SCEFLOAT_UNIT = "UNIT";
    public static final java.lang.String C_SCEFLOAT_LENGTH = "LENGTH";
    public static final java.lang.String C_SCEFLOAT_SCALE = "SCALE";
    /**
     * TOLERANCE appears in no other group in this file.
     */
    public static final java.lang.String C_SCEFLOAT_TOLERANCE = "TOLERANCE";
    public static final java.lang.String C_SCEFLOAT_TEMPLATE = "TEMPLATE";
    
    //SCEINT columns
    public static final java.lang.String C_SCEINT_KB_ID = "KBID";
    public static final java.lang.String C_SCEINT_CSTIC_ID = "CHARID";
    public static final java.lang.String C_SCEINT_UNIT = "UNIT";
    public static final java.lang.String C_SCEINT_LENGTH = "LENGTH";
    public static final java.lang.String C_SCEINT_TEMPLATE = "TEMPLATE";
    
    //SCESTRING columns
    public static final java.lang.String C_SCESTRING_KB_ID = "KBID";
    public static final java.lang.String C_SCESTRING_CSTIC_ID = "CHARID";
    public static final java.lang.String C_SCESTRING_LENGTH = "LENGTH";
    public static final java.lang.String C_SCESTRING_TEMPLATE = "TEMPLATE";
    /**
     * This is the only format group with CASEFLAG, and the only one without UNIT.
     */
    public static final java.lang.String C_SCESTRING_CASEFLAG = "CASEFLAG";
    
    //SCEUNIT columns
    public static final java.lang.String C_SCEUNIT_KB_ID = "KBID";
    /**
     * C_SCEUNIT_NAME holds UNIT, the same string as the UNIT columns of the numeric format groups,
     * while the id column here is UNITID. BASEUID and FACTOR complete the group, and FACTOR also
     * names a column of the VCUVARC group.
     */
    public static final java.lang.String C_SCEUNIT_UNIT_ID = "UNITID";
    public static final java.lang.String C_SCEUNIT_NAME = "UNIT";
    public static final java.lang.String C_SCEUNIT_BASE_ID = "BASEUID";
    public static final java.lang.String C_SCEUNIT_FACTOR = "FACTOR";
    
    //SCEUNITTX columns
    public static final java.lang.String C_SCEUNITTX_KB_ID = "KBID";
    public static final java.lang.String C_SCEUNITTX_UNIT_ID  = "UNITID";
    public static final java.lang.String C_SCEUNITTX_LANG_ID  = "LANGUAGEID";
    public static final java.lang.String C_SCEUNITTX_TEXT  = "DESCRIPT";
    
    //SCEVALSYM columns
    public static final java.lang.String C_SCEVALSYMB_KB_ID = "KBID";
    /**
     * SYMBOLID is the symbol key used by several later groups, including SCESTRDOM, SCEVALTX,
     * SCECLVAL, SCEVACOND, SCEXREF and SCEDEPVAR.
     */
    public static final java.lang.String C_SCEVALSYMB_SYMBOLID = "SYMBOLID";
    public static final java.lang.String C_SCEVALSYMB_DATA_TYPE = "DATATYPE";
    public static final java.lang.String C_SCEVALSYMB_VALUE = "CHARVALUE";
    
    //SCESTRDOM columns
    public static final java.lang.String C_SCESTRDOM_KB_ID = "KBID";
    public static final java.lang.String C_SCESTRDOM_CSTIC_ID = "CHARID";
    public static final java.lang.String C_SCESTRDOM_SYMBOLID = "SYMBOLID";
    public static final java.lang.String C_SCESTRDOM_POSNR = "POSNR";
    /**
     * The constant ends in STRDOMID, but the column string is CVSYMID.
     */
    public static final java.lang.String C_SCESTRDOM_STRDOMID  = "CVSYMID";
    
    //SCENUMDOM columns
    public static final java.lang.String C_SCENUMDOM_KB_ID = "KBID";
    public static final java.lang.String C_SCENUMDOM_CSTIC_ID = "CHARID";
    /**
     * SYMBOLFROM, VALUECODE and SYMBOLTO are repeated with identical values in the SCECLNDOM group
     * below, so the two groups share these column strings.
     */
    public static final java.lang.String C_SCENUMDOM_SYM_FROM = "SYMBOLFROM";
    public static final java.lang.String C_SCENUMDOM_VALUE_CODE = "VALUECODE";
    public static final java.lang.String C_SCENUMDOM_SYM_TO = "SYMBOLTO";
    public static final java.lang.String C_SCENUMDOM_POSITION_ID = "POSNR";
    /**
     * The column string is CVNUMID, which parallels CVSYMID in the string-domain group above.
     */
    public static final java.lang.String C_SCENUMDOM_CVNUM_ID = "CVNUMID";
    
    //SCEVALTX columns
    public static final java.lang.String C_SCEVALTXT_KB_ID = "KBID";
    public static final java.lang.String C_SCEVALTXT_CSTIC_ID = "CHARID";
    public static final java.lang.String C_SCEVALTXT_SYMBOLID = "SYMBOLID";
    public static final java.lang.String C_SCEVALTXT_LANG_ID = "LANGUAGEID";
    public static final java.lang.String C_SCEVALTXT_LANG_TEXT = "DESCRIPT";
    
    //SCEMAT columns 
    public static final java.lang.String C_SCEMAT_KB_ID = "KBID";
    public static final java.lang.String C_SCEMAT_OBJECT_ID = "OBJID";
    public static final java.lang.String C_SCEMAT_MAT_TYPE = "MATTYPE";
    public static final java.lang.String C_SCEMAT_BASE_UNIT = "BASEUNIT"; 
    /**
     * This is an int, not a column string, although it sits among the SCEMAT columns. It is
     * inlined into every class that reads it.
     */
    public static final int C_MAX_BASE_UNIT_ID = 30;
    
    
    //SCEOCLASS columns 
    public static final java.lang.String C_SCEOOCLASS_KB_ID = "KBID";
    public static final java.lang.String C_SCEOOCLASS_OBJECT_ID = "OBJID";
    public static final java.lang.String C_SCEOOCLASS_OBJECT_NAME = "OBJNAME";
    public static final java.lang.String C_SCEOOCLASS_OBJECT_TYPE = "OBJTYPE";
    /**
     * The class group names its type columns OBJTYPE and CLASSTYPE. The VCUINS and VCUPRT groups
     * use OBJ_TYPE and CLASS_TYPE, with underscores, so these are different strings.
     */
    public static final java.lang.String C_SCEOOCLASS_CLASS_TYPE = "CLASSTYPE";
    public static final java.lang.String C_SCEOOCLASS_STATUS_ID = "STATUSID";
    
    //SCEOCLTX columns 
    public static final java.lang.String C_SCEOOCLTXT_KB_ID = "KBID";
    public static final java.lang.String C_SCEOOCLTXT_OBJECT_ID = "OBJID";
    public static final java.lang.String C_SCEOOCLTXT_LANG_ID = "LANGUAGEID";
    public static final java.lang.String C_SCEOOCLTXT_LANG_TEXT = "DESCRIPT";
    
    //SCEHASCHA columns
    public static final java.lang.String C_SCEHASCHAR_KB_ID = "KBID";   
    public static final java.lang.String C_SCEHASCHAR_OBJECT_ID = "OBJID";  
    public static final java.lang.String C_SCEHASCHAR_CSTIC_ID = "CHARID";  
    public static final java.lang.String C_SCEHASCHAR_REQUIRED = "REQUIRED";
    public static final java.lang.String C_SCEHASCHAR_RELEVANT_FOR_CLASSIF = "CLASSIFREL";
    /**
     * CONFIGRELEV is longer than the other column strings in this group. Any change must match the
     * column name exactly.
     */
    public static final java.lang.String C_SCEHASCHAR_RELEVANT_FOR_CONFIG =  "CONFIGRELEV";
    
    //SCECHAPOS columns
    public static final java.lang.String C_SCECHARPOS_KB_ID = "KBID";   
    /**
     * SCECHAPOS, SCECHAVIS, SCECHAINP and SCEINVIEW share the key KBID, OBJID, CHARID, and each
     * adds one column: POSNR, INVISIBLE, NO_ENTRY and VIEWID in turn.
     */
    public static final java.lang.String C_SCECHARPOS_OBJECT_ID = "OBJID";  
    public static final java.lang.String C_SCECHARPOS_CSTIC_ID = "CHARID";  
    public static final java.lang.String C_SCECHARPOS_POS_ID = "POSNR";
    
    //SCECHAVIS columns
    public static final java.lang.String C_SCECHARVIS_KB_ID = "KBID";   
    public static final java.lang.String C_SCECHARVIS_OBJECT_ID = "OBJID";  
    public static final java.lang.String C_SCECHARVIS_CSTIC_ID = "CHARID";  
    public static final java.lang.String C_SCECHARVIS_INVISIBLE_P = "INVISIBLE";
    
    //SCECHAINP columns
    public static final java.lang.String C_SCECHARINP_KB_ID = "KBID";   
    public static final java.lang.String C_SCECHARINP_OBJECT_ID = "OBJID";  
    public static final java.lang.String C_SCECHARINP_CSTIC_ID = "CHARID";  
    public static final java.lang.String C_SCECHARINP_NO_ENTRY = "NO_ENTRY";
    
    //SCEINVIEW columns
    public static final java.lang.String C_SCEINVIEW_KB_ID = "KBID";   
    public static final java.lang.String C_SCEINVIEW_OBJECT_ID = "OBJID";  
    public static final java.lang.String C_SCEINVIEW_CSTIC_ID = "CHARID";  
    public static final java.lang.String C_SCEINVIEW_VIEW_ID = "VIEWID";
    
    //SC__DOM columns
    public static final java.lang.String C_SCEDOM_KB_ID = "KBID";   
    /**
     * This heading names no single table. The SCECLNDOM and SCECLSDOM groups that follow list only
     * their extra columns, and KBID, OBJID and CHARID are defined once, here.
     */
    public static final java.lang.String C_SCEDOM_OBJECT_ID = "OBJID";  
    public static final java.lang.String C_SCEDOM_CSTIC_ID = "CHARID";
    
    //SCECLNDOM columns
     public static final java.lang.String C_SCECLNDOM_SYM_FROM = "SYMBOLFROM";
     public static final java.lang.String C_SCECLNDOM_VALUE_CODE = "VALUECODE";
     public static final java.lang.String C_SCECLNDOM_SYM_TO = "SYMBOLTO";
     
    //SCECLSDOM columns
     public static final java.lang.String C_SCECLSDOM_SYMBOLID = "SYMBOLID"; 
    
    //SCECLVAL columns
     public static final java.lang.String C_SCECLVAL_KB_ID = "KBID";
     public static final java.lang.String C_SCECLVAL_OBJECT_ID = "OBJID";  
     public static final java.lang.String C_SCECLVAL_CSTIC_ID = "CHARID";
     public static final java.lang.String C_SCECLVAL_SYMBOLID = "SYMBOLID";  
     /**
      * VALUETYPE is the only string in this group that appears nowhere else in the file.
      */
     public static final java.lang.String C_SCECLVAL_VALUE_TYPE = "VALUETYPE";  
    
     //SCESUPER
     public static final java.lang.String C_SCESUPER_KB_ID = "KBID";   
     /**
      * SUBOBJID and SUPOBJID are two object-id columns in one row, ordered by POSNR.
      */
     public static final java.lang.String C_SCESUPER_SUB_OBJECT_ID = "SUBOBJID";  
     public static final java.lang.String C_SCESUPER_SUPER_OBJECT_ID = "SUPOBJID";  
     public static final java.lang.String C_SCESUPER_POSITION_ID = "POSNR";  
     
     //SCECLAPREC columns
     public static final java.lang.String C_SCECLAPREC_KB_ID = "KBID";   
     public static final java.lang.String C_SCECLAPREC_OBJECT_ID = "OBJID";  
     /**
      * This group uses POSID where many other groups use POSNR.
      */
     public static final java.lang.String C_SCECLAPREC_POSID = "POSID"; 
     
     //SCEDECOMP columns
     public static final java.lang.String C_SCEDECOMP_KB_ID = "KBID";
     public static final java.lang.String C_SCEDECOMP_DECOMP_ID = "DECOMPID";
     public static final java.lang.String C_SCEDECOMP_NON_MODELLED_P = "NONMODELED";
     public static final java.lang.String C_SCEDECOMP_STATUS_ID = "STATUSID"; 

     //SCEHASDEC columns
     public static final java.lang.String C_SCEHASDEC_KB_ID = "KBID";
     public static final java.lang.String C_SCEHASDEC_OBJECT_ID = "OBJID";
     public static final java.lang.String C_SCEHASDEC_DECOMP_ID = "DECOMPID";
    
     //SCEHASPRT columns
     public static final java.lang.String C_SCEHASITEM_KB_ID = "KBID";
     public static final java.lang.String C_SCEHASITEM_DECOMP_ID = "DECOMPID";
     public static final java.lang.String C_SCEHASITEM_POS_ID = "POSID";
     /**
      * The constant ends in PART but holds OBJID, so it names the same column string as the
      * object-id constants elsewhere. POSMIN and POSMAX follow in the same group.
      */
     public static final java.lang.String C_SCEHASITEM_PART = "OBJID";
     public static final java.lang.String C_SCEHASITEM_POS_MIN = "POSMIN";
     public static final java.lang.String C_SCEHASITEM_POS_MAX = "POSMAX";
     /**
      * SCEHASPRT defines both POSID and POSNR, so the two are separate columns of one table.
      */
     public static final java.lang.String C_SCEHASITEM_POS_NUMBER = "POSNR";
     public static final java.lang.String C_SCEHASITEM_SALES_RELEVANT = "SALESRELEV";
     public static final java.lang.String C_SCEHASITEM_STATUS_ID = "STATUSID";
     
     //SCEPROF columns
     public static final java.lang.String C_SCEPROF_KB_ID = "KBID";
     public static final java.lang.String C_SCEPROF_OBJECT_ID = "OBJID";
     public static final java.lang.String C_SCEPROF_CPROFILE = "PROFNAME";
     public static final java.lang.String C_SCEPROF_UI_NAME = "UINAME";
     
     //SCEPROFTX columns
     public static final java.lang.String C_SCEPROFTXT_KB_ID = "KBID";
     /**
      * The profile-text group is keyed by PROFNAME, matching C_SCEPROF_CPROFILE, rather than by
      * OBJID.
      */
     public static final java.lang.String C_SCEPROFTXT_PROF_NAME = "PROFNAME";
     public static final java.lang.String C_SCEPROFTXT_LANG_ID = "LANGUAGEID";
     public static final java.lang.String C_SCEPROFTXT_LANG_TEXT = "DESCRIPT";
     
     
     //SCECONFPR columns
     public static final java.lang.String C_SCECONFPRO_KB_ID = "KBID";
     public static final java.lang.String C_SCECONFPRO_OBJECT_ID = "OBJID";
     public static final java.lang.String C_SCECONFPRO_CONFPRNAME = "CONFPRNAME";
     public static final java.lang.String C_SCECONFPRO_BOM_APPL = "BOM_APPL";
     public static final java.lang.String C_SCECONFPRO_SCENARIO = "SCENARIO";
     public static final java.lang.String C_SCECONFPRO_DECOMP_MAN = "DECOMP_MAN";
     public static final java.lang.String C_SCECONFPRO_VALUE_MAN =  "VALUE_MAN";
     /**
      * DSINT is the same string as C_SCEDESIGN_ID and the DSINT constants of the three
      * design-group headings below.
      */
     public static final java.lang.String C_SCECONFPRO_DSINT = "DSINT";
     
     //SCEDESIGN columns
     public static final java.lang.String C_SCEDESIGN_KB_ID = "KBID";
     public static final java.lang.String C_SCEDESIGN_NAME= "DESIGN";
     public static final java.lang.String C_SCEDESIGN_ID= "DSINT";
     
     //SCEDESIGNGROUP columns
     public static final java.lang.String C_SCEDESIGN_GROUP_DESIGN_ID= "DSINT";
     /**
      * The design-group, group-characteristic and group-text headings name no KBID column. Their
      * keys are DSINT and GRINT, and COUNTER is added in the first two.
      */
     public static final java.lang.String C_SCEDESIGN_GROUP_ID= "GRINT";
     public static final java.lang.String C_SCEDESIGN_GROUP_COUNTER= "COUNTER";
     public static final java.lang.String C_SCEDESIGN_GROUP_COMP= "COMP";
     public static final java.lang.String C_SCEDESIGN_GROUP_S_SALES= "S_SALES";
     public static final java.lang.String C_SCEDESIGN_GROUP_S_ENGINEERING= "S_ENGINEERING";
     public static final java.lang.String C_SCEDESIGN_GROUP_S_P_SALES= "S_P_SALES";
     public static final java.lang.String C_SCEDESIGN_GROUP_S_P_PURCHASE= "S_P_PURCHASE";
     public static final java.lang.String C_SCEDESIGN_GROUP_S_P_ENGINEER= "S_P_ENGINEER";
    
     //SCEDESIGNGROUPCSTICS
     public static final java.lang.String C_SCEDESIGN_GROUP_CSTICS_DESIGN_ID="DSINT";
     public static final java.lang.String C_SCEDESIGN_GROUP_CSTICS_GROUP_ID="GRINT";
     public static final java.lang.String C_SCEDESIGN_GROUP_CSTICS_CSTIC_ID="CHARID";
     public static final java.lang.String C_SCEDESIGN_GROUP_CSTICS_COUNTER="COUNTER";
         
     //SCEDESIGNGRPTXT
     public static final java.lang.String C_SCEDESIGN_GROUP_TEXT_DESIGNID="DSINT";
     public static final java.lang.String C_SCEDESIGN_GROUP_TEXT_GROUPID="GRINT";
     public static final java.lang.String C_SCEDESIGN_GROUP_TEXT_LANGID="LANGUAGEID";
     /**
      * The text column here is GRTXT, not the DESCRIPT used by the other text groups.
      */
     public static final java.lang.String C_SCEDESIGN_GROUP_TEXT_TABTEXT="GRTXT";
     
     //SCELNGTXT columns
     public static final java.lang.String C_SCELNGTXT_KBID = "KBID";
     /**
      * A long-text row is keyed by KBID, OBJID, OBJTYPE, LTXTTYPE, LANGUAGEID and LINEID. TEXTFORM
      * and TEXTLINE hold the content of one line.
      */
     public static final java.lang.String C_SCELNGTXT_OBJID = "OBJID";
     public static final java.lang.String C_SCELNGTXT_OBJTYPE = "OBJTYPE";
     public static final java.lang.String C_SCELNGTXT_TXTTYPE = "LTXTTYPE";
     public static final java.lang.String C_SCELNGTXT_LANGID = "LANGUAGEID";
     public static final java.lang.String C_SCELNGTXT_LINEID = "LINEID";
     
     public static final java.lang.String C_SCELNGTXT_TEXTFORM = "TEXTFORM";
     public static final java.lang.String C_SCELNGTXT_TEXTLINE = "TEXTLINE";
     
     /**
      * The value is one space, not an empty string: its length is 1 and isEmpty() returns false.
      */
     public static final java.lang.String C_EMPTY_LINE = " ";
     
     //SCEDOCOBJ columns
     public static final java.lang.String C_SCEDOCOBJ_KBID = "KBID";
     public static final java.lang.String C_SCEDOCOBJ_OBJID = "OBJID";
     public static final java.lang.String C_SCEDOCOBJ_OBJTYPE = "OBJTYPE";
     /**
      * DOCUID is the same string as C_SCEDOCREF_DOCID, so SCEDOCOBJ and SCEDOCKEY share this
      * column name.
      */
     public static final java.lang.String C_SCEDOCOBJ_DOCID = "DOCUID";
     
     //SCEDOCKEY columns
     public static final java.lang.String C_SCEDOCREF_KBID = "KBID";
     public static final java.lang.String C_SCEDOCREF_DOCID = "DOCUID";
     public static final java.lang.String C_SCEDOCREF_DOCUMENT = "DOCUMENT";
     public static final java.lang.String C_SCEDOCREF_DOCTYPE = "DOCTYPE";
     public static final java.lang.String C_SCEDOCREF_DOCPART = "DOCPART";
     public static final java.lang.String C_SCEDOCREF_DOCVERS = "DOCVERS";
     public static final java.lang.String C_SCEDOCREF_RESNAME = "RESNAME";
     public static final java.lang.String C_SCEDOCREF_DOCSTAT = "DOCSTAT";
     public static final java.lang.String C_SCEDOCREF_CHANGEN = "CHANGEN";
     public static final java.lang.String C_SCEDOCREF_ORIGINAL = "ORIGINAL";
     public static final java.lang.String C_SCEDOCREF_DCARRIER = "DCARRIER";
     public static final java.lang.String C_SCEDOCREF_DAPPL = "DAPPL";

     //SCEDRAO columns
     public static final java.lang.String C_SCEDRAO_DOCUMENT = "DOCUMENT";
     public static final java.lang.String C_SCEDRAO_DOCTYPE = "DOCTYPE";
     public static final java.lang.String C_SCEDRAO_DOCPART = "DOCPART";
     public static final java.lang.String C_SCEDRAO_DOCVERS = "DOCVERS";
     public static final java.lang.String C_SCEDRAO_ORLN = "ORLN";
     public static final java.lang.String C_SCEDRAO_ORBLK = "ORBLK";
     
     
     //SCEVACOND columns
     public static final java.lang.String C_SCEVACOND_KB_ID = "KBID";   
     public static final java.lang.String C_SCEVACOND_OBJ_ID = "OBJID"; 
     public static final java.lang.String C_SCEVACOND_CSTIC_ID = "CHARID";
     public static final java.lang.String C_SCEVACOND_SYMBOLID = "SYMBOLID";
     /**
      * VARCOND appears nowhere else in the file. The rest of this group's key repeats KBID, OBJID,
      * CHARID and SYMBOLID.
      */
     public static final java.lang.String C_SCEVACOND_VARCOND = "VARCOND";
     
     //SCECNT
     public static final java.lang.String C_SCE_CONTROL_KB_ID = "KBID";
     public static final java.lang.String C_SCE_CONTROL_CONT_ID = "CONTID";
     public static final java.lang.String C_SCE_CONTROL_CONT_NAME = "CONTNAME";
     public static final java.lang.String C_SCE_CONTROL_CONT_TYPE = "CONTTYPE";
     /**
      * This group's columns include CONTTYPE and SEQNO; CONTID is shared with SCECNTTX, SCECNTBLOB
      * and SCECNTDEP.
      */
     public static final java.lang.String C_SCE_CONTROL_SEQ_NO = "SEQNO";
     public static final java.lang.String C_SCE_CONTROL_STATUS_ID = "STATUSID";
     
     //SCECNTTX - controls-text columns
     public static final java.lang.String C_SCECNTTX_KB_ID = "KBID";
     public static final java.lang.String C_SCECNTTX_CONT_ID = "CONTID";
     public static final java.lang.String C_SCECNTTX_LANG_ID = "LANGUAGEID";
     public static final java.lang.String C_SCECNTTX_TEXT = "DESCRIPT";

     //dependency assignment columns
     public static final java.lang.String C_KMAT_DEP_OBJ_ID = "OBJID";
     public static final java.lang.String C_KMAT_DEP_DEP_ID = "DEPID";
     public static final java.lang.String C_KMAT_DEP_POSNR = "POSNR";
     public static final java.lang.String C_KMAT_DEP_DEP_POS = "DEPPOS";
     public static final java.lang.String C_KMAT_DEP_PROC_EVENT = "PROC_EVENT";

     /**
      * This item group is keyed by DECOMPID and POSID, the same strings as C_SCEHASITEM_DECOMP_ID
      * and C_SCEHASITEM_POS_ID.
      */
     public static final java.lang.String C_ITEM_DEP_DECOMP_ID = "DECOMPID";
     public static final java.lang.String C_ITEM_DEP_POS_ID = "POSID";
     public static final java.lang.String C_ITEM_DEP_DEP_ID = "DEPID";
     public static final java.lang.String C_ITEM_DEP_POSNR = "POSNR";
     public static final java.lang.String C_ITEM_DEP_DEP_POS = "DEPPOS";

     public static final java.lang.String C_CSTIC_OBJ_ID = "OBJID";
     public static final java.lang.String C_CSTIC_CHAR_ID = "CHARID";
     public static final java.lang.String C_CSTIC_DEP_ID = "DEPID";
     public static final java.lang.String C_CSTIC_DEP_SYM_ID = "SYMBOLID";
     
     //SCEDEP columns
     public static final java.lang.String C_SCEDEP_KB_ID = "KBID";
     public static final java.lang.String C_SCEDEP_DEP_ID = "DEPID";
     public static final java.lang.String C_SCEDEP_DEP_NAME = "DEPNAME";
     public static final java.lang.String C_SCEDEP_DEP_TYPE = "DEPTYPE";
     /**
      * NETID also appears in SCEDEPBLOB, SCECNTDEP, SCEDEPSPN, SCEDEPCOM, SCEDEPDNN, SCEDEPPAT and
      * SCEDEPVAR.
      */
     public static final java.lang.String C_SCEDEP_NET_ID = "NETID";
     public static final java.lang.String C_SCEDEP_STATUS_ID = "STATUSID";
     public static final java.lang.String C_SCEDEP_OBJ_ID = "OBJID";
     
     //SCEDEPTXT columns
     public static final java.lang.String C_SCEDEPTXT_KB_ID = "KBID";
     public static final java.lang.String C_SCEDEPTXT_DEP_ID = "DEPID";
     public static final java.lang.String C_SCEDEPTXT_LANG_ID = "LANGUAGEID";
     public static final java.lang.String C_SCEDEPTXT_LANG_TEXT = "DESCRIPT";
     
     //SCEDEPDEP table columns
     public static final java.lang.String C_SCEDEPDEP_KB_ID = "KBID";
     /**
      * One row holds two dependency ids, DEPID_A and DEPID_B, rather than the single DEPID of
      * other groups.
      */
     public static final java.lang.String C_SCEDEPDEP_DEP_ID_A = "DEPID_A";
     public static final java.lang.String C_SCEDEPDEP_DEP_ID_B = "DEPID_B";
     
     //SCEOBJDEP columns
     public static final java.lang.String C_SCEOBJDEP_KB_ID = "KBID";
     public static final java.lang.String C_SCEOBJDEP_OBJ_ID = "OBJID";
     public static final java.lang.String C_SCEOBJDEP_DEP_ID = "DEPID";
     public static final java.lang.String C_SCEOBJDEP_POSNR = "POSNR";
     public static final java.lang.String C_SCEOBJDEP_DEPPOS = "DEPPOS";   
     
     //SCEDEPSRC columns
     public static final java.lang.String C_SCEDEPSRC_KB_ID = "KBID";
     public static final java.lang.String C_SCEDEPSRC_DEP_ID = "DEPID";
     /**
      * The source text is keyed by DEPID, then SECTIONNO, then LINEID, with LINE holding the text
      * of that line.
      */
     public static final java.lang.String C_SCEDEPSRC_SECTION_ID = "SECTIONNO";
     public static final java.lang.String C_SCEDEPSRC_LINE_ID = "LINEID";
     public static final java.lang.String C_SCEDEPSRC_LINE = "LINE";
     

     //SCEDEPBL columns
     public static final java.lang.String C_SCEDEPBLOB_KB_ID = "KBID";
     public static final java.lang.String C_SCEDEPBLOB_NET_ID = "NETID";
     /**
      * C_SCEDEPBLOB_COMPILATE, C_SCECNTBLOB_BLOB and C_BLOB_COLUMN all hold COMPILATE, so a caller
      * can use C_BLOB_COLUMN for either blob table.
      */
     public static final java.lang.String C_SCEDEPBLOB_COMPILATE = "COMPILATE";
     
     
     //*Common* content id column
     public static final java.lang.String C_SCECOL_CONT_ID = "CONTID";
     
     
     //SCECNTBL columns
     public static final java.lang.String C_SCECNTBLOB_CONT_ID = "CONTID";
     /**
      * This group has no KBID constant, unlike SCECNTDEP just below.
      */
     public static final java.lang.String C_SCECNTBLOB_BLOB = "COMPILATE";
  
     //Generic name for compile code blob column
     public static final java.lang.String C_BLOB_COLUMN = "COMPILATE";
     
     
     //SCECNTDEP columns
     public static final java.lang.String C_SCECNTDEP_KB_ID = "KBID";
     public static final java.lang.String C_SCECNTDEP_CONT_ID = "CONTID";
     public static final java.lang.String C_SCECNTDEP_NET_ID = "NETID";
     /**
      * POSNR here is the same string as the position columns of many other groups.
      */
     public static final java.lang.String C_SCECNTDEP_POS_NUMBER = "POSNR";
     
    
     //SCEKBLANG columns
     public static final java.lang.String C_SCEKB_LANGUAGE_KBID = "KBID";
     /**
      * These repeat C_SCEKBLANG_KB_ID and C_SCEKBLANG_LANG_ID with identical values under the same
      * heading.
      */
     public static final java.lang.String C_SCEKB_LANGUAGE_LANGUAGEID = "LANGUAGEID";
        
     //SCEXREF columns
     public static final java.lang.String C_SCEXREF_KB_ID = "KBID";
     public static final java.lang.String C_SCEXREF_DEP_ID = "DEPID";
     public static final java.lang.String C_SCEXREF_OBJ_ID = "OBJID";
     public static final java.lang.String C_SCEXREF_CSTIC_ID = "CHARID";
     /**
      * SCEXREF uses the same key strings as the other groups: KBID, DEPID, OBJID, CHARID and
      * SYMBOLID.
      */
     public static final java.lang.String C_SCEXREF_SYMBOLID  = "SYMBOLID";
     
     //COMM_PRODUCT columns
     public static final java.lang.String C_COMM_PRODUCT_TABLE_NAME = "COMM_PRODUCT";
     public static final java.lang.String C_COMM_PRODUCT_CLIENT = "CLIENT";
     public static final java.lang.String C_COMM_PRODUCT_LOGSYS = "LOGSYS";
     public static final java.lang.String C_COMM_PRODUCT_PRODUCT_GUID = "PRODUCT_GUID";
     public static final java.lang.String C_COMM_PRODUCT_PRODUCT_ID = "PRODUCT_ID";
     /**
      * The constant sits under the COMM_PRODUCT heading, but its value, CONF_PROD_GUID, equals
      * C_COMM_PROD_VAR_CONF_PROD_GUID.
      */
     public static final java.lang.String C_PROD_VAR_CONFP_GUID = "CONF_PROD_GUID";
        
     
     //COMM_PROD_VAR columns
     public static final java.lang.String C_COMM_PROD_VAR_TABLE_NAME = "COMM_PROD_VAR";
     public static final java.lang.String C_COMM_PROD_VAR_CLIENT = "CLIENT";
     public static final java.lang.String C_COMM_PROD_VAR_CONF_PROD_GUID = "CONF_PROD_GUID";
     public static final java.lang.String C_COMM_PROD_VAR_FRG_GUID = "FRG_GUID";
   
     
     //COMC_SETTYPE columns
     public static final java.lang.String C_COMC_SETTYPE_TABLE_NAME = "COMC_SETTYPE";
     public static final java.lang.String C_COMC_SETTYPE_CLIENT = "CLIENT";
     public static final java.lang.String C_COMC_SETTYPE_FRGTYPE_ID = "FRGTYPE_ID";
     public static final java.lang.String C_COMC_SETTYPE_FRGTYPE_GUID = "FRGTYPE_GUID";
    
     
     //COMM_PR_FRG_REL columns
     public static final java.lang.String C_COMM_PR_FRG_REL_TABLE_NAME = "COMM_PR_FRG_REL";
     public static final java.lang.String C_COMM_PR_FRG_REL_CLIENT = "CLIENT";
     public static final java.lang.String C_COMM_PR_FRG_REL_FRAGMENT_GUID = "FRAGMENT_GUID";
     public static final java.lang.String C_COMM_PR_FRG_REL_FRAGMENT_TYPE = "FRAGMENT_TYPE";
     /**
      * PRODUCT_GUID is shared by COMM_PRODUCT, COMM_PR_FRG_REL and COMM_PR_UNIT, through three
      * differently named constants.
      */
     public static final java.lang.String C_COMM_PR_FRG_REL_PRODUCT_GUID = "PRODUCT_GUID";
     
     
     //COMM_PR_UNIT columns
     public static final java.lang.String C_COMM_PR_UNIT_TABLE_NAME = "COMM_PR_UNIT";
     public static final java.lang.String C_COMM_PR_UNIT_CLIENT = "CLIENT";
     public static final java.lang.String C_COMM_PR_UNIT_PROD_GUID = "PRODUCT_GUID";
     public static final java.lang.String C_COMM_PR_UNIT_UNIT = "UNIT";
  
    
     //VCUCFG (configuration header) columns
     public static final java.lang.String C_CB_HEADER_CLIENT = "MANDT";
     /**
      * Both MATERIAL and CONFIG_ID recur in the VCUINS, VCUPRT, VCUVAL and VCUVARC groups that
      * follow.
      */
     public static final java.lang.String C_CB_HEADER_MATERIAL = "MATERIAL";
     public static final java.lang.String C_CB_HEADER_CONFIG_ID = "CONFIG_ID";
     public static final java.lang.String C_CB_HEADER_ROOT_ID = "ROOT_ID";
     public static final java.lang.String C_CB_HEADER_SCE = "SCE";
     public static final java.lang.String C_CB_HEADER_CONSIST = "CONSIST";
     public static final java.lang.String C_CB_HEADER_COMPLETE = "COMPLETE";
     public static final java.lang.String C_CB_HEADER_SPRAS = "SPRAS";
     public static final java.lang.String C_CB_HEADER_PROFNAM = "PROFNAM";
     public static final java.lang.String C_CB_HEADER_KBBUILD = "KBBUILD";
     public static final java.lang.String C_CB_HEADER_KBLOGSYS = "KBLOGSYS";
     public static final java.lang.String C_CB_HEADER_KBNAME = "KBNAME";
     public static final java.lang.String C_CB_HEADER_KBVERS = "KBVERS";
     public static final java.lang.String C_CB_HEADER_SCEVERS = "SCEVERS";
     public static final java.lang.String C_CB_HEADER_CFGINFO = "CFGINFO";

     //VCUINS (configuration instances) columns
     public static final java.lang.String C_CB_INSTANCES_CLIENT = "MANDT";
     public static final java.lang.String C_CB_INSTANCES_MATERIAL = "MATERIAL";
     /**
      * INST_ID is repeated with the same value in VCUPRT, VCUVAL and VCUVARC.
      */
     public static final java.lang.String C_CB_INSTANCES_INST_ID = "INST_ID";
     public static final java.lang.String C_CB_INSTANCES_OBJ_TYPE = "OBJ_TYPE";
     public static final java.lang.String C_CB_INSTANCES_CLASS_TYPE = "CLASS_TYPE";
     public static final java.lang.String C_CB_INSTANCES_OBJ_KEY = "OBJ_KEY";
     public static final java.lang.String C_CB_INSTANCES_OBJ_TXT = "OBJ_TXT"; 
     public static final java.lang.String C_CB_INSTANCES_QUANTITY = "QUANTITY";
     public static final java.lang.String C_CB_INSTANCES_AUTHOR = "AUTHOR";
     public static final java.lang.String C_CB_INSTANCES_CONFIG_ID = "CONFIG_ID";
     public static final java.lang.String C_CB_INSTANCES_CONSIST = "CONSIST";
     public static final java.lang.String C_CB_INSTANCES_COMPLETE = "COMPLETE";

     //VCUPRT (CB part of) columns
     public static final java.lang.String C_CB_PARTOF_CLIENT = "MANDT";
     public static final java.lang.String C_CB_PARTOF_SFACUCFG = "SFACUCFG";
     public static final java.lang.String C_CB_PARTOF_MATERIAL = "MATERIAL";
     public static final java.lang.String C_CB_PARTOF_SRELEV = "SRELEV";
     public static final java.lang.String C_CB_PARTOF_PARENT_ID = "PARENT_ID";
     public static final java.lang.String C_CB_PARTOF_INST_ID = "INST_ID";
     public static final java.lang.String C_CB_PARTOF_NO = "PART_OF_NO";
     public static final java.lang.String C_CB_PARTOF_OBJ_TYPE = "OBJ_TYPE";
     public static final java.lang.String C_CB_PARTOF_CLASS_TYPE = "CLASS_TYPE";
     public static final java.lang.String C_CB_PARTOF_OBJ_KEY = "OBJ_KEY";
     public static final java.lang.String C_CB_PARTOF_AUTHOR = "AUTHOR";
     public static final java.lang.String C_CB_PARTOF_CONFIG_ID = "CONFIG_ID";
     /**
      * VCUPRT holds both MATERIAL and MATNR. MATNR also equals the second element of
      * C_PRODUCT_ID_REF.
      */
     public static final java.lang.String C_CB_PARTOF_MATNR = "MATNR";  //material number

     //VCUVAL (CB values) columns
     public static final java.lang.String C_CB_VALUES_CLIENT = "MANDT";
     public static final java.lang.String C_CB_VALUES_MATERIAL = "MATERIAL";
     public static final java.lang.String C_CB_VALUES_INST_ID = "INST_ID";
     public static final java.lang.String C_CB_VALUES_CHARC = "CHARC";
     public static final java.lang.String C_CB_VALUES_CHARC_TXT = "CHARC_TXT";
     public static final java.lang.String C_CB_VALUES_VALUE = "VALUE";
     public static final java.lang.String C_CB_VALUES_VALUE_TXT = "VALUE_TXT";
     public static final java.lang.String C_CB_VALUES_AUTHOR = "AUTHOR";
     public static final java.lang.String C_CB_VALUES_CONFIG_ID = "CONFIG_ID";
     
     //VCUVARC (CB pricing condition IDs) columns
     public static final java.lang.String C_CB_PRICING_CLIENT = "MANDT";
     public static final java.lang.String C_CB_PRICING_MATERIAL = "MATERIAL";
     public static final java.lang.String C_CB_PRICING_CONFIG_ID = "CONFIG_ID";
     public static final java.lang.String C_CB_PRICING_INST_ID = "INST_ID";
     /**
      * The column string is VALUEX, although the constant is spelled with VALUEEX.
      */
     public static final java.lang.String C_CB_PRICING_VALUEEX = "VALUEX";
     public static final java.lang.String C_CB_PRICING_FACTOR = "FACTOR";
     

     //SCECOMP columns
     public static final java.lang.String C_SCECOMP_KBID = "KBID";
     /**
      * SCECOMP and SCEDEPCOM use the same term columns, TERMID, TYPE, OPERATOR, ARG1 and ARG2. The
      * first is keyed by DEPID, the second by NETID and CODEIDX.
      */
     public static final java.lang.String C_SCECOMP_DEPID = "DEPID";
     public static final java.lang.String C_SCECOMP_TERMID = "TERMID";
     public static final java.lang.String C_SCECOMP_TYPE = "TYPE";
     public static final java.lang.String C_SCECOMP_OPERATOR = "OPERATOR";
     public static final java.lang.String C_SCECOMP_ARG1 = "ARG1";
     public static final java.lang.String C_SCECOMP_ARG2 = "ARG2";
                                
     //SCEDEPSPN columns
     public static final java.lang.String C_SCEDEPSPN_KB_ID = "KBID";
     public static final java.lang.String C_SCEDEPSPN_NET_ID = "NETID";
     public static final java.lang.String C_SCEDEPSPN_SPN_ID = "SPNID";
     public static final java.lang.String C_SCEDEPSPN_CLASS1_ID = "CLASS1ID";
     public static final java.lang.String C_SCEDEPSPN_CLASS2_ID = "CLASS2ID";
     public static final java.lang.String C_SCEDEPSPN_SP = "SP";
     /**
      * SPTYPE also appears in the SCEDEPVAR group, as C_SCEDEPVAR_SP_TYPE.
      */
     public static final java.lang.String C_SCEDEPSPN_SP_TYPE = "SPTYPE";
                                
     //SCEDEPCOM columns
     public static final java.lang.String C_SCEDEPCOM_KB_ID = "KBID";
     public static final java.lang.String C_SCEDEPCOM_NET_ID = "NETID";
     public static final java.lang.String C_SCEDEPCOM_CODE_ID = "CODEIDX";
     public static final java.lang.String C_SCEDEPCOM_TERM_ID = "TERMID";
     public static final java.lang.String C_SCEDEPCOM_TYPE = "TYPE";
     public static final java.lang.String C_SCEDEPCOM_OPERATOR = "OPERATOR";
     public static final java.lang.String C_SCEDEPCOM_ARG1 = "ARG1";
     public static final java.lang.String C_SCEDEPCOM_ARG2 = "ARG2";

     //SCEDEPDNN columns
     public static final java.lang.String C_SCEDEPDNN_KB_ID = "KBID";
     public static final java.lang.String C_SCEDEPDNN_NET_ID = "NETID";
     public static final java.lang.String C_SCEDEPDNN_DNN_ID = "DNNID";
     public static final java.lang.String C_SCEDEPDNN_DNN_TYPE = "DNNTYPE";
     public static final java.lang.String C_SCEDEPDNN_L_PRED = "L_PREDN";
     public static final java.lang.String C_SCEDEPDNN_R_PRED = "R_PREDN";
     /**
      * CODEIDX is shared by SCEDEPCOM, SCEDEPDNN and SCEDEPPAT.
      */
     public static final java.lang.String C_SCEDEPDNN_CODE_ID = "CODEIDX";
                                
     //SCEDEPPAT columns
     public static final java.lang.String C_SCEDEPPAT_KB_ID = "KBID";
     public static final java.lang.String C_SCEDEPPAT_NET_ID = "NETID";
     public static final java.lang.String C_SCEDEPPAT_DEP_ID = "DEPID";
     /**
      * The constant ends in PAT_ID, but its column string is PT_VARICNT.
      */
     public static final java.lang.String C_SCEDEPPAT_PAT_ID = "PT_VARICNT";
     public static final java.lang.String C_SCEDEPPAT_DNN_ID = "DNNID";
     public static final java.lang.String C_SCEDEPPAT_CODE_ID = "CODEIDX";
     public static final java.lang.String C_SCEDEPPAT_PRIO = "PRIO";
                                
     //SCEDEPVAR columns
     public static final java.lang.String C_SCEDEPVAR_KB_ID = "KBID";
     public static final java.lang.String C_SCEDEPVAR_NET_ID = "NETID";
     public static final java.lang.String C_SCEDEPVAR_DEP_ID = "DEPID";
     public static final java.lang.String C_SCEDEPVAR_SYMBOL_ID = "SYMBOLID";
     public static final java.lang.String C_SCEDEPVAR_OBJECT_ID = "OBJID";
     public static final java.lang.String C_SCEDEPVAR_CHAR_ID = "CHARID";
     public static final java.lang.String C_SCEDEPVAR_SP_TYPE = "SPTYPE";
     /**
      * IOFLAG appears only in this group; the other SCEDEPVAR columns repeat strings from earlier
      * groups.
      */
     public static final java.lang.String C_SCEDEPVAR_IO_FLAG = "IOFLAG"; 
     
     
     //SCETABFUN columns
     public static final java.lang.String C_SCETABFUNKEY_KB_ID = "KBID";
     public static final java.lang.String C_SCETABFUNKEY_OBJECT_ID = "OBJID";
     /**
      * ALTNR is a key column used only in this group.
      */
     public static final java.lang.String C_SCETABFUNKEY_KEY_ID = "ALTNR";
     public static final java.lang.String C_SCETABFUNKEY_CSTIC_ID = "CHARID";
     public static final java.lang.String C_SCETABFUNKEY_POSITION_ID = "POSNR";

     //Dependency types
     public static final int[] C_DEP_TYPES = 
     {
        9,
        10,
        12
     };
     
     //SDCOM table references
     public static final String[] C_PRICING_REF = 
     {
        "SDCOM",
        "VKOND"
     };
     
     //Inst. Quantity references
     public static final String[] C_INST_QTY_REF = 
     { 
        "STPO",
        "MENGE"
     };
     
     //Product ID references
     public static final String[] C_PRODUCT_ID_REF = 
     {   
        "MARA",
        "MATNR"
     };
     
     
     /**
      * KB role codes 0 to 2. Zero appears in no other int group of this file, while C_ROOT_KB and
      * C_SUB_KB equal C_CLASS_KEY and C_MATERIAL_KEY, so keep these roles apart from the
      * object-kind codes.
      */
     public static final int C_STANDALONE_KB = 0;
     public static final int C_ROOT_KB = 1;
     public static final int C_SUB_KB = 2;
}
