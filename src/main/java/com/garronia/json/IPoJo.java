/*
 * Marker interface for loader results, adding no methods beyond Serializable.
 */
package com.garronia.json;

import java.io.Serializable;

public interface IPoJo extends Serializable {

}
