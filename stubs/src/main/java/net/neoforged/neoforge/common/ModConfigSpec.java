// Host stand-in, not the real ModConfigSpec: only what the mod calls, written from its calls.
package net.neoforged.neoforge.common;

public class ModConfigSpec {
    public static class Builder {
    }
    public static class ConfigValue<T> {
    }
    public static class BooleanValue extends ConfigValue<Boolean> {
    }
    public static class DoubleValue extends ConfigValue<Double> {
    }
    public static class IntValue extends ConfigValue<Integer> {
    }
    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
    }
}
