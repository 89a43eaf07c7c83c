/*
 * Empty marker interface; it declares no methods for implementers to provide.
 */
package com.velsavan.zengine2d.geometry;

public interface Displayable {
}
