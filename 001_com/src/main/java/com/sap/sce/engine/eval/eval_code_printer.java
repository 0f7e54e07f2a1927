/*
 * Renders a tree of evaluation terms as readable text, for example "(a + b)" or "TABLE T(x, y)".
 * eval_print_code stores the handle's binding table in a static field, then calls evalx_print_term
 * on the root term, which recurses through the subterms and appends to one shared StringBuffer.
 * evalx_print_term picks a layout from each term's integer type code. It reads the term's private
 * fields by name through reflection, using evalx_search_field and evalx_search_method.
 * evalxx_get_op supplies operator text for the codes that print an operator symbol.
 */
package com.sap.sce.engine.eval;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.kbrt.imp.kbrti_function_internal;
import com.sap.sce.kbrt.imp.kbrti_table_internal;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.oo_class;
import com.sap.sxe.util.symbol_value;
import com.sap.sxe.util.xnumeric_bound;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * This class supports printing of (evaluation) code.
 */
public class eval_code_printer
{

	/**
	 * Logger named after this class; the four catch blocks in evalx_print_term write to it.
	 */
	private static final ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(eval_code_printer.class.getName());
  /**
   * Marker text "#" that evalx_print_term inserts around AND/OR, after NOT, and in list and
   * characteristic-assignment separators.
   */
  private static String C_SOLL_BRUCH_STELLE = "#";

  /**
   * Static state shared by every call; eval_print_code sets it before printing and is
   * synchronized, so only one thread prints at a time.
   */
  private static transient eval_binding_table        s_binding_table = null;
  private static transient eval_code_handle          s_code_handle = null;

/**
   * Prevent instantiation.
   */
  private eval_code_printer()
    {}

  /**
   * Print the code corresponding to code_handle in a pretty form.
   * @param code_handle the code to print.
   * @return The pretty print string.
   */
  public static synchronized String eval_print_code( eval_code_handle code_handle )
  {
    // This must be set before recursion starts, because the binding cases (60–71, 80–100) resolve
    // m_binding_index through s_binding_table.
    s_binding_table = code_handle.eval_get_binding_table();
    // Initial capacity only; the buffer grows as the recursion appends.
    StringBuffer buffer = new StringBuffer(100);
    evalx_print_term(code_handle.eval_root_node(), buffer);
    return buffer.toString();
  }

  /**
   * Print the given term in a pretty form.
   * @param term the term to print
   * @param buffer the buffer the pretty print string is appended to.
   */
  private static void evalx_print_term(evali_term term, 
                                       StringBuffer buffer)
  {
	  // Method name used only to build the log messages in the catch blocks below.
	  String evalx_print_term = "evalx_print_term";
    // The type code alone picks the layout; every case then fetches the field names it expects
    // from this term's class or its superclasses.
    int type = term.evalx_term_type();
    // Reused by each case for the one to three reflected fields it reads.
    Field one = null;
    Field two = null;
    Field three = null;
    try
    {
      switch (type)
	{
	case 1:
	case 2:
	case 3:
	case 4:
	case 5:
	case 6:
	  {
	    // Binary arithmetic layout: for type 3 with children x and y, the output is "(x * y)".
	    one = evalx_search_field(term.getClass(), "m_term0");
	    two = evalx_search_field(term.getClass(), "m_term1");
	    buffer.append("(");
	    evalx_print_term((evali_term) one.get(term), buffer);
	    buffer.append(" ");
	    buffer.append(evalxx_get_op(term.evalx_term_type()));
	    buffer.append(" ");
	    evalx_print_term((evali_term) two.get(term), buffer);
	    buffer.append(")");
	  }
	  break;
	case 10:
	case 15:
	case 16:
	case 20:
	case 21:
	case 22:
	case 23:
	case 24:
	case 25:
	case 26:
	case 27:
	case 28:
	case 29:
	case 30:
	case 31:
	case 32:
	case 33:
	case 34:
	case 35:
	  {
	    // Unary layout with a leading space and the operator as a prefix: type 24 on x gives "
	    // CEIL(x)".
	    one = evalx_search_field(term.getClass(), "m_term0");
	    buffer.append(" ");
	    buffer.append(evalxx_get_op(term.evalx_term_type()));
	    buffer.append("(");
	    evalx_print_term((evali_term) one.get(term), buffer);
	    buffer.append(")");
	  }
	  break;
	case 40: 
	  {
	    one = evalx_search_field(term.getClass(), "m_term0");
	    two = evalx_search_field(term.getClass(), "m_term1");
	    buffer.append("(");
	    evalx_print_term((evali_term) one.get(term), buffer);
	    // For children a and b the result is "(a# AND #b)"; case 41 builds the same shape with OR.
	    buffer.append(C_SOLL_BRUCH_STELLE);
            buffer.append(" AND ");
            buffer.append(C_SOLL_BRUCH_STELLE);
	    evalx_print_term((evali_term) two.get(term), buffer);
	    buffer.append(")");
	  }
	  break;
	case 41: 
	  {
	    one = evalx_search_field(term.getClass(), "m_term0");
	    two = evalx_search_field(term.getClass(), "m_term1");
	    buffer.append("(");
	    evalx_print_term((evali_term) one.get(term), buffer);
	    buffer.append(C_SOLL_BRUCH_STELLE);
            buffer.append(" OR ");
            buffer.append(C_SOLL_BRUCH_STELLE);
	    evalx_print_term((evali_term) two.get(term), buffer);
	    buffer.append(")");
	  }
	  break;
	case 42: 
	  {
	    one = evalx_search_field(term.getClass(), "m_term0");
	    // The NOT prefix is followed by the marker, giving "(NOT #a)".
	    buffer.append("(NOT ");
            buffer.append(C_SOLL_BRUCH_STELLE);
	    evalx_print_term((evali_term) one.get(term), buffer);
	    buffer.append(")");
	  }
	  break;
	case 51:
	  {
	    one = evalx_search_field(term.getClass(), "m_value");
	    // StringBuffer.append(double) uses Double.toString, so a value of 2 prints as "2.0".
	    buffer.append(one.getDouble(term));
	  }
	  break;
	case 55:
	  {
	    one = evalx_search_field(term.getClass(), "m_class");
	    // The m_class field is cast to oo_class, and the text from its expl_get_text is printed.
	    buffer.append(((oo_class)one.get(term)).expl_get_text());
	  }
	  break;
	case 57:
	  {
	    one = evalx_search_field(term.getClass(), "m_value");
	    buffer.append(((symbol_value) one.get(term)).toString());
	  }
	  break;
	case 60:
	case 61:
	case 62:
	case 63:
	case 64:
	case 65:
	case 66:
        case 67:
	case 68:
        case 69:
        case 71:
	  {
	    one = evalx_search_field(term.getClass(), "m_binding_index");
	    eval_binding_entry binding = (eval_binding_entry)
	    s_binding_table.evalx_get_binding(one.getInt(term));
	    buffer.append(binding.eval_get_var_name());
	    // A binding named X with fact column 3 prints as "X/3/4".
	    buffer.append("/" + binding.kbrtx_eval_binding_get_fact_col() + "/4");
	  }
	  break;
	case 70:
	  {
	    one = evalx_search_field(term.getClass(), "m_binding_index");
	    eval_binding_entry binding_inst = (eval_binding_entry) s_binding_table.evalx_get_binding(one.getInt(term));
	    buffer.append(binding_inst.eval_get_var_name());
	    // Same layout as the cases above, except the suffix is "/1": X with column 3 gives
	    // "X/3/1".
	    buffer.append("/" + binding_inst.kbrtx_eval_binding_get_fact_col() + "/1");
	  }
	  break;
	case 80:
        case 81:
        case 82:
        case 83:
        case 84:
        case 85:
        case 86:
        case 87:
        case 88:
        case 89:
        case 90:
        case 94:
        case 95:
        case 100:
        {
          // The codes in this group use the same name/column/"/4" layout as 60–71.
          one = evalx_search_field(term.getClass(), "m_binding_index");
          eval_binding_entry lvar_binding = (eval_binding_entry)
            s_binding_table.evalx_get_binding(one.getInt(term));
          buffer.append(lvar_binding.eval_get_var_name());
          buffer.append("/" + lvar_binding.kbrtx_eval_binding_get_fact_col() + "/4");
        }
        break;
        case 110:
        case 111:
        case 112:
        case 113:
        case 116:
        case 117:
        case 118:
        case 119:
        case 120:
        case 121:
        case 122:
        case 123: {
            one = evalx_search_field(term.getClass(), "m_term0");
            two = evalx_search_field(term.getClass(), "m_term1");
            buffer.append("(");
            evalx_print_term((evali_term) one.get(term), buffer);
            // Comparison layout: type 112 on a and b prints "(a < b)"; evalxx_get_op maps each of
            // these codes.
            buffer.append(" ").append(evalxx_get_op(type)).append(" ");
            evalx_print_term((evali_term) two.get(term), buffer);
            buffer.append(")");
        }
        break;
        case 130:
        case 131:
        case 132:
        case 133:
        case 134:
        case 135:
        case 136: {
          // Variable/value comparisons read m_var_term and m_val_term; 130–133 map to "=", while
          // 134–136 have no entry in evalxx_get_op and get "".
          one = evalx_search_field(term.getClass(), "m_var_term");
          two = evalx_search_field(term.getClass(), "m_val_term");
          buffer.append("(");
          evalx_print_term((evali_term) one.get(term), buffer);
          buffer.append(" ").append(evalxx_get_op(type)).append(" ");
          evalx_print_term((evali_term) two.get(term), buffer);
          buffer.append(")");
        }
        break;
        case 137:
        case 138: {
          one = evalx_search_field(term.getClass(), "m_var_term");
          two = evalx_search_field(term.getClass(), "m_val_term");
          // Unlike 130–136, no parentheses are added here: "a = b".
          evalx_print_term((evali_term) one.get(term), buffer);
          buffer.append(" ").append(evalxx_get_op(type)).append(" ");
          evalx_print_term((evali_term) two.get(term), buffer);
        }
        break;
        case 140: {
          one = evalx_search_field(term.getClass(), "m_lower");
          two = evalx_search_field(term.getClass(), "m_upper");
          evali_term lower_bound_term = (evali_term) one.get(term);
          // Both children of the interval term hold their bound in a field named m_bound.
          Field lower_field = evalx_search_field(lower_bound_term.getClass(), "m_bound");
          xnumeric_bound lower_bound = (xnumeric_bound) lower_field.get(lower_bound_term);
          evali_term upper_bound_term = (evali_term) two.get(term);
          // The bound printing methods are looked up by name.
          Method boundToString = evalx_search_method(lower_bound.getClass(), "toString_as_lower_bound");
          // Invoked with no arguments. An exception thrown inside the bound method arrives wrapped
          // in InvocationTargetException and is caught below. Output has the form "lower, upper".
          String lowerStr = (String) boundToString.invoke(lower_bound);
          buffer.append(lowerStr).append(", ");
          Field upper_field = evalx_search_field(upper_bound_term.getClass(), "m_bound");
          xnumeric_bound upper_bound = (xnumeric_bound) upper_field.get(upper_bound_term);
          boundToString = evalx_search_method(upper_bound.getClass(), "toString_as_upper_bound");
          String upperStr = (String) boundToString.invoke(upper_bound);
          buffer.append(upperStr);
        }
        break;
        case 142:
        case 143: {
          one = evalx_search_field(term.getClass(), "m_var_term");
          two = evalx_search_field(term.getClass(), "m_val_term");
          buffer.append("(");
          evalx_print_term((evali_term) one.get(term), buffer);
          buffer.append(" ").append(evalxx_get_op(type)).append(" ");
          evalx_print_term((evali_term) two.get(term), buffer);
          buffer.append(")");
        }
        break;
        case 146:
        case 147: {
          one = evalx_search_field(term.getClass(), "m_bound");
          xnumeric_bound bound = (xnumeric_bound) one.get(term);
          // Single bound terms print through the bound's own toString, not the lower/upper
          // variants used in case 140.
          buffer.append(bound.toString());
        }
        break;
        
	case 150:
	  {
	    one = evalx_search_field(term.getClass(), "m_element");
	    two = evalx_search_field(term.getClass(), "m_next");
	    
	    // The list is linked through m_next and printed recursively, so depth grows with length.
	    // Every element, including the last, is followed by ", ": the two elements a and b give
	    // "a, b, ".
	    eval_term element = (eval_term)one.get(term);
	    eval_dom_lit_term next = (eval_dom_lit_term)two.get(term);
            evalx_print_term(element,buffer);
	    buffer.append(", ");
            if(next != null)
	    { 
	      evalx_print_term(next,buffer);
	    }
	  }
	  break;
	case 152:
        case 175:
	  {
	    one = evalx_search_field(term.getClass(), "m_term");
	    two = evalx_search_field(term.getClass(), "m_next");
	    // The head comes from m_term and the rest from m_next; each element is followed by ", #",
	    // so a and b give "a, #b, #".
	    eval_term car = (eval_term)one.get(term);
	    eval_term cdr = (eval_term)two.get(term);
            evalx_print_term(car,buffer);
	    buffer.append(", ");
	    buffer.append(C_SOLL_BRUCH_STELLE);
	    if(cdr != null)
	    { 
	      evalx_print_term(cdr,buffer);
	    }
	  }
	  break;
	case 155:
	case 156:
	case 157:
	case 158:
	  {
	    one = evalx_search_field(term.getClass(), "m_value");
	    two = evalx_search_field(term.getClass(), "m_cstic");
	    three = evalx_search_field(term.getClass(), "m_next");
	    eval_term one_term = (eval_term)one.get(term);
	    kb_cstic cstic = (kb_cstic)two.get(term);
	    eval_term three_term = (eval_term)three.get(term);
	    
	    // Each entry prints "#name = #value, ", with the trailing separator even on the last
	    // entry.
	    buffer.append(C_SOLL_BRUCH_STELLE);
	    buffer.append(cstic.expl_get_text()).append(" = ");
	    buffer.append(C_SOLL_BRUCH_STELLE);
	    evalx_print_term(one_term,buffer);
	    buffer.append(", ");
	    if(three_term != null)
	    { 
	      evalx_print_term(three_term,buffer);
	    }
	  }
	  break;
	case 159:
	case 160:
	case 161:
        case 162:
        case 163:
        case 164:
        case 165:
	  {
	    one = evalx_search_field(term.getClass(), "m_var_term");
	    two = evalx_search_field(term.getClass(), "m_cstic");
	    three = evalx_search_field(term.getClass(), "m_next");
	    eval_term one_term = (eval_term)one.get(term);
	    kb_cstic cstic = (kb_cstic)two.get(term);
	    eval_term three_term = (eval_term)three.get(term);
	    
	    buffer.append(C_SOLL_BRUCH_STELLE);
	    buffer.append(cstic.expl_get_text()).append(" = ");
	    buffer.append(C_SOLL_BRUCH_STELLE); 
	    evalx_print_term(one_term,buffer);
	    // Here the separator is written only when another entry follows: two entries give "#A =
	    // #x, #B = #y".
	    if(three_term != null)
	    { 
	      buffer.append(", ");
	      evalx_print_term(three_term,buffer);
	    }
	  }
	  break;
	case 170:
	case 171:
	  {
	    one = evalx_search_field(term.getClass(), "m_table");
	    two = evalx_search_field(term.getClass(), "m_formals");
	    kbrti_table_internal table = (kbrti_table_internal) one.get(term);
	    eval_formal_term formal = (eval_formal_term) two.get(term);
	    // Table calls print as "TABLE name(formals)", with the formals printed as a list term.
	    buffer.append("TABLE ").append(table.expl_get_text()).append("(");
	    evalx_print_term(formal, buffer);
	    buffer.append(")");
	  }
	  break;
	case 172:
	case 173:
	  {
	    one = evalx_search_field(term.getClass(), "m_table");
	    two = evalx_search_field(term.getClass(), "m_formals");
	    kbrti_function_internal function = (kbrti_function_internal) one.get(term);
	    eval_formal_term formal = (eval_formal_term) two.get(term);
            // Type 173 prepends "P", producing "PFUNCTION name(...)".
            if(type == 173)
            {
              buffer.append("P");
            }
	    buffer.append("FUNCTION ").append(function.expl_get_text()).append("(");
	    evalx_print_term(formal, buffer);
	    buffer.append(")");
	  }
	  break;
	case 176:
	{
	  one = evalx_search_field(term.getClass(), "m_antecedent");
	  two = evalx_search_field(term.getClass(), "m_consequent");
	  // m_antecedent is printed before " IF " and m_consequent after it.
	  evalx_print_term((eval_term)one.get(term),buffer);
	  buffer.append(" IF ");
	  evalx_print_term((eval_term)two.get(term),buffer);
	}
	break;
    case 177:
        {
          one = evalx_search_field(term.getClass(), "m_coeff");
          two = evalx_search_field(term.getClass(), "m_var");
          // Matches eval_coeff_term (type 177, fields m_coeff and m_var): coefficient c and
          // variable v print as "c * v".
          evalx_print_term((eval_term)one.get(term), buffer);
          buffer.append(" * ");
          evalx_print_term((eval_term)two.get(term), buffer);
        }
        break;
    case 181:
        {
          buffer.append("FALSE");
        }
        break;    
    case 180:
        {
          buffer.append("TRUE");
        }
        break;    
    case 186:
        {
          one = evalx_search_field(term.getClass(), "m_domain");
          buffer.append("$singleton(");
          evalx_print_term((eval_term)one.get(term), buffer);
          buffer.append(")");
        }
        break;
    case 200:
        {
          one = evalx_search_field(term.getClass(), "m_num");
          two = evalx_search_field(term.getClass(), "m_domain");
          buffer.append("(");
          evalx_print_term((eval_term)one.get(term), buffer);
          buffer.append(" ELEMENT_OF ");
          evalx_print_term((eval_term)two.get(term), buffer);
          buffer.append(")");
        }
        break;
    case 201:
        {
          one = evalx_search_field(term.getClass(), "m_sym");
          two = evalx_search_field(term.getClass(), "m_domain");
          buffer.append("(");
          evalx_print_term((eval_term)one.get(term), buffer);
          buffer.append(" ELEMENT_OF ");
          evalx_print_term((eval_term)two.get(term), buffer);
          buffer.append(")");
        }
        break;
    case 202:
        {
          one = evalx_search_field(term.getClass(), "m_instance");
          two = evalx_search_field(term.getClass(), "m_class");
          buffer.append("(");
          evalx_print_term((eval_term)one.get(term), buffer);
          buffer.append(" TYPE_OF ");
          evalx_print_term((eval_term)two.get(term), buffer);
          buffer.append(")");
        }
        break;
    case 205:
    case 203:
        {
          one = evalx_search_field(term.getClass(), "m_parent");
          two = evalx_search_field(term.getClass(), "m_part");
          buffer.append("(");
          evalx_print_term((eval_term)one.get(term), buffer);

          // Exactly one of these two checks matches, since this block is reached only for 203 and
          // 205.
          if(type==205) {
            buffer.append(" PART_OF ");
          }

          if(type==203) {
            buffer.append(" SUB_PART_OF ");
          }

          evalx_print_term((eval_term)two.get(term), buffer);
          buffer.append(")");
        }
        break;
    case 207:
        {
          one = evalx_search_field(term.getClass(), "m_var1");
          two = evalx_search_field(term.getClass(), "m_var2");
          buffer.append("$si(");
          evalx_print_term((evali_term)one.get(term), buffer);
          buffer.append(", ");
          evalx_print_term((evali_term)two.get(term), buffer);
          buffer.append(")");
        }
        break;
    case 212:
        {
          one = evalx_search_field(term.getClass(), "m_var1");
          two = evalx_search_field(term.getClass(), "m_var2");
          buffer.append("$iv(");
          evalx_print_term((evali_term)one.get(term), buffer);
          buffer.append(", ");
          evalx_print_term((evali_term)two.get(term), buffer);
          buffer.append(")");
        }
        break;
    case 210:
    case 211:
        {
          // Print the variable.
          one = evalx_search_field(term.getClass(), "m_var_term");
          // Print the value.
          two = evalx_search_field(term.getClass(), "m_val_term");
          // No surrounding parentheses; type 210 prints "v += x" and 211 prints "v -= x".
          evalx_print_term((evali_term)one.get(term), buffer);
          // Print the operator.
          buffer.append(" ");
          buffer.append(evalxx_get_op(type));
          buffer.append(" ");
          evalx_print_term((evali_term)two.get(term), buffer);
        }
        break;
    case 221:
        {
          one = evalx_search_field(term.getClass(), "m_var");
          two = evalx_search_field(term.getClass(), "m_pos_id");
          buffer.append("(");
          evalx_print_term((eval_term)one.get(term), buffer);

          buffer.append(" PART_OF3 ");
          
          // The m_pos_id int is printed as a plain number after "decomp_id: ".
          buffer.append("decomp_id: " + two.getInt(term));

          buffer.append(")");
        }
        break;
    default:
        {
          // Codes without a layout still emit text, so printing continues for the rest of the
          // tree.
          buffer.append("TBD: type " + type);
        }
	}
    }
    catch(SecurityException e)
    {
    	// Each recursion level has its own catch blocks, so a reflection failure in a subterm is
    	// logged there. The enclosing term then keeps appending, and the returned string is
    	// partial. The stack trace is printed only when debug logging is on.
    	logging.errorT(e.getClass().getName()+
				" occured in "+evalx_print_term+
				" in "+logging.getClass().getName());
		if (logging.beDebug()) {
			e.printStackTrace();
	    }
    }
    catch(IllegalArgumentException e)
    {
    	logging.errorT(e.getClass().getName()+
				" occured in "+evalx_print_term+
				" in "+logging.getClass().getName());
		if (logging.beDebug()) {
			e.printStackTrace();
	    }
    }
    catch(IllegalAccessException e)
    {
    	logging.errorT(e.getClass().getName()+
				" occured in "+evalx_print_term+
				" in "+logging.getClass().getName());
		if (logging.beDebug()) {
			e.printStackTrace();
	    }
     
    }
    catch (InvocationTargetException e)
    {
    	logging.errorT(e.getClass().getName()+
				" occured in "+evalx_print_term+
				" in "+logging.getClass().getName());
		if (logging.beDebug()) {
			e.printStackTrace();
	    }
    }
  }
  
  /**
   * getDeclaredFields sees private fields but not inherited ones, so the search recurses up the
   * superclass chain. It returns null once the chain ends without a match. setAccessible lets
   * private fields be read.
   */
  private static Field evalx_search_field(Class cl, String field_name)
  {
    Field[] fields = cl.getDeclaredFields();
    int length = fields.length;
    for(int i=0;i<length;i++)
    {
      if(fields[i].getName().equals(field_name))
      {
        fields[i].setAccessible(true);
        return fields[i];
      }
    }
    if(cl.getSuperclass() != null)
      return evalx_search_field(cl.getSuperclass(),field_name);
    return null;
  }
  
  /**
   * Matches by name only, ignoring parameters: the first declared method with that name in the
   * class, or else in the nearest superclass, is returned.
   */
  private static Method evalx_search_method(Class cl, String method_name)
  {
    Method[] methods = cl.getDeclaredMethods();
    int length = methods.length;
    for(int i=0;i<length;i++)
    {
      if(methods[i].getName().equals(method_name))
      {
        methods[i].setAccessible(true);
        return methods[i];
      }
    }
    if(cl.getSuperclass() != null)
      return evalx_search_method(cl.getSuperclass(),method_name);
    return null;
  }
  
  /**
   * Maps a term type code to its operator text for the binary, unary, comparison and
   * compound-assignment layouts.
   */
  private static String evalxx_get_op(int term_type)
  {
    String ret_val = "";
    switch(term_type)
    {
      // Code 1 gives "+", so a type-1 term on a and b prints "(a + b)".
      case 1:
              ret_val = "+";
      break;
      case 2:
              ret_val = "-";
      break;
      case 3:
              ret_val = "*";
      break;
      case 4:
              ret_val = "/";
      break;
      case 5:
              ret_val = "**";
      break;
      case 6:
              ret_val = "||";
      break;
      case 10:
              ret_val = "-";
      break;
      case 15:
              ret_val = "UC";
      break;
      case 16:
              ret_val = "LC";
      break;
      case 20:
              ret_val = "ABS";
      break;
      case 21:
              ret_val = "ARCCOS";
      break;
      case 22:
              ret_val = "ARCSIN";
      break;
      case 23:
              ret_val = "ARCTAN";
      break;
      case 24:
              ret_val = "CEIL";
      break;
      case 25:
              ret_val = "COS";
      break;
      case 26:
              ret_val = "EXP";
      break;
      case 27:
              ret_val = "FLOOR";
      break;
      case 28:
              ret_val = "FRAC";
      break;
      case 29:
              ret_val = "LN";
      break;
      case 30:
              ret_val = "LOG";
      break;
      case 31:
              ret_val = "SIN";
      break;
      case 32:
              ret_val = "SIGN";
      break;
      case 33:
              ret_val = "-";
      break;
      case 34:
              ret_val = "TAN";
      break;
      case 35:
              ret_val = "TRUNC";
      break;
      case 110:
      case 116:
      case 118:
      case 122:
      case 130:
      case 131:
      case 132:
      case 133:
      case 137:
      case 138:
              // One symbol serves several code families: the numeric and variable/value
              // comparisons all share "=".
              ret_val = "=";
	break;          	
      case 111:
      case 117:
      case 119:
      case 123:
      case 142:
      case 143:
              ret_val = "<>";
	break;          	
      case 112:
      case 120:
              ret_val = "<";
	break;          	
      case 113:
      case 121:
              ret_val = "<=";
 	break;          	
      case 210:
              ret_val = "+=";
      break;
      case 211:
              ret_val = "-=";
      break;
    }  
    // Codes without a case return the empty string, leaving only the surrounding spaces in the
    // output.
    return ret_val;
  }
}
