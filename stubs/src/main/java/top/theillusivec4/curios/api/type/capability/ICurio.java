// Host stand-in, not the real ICurio: only what the mod calls, written from its calls.
package top.theillusivec4.curios.api.type.capability;

public interface ICurio {
    public class SoundInfo {
    }
}
