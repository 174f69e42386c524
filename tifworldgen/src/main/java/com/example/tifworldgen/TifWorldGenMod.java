/*
 * Bootstraps the mod: it loads configuration, registers the TifChunkGenerator codec under the name
 * tiff_generator through a deferred register bound to the mod event bus, and sets up server-side
 * listeners. BackgroundDHPreGenerator is registered on the game event bus only when the
 * distanthorizons mod is loaded. When the server stops, each level is checked and any
 * TifChunkGenerator found is closed so its GDAL datasets are released.
 */
package com.example.tifworldgen;

import com.example.tifworldgen.config.ConfigManager;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;

@Mod(TifWorldGenMod.MODID)
public class TifWorldGenMod {
    public static final String MODID = "tifworldgen";
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Holds generator codecs until the mod event bus fires registration; entries are declared
     * statically so they exist before the constructor attaches the register to the bus.
     */
    public static final DeferredRegister<Codec<? extends ChunkGenerator>> CHUNK_GENERATORS =
            DeferredRegister.create(Registries.f_256783_, MODID);

    public static final RegistryObject<Codec<TifChunkGenerator>> TIFF_GENERATOR =
            CHUNK_GENERATORS.register("tiff_generator", () -> TifChunkGenerator.CODEC);

    public TifWorldGenMod() {
        // Configuration is initialised first, before any registration or listener setup runs.
        ConfigManager.init();
        LOGGER.info("WMAPGEN: Hlavný mod sa inicializuje...");

        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        CHUNK_GENERATORS.register(modEventBus);

        if (ModList.get().isLoaded("distanthorizons")) {
            MinecraftForge.EVENT_BUS.register(BackgroundDHPreGenerator.class);
            LOGGER.info("WMAPGEN: Distant Horizons detected, LOD pregeneration enabled.");
        } else {
            LOGGER.info("WMAPGEN: Distant Horizons not detected, LOD pregeneration disabled.");
        }

        // Explicitly close all open GDAL datasets when the server stops
        MinecraftForge.EVENT_BUS.addListener(this::onServerStopping);
    }

    private void onServerStopping(ServerStoppingEvent event) {
        for (ServerLevel level : event.getServer().m_129785_()) {
            // Each close is wrapped on its own, so a failure on one level is logged and the
            // remaining levels are still closed.
            if (level.m_7726_().m_8481_() instanceof TifChunkGenerator tcg) {
                try {
                    tcg.close();
                } catch (Exception e) {
                    LOGGER.warn("WMAPGEN: Failed to close GDAL datasets for a level", e);
                }
            }
        }
    }
}
