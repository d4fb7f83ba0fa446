// Stand-in for the game's world: only its dimension.
package net.minecraft.world.level;

import net.minecraft.resources.ResourceKey;

public record Level(ResourceKey dimension) {
}
