package com.sap.sce.kbrt.util;

import com.sap.sce.kbrt.ext_configuration;
import com.sap.sce.kbrt.util.imp.config_comparator_imp;
import com.sap.sxe.sys.seq.hashtable;

import java.io.PrintWriter;
import java.io.Serializable;

/**
 * This interface is implemented by classes that are able to compare two instances
 * of <code>ext_configuration</code>, and to compute the differences between two instances.
 * 
 */
public interface config_comparator extends Serializable
{
  /** 
   * The default instance of config_comparator. 
   */
  public static final config_comparator C_DEFAULT = new config_comparator_imp(null);
  
  /** compares two configurations.
   * @param config_1 first configuration
   * @param config_2 second configuration
   * @return <code>double</code> 0 <= result <= 1
   */
  public double compare(ext_configuration config_1, ext_configuration config_2);

  /** returns a hashtable mapping the instances of configuration_1 to those of configuration_2.
   * @param config_1 first configuration
   * @param config_2 second configuration
   * @return <code>hashtable</code> of <code>instance_match</code>es, maps <code>cfg_inst_ext.loc_id</code> 
   *         to their corresponding <code>instance_match</code>.
   */
  public hashtable match_instances(ext_configuration config_1, ext_configuration config_2);

  /** determines whether two configurations are different and, optionally, lists the differences
   * @param config_1 first configuration
   * @param config_2 second configuration
   * @param out <code>PrintWriter</code> to which to print the difference details (may be <code>null</code>)
   * @return <code>boolean</code> <code>true</code> if the configurations are different 
   */
  public boolean diff(ext_configuration config_1, ext_configuration config_2, PrintWriter out);

  /**
   * returns the instance_comparator used to compare the instances of the configurations.
   * @return an <code>instance_comparator</code>
   */
  public instance_comparator get_instance_comparator();
  
  /**
   * Creates an ext_config_delta which describes the differences between two configurations.
   * @param cfg_1 the first instance  of <code>ext_configuration</code> to compare.
   * @param cfg_2 the second instance  of <code>ext_configuration</code> to compare.
   * @exception IllegalArgumentException if one argument is <code>null</code>.
   * @return a <code>ext_config_delta</code> object representing the differences
   * between the configurations.
   */
  public ext_config_delta diff(ext_configuration cfg_1, ext_configuration cfg_2);

}
