/*
 * Draws a screen block's border from up to eight edge and corner pieces, chosen per block by a
 * byte array in the ModelData and by the block state's ScreenBlock.AXIS. Initialize builds one set
 * of eight pieces per axis. The Z set holds the loaded models as they are, and the X and Y sets
 * wrap the same models in rotateBakedModel, which re-maps the side being queried and passes each
 * quad through rotateQuad. getQuads initializes at most once per instance and then adds the
 * flagged pieces from the set for the state's axis. It returns an empty list when there is no
 * state, no border data or no model set.
 */
package org.garleria.space.block.block_render.machine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

import org.garleria.space.block.block_entities.machine.ScreenBlockEntity;
import org.garleria.space.block.blocks.machine.ScreenBlock;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Vector4f;

public class ScreenBlockBakedModel implements BakedModel {

    /**
     * Each array keeps one fixed order: 0 down, 1 down_left, 2 down_right, 3 left, 4 right, 5 up,
     * 6 up_left, 7 up_right. Entry i is drawn when border[i] is 1. After Initialize, all three
     * axes have an entry.
     */
    private Map<Direction.Axis, BakedModel[]> BorderModels = new HashMap<>();

    /**
     * Volatile, so a render thread that reads true also sees the map entries that Initialize wrote
     * before setting the flag.
     */
    private volatile boolean Initialize_Boolean = false;

    /**
     * Runs at the first render of each instance (a resource reload bakes new ones), once even when
     * several chunk building threads render at the same time. The Z set uses the models as
     * stored. The X and Y sets start from the same eight models and are wrapped so every quad is
     * moved by a fixed matrix.
     */
    private synchronized void Initialize() {
        // Checked again under the lock because another thread may have finished initializing while
        // this one waited.
        if (Initialize_Boolean) return;
        BakedModel[] ZBorderModels = new BakedModel[]{
                Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space", "block/machine/screen/down")),
                Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space", "block/machine/screen/down_left")),
                Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space", "block/machine/screen/down_right")),
                Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space", "block/machine/screen/left")),
                Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space", "block/machine/screen/right")),
                Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space", "block/machine/screen/up")),
                Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space", "block/machine/screen/up_left")),
                Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space", "block/machine/screen/up_right"))
        };
        BorderModels.put(Direction.Axis.Z, ZBorderModels);
        // The same eight models are fetched again, then each entry is replaced by a rotated
        // wrapper, so the Z set is left untouched.
        BakedModel[] XBorderModels = new BakedModel[]{
                Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space", "block/machine/screen/down")),
                Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space", "block/machine/screen/down_left")),
                Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space", "block/machine/screen/down_right")),
                Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space", "block/machine/screen/left")),
                Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space", "block/machine/screen/right")),
                Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space", "block/machine/screen/up")),
                Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space", "block/machine/screen/up_left")),
                Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space", "block/machine/screen/up_right"))
        };
        // The matrix is translation times rotation, so a point is rotated first and then shifted:
        // (x, y, z) becomes (z, y, 1 - x). The corners (0,0,0) and (1,1,1) land on (0,0,1) and
        // (1,1,0), which keeps the piece inside the unit block, and a panel lying in the plane z =
        // 0 ends up in the plane x = 0.
        Matrix4f rotateX = new Matrix4f().translation(0, 0, 1) // 旋转中心为模型中心
                .rotateY((float) Math.toRadians(90)); // Z - X
        for (int i = 0; i < XBorderModels.length; i++) {
            XBorderModels[i] = rotateBakedModel(XBorderModels[i], rotateX);
        }
        BorderModels.put(Direction.Axis.X, XBorderModels);
        BakedModel[] YBorderModels = new BakedModel[]{
                Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space", "block/machine/screen/down")),
                Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space", "block/machine/screen/down_left")),
                Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space", "block/machine/screen/down_right")),
                Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space", "block/machine/screen/left")),
                Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space", "block/machine/screen/right")),
                Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space", "block/machine/screen/up")),
                Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space", "block/machine/screen/up_left")),
                Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space", "block/machine/screen/up_right"))
        };
        // Traced the same way, (x, y, z) becomes (x, 1 - z, y), so (0,0,0) goes to (0,1,0) and a
        // panel in the plane z = 0 ends up in the plane y = 1.
        Matrix4f rotateY = new Matrix4f().translation(0, 1, 0) // 旋转中心为模型中心
                .rotateX((float) Math.toRadians(90)); // Z - Y
        for (int i = 0; i < YBorderModels.length; i++) {
            YBorderModels[i] = rotateBakedModel(YBorderModels[i], rotateY);
        }
        BorderModels.put(Direction.Axis.Y, YBorderModels);
        Initialize_Boolean = true;
    }

    /**
     * Wraps a model so each quad query returns transformed copies; a side is asked of the wrapped
     * model as the side that the matrix turns onto it. Every call rebuilds the rotated list, and
     * all other properties are passed straight from the wrapped model.
     */
    public static BakedModel rotateBakedModel(BakedModel original, Matrix4f rotationMatrix) {
        // The inverse matches the forward rotation. For the X matrix, a query for WEST (-1,0,0) is
        // turned back to NORTH (0,0,-1), and the wrapped model's north faces rotate forward onto
        // west.
        Matrix4f inverse = new Matrix4f(rotationMatrix).invert();
        return new BakedModel() {
            @Override
            @NotNull
            public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, @NotNull RandomSource rand, @NotNull ModelData modelData, @Nullable RenderType renderType) {
                List<BakedQuad> rotatedQuads = new ArrayList<>();
                // A null side, meaning the quads that are not tied to any face, is passed on as
                // null without rotation.
                for (BakedQuad quad : original.getQuads(state, side == null ? null : Direction.m_252919_(inverse, side), rand, modelData, renderType)) {
                    rotatedQuads.add(rotateQuad(quad, rotationMatrix));
                }
                return rotatedQuads;
            }

            @Override
            public List<BakedQuad> m_213637_(@Nullable BlockState state, @Nullable Direction direction, RandomSource random) {
                List<BakedQuad> rotatedQuads = new ArrayList<>();
                // The three-argument form is wrapped the same way, so callers of either form get
                // rotated quads.
                for (BakedQuad quad : original.m_213637_(state, direction == null ? null : Direction.m_252919_(inverse, direction), random)) {
                    rotatedQuads.add(rotateQuad(quad, rotationMatrix));
                }
                return rotatedQuads;
            }

            @Override
            public boolean m_7541_() {
                // These flags and the remaining getters are forwarded, so a wrapped piece keeps
                // the original model's settings.
                return original.m_7541_();
            }

            @Override
            public boolean m_7539_() {
                return original.m_7539_();
            }

            @Override
            public boolean m_7547_() {
                return original.m_7547_();
            }

            @Override
            public boolean m_7521_() {
                return original.m_7521_();
            }

            @Override
            public TextureAtlasSprite m_6160_() {
                return original.m_6160_();
            }

            @Override
            public ItemOverrides m_7343_() {
                return original.m_7343_();
            }
        };
    }

    /**
     * Assumes each quad has four vertices of eight ints each, with position as the first three
     * floats stored as raw bits and the normal packed as three signed bytes in the last int.
     * Position, normal and face direction are turned; UVs and colours stay as they were.
     */
    public static BakedQuad rotateQuad(BakedQuad quad, Matrix4f rotationMatrix) {
        int[] oldData = quad.m_111303_(); // 获取原始顶点数据
        // The copy keeps UVs, colour and every other untouched int, while the wrapped model's own
        // array is never written.
        int[] newData = oldData.clone();

        for (int i = 0; i < 4; i++) {
            // Example: vertex 2 starts at int 16, with its position at 16 to 18 and its packed
            // normal at 23.
            int base = i * 8; // 每个顶点占8个int
            // 取出原始位置（注意顺序：顶点数据结构决定了索引）
            Vector4f vec = new Vector4f(
                    Float.intBitsToFloat(oldData[base]),     // X
                    Float.intBitsToFloat(oldData[base + 1]), // Y
                    Float.intBitsToFloat(oldData[base + 2]), // Z
                    1.0f
            );
            // 应用旋转矩阵
            vec.mul(rotationMatrix);
            // 写回新数据
            newData[base] = Float.floatToRawIntBits(vec.x());
            newData[base + 1] = Float.floatToRawIntBits(vec.y());
            newData[base + 2] = Float.floatToRawIntBits(vec.z());
            // Casting each byte to byte sign-extends it, so 0x81 reads as -127. Because w is 0,
            // the matrix's translation does not move the normal and only the rotation applies.
            int normal = oldData[base + 7];
            Vector4f turned = new Vector4f((byte) normal, (byte) (normal >> 8), (byte) (normal >> 16), 0).mul(rotationMatrix);
            // Math.round removes float noise left by the 90° rotation. The & 0xFF masks store
            // negative values as two's-complement bytes, and the top byte is carried over
            // unchanged. Example: with the Y matrix, the normal (0,0,-127) turns to (0,127,0).
            newData[base + 7] = Math.round(turned.x()) & 0xFF | (Math.round(turned.y()) & 0xFF) << 8 | (Math.round(turned.z()) & 0xFF) << 16 | normal & 0xFF000000;
        }
        // 创建新的BakedQuad（面向随旋转，其他参数保持不变）
        return new BakedQuad(
                newData,
                quad.m_111305_(),
                Direction.m_252919_(rotationMatrix, quad.m_111306_()),
                quad.m_173410_(),
                quad.m_111307_()
        );
    }

    @NotNull
    @Override
    public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, @NotNull RandomSource rand, @NotNull ModelData modelData, @Nullable RenderType renderType) {
        // Reading the volatile flag first means the lock is taken only until initialization has
        // finished.
        if (!Initialize_Boolean) {
            Initialize();
        }
        List<BakedQuad> quads = new ArrayList<>();
        // The set is chosen from the state's axis, so with no state there is nothing to select and
        // nothing is drawn.
        if (state == null) {
            return quads;
        }
        byte[] border = modelData.get(ScreenBlockEntity.border_property);
        // A non-empty array must hold at least eight entries, because indexes 0 to 7 are read
        // below; a length of 1 to 7 throws ArrayIndexOutOfBoundsException.
        if (border == null || border.length == 0 || BorderModels.isEmpty()) {
            return quads;
        }
        // Example: border {1,0,0,0,0,1,0,0} adds only the down and up edges, taken from the set
        // for the state's axis.
        for (int i = 0; i < 8; i++) {
            if (border[i] == 1) {
                quads.addAll(BorderModels.get(state.m_61143_(ScreenBlock.AXIS))[i].getQuads(state, side, rand, modelData, renderType));
            }
        }
        return quads;
    }

    @Override
    public List<BakedQuad> m_213637_(@Nullable BlockState blockState, @Nullable Direction direction, RandomSource randomSource) {
        // As in the cable model, this form returns no quads, so borders appear only through the
        // ModelData overload.
        return List.of();
    }

    @Override
    public boolean m_7541_() {
        return true;
    }

    @Override
    public boolean m_7539_() {
        return true;
    }

    @Override
    public boolean m_7547_() {
        return true;
    }

    @Override
    public boolean m_7521_() {
        return true;
    }

    @Override
    public TextureAtlasSprite m_6160_() {
        return Minecraft.m_91087_().m_91258_(InventoryMenu.f_39692_).apply(new ResourceLocation("space", "block/cable"));
    }

    @Override
    public ItemOverrides m_7343_() {
        return ItemOverrides.f_111734_;
    }
}
