/*
 * Single-instance Dataset with no id or generator, printed as "empty".
 */
package com.er.platform.context.dataset;

import com.er.platform.context.Dataset;

public enum DatasetEmpty implements Dataset {
  INSTANCE;

  @Override
  public String toString() {
    return "empty";
  }
}
