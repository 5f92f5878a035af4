// Host stand-in, not the real WailaTickHandler: only what the mod calls, written from its calls.
package snownee.jade.overlay;

public class WailaTickHandler {
}
