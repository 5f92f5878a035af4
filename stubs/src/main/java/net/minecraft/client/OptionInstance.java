// Host stand-in, not the real OptionInstance: one option's value.
package net.minecraft.client;

import java.util.function.Consumer;

public final class OptionInstance<T> {
    private T value;
    private final Consumer<T> onValueUpdate;

    public OptionInstance(T initialValue, Consumer<T> onValueUpdate) {
        this.value = initialValue;
        this.onValueUpdate = onValueUpdate;
    }

    public T get() {
        return value;
    }

    /**
     * Unlike the game's, any value is kept without validation.
     */
    public void set(T value) {
        if (value.equals(this.value)) return;
        this.value = value;
        onValueUpdate.accept(value);
    }
}
