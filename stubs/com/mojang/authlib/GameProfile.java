// Stand-in for the host (authlib): a player's account profile.
package com.mojang.authlib;

public record GameProfile(String name) {
}
