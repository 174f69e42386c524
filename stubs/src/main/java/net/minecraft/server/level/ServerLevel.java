// Stand-in for Minecraft's ServerLevel: a named level and its chunk source.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkGenerator;

public class ServerLevel {
    private final String name;
    private final ServerChunkCache chunkSource;

    public ServerLevel(String name, ChunkGenerator generator) {
        this.name = name;
        this.chunkSource = new ServerChunkCache(generator);
    }

    /** getChunkSource */
    public ServerChunkCache m_7726_() {
        return chunkSource;
    }

    @Override
    public String toString() {
        return name;
    }
}
