// Host stand-in, not the real IWailaCommonRegistration: only what the mod calls, written from its calls.
package snownee.jade.api;

public interface IWailaCommonRegistration {
}
