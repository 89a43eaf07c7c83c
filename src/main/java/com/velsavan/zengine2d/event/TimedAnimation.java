/*
 * Animation subtype that adds no members; concrete subclasses still implement apply.
 */
package com.velsavan.zengine2d.event;

public abstract class TimedAnimation extends Animation {
}
