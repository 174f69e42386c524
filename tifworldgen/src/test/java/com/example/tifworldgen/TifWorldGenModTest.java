/*
 * Tests the mod as loaded from a prepared game folder. It checks that the mod registers its
 * generator codec. At server stop it closes the height maps of levels that use its generator and
 * leaves other generators alone. At server start it requests the chunks under the height map only
 * when "distanthorizons" is loaded. gameFolder writes the map and config once before any test, and
 * loadMod turns the registered codec into a generator. Both tests share the global Forge event
 * bus.
 */
package com.example.tifworldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.serialization.Codec;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.RegisterEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The mod as the host loads it, in a game folder (the working directory) whose height map is height.tif. */
class TifWorldGenModTest {

    @BeforeAll
    static void gameFolder() throws Exception {
        // Paths are relative to the working directory, and createDirectories does not fail when
        // the folders already exist.
        Path maps = Files.createDirectories(Path.of("config/tifworldgen/maps"));
        // REPLACE_EXISTING lets repeated runs overwrite the copy left by an earlier run instead of
        // failing.
        Files.copy(Path.of(LayersTest.map("height.tif")), maps.resolve("height.tif"), StandardCopyOption.REPLACE_EXISTING);
        // The heightMap value names the file just copied into the maps folder.
        Files.writeString(Path.of("config/tifworldgen/config.json"), "{\"terrainBuilder\": {\"heightMap\": \"height.tif\"}}");
    }

    /** Loads the mod, posts the registration event on its bus and decodes the registered generator. */
    private static TifChunkGenerator loadMod(String... otherMods) throws Exception {
        IEventBus modBus = Main.loadMod(TifWorldGenMod.class, List.of(otherMods));
        RegisterEvent registration = new RegisterEvent();
        modBus.post(registration);
        // The entry registered under the mod's generator id is the codec, so decoding it gives the
        // generator built from the config above.
        Codec<?> codec = (Codec<?>) registration.getEntries(Registries.f_256783_).get("tifworldgen:tiff_generator");
        return (TifChunkGenerator) codec.decode();
    }

    /**
     * A generator from outside the mod that records whether close was called, so the stop handler
     * can be shown to leave it open.
     */
    private static class OtherGenerator extends ChunkGenerator implements AutoCloseable {
        boolean closed;

        @Override
        public void close() {
            closed = true;
        }
    }

    @Test
    void registersTheGeneratorAndClosesItsMapsAtServerStop() throws Exception {
        TifChunkGenerator generator = loadMod();
        assertSame(TifChunkGenerator.CODEC, TifWorldGenMod.TIFF_GENERATOR.get());
        // Before the server stops, pixel 0,0 lies inside the map.
        assertFalse(generator.getHeightMapReader().isOutOfBounds(0, 0));

        OtherGenerator other = new OtherGenerator();
        MinecraftServer server = new MinecraftServer(List.of(
                new ServerLevel("overworld", generator), new ServerLevel("other", other)));
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(server));

        // After the stopping event the same point reads as out of bounds, which shows the reader
        // was closed.
        assertTrue(generator.getHeightMapReader().isOutOfBounds(0, 0));
        assertFalse(other.closed);
    }

    @Test
    void asksForTheChunksUnderTheHeightMapOnlyWithDistantHorizons() throws Exception {
        // height.tif is 4x2 pixels: blocks -2..1 by -1..0, in chunks -1..0 by -1..0.
        ServerLevel level = new ServerLevel("overworld", loadMod("distanthorizons"));
        MinecraftServer server = new MinecraftServer(List.of(level));
        try {
            MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
            // Pre-generation runs in the background, so this polls up to 100 times at 50 ms (about
            // 5 s) until all four chunks have been requested.
            for (int i = 0; i < 100 && level.m_7726_().requestedChunks().size() < 4; i++) {
                Thread.sleep(50);
            }
            MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        } finally {
            // Unregistering in finally keeps the pre-generator's handler off the global bus for
            // later tests, even when the wait fails.
            MinecraftForge.EVENT_BUS.unregister(BackgroundDHPreGenerator.class);
        }
        assertEquals(List.of("-1,-1", "-1,0", "0,-1", "0,0"), level.m_7726_().requestedChunks());

        ServerLevel without = new ServerLevel("overworld", loadMod());
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(new MinecraftServer(List.of(without))));
        // This gives any background work 200 ms to request chunks before the test asserts that
        // none were requested.
        Thread.sleep(200);
        assertEquals(List.of(), without.m_7726_().requestedChunks());
    }
}
