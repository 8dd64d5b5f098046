// Stand-in for Minecraft's Block: its states, the item it drops as, and the hooks a level calls on it.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

public class Block extends BlockBehaviour implements ItemLike {
    /** Every block state, indexed by its numeric id. */
    public static final List<BlockState> f_49791_ = new ArrayList<>();
    protected final StateDefinition<Block, BlockState> f_49792_;

    public Block(Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        f_49792_ = builder.m_61101_(this);
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
    }

    public StateDefinition<Block, BlockState> m_49965_() { return f_49792_; }
    public final BlockState m_49966_() { return f_49792_.m_61090_(); }

    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_();
    }

    public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
    }

    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.m_83048_(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16);
    }

    public static int m_49956_(BlockState state) {
        return state == null ? 0 : Math.max(f_49791_.indexOf(state), 0);
    }

    public static BlockState m_49803_(int id) {
        return id >= 0 && id < f_49791_.size() ? f_49791_.get(id) : Blocks.f_50016_.m_49966_();
    }

    @Override
    public Item m_5456_() {
        return Item.byBlock(this);
    }

    @Override
    public String toString() {
        // Only the registry key; the game prints it as Block{key}.
        return String.valueOf(ForgeRegistries.BLOCKS.getKey(this));
    }
}
