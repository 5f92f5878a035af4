// Host stand-in, not the real JsonOps: only what the mod calls, written from its calls.
package com.mojang.serialization;

public class JsonOps implements DynamicOps<com.google.gson.JsonElement> {
}
