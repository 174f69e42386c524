// Stand-in for Minecraft's registry keys: only what the mod calls, a key being its plain name.
package net.minecraft.core.registries;

public final class Registries {
    /** CHUNK_GENERATOR */
    public static final String f_256783_ = "minecraft:worldgen/chunk_generator";

    private Registries() {
    }
}
