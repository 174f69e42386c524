// Stand-in for Minecraft's ServerChunkCache: it records the chunks asked for and builds none.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkStatus;

public class ServerChunkCache {
    private final ChunkGenerator generator;
    private final List<String> requestedChunks = new ArrayList<>();

    public ServerChunkCache(ChunkGenerator generator) {
        this.generator = generator;
    }

    /** getGenerator */
    public ChunkGenerator m_8481_() {
        return generator;
    }

    /** getChunk: records the chunk as "x,z". */
    public synchronized void m_7587_(int chunkX, int chunkZ, ChunkStatus status, boolean load) {
        // Records only; Minecraft loads or generates the chunk here.
        requestedChunks.add(chunkX + "," + chunkZ);
    }

    /** Host: the chunks asked for so far, in order. */
    public synchronized List<String> requestedChunks() {
        return List.copyOf(requestedChunks);
    }
}
