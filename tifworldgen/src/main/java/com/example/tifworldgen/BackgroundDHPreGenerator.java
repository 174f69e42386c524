/*
 * Once the server has started, starts one daemon thread for each level whose generator is a
 * TifChunkGenerator with a non-empty height map. Each thread asks that level's chunk source for
 * every chunk the raster covers, column by column, at full status. The two static handlers share
 * THREADS: onServerStarted fills it, and onServerStopping interrupts and empties it. Each thread
 * checks its interrupt flag before every chunk request.
 */
package com.example.tifworldgen;

import com.example.tifworldgen.layers.utils.HeightMapReader;
import com.mojang.logging.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.slf4j.Logger;

/**
 * Generates every chunk that the height map covers, in the background, so that Distant Horizons can
 * build its LODs from them.
 */
public class BackgroundDHPreGenerator {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final List<Thread> THREADS = new CopyOnWriteArrayList<>();

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        for (ServerLevel level : event.getServer().m_129785_()) {
            if (!(level.m_7726_().m_8481_() instanceof TifChunkGenerator generator)) continue;
            HeightMapReader heightMap = generator.getHeightMapReader();
            int width = heightMap.getTiffWidth();
            int height = heightMap.getTiffHeight();
            // A non-positive size means the raster covers no chunk, so no thread is started for
            // that level.
            if (width <= 0 || height <= 0) continue;
            Thread thread = new Thread(() -> pregenerate(level, width, height), "WMAPGEN-DH-pregen-" + level);
            thread.setDaemon(true);
            THREADS.add(thread);
            thread.start();
        }
    }

    private static void pregenerate(ServerLevel level, int width, int height) {
        // The raster is centred on block 0,0, as the layers place it.
        int minChunkX = -(width / 2) >> 4;
        // Block x runs from -(width / 2) to width - width / 2 - 1, and >> 4 floors to chunks,
        // negatives included: width 1000 gives blocks -500..499 and chunks -32..31, and width 4
        // gives blocks -2..1 and chunks -1..0.
        int maxChunkX = (width - width / 2 - 1) >> 4;
        int minChunkZ = -(height / 2) >> 4;
        int maxChunkZ = (height - height / 2 - 1) >> 4;
        LOGGER.info("WMAPGEN: LOD pregeneration of {} started, chunks {}..{} x {}..{}", level,
                minChunkX, maxChunkX, minChunkZ, maxChunkZ);
        for (int chunkX = minChunkX; chunkX <= maxChunkX; chunkX++) {
            for (int chunkZ = minChunkZ; chunkZ <= maxChunkZ; chunkZ++) {
                // An interrupt from onServerStopping is seen only here, between requests, so a
                // request already under way finishes first.
                if (Thread.currentThread().isInterrupted()) {
                    LOGGER.info("WMAPGEN: LOD pregeneration of {} stopped", level);
                    return;
                }
                level.m_7726_().m_7587_(chunkX, chunkZ, ChunkStatus.f_62326_, true);
            }
        }
        LOGGER.info("WMAPGEN: LOD pregeneration of {} finished", level);
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        for (Thread thread : THREADS) {
            thread.interrupt();
        }
        THREADS.clear();
    }
}
