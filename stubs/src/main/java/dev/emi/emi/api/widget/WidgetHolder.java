// Host stand-in, not the real WidgetHolder: only what the mod calls, written from its calls.
package dev.emi.emi.api.widget;

public interface WidgetHolder {
}
