// Host stand-in, not the real IWailaClientRegistration: only what the mod calls, written from its calls.
package snownee.jade.api;

public interface IWailaClientRegistration {
}
