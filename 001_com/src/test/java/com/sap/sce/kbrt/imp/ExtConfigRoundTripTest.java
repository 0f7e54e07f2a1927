/*
 * Builds a configuration in memory, writes it to an XML string, reads that back and checks the
 * copy field by field. It then asks config_comparator for any difference between the original and
 * the copy. The checks cover header data, the three instances and the part that links instance 2
 * under instance 1. They also cover the characteristic values of instance 1, one of them
 * invisible, a price key and the specialization of instance 3.
 */
package com.sap.sce.kbrt.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sap.sce.kbrt.cfg_ext_cstic_val;
import com.sap.sce.kbrt.cfg_ext_part;
import com.sap.sce.kbrt.cfg_ext_price_key;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.sce.kbrt.util.config_comparator;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import org.junit.Test;

/**
 * An external configuration (root instance with a part and a further instance, values, a price
 * key and a specialization) written to XML and read back is the same configuration.
 */
public class ExtConfigRoundTripTest {

	@Test
	public void xmlRoundTrip() throws Exception {
		c_ext_cfg_imp cfg = new c_ext_cfg_imp("CFG1", "7.0", "100", "KB_PC", "1", 3, "PC_PROFILE", "E",
				1, true, false);
		cfg.set_cfg_info("VCOND=PRICE");
		// Instances 1 to 3; add_part below places 2 under 1, and 3 is linked by nothing but its
		// specialization, so it is the one get_non_parts must return.
		cfg.add_inst(1, "MARA", "300", "PC", "Computer", " ", "1.0", "ST", true, false);
		cfg.add_inst(2, "MARA", "300", "DISK", "Disk", "S", "2.0", "ST", true, true);
		cfg.add_inst(3, "KLAH", "300", "CABLE", "Cable", " ", "1.0", "ST", true, true);
		cfg.add_part(1, 2, "0010", "MARA", "300", "DISK", "S", true);
		cfg.add_cstic_value(1, "COLOR", "Colour", "RED", "Red", " ");
		cfg.add_cstic_value(1, "OPTIONS", "Options", "WIFI", "Wifi", " ");
		// The trailing true marks this value; the read-back copy must report it through
		// is_invisible_p.
		cfg.add_cstic_value(1, "OPTIONS", "Options", "BT", "Bluetooth", "S", true);
		cfg.add_cstic_value(2, "SIZE", "Size", "512", "512 GB", " ");
		cfg.add_price_key(1, "COLOR_RED", 2.5);
		// The row is wrapped in a list of lists for add_spec, yet get_specs(3) must return a list
		// equal to this single row.
		List spec = new ArrayList(Arrays.asList("S", "PC_SPECIAL", "KLAH", "Special PC"));
		cfg.add_spec(3, new ArrayList(Arrays.asList(spec)));

		String xml = cfg.cfg_ext_to_xml_string();
		ext_configuration back = c_ext_cfg_imp.cfg_ext_read_data_from_string(xml);

		assertEquals("CFG1", back.get_name());
		assertEquals("KB_PC", back.get_kb_name());
		assertEquals(3, back.get_kb_build());
		assertEquals("VCOND=PRICE", back.get_cfg_info());
		assertEquals(Integer.valueOf(1), back.get_root_id());
		assertTrue(back.is_consistent_p());
		assertFalse(back.is_complete_p());
		assertEquals(3, back.get_insts().length());
		assertEquals("Computer", back.get_inst(1).get_obj_txt());
		assertEquals("ST", back.get_inst(2).get_quantity_unit());

		cfg_ext_part part = (cfg_ext_part) back.get_parts(1).first();
		assertEquals(Integer.valueOf(2), part.get_inst_id());
		assertEquals("0010", part.get_pos_nr());
		assertTrue(part.is_sales_relevant_p());
		// the instance that is neither root nor part
		assertEquals(Arrays.asList(back.get_inst(3)),
				back.get_non_parts((c_ext_cfg_inst_imp) back.get_inst(1), (c_ext_cfg_part_seq_imp) back.get_parts()));

		// Four values in all: three on instance 1 and one on instance 2.
		assertEquals(4, back.get_cstics_values().length());
		List values = new ArrayList();
		for (Enumeration e = back.get_cstics_values(1).elements(); e.hasMoreElements();) {
			cfg_ext_cstic_val v = (cfg_ext_cstic_val) e.nextElement();
			values.add(v.get_charc() + "=" + v.get_value() + (v.is_invisible_p() ? " (invisible)" : ""));
		}
		// The list must match this order exactly, which is not the order of the add calls: WIFI
		// was added before BT.
		assertEquals(Arrays.asList("COLOR=RED", "OPTIONS=BT (invisible)", "OPTIONS=WIFI"), values);

		cfg_ext_price_key key = (cfg_ext_price_key) back.get_price_keys(1).first();
		assertEquals("COLOR_RED", key.get_key());
		// A delta of 0.0 demands the factor back exactly.
		assertEquals(2.5, key.get_factor(), 0.0);
		assertEquals(spec, back.get_specs(3));

		// the engine's own comparison finds no difference
		StringWriter diff = new StringWriter();
		// A true result fails the test, and whatever diff wrote to the writer becomes the failure
		// message.
		assertFalse(diff.toString(), config_comparator.C_DEFAULT.diff(cfg, back, new PrintWriter(diff, true)));
	}
}
