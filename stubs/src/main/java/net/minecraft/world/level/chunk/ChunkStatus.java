// Stand-in for Minecraft's ChunkStatus: only the status the mod asks for.
package net.minecraft.world.level.chunk;

public final class ChunkStatus {
    /** FULL */
    public static final ChunkStatus f_62326_ = new ChunkStatus();

    private ChunkStatus() {
    }
}
