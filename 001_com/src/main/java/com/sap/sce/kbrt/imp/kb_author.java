/*
 * Serializable poi_author that carries only the identifier string given when it was constructed.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sxe.util.imp.po.poi_author;

import java.io.Serializable;

class kb_author implements poi_author, Serializable {
  private String m_id;

  kb_author(String id) {
    m_id = id;
  }

  String get_id() {
    return m_id;
  }
}
