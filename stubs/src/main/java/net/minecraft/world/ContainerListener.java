// Host stand-in, not the real ContainerListener: what SimpleContainer.addListener takes.
package net.minecraft.world;

public interface ContainerListener {
    void containerChanged(Container container);
}
