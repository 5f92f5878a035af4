// Host stand-in, not the real DataSlot: only what the mod calls, written from its calls.
package net.minecraft.world.inventory;

/** An int a menu keeps in step with the client. */
public abstract class DataSlot {
    public static DataSlot standalone() {
        return new DataSlot() {
            private int value;

            @Override public int get() { return value; }

            @Override public void set(int value) { this.value = value; }
        };
    }

    public abstract int get();

    public abstract void set(int value);
}
