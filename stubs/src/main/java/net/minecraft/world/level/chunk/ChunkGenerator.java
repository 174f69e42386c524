// Stand-in for Minecraft's ChunkGenerator: the type alone, no generation.
package net.minecraft.world.level.chunk;

public abstract class ChunkGenerator {
}
