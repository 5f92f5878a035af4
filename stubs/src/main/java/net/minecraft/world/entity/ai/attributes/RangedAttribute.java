// Host stand-in, not the real RangedAttribute: only what the mod calls, written from its calls.
package net.minecraft.world.entity.ai.attributes;

/** An attribute whose values are clamped to [minValue, maxValue]. */
public class RangedAttribute extends Attribute {
    private final double minValue;
    // not final: the mod raises the cap by reflection on this field's name
    private double maxValue;

    public RangedAttribute(String descriptionId, double defaultValue, double min, double max) {
        super(descriptionId, defaultValue);
        this.minValue = min;
        this.maxValue = max;
        if (min > max) throw new IllegalArgumentException("Minimum value cannot be bigger than maximum value!");
        if (defaultValue < min || defaultValue > max)
            throw new IllegalArgumentException("Default value cannot be outside the range!");
    }

    public double getMinValue() {
        return minValue;
    }

    public double getMaxValue() {
        return maxValue;
    }

    @Override
    public double sanitizeValue(double value) {
        return Double.isNaN(value) ? minValue : Math.max(minValue, Math.min(maxValue, value));
    }
}
