// Stand-in for Minecraft's Level: chunks of blocks and block entities, entities, and the updates between them.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

public abstract class Level implements BlockGetter {
    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final ResourceKey<Level> dimension;
    protected final Map<ChunkPos, LevelChunk> chunks = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime;
    /** Particles the level was asked to show, counted, as the stand-in draws none. */
    public int particles;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
    }

    protected abstract LevelChunk loadChunk(ChunkPos pos);

    public abstract MinecraftServer m_7654_();

    public abstract List<? extends Player> m_6907_();

    public LevelChunk getChunk(ChunkPos pos) {
        LevelChunk chunk = chunks.get(pos);
        if (chunk == null) {
            chunk = loadChunk(pos);
            chunks.put(pos, chunk);
        }
        return chunk;
    }

    public LevelChunk m_46745_(BlockPos pos) { return getChunk(new ChunkPos(pos)); }
    public boolean m_46749_(BlockPos pos) { return chunks.containsKey(new ChunkPos(pos)); }
    public boolean m_5776_() { return f_46443_; }
    public ResourceKey<Level> m_46472_() { return dimension; }
    public long m_46467_() { return gameTime; }
    /**
     * Fixed here; the game reads build limits and sea level from the dimension and generator.
     */
    public int m_141937_() { return -64; }
    public int m_151558_() { return 320; }
    public int m_5736_() { return 63; }
    /** The y above the highest block of the column, or the bottom of the level over an empty column. */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        // The heightmap type is ignored; the game reads the named heightmap.
        return m_46745_(new BlockPos(x, 0, z)).getHeight(x, z);
    }

    public boolean m_151570_(BlockPos pos) { return pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_(); }

    @Override
    public BlockState m_8055_(BlockPos pos) { return m_46745_(pos).m_8055_(pos); }

    @Override
    public BlockEntity m_7702_(BlockPos pos) { return m_46745_(pos).m_7702_(pos); }

    public FluidState m_6425_(BlockPos pos) { return m_46745_(pos).m_6425_(pos); }

    /** Flag 1 updates the neighbours, flag 2 sends the change to clients. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // Unlike the game, no neighbour shape updates or lighting run, and only flags 1 and 2
        // count.
        if (m_151570_(pos)) return false;
        BlockState old = m_46745_(pos).m_6978_(pos, state, false);
        if (old == null) return false;
        if ((flags & 2) != 0) m_7260_(pos, old, state, flags);
        if ((flags & 1) != 0) updateNeighborsAt(pos, state.m_60734_());
        return true;
    }


    public void updateNeighborsAt(BlockPos pos, Block block) {
        // Goes in the enum order of Direction; the game notifies west, east, down, up, north,
        // south.
        for (Direction direction : Direction.values()) {
            BlockPos neighbor = pos.m_121945_(direction);
            BlockState state = m_8055_(neighbor);
            state.m_60734_().m_6861_(state, this, neighbor, block, pos, false);
        }
    }

    public void removeBlockEntity(BlockPos pos) { m_46745_(pos).m_8114_(pos); }
    public void blockEntityChanged(BlockPos pos) { m_46745_(pos).m_8092_(true); }

    /**
     * Empty here; on a server the game sends the change to players tracking the chunk.
     */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public List<Entity> entities() { return entities; }

    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity != except && entity.m_20191_().m_82381_(box) && predicate.test(entity)) found.add(entity);
        }
        return found;
    }

    public List<Entity> m_45933_(Entity except, AABB box) { return m_6249_(except, box, entity -> true); }
}
