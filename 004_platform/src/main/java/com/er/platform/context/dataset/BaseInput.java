/*
 * Marker interface without members, accepted by SQLGeneratorFactory.baseFilter.
 */
package com.er.platform.context.dataset;

public interface BaseInput {
}
