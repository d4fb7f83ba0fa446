// Stand-in for the game's namespaced id, such as minecraft:overworld.
package net.minecraft.resources;

public record ResourceLocation(String id) {

    @Override
    public String toString() {
        return id;
    }
}
