/*
 * Shared constants for a term language, all compile-time values with no behaviour: display style
 * numbers, delimiter characters, short lowercase term-type tags, operator and function names, each
 * with a matching int code. By naming convention, a string constant such as C_BOP pairs with an
 * int constant ending in _CODE, such as C_BOP_CODE. No table in this interface links the two, so a
 * new entry needs both declarations. Because every field is a compile-time constant, Java inlines
 * the values into the classes that use them. Changing a value therefore means recompiling those
 * classes, and the int codes can serve as switch case labels.
 */
package com.sap.sxe.util;

public interface termi_constants
{
  // styles
  public final static int C_EXPL_STYLE = 10;
  /**
   * Style numbers are mostly ten apart (10, 20, 30, 40, 50), with 35 placed between 30 and 40, so
   * new styles can fit into the gaps without renumbering.
   */
  public final static int C_DEPENDENCY_STYLE = 20;
  /**
   * The two numbered variants of a style differ by one: 30 and 31 here, and 40 and 41 below.
   */
  public final static int C_PROLOG_STYLE_1 = 30;
  public final static int C_PROLOG_STYLE_2 = 31;
  public final static int C_BZ_STYLE = 35;
  public final static int C_ABAP_STYLE_1 = 40;
  public final static int C_ABAP_STYLE_2 = 41;
  public final static int C_EXTERNAL_STYLE = 50;

  /**
   * Only opening brackets are declared; the two quote characters and four separators follow.
   */
  public final static char C_ROUND_BRACKET = '(';
  public final static char C_SQUARE_BRACKET = '[';
  public final static char C_CURLY_BRACKET = '{';
  public final static char C_ANGLE_BRACKET = '<';
  public final static char C_SINGLE_QUOTE = '\'';
  /**
   * Inside a char literal the escaped double quote gives the same character as an unescaped one,
   * so this is the single character ".
   */
  public final static char C_DOUBLE_QUOTE = '\"';
  public final static char C_SPACE = ' ';
  public final static char C_COMMA = ',';
  public final static char C_SEMICOLON = ';';
  public final static char C_COLON = ':';

  // term types
  public final static String C_BOP = "bop";
  /**
   * Term-type tags are short lowercase strings. Text read at runtime is a different object from
   * these literals, so compare with equals, not ==.
   */
  public final static String C_UOP = "uop";
  public final static String C_FOP = "fop";
  public final static String C_COND = "cond";
  public final static String C_BLOG = "blog";
  public final static String C_ULOG = "ulog";
  public final static String C_EXPR = "expr";
  public final static String C_SXPR = "sxpr";
  public final static String C_BSYM = "bsym";
  public final static String C_FSYM = "fsym";
  public final static String C_SYM = "sym";
  public final static String C_QLIT = "qlit";
  public final static String C_NXPR = "nxpr";
  public final static String C_BNUM = "bnum";
  public final static String C_UNUM = "unum";
  public final static String C_FNUM = "fnum";
  public final static String C_NUM = "num";
  public final static String C_NUMI = "numi";
  public final static String C_NUMF = "numf";
  public final static String C_NUMD = "numd";
  public final static String C_OXPR = "oxpr";
  public final static String C_BXPR = "bxpr";
  public final static String C_INTV = "intv";
  public final static String C_INTB = "intb";
  /**
   * C_VAR_ and C_VAR differ only by the leading '$', as does C_NIL below. A comparison that strips
   * or ignores '$' would make "$var" and "var" collide.
   */
  public final static String C_VAR_ = "$var";
  public final static String C_VAR = "var";
  public final static String C_AVAR = "avar";
  public final static String C_OVAR = "ovar";
  public final static String C_AUXV = "auxv";
  public final static String C_PRD0 = "prd0";
  public final static String C_PRD1 = "prd1";
  public final static String C_PRD2 = "prd2";
  public final static String C_PRED = "pred";
  public final static String C_TAB = "tab";
  public final static String C_FUN = "fun";
  public final static String C_ICOL = "icol";
  public final static String C_OCOL = "ocol";
  public final static String C_RCOL = "rcol";
  public final static String C_DCOL = "dcol";
  /**
   * C_CONS ("cons") and C_NIL ("$nil") have adjacent codes, 151 and 152.
   */
  public final static String C_CONS = "cons";
  public final static String C_NIL = "$nil";
  public final static String C_BASS = "bass";
  public final static String C_NASS = "nass";
  public final static String C_SASS = "sass";
  public final static String C_OASS = "oass";
  public final static String C_FASS = "fass";
  public final static String C_BAAS = "baas";
  public final static String C_NAAS = "naas";
  public final static String C_OAAS = "oaas";
  public final static String C_SAAS = "saas";
  public final static String C_NMAS = "nmas";
  public final static String C_SMAS = "smas";
  public final static String C_OMAS = "omas";
  public final static String C_NSAS = "nsas";
  public final static String C_NRES = "nres";
  public final static String C_SRES = "sres";

  public final static String C_OBJ = "obj";
  public final static String C_PFUN = "pfun";
  public final static String C_VALUE = "value";
  public final static String C_DOMAIN = "domain";
  public final static String C_FACET = "facet";
  /**
   * Unlike most tags, "svv_term" contains an underscore, so code that splits on '_' would break it
   * apart.
   */
  public final static String C_SVV_TERM = "svv_term";

  public final static String C_FXPR = "fxpr";
  public final static String C_COEFF_ENTRY = "coeff_entry";
  public final static String C_KEY = "key";
  /**
   * This tag is the single character "c". A test such as startsWith("c") would also match "cond"
   * and "cons".
   */
  public final static String C_CONT = "c";
  /**
   * This holds the same text as C_NUM ("num"). equals() cannot tell the two apart, and either can
   * be used where a "num" tag is expected.
   */
  public final static String C_NUM_TERM_TYPE = "num";

  // non-generic variable types
  public final static String C_VAR_VIVN = "vivn";
  public final static String C_VAR_VIMN = "vimn";
  public final static String C_VAR_VION = "vion";
  public final static String C_VAR_VIRN = "virn";
  public final static String C_VAR_VIWN = "viwn";
  public final static String C_VAR_VIXN = "vixn";
  public final static String C_VAR_VIVS = "vivs";
  public final static String C_VAR_VIMS = "vims";
  public final static String C_VAR_VIVB = "vivb";
  public final static String C_VAR_VIMB = "vimb";
  public final static String C_VAR_VIVO = "vivo";
  public final static String C_VAR_VIMO = "vimo";
  public final static String C_VAR_VIPO = "vipo";
  public final static String C_VAR_VIDN = "vidn";
  public final static String C_VAR_VIYN = "viyn";
  public final static String C_VAR_VIDS = "vids";
  public final static String C_VAR_VIDB = "vidb";
  /**
   * The string for "viub" sits in this block, but its code, 277, is declared well after the
   * 231–251 run of the other "vi" codes.
   */
  public final static String C_VAR_VIIB = "viib";
  public final static String C_VAR_VIQB = "viqb";
  public final static String C_VAR_VINB = "vinb";
  public final static String C_VAR_VIUB = "viub";
  /**
   * "vito" takes code 251, right after "vinb" at 250, because "viub" was numbered separately.
   */
  public final static String C_VAR_VITO = "vito";

  public final static String C_VAR_VOVN = "vovn";
  public final static String C_VAR_VOMN = "vomn";
  public final static String C_VAR_VOVS = "vovs";
  public final static String C_VAR_VOMS = "voms";
  public final static String C_VAR_VOVB = "vovb";
  public final static String C_VAR_VOMB = "vomb";
  public final static String C_VAR_VOVO = "vovo";
  public final static String C_VAR_VOMO = "vomo";
  public final static String C_VAR_VODN = "vodn";
  public final static String C_VAR_VOYN = "voyn";
  public final static String C_VAR_VODS = "vods";
  public final static String C_VAR_VODB = "vodb";
  public final static String C_VAR_VOIB = "voib";
  public final static String C_VAR_VOQB = "voqb";
  public final static String C_VAR_VONB = "vonb";
  public final static String C_VAR_VOUB = "voub";
  public final static String C_VAR_VOON = "voon";
  public final static String C_VAR_VORN = "vorn";
  public final static String C_VAR_VOWN = "vown";
  /**
   * "voen" and "voes" get codes 291 and 292, outside the 252–269 run of the other "vo" codes.
   */
  public final static String C_VAR_VOEN = "voen";
  public final static String C_VAR_VOES = "voes";

  public final static String C_VAR_VAVN = "vavn";
  public final static String C_VAR_VAVS = "vavs";
  public final static String C_VAR_VAVB = "vavb";
  public final static String C_VAR_VAVO = "vavo";

  /**
   * "dlit" is coded 270, the value just after the last "vo" code in the main run.
   */
  public final static String C_DLIT = "dlit";

  /**
   * The constant's text is "def_cons", not the word in its name. Match on the value, which is
   * "def_cons".
   */
  public final static String C_DEFAULT_CONS = "def_cons";
  public final static String C_ACNS = "acns";
  public final static String C_CCNS = "ccns";

  public final static String C_INC = "inc";
  public final static String C_DEC = "dec";

  public final static String C_BNDF = "bndf";
  public final static String C_BNDI = "bndi";

  /**
   * From here on, tags come in families that share a three-letter suffix. Families with a b/n/s/o
   * first letter have four members, and the families ending in "ms", "dl" and "rd" (with 'm'
   * second) have three: n, s and o only.
   */
  public final static String C_BPAS = "bpas";
  public final static String C_NPAS = "npas";
  public final static String C_SPAS = "spas";
  public final static String C_OPAS = "opas";

  public final static String C_NPMS = "npms";
  public final static String C_SPMS = "spms";
  public final static String C_OPMS = "opms";

  public final static String C_BDAS = "bdas";
  public final static String C_NDAS = "ndas";
  public final static String C_SDAS = "sdas";
  public final static String C_ODAS = "odas";

  public final static String C_BDEL = "bdel";
  public final static String C_NDEL = "ndel";
  public final static String C_SDEL = "sdel";
  public final static String C_ODEL = "odel";

  public final static String C_NMDL = "nmdl";
  public final static String C_SMDL = "smdl";
  public final static String C_OMDL = "omdl";

  public final static String C_BDDL = "bddl";
  public final static String C_NDDL = "nddl";
  public final static String C_SDDL = "sddl";
  public final static String C_ODDL = "oddl";

  public final static String C_BSRD = "bsrd";
  public final static String C_NSRD = "nsrd";
  public final static String C_SSRD = "ssrd";
  public final static String C_OSRD = "osrd";

  public final static String C_NMRD = "nmrd";
  public final static String C_SMRD = "smrd";
  public final static String C_OMRD = "omrd";

  // term type codes

  // no term type
  public final static int C_NO_TERM_TYPE_CODE = 0;

  // general term types
  public final static int C_BOP_CODE = 1;
  /**
   * Term-type codes are grouped by tens: 1–4 are general operators and 11–12 are boolean
   * expressions. 0 (C_NO_TERM_TYPE_CODE) means no type. Within this set of term-type codes no two
   * constants share a value.
   */
  public final static int C_UOP_CODE = 2;
  public final static int C_FOP_CODE = 3;
  public final static int C_COND_CODE = 4;

  // boolean expressions
  public final static int C_BLOG_CODE = 11;
  public final static int C_ULOG_CODE = 12;

  // non-graphical expressions
  public final static int C_EXPR_CODE = 21;
  /**
   * C_SXPR_CODE starts the 31–33 group, and C_SYM_CODE and C_QLIT_CODE begin the 41 group. The
   * first digits follow the grouping, not the string order.
   */
  public final static int C_SXPR_CODE = 31;
  public final static int C_BSYM_CODE = 32;
  public final static int C_FSYM_CODE = 33;
  public final static int C_SYM_CODE = 41;
  public final static int C_QLIT_CODE = 42;
  public final static int C_NXPR_CODE = 51;
  public final static int C_BNUM_CODE = 61;
  public final static int C_UNUM_CODE = 62;
  public final static int C_FNUM_CODE = 63;
  /**
   * The numeric family uses 71 to 74 in declaration order: num, numi, numf, numd.
   */
  public final static int C_NUM_CODE = 71;
  public final static int C_NUMI_CODE = 72;
  public final static int C_NUMF_CODE = 73;
  public final static int C_NUMD_CODE = 74;

  public final static int C_OXPR_CODE = 81;

  // graphical expressions
  public final static int C_BXPR_CODE = 91;

  // interval bounds
  public final static int C_INTV_CODE = 101;
  public final static int C_INTB_CODE = 102;

  // non-generic variables
  public final static int C_ANON_VAR_CODE = 111;
  /**
   * Codes 111 to 115 run from the anonymous variable up to "auxv". C_ANON_VAR_CODE has no string
   * constant of the same name in this interface.
   */
  public final static int C_VAR_CODE = 112;
  public final static int C_AVAR_CODE = 113;
  public final static int C_OVAR_CODE = 114;
  public final static int C_AUXV_CODE = 115;

  // user-defined predicates
  public final static int C_PRD0_CODE = 121;
  public final static int C_PRD1_CODE = 122;
  public final static int C_PRD2_CODE = 123;
  public final static int C_PRED_CODE = 124;

  public final static int C_TAB_CODE = 131;
  public final static int C_FUN_CODE = 132;

  public final static int C_ICOL_CODE = 141;
  public final static int C_OCOL_CODE = 142;
  public final static int C_RCOL_CODE = 143;
  public final static int C_DCOL_CODE = 144;

  public final static int C_CONS_CODE = 151;
  public final static int C_NIL_CODE = 152;

  /**
   * BASS to OASS use 161–164. The related "baas", "naas", "oaas" and "saas" tags are numbered far
   * later, at 287–290.
   */
  public final static int C_BASS_CODE = 161;
  public final static int C_NASS_CODE = 162;
  public final static int C_SASS_CODE = 163;
  public final static int C_OASS_CODE = 164;

  public final static int C_NMAS_CODE = 171;
  public final static int C_SMAS_CODE = 172;
  public final static int C_OMAS_CODE = 173;
  public final static int C_NSAS_CODE = 174;

  public final static int C_NRES_CODE = 181;
  public final static int C_SRES_CODE = 182;

  public final static int C_OBJ_CODE = 191;
  public final static int C_PFUN_CODE = 192;

  public final static int C_VALUE_CODE = 201;
  public final static int C_DOMAIN_CODE = 202;
  public final static int C_FACET_CODE = 203;
  public final static int C_SVV_TERM_CODE = 204;

  public final static int C_FXPR_CODE = 211;
  /**
   * The "fass" code is 212, placed next to C_FXPR_CODE (211) rather than with the 161–164
   * BASS–OASS codes.
   */
  public final static int C_FASS_CODE = 212;

  public final static int C_COEFF_ENTRY_CODE = 220;
  public final static int C_KEY_CODE = 221;
  public final static int C_CONT_CODE = 222;

  // non-generic variable types
  public final static int C_VAR_VIVN_CODE = 231;
  /**
   * Input-variable codes run from 231 (VIVN) to 251 (VITO) in string declaration order, skipping
   * "viub". Output-variable codes follow from 252.
   */
  public final static int C_VAR_VIMN_CODE = 232;
  public final static int C_VAR_VION_CODE = 233;
  public final static int C_VAR_VIRN_CODE = 234;
  public final static int C_VAR_VIWN_CODE = 235;
  public final static int C_VAR_VIXN_CODE = 236;
  public final static int C_VAR_VIVS_CODE = 237;
  public final static int C_VAR_VIMS_CODE = 238;
  public final static int C_VAR_VIVB_CODE = 239;
  public final static int C_VAR_VIMB_CODE = 240;
  public final static int C_VAR_VIVO_CODE = 241;
  public final static int C_VAR_VIMO_CODE = 242;
  public final static int C_VAR_VIPO_CODE = 243;
  public final static int C_VAR_VIDN_CODE = 244;
  public final static int C_VAR_VIYN_CODE = 245;
  public final static int C_VAR_VIDS_CODE = 246;
  public final static int C_VAR_VIDB_CODE = 247;
  public final static int C_VAR_VIIB_CODE = 248;
  public final static int C_VAR_VIQB_CODE = 249;
  public final static int C_VAR_VINB_CODE = 250;
  public final static int C_VAR_VITO_CODE = 251;

  public final static int C_VAR_VOVN_CODE = 252;
  public final static int C_VAR_VOMN_CODE = 253;
  public final static int C_VAR_VOVS_CODE = 254;
  public final static int C_VAR_VOMS_CODE = 255;
  public final static int C_VAR_VOVB_CODE = 256;
  public final static int C_VAR_VOMB_CODE = 257;
  public final static int C_VAR_VOVO_CODE = 258;
  public final static int C_VAR_VOMO_CODE = 259;
  public final static int C_VAR_VODN_CODE = 260;
  public final static int C_VAR_VOYN_CODE = 261;
  public final static int C_VAR_VODS_CODE = 262;
  public final static int C_VAR_VODB_CODE = 263;
  public final static int C_VAR_VOIB_CODE = 264;
  public final static int C_VAR_VOQB_CODE = 265;
  public final static int C_VAR_VONB_CODE = 266;
  public final static int C_VAR_VOON_CODE = 267;
  public final static int C_VAR_VORN_CODE = 268;
  /**
   * The output-variable run ends at 269 with VOWN. "voub", "voen" and "voes" are numbered later,
   * at 278, 291 and 292.
   */
  public final static int C_VAR_VOWN_CODE = 269;

  public final static int C_DLIT_CODE = 270;

  public final static int C_DEFAULT_CONS_CODE = 271;
  public final static int C_ACNS_CODE = 272;
  public final static int C_CCNS_CODE = 273;

  public final static int C_INC_CODE = 275;
  public final static int C_DEC_CODE = 276;

  /**
   * 277 and 278 lie outside both the 231–251 and the 252–269 ranges. A test that treats 231 to 269
   * as every variable-type code would miss these two, as well as 283–286 and 291–296.
   */
  public final static int C_VAR_VIUB_CODE = 277;
  public final static int C_VAR_VOUB_CODE = 278;

  public final static int C_BNDF_CODE = 281;
  public final static int C_BNDI_CODE = 282;

  /**
   * The four "va" codes take 283 to 286, in the same order as their strings (vn, vs, vb, vo).
   */
  public final static int C_VAR_VAVN_CODE = 283;
  public final static int C_VAR_VAVS_CODE = 284;
  public final static int C_VAR_VAVB_CODE = 285;
  public final static int C_VAR_VAVO_CODE = 286;

  public final static int C_BAAS_CODE = 287; 
  public final static int C_NAAS_CODE = 288; 
  public final static int C_OAAS_CODE = 289; 
  public final static int C_SAAS_CODE = 290; 

  public final static int C_VAR_VOEN_CODE = 291;
  public final static int C_VAR_VOES_CODE = 292;

  /**
   * These four codes fill 293–296, just after VOES (292) and before the 300 block.
   */
  public final static int C_VAR_VDVN_CODE = 293;
  public final static int C_VAR_VDVS_CODE = 294;
  public final static int C_VAR_VDVB_CODE = 295;
  public final static int C_VAR_VDVO_CODE = 296;

  /**
   * From 300 to 328 every value is used once, in declaration order. Note that 310–328 also appear
   * as the C_FN_*_CODE function codes below; for example, 310 is both C_ODAS_CODE and
   * C_FN_UPPERCASE_CODE.
   */
  public final static int C_BPAS_CODE = 300;
  public final static int C_NPAS_CODE = 301;
  public final static int C_SPAS_CODE = 302;
  public final static int C_OPAS_CODE = 303;

  public final static int C_NPMS_CODE = 304;
  public final static int C_SPMS_CODE = 305;
  public final static int C_OPMS_CODE = 306;

  public final static int C_BDAS_CODE = 307;
  public final static int C_NDAS_CODE = 308;
  public final static int C_SDAS_CODE = 309;
  public final static int C_ODAS_CODE = 310;

  public final static int C_BDEL_CODE = 311;
  public final static int C_NDEL_CODE = 312;
  public final static int C_SDEL_CODE = 313;
  public final static int C_ODEL_CODE = 314;

  public final static int C_NMDL_CODE = 315;
  public final static int C_SMDL_CODE = 316;
  public final static int C_OMDL_CODE = 317;

  public final static int C_BDDL_CODE = 318;
  public final static int C_NDDL_CODE = 319;
  public final static int C_SDDL_CODE = 320;
  public final static int C_ODDL_CODE = 321;

  public final static int C_BSRD_CODE = 322;
  public final static int C_NSRD_CODE = 323;
  public final static int C_SSRD_CODE = 324;
  public final static int C_OSRD_CODE = 325;

  public final static int C_NMRD_CODE = 326;
  public final static int C_SMRD_CODE = 327;
  /**
   * 328 is the highest term-type code. It equals C_FN_ROUND_CODE, so a bare 328 only has meaning
   * once you know which set it belongs to.
   */
  public final static int C_OMRD_CODE = 328;

  ////////////////////////////////////////////////////////////////////////////////

  // operators
  //-------------------///
  // logical operators //
  //-------------------///
  public final static String OP_AND = "and";
  /**
   * Logical and relational operators are written as lowercase words; arithmetic operators further
   * down are symbols.
   */
  public final static String OP_OR = "or";
  public final static String OP_NOT = "not";

  /**
   * Relational operators are two-letter words, and "minus" is the word form. The single-character
   * "-" is OP_MINUS_SIGN.
   */
  public final static String OP_NE = "ne";
  public final static String OP_GT = "gt";
  public final static String OP_LE = "le";
  public final static String OP_LT = "lt";
  public final static String OP_EQ = "eq";
  public final static String OP_GE = "ge";
  public final static String OP_MINUS = "minus";

  /**
   * The linear-expression variants add a leading 'l'. "leq" begins with "le" (OP_LE), so operators
   * must be matched as whole strings, not by prefix.
   */
  public final static String OP_LINEXPR_EQ = "leq";
  public final static String OP_LINEXPR_LT = "llt";
  public final static String OP_LINEXPR_GE = "lge";
  public final static String OP_LINEXPR_LE = "lle";
  public final static String OP_LINEXPR_GT = "lgt";

  /**
   * "=" is the assignment operator's text. Equality uses the word "eq".
   */
  public final static String OP_ASS = "=";

  /**
   * The true and fail terms have codes 41 and 42 in the operator code set. No code is declared for
   * "false".
   */
  public final static String C_TRUE_TERM ="true";
  public final static String C_FALSE_TERM ="false";
  public final static String C_FAIL_TERM ="fail";

  /**
   * Membership tests on symbol and number sets are coded 43 and 44 below.
   */
  public final static String C_IN_SYM_SET ="in_sym_set";
  public final static String C_IN_NUM_SET ="in_num_set";

  public final static String OP_IN ="in"; // X in (1,4,7,9,....)
  public final static String OP_PART_OF ="part_of";  // M1 part_of M2
  public final static String OP_PART_OF_3 ="part_of_3";  // M1 part_of M2 @ Context
  public final static String OP_HAS_PART ="has_part";  // M = mixture [whisky, nat_water]
  public final static String OP_SUBPART_OF ="subpart_of";
  public final static String OP_SPECIFIED ="specified";
  public final static String OP_FIND_OR_CREATE ="find_or_create_obj";
  public final static String OP_FIND_OR_CREATE_ASS ="find_or_create_ass";
  public final static String OP_HAS_PART_ASS ="has_part_ass";
  public final static String OP_TYPE_OF ="type_of";
  /**
   * These two operators use two-letter texts, "si" and "iv", rather than full words.
   */
  public final static String OP_SAME_INST ="si";
  public final static String OP_SAME_INST_VAL ="iv";
  public final static String OP_PRODUCT_P ="product_p";
  /**
   * "KLAH" is the only uppercase operator text, so a case-sensitive comparison matches only that
   * exact spelling.
   */
  public final static String OP_KLAH ="KLAH";
  public final static String OP_SINGLETON ="singleton";
  public final static String OP_HAS_NMP ="has_non_modeled_part";
  public final static String OP_BOM_POS ="bom_position";
  public final static String OP_DYN_HAS_PART = "dyn_has_part";

  /**
   * "part" is a prefix of "part_of" and "part_of_3", and "part_of" is a prefix of "part_of_3". Any
   * lookup must compare full strings.
   */
  public final static String OP_PART = "part";                                        

  /**
   * The "ddb_" operators come in get, set and reset forms. Only OP_DDB_GET_VAL has a code (80) in
   * this interface.
   */
  public final static String OP_DDB_HAS_VALUE_P ="ddb_has_value_p";
  public final static String OP_DDB_GET_VAL ="ddb_get_val";
  public final static String OP_DDB_GET_SYM_VAL ="ddb_get_sym_val";
  public final static String OP_DDB_GET_NUM_VAL ="ddb_get_num_val";
  public final static String OP_DDB_GET_BOOL_VAL ="ddb_get_bool_val";
  public final static String OP_DDB_GET_REQUIRED ="ddb_get_required";
  public final static String OP_DDB_GET_NIL ="ddb_get_nil";
  public final static String OP_DDB_GET_INVISIBLE ="ddb_get_invisible";
  public final static String OP_DDB_GET_NO_INPUT ="ddb_get_no_input";
  public final static String OP_DDB_SET_DEFAULT ="ddb_set_default";
  public final static String OP_DDB_SET_VAL ="ddb_set_val";
  public final static String OP_DDB_SET_SYM_VAL ="ddb_set_sym_val";
  public final static String OP_DDB_SET_NUM_VAL ="ddb_set_num_val";
  public final static String OP_DDB_SET_BOOL_VAL ="ddb_set_bool_val";
  public final static String OP_DDB_SET_REQUIRED ="ddb_set_required";
  public final static String OP_DDB_SET_NIL ="ddb_set_nil";
  public final static String OP_DDB_SET_INVISIBLE ="ddb_set_invisible";
  public final static String OP_DDB_SET_NO_INPUT ="ddb_set_no_input";
  public final static String OP_DDB_RESET_REQUIRED ="ddb_reset_required";
  public final static String OP_DDB_RESET_NIL ="ddb_reset_nil";
  public final static String OP_DDB_RESET_INVISIBLE ="ddb_reset_invisible";
  public final static String OP_DDB_RESET_NO_INPUT ="ddb_reset_no_input";

  //-----------------------------------------// 
  // -- arithmetic operators --
  //-----------------------------------------// 
  public final static String OP_PLUS ="+";
  /**
   * "**" starts with the "*" character, so a scanner that stops at one character would read
   * exponentiation as multiplication followed by another "*".
   */
  public final static String OP_MULTIPLY ="*";
  public final static String OP_DIVIDE ="/";
  /**
   * OP_MINUS_SIGN ("-") and OP_MINUS ("minus") are separate operators with separate codes, 64 and
   * 21.
   */
  public final static String OP_MINUS_SIGN ="-";
  public final static String OP_EXP ="**";

  //-----------------------------------------// 
  // -- algebraic operators --
  //-----------------------------------------// 
  public final static String OP_SYM_CONCAT ="||";

  //// operator codes
  public final static int NO_OP_CODE = 0;

  //-------------------// 
  // -- logical operators --
  //-------------------// 
  public final static int OP_AND_CODE = 1;
  /**
   * Operator codes form their own numbering, separate from term-type codes. For example, 2 is both
   * OP_OR_CODE and C_UOP_CODE, so a reader must know which set a number came from.
   */
  public final static int OP_OR_CODE = 2;
  public final static int OP_NOT_CODE = 3;

  //-------------------// 
  // -- (in-)equality operators --
  //-------------------// 
  public final static int OP_NE_CODE = 11;
  /**
   * Relational codes take 11 to 16 in the declaration order NE, GT, LE, LT, EQ, GE. Use the
   * constants, not assumed arithmetic between codes.
   */
  public final static int OP_GT_CODE = 12;
  public final static int OP_LE_CODE = 13;
  public final static int OP_LT_CODE = 14;
  public final static int OP_EQ_CODE = 15;
  public final static int OP_GE_CODE = 16;

  public final static int OP_MINUS_CODE = 21;

  /**
   * Linear-expression relations take 23 to 27 in the same order as their strings (EQ, LT, GE, LE,
   * GT).
   */
  public final static int OP_LINEXPR_EQ_CODE = 23;
  public final static int OP_LINEXPR_LT_CODE = 24;
  public final static int OP_LINEXPR_GE_CODE = 25;
  public final static int OP_LINEXPR_LE_CODE = 26;
  public final static int OP_LINEXPR_GT_CODE = 27;

  public final static int OP_ASS_CODE = 31;

  /**
   * 41 is also C_SYM_CODE in the term-type set, which again shows the two code sets overlap.
   */
  public final static int C_TRUE_TERM_CODE = 41;
  public final static int C_FAIL_TERM_CODE = 42;

  public final static int C_IN_SYM_SET_CODE = 43;
  public final static int C_IN_NUM_SET_CODE = 44;

  /**
   * Codes 45 to 58 are consecutive, but their order differs from the string order above. For
   * example, OP_IN is declared first as a string but has code 50.
   */
  public final static int OP_PART_OF_CODE = 45;
  public final static int OP_PART_OF_3_CODE = 46;
  public final static int OP_HAS_PART_CODE = 47;
  public final static int OP_SUBPART_OF_CODE = 48;
  public final static int OP_HAS_NMP_CODE = 49;
  public final static int OP_IN_CODE = 50;
  public final static int OP_SPECIFIED_CODE = 51;
  public final static int OP_FIND_OR_CREATE_CODE = 52;
  public final static int OP_TYPE_OF_CODE = 53;
  public final static int OP_SAME_INST_CODE = 54;
  public final static int OP_SINGLETON_CODE = 55;
  public final static int OP_SAME_INST_VAL_CODE = 56;
  public final static int OP_KLAH_CODE = 57;
  public final static int OP_PRODUCT_P_CODE = 58;

  /**
   * Arithmetic and concatenation take 61 to 66, so "**" (65) and "||" (66) each have a code apart
   * from "*" (62).
   */
  public final static int OP_PLUS_CODE = 61;
  public final static int OP_MULTIPLY_CODE = 62;
  public final static int OP_DIVIDE_CODE = 63;
  public final static int OP_MINUS_SIGN_CODE = 64;    
  public final static int OP_EXP_CODE = 65;    
  public final static int OP_SYM_CONCAT_CODE = 66;    

  /**
   * 67 to 70 follow straight on from 66. OP_PART_CODE then uses 71, the same value as C_NUM_CODE
   * in the term-type set.
   */
  public final static int OP_FIND_OR_CREATE_ASS_CODE = 67;    
  public final static int OP_HAS_PART_ASS_CODE = 68;    
  public final static int OP_BOM_POS_CODE = 69; 
  public final static int OP_DYN_HAS_PART_CODE = 70; 

  public final static int OP_PART_CODE = 71; 

  /**
   * Only this "ddb_" operator is given a code, 80.
   */
  public final static int OP_DDB_GET_VAL_CODE = 80;    


  // function names
  public final static String C_FN_UPPERCASE ="uc";
  /**
   * Case conversion functions use the short names "uc" and "lc".
   */
  public final static String C_FN_LOWERCASE ="lc";

  /**
   * Math function names are lowercase words. "exp" here is a function name, separate from the "**"
   * exponent operator.
   */
  public final static String C_FN_ABS = "abs";
  public final static String C_FN_ARCCOS = "arccos";
  public final static String C_FN_ARCSIN = "arcsin";
  public final static String C_FN_ARCTAN = "arctan";
  public final static String C_FN_CIEL = "ceil";
  public final static String C_FN_SIN = "sin";
  public final static String C_FN_COS = "cos";
  public final static String C_FN_TAN = "tan";
  public final static String C_FN_EXP = "exp";
  public final static String C_FN_FLOOR = "floor";
  public final static String C_FN_FRAC = "frac";
  public final static String C_FN_LN = "ln";
  public final static String C_FN_LOG10 = "log10";
  public final static String C_FN_SIGN = "sign";
  public final static String C_FN_SQRT = "sqrt";
  public final static String C_FN_TRUNC = "trunc";
  public final static String C_FN_ROUND = "round";

  // function codes
  public final static int C_FN_UPPERCASE_CODE = 310;
  /**
   * Nineteen function codes run from 310 to 328, one per name above and in the same order. This
   * range is the same as the 310–328 term-type codes.
   */
  public final static int C_FN_LOWERCASE_CODE = 311;

  public final static int C_FN_ABS_CODE = 312;
  public final static int C_FN_ARCCOS_CODE = 313;
  public final static int C_FN_ARCSIN_CODE = 314;
  public final static int C_FN_ARCTAN_CODE = 315;
  public final static int C_FN_CIEL_CODE = 316;
  public final static int C_FN_SIN_CODE = 317;
  public final static int C_FN_COS_CODE = 318;
  public final static int C_FN_TAN_CODE = 319;
  public final static int C_FN_EXP_CODE = 320;
  public final static int C_FN_FLOOR_CODE = 321;
  public final static int C_FN_FRAC_CODE = 322;
  public final static int C_FN_LN_CODE = 323;
  public final static int C_FN_LOG10_CODE = 324;
  public final static int C_FN_SIGN_CODE = 325;
  public final static int C_FN_SQRT_CODE = 326;
  public final static int C_FN_TRUNC_CODE = 327;
  /**
   * 328 closes both the function code run and the term-type code run.
   */
  public final static int C_FN_ROUND_CODE = 328;    
}
