// Host stand-in, not the real IWailaPlugin: only what the mod calls, written from its calls.
package snownee.jade.api;

/** A mod's Jade plugin: its server data providers (register) and tooltip providers (registerClient). */
public interface IWailaPlugin {
    default void register(IWailaCommonRegistration registration) {
    }

    default void registerClient(IWailaClientRegistration registration) {
    }
}
