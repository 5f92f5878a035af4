// Host stand-in, not the real GeoBone: only what the mod calls, written from its calls.
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/** A bone of a baked geo model: its pivot (pixels), rotation (radians), cubes, children, and whether it is hidden. */
public class GeoBone {
    /** A box of the bone, in model pixels: its lowest corner and its size, grown by inflate on each side. */
    public record Cube(float x, float y, float z, float sizeX, float sizeY, float sizeZ, float inflate) {
    }

    private final String name;
    @Nullable private final GeoBone parent;
    private final List<GeoBone> children = new ArrayList<>();
    private final List<Cube> cubes = new ArrayList<>();
    private final float pivotX, pivotY, pivotZ;
    private final float initialRotX, initialRotY, initialRotZ;
    private float rotX, rotY, rotZ;
    private boolean hidden;
    private boolean childrenHidden;

    public GeoBone(@Nullable GeoBone parent, String name, float pivotX, float pivotY, float pivotZ, float rotX, float rotY,
            float rotZ) {
        this.parent = parent;
        this.name = name;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.pivotZ = pivotZ;
        this.initialRotX = this.rotX = rotX;
        this.initialRotY = this.rotY = rotY;
        this.initialRotZ = this.rotZ = rotZ;
    }

    public String getName() {
        return name;
    }

    @Nullable
    public GeoBone getParent() {
        return parent;
    }

    public List<GeoBone> getChildBones() {
        return children;
    }

    public List<Cube> getCubes() {
        return cubes;
    }

    public float getPivotX() {
        return pivotX;
    }

    public float getPivotY() {
        return pivotY;
    }

    public float getPivotZ() {
        return pivotZ;
    }

    public float getRotX() {
        return rotX;
    }

    public float getRotY() {
        return rotY;
    }

    public float getRotZ() {
        return rotZ;
    }

    public void setRotX(float rotX) {
        this.rotX = rotX;
    }

    public void setRotY(float rotY) {
        this.rotY = rotY;
    }

    public void setRotZ(float rotZ) {
        this.rotZ = rotZ;
    }

    /** Back to the rotation the model file gives it (animations start from there each frame). */
    public void resetRotation() {
        rotX = initialRotX;
        rotY = initialRotY;
        rotZ = initialRotZ;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        setChildrenHidden(hidden);
    }

    public boolean isHidingChildren() {
        return childrenHidden;
    }

    public void setChildrenHidden(boolean hideChildren) {
        this.childrenHidden = hideChildren;
    }
}
