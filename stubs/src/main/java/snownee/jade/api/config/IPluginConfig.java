// Host stand-in, not the real IPluginConfig: only what the mod calls, written from its calls.
package snownee.jade.api.config;

public interface IPluginConfig {
}
