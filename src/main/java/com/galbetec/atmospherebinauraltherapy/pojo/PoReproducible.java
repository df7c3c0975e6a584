/*
 * Marker type with no methods that makes implementers Java-serializable.
 */
package com.galbetec.atmospherebinauraltherapy.pojo;

import java.io.Serializable;

public interface PoReproducible extends Serializable {
}
