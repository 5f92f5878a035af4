// Host stand-in, not the real GameProfile: only what the mod calls, written from its calls.
package com.mojang.authlib;

public class GameProfile {
}
