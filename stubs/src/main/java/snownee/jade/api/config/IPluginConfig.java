// Host stand-in, not the real IPluginConfig: only what the mod calls, written from its calls.
package snownee.jade.api.config;

/** Jade's settings of the plugins' providers; the stand-in keeps every provider on. */
public interface IPluginConfig {
}
