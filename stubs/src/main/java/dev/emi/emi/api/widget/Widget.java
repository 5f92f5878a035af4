// Host stand-in, not the real Widget: a part of a recipe's display, at its place.
package dev.emi.emi.api.widget;

public abstract class Widget {
    public abstract Bounds getBounds();
}
