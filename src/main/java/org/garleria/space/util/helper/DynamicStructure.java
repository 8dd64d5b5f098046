/*
 * Holds a cube of block states that floats free of the world grid, placed by a double-precision
 * centre and a quaternion orientation, and draws it on the client. Blocks are written and read
 * through centred coordinates and kept twice: once in a three-dimensional array that the mesh
 * builder walks, and once in a flat int array of block-state ids used for transfer. render
 * rebuilds the solid and translucent vertex buffers through buildRegionVertexBuffer and then draws
 * each one with its shader, translated relative to the camera. saveToTag and loadFromTag carry
 * only position, orientation, size and UUID, so block contents travel separately through
 * saveBlockToArray and loadBlockFromArray.
 */
package org.garleria.space.util.helper;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaterniond;
import org.joml.Quaternionf;
import org.joml.Vector3d;

public class DynamicStructure {
	/**
	 * Public and mutable, and equals and hashCode rest on it alone; loadFromTag replaces it after
	 * construction, so a structure must not sit in a hash set or map while its uuid changes.
	 */
	public UUID uuid = UUID.randomUUID();
	/**
	 * Both are copies of the constructor arguments, and rotate() changes them in place, so callers
	 * holding the originals see no change.
	 */
	public final Vector3d center;
	public final Quaterniond rotate;
	private int SideLength;
	/**
	 * Indexed [x][y][z], with each index in 0..SideLength-1; cells never set stay null, and
	 * buildRegionVertexBuffer skips them.
	 */
	private final BlockState[][][] blocks;

	private final Map<BlockPos, BlockEntity> blockEntityMap = new HashMap<>();

	/**
	 * Allocates SideLength cubed cells twice, for the state array and for data, so a side of 64
	 * gives 262144 entries each; a negative side throws NegativeArraySizeException.
	 */
	public DynamicStructure(Vector3d center, Quaterniond rotate, int SideLength) {
		this.center = new Vector3d(center);
		this.rotate = new Quaterniond(rotate);
		this.SideLength = SideLength;
		blocks = new BlockState[SideLength][SideLength][SideLength];
		data = new int[SideLength * SideLength * SideLength];
	}


	@Override
	public boolean equals(Object o) {
		if (o instanceof DynamicStructure that) {
			return Objects.equals(this.uuid, that.uuid);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return uuid.hashCode();
	}

	public void tick() {

	}

	/**
	 * The tag holds no block contents, so a structure rebuilt by loadFromTag starts with every
	 * cell null until setBlock or loadBlockFromArray fills it.
	 */
	public CompoundTag saveToTag() {
		CompoundTag tag = new CompoundTag();
		CompoundTag pos = new CompoundTag();
		pos.m_128347_("x", center.x());
		pos.m_128347_("y", center.y());
		pos.m_128347_("z", center.z());
		CompoundTag rotate = new CompoundTag();
		rotate.m_128347_("x", this.rotate.x());
		rotate.m_128347_("y", this.rotate.y());
		rotate.m_128347_("z", this.rotate.z());
		rotate.m_128347_("w", this.rotate.w());
		tag.m_128365_("pos", pos);
		tag.m_128365_("rotate", rotate);
		tag.m_128405_("size", SideLength);
		tag.m_128362_("uuid", uuid);
		return tag;
	}

	/**
	 * Reads back the keys written by saveToTag; the constructor copies pos and rotate and draws a
	 * fresh random UUID, which is then overwritten with the stored one.
	 */
	public static DynamicStructure loadFromTag(CompoundTag tag) {
		CompoundTag pos_tag = tag.m_128469_("pos");
		Vector3d pos = new Vector3d(pos_tag.m_128459_("x"), pos_tag.m_128459_("y"), pos_tag.m_128459_("z"));
		CompoundTag rotate_tag = tag.m_128469_("rotate");
		Quaterniond rotate = new Quaterniond(rotate_tag.m_128459_("x"), rotate_tag.m_128459_("y"), rotate_tag.m_128459_("z"), rotate_tag.m_128459_("w"));
		DynamicStructure dynamicStructure = new DynamicStructure(pos, rotate, tag.m_128451_("size"));
		dynamicStructure.uuid = tag.m_128342_("uuid");
		return dynamicStructure;
	}

	// Coordinates are centred: with SideLength 64, -32..31 map to array indices 0..63.
	public void setBlock(int x, int y, int z, BlockState blockState) {
		x += SideLength / 2;
		y += SideLength / 2;
		z += SideLength / 2;
		// Out-of-range writes are dropped silently: with a side of 64, x=32 becomes index 64 and
		// fails this check.
		if (x < 0 || x >= SideLength || y < 0 || y >= SideLength || z < 0 || z >= SideLength) {
			return;
		}
		blocks[x][y][z] = blockState;
		// The flat index is the one saveBlockToArray uses: x*S*S + y*S + z, so with S=64
		// x=1,y=2,z=3 gives 4096+128+3=4227.
		data[(x * SideLength * SideLength) + (y * SideLength) + z] = Block.m_49956_(blockState);
		// Makes render rebuild the mesh before its next draw.
		vertexBuffer_dirty = true;
	}

	public BlockState getBlock(int x, int y, int z) {
		x += SideLength / 2;
		y += SideLength / 2;
		z += SideLength / 2;
		if (x < 0 || x >= SideLength || y < 0 || y >= SideLength || z < 0 || z >= SideLength) {
			// Outside the cube this returns the default state of Blocks.f_50016_ instead of
			// throwing, while a cell inside the cube that was never set returns null.
			return Blocks.f_50016_.m_49966_();
		}
		return blocks[x][y][z];
	}

	// Rotates the structure around the given pivot point.
	public void rotate(Vector3d pos, Quaterniond rotate) {
		// Example: with centre (2,0,0), pivot (0,0,0) and a +90° turn about y, the offset (2,0,0)
		// becomes (0,0,-2), so the new centre is (0,0,-2).
		Vector3d relative = new Vector3d(this.center).sub(pos);
		rotate.transform(relative);
		this.center.set(pos).add(relative);
		// The copy is needed because set overwrites this.rotate before mul reads it. The result is
		// rotate * old, so the turn is applied in world axes on top of the existing orientation.
		Quaterniond this_rotate = new Quaterniond(this.rotate);
		this.rotate.set(rotate).mul(this_rotate);
	}

	private final int[] data;
	/**
	 * Starts true so that the first saveBlockToArray call fills data from the state array.
	 */
	private boolean data_dirty = true;
	/**
	 * Returns the internal array itself, so a caller that changes it changes the cached ids. The
	 * full rebuild runs only while data_dirty is set (after construction and after
	 * loadBlockFromArray), because setBlock keeps data current on its own.
	 */
	public int[] saveBlockToArray() {
		if (data_dirty) {
			for (int x = 0; x < SideLength; x++) {
				for (int y = 0; y < SideLength; y++) {
					for (int z = 0; z < SideLength; z++) {
						// The same SideLength stride as setBlock.
						data[(x * SideLength * SideLength) + (y * SideLength) + z] = Block.m_49956_(blocks[x][y][z]);
					}
				}
			}
			data_dirty = false;
		}
		return data;
	}
	/**
	 * Inverts the flat layout: with S=64, i=4227 gives x=4227/4096=1, y=4227/64%64=66%64=2 and
	 * z=4227%64=3. An array longer than S cubed throws ArrayIndexOutOfBoundsException once x
	 * reaches S.
	 */
	public void loadBlockFromArray(int[] ints) {
		for (int i = 0; i < ints.length; i++) {
			blocks[i/(SideLength*SideLength)][i/SideLength%SideLength][i%SideLength] = Block.m_49803_(ints[i]);
		}
		data_dirty = true;
	}


	public void render(Matrix4f ProjectionMatrix, Matrix4f ModelViewMatrix, Level level) {
		Vec3 pos = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_();

		ShaderInstance solid_ShaderInstance = Minecraft.m_91087_().f_91063_.m_172734_("rendertype_cutout");

		ShaderInstance translucent_ShaderInstance = Minecraft.m_91087_().f_91063_.m_172734_("rendertype_translucent");

		// If either shader is unavailable, nothing is built or drawn this frame.
		if (solid_ShaderInstance == null || translucent_ShaderInstance == null) {
			return;
		}

		// Subtracting the camera position keeps the translation small, which matters in float
		// precision. The rotation follows the translation, so the cube turns about its own centre,
		// because the mesh vertices are built relative to that centre.
		ModelViewMatrix = new Matrix4f(ModelViewMatrix).translate((float) (center.x() - pos.m_7096_()), (float) (center.y() - pos.m_7098_()), (float) (center.z() - pos.m_7094_()));
		ModelViewMatrix.rotate(rotate.get(new Quaternionf()));

		vertexBuffer_dirty = true;
		if (vertexBuffer_dirty || renderVertexBuffer_solid == null || renderVertexBuffer_translucent == null) {
			// The old buffers are closed before the rebuild assigns new ones to both fields, which
			// the draw calls below rely on being non-null.
			if (renderVertexBuffer_solid != null) renderVertexBuffer_solid.close();
			if (renderVertexBuffer_translucent != null) renderVertexBuffer_translucent.close();

			buildRegionVertexBuffer(blocks, center, rotate, level);
			vertexBuffer_dirty = false;
		}
		// Each buffer is bound, drawn with its shader and both matrices, then unbound; solid is
		// drawn before translucent.
		renderVertexBuffer_solid.m_85921_();
		renderVertexBuffer_solid.m_253207_(ModelViewMatrix, ProjectionMatrix, solid_ShaderInstance);
		VertexBuffer.m_85931_();
		renderVertexBuffer_translucent.m_85921_();
		renderVertexBuffer_translucent.m_253207_(ModelViewMatrix, ProjectionMatrix, translucent_ShaderInstance);
		VertexBuffer.m_85931_();
	}

	public boolean vertexBuffer_dirty = false;
	/**
	 * Created by buildRegionVertexBuffer and closed only in render before being replaced.
	 */
	private VertexBuffer renderVertexBuffer_solid = null;
	private VertexBuffer renderVertexBuffer_translucent = null;

	/**
	 * Walks every cell and writes each model's quads into one of two builders: states for which
	 * m_280296_ is true go to the solid buffer and the rest go to the translucent one. World light
	 * is sampled at the rotated world position and baked into the vertices, so it reflects the
	 * world as it was at build time.
	 */
	public void buildRegionVertexBuffer(BlockState[][][] states, Vector3d center, Quaterniond rotate, Level world) {
		// The side is read from the second dimension, so the array is treated as a cube.
		final int SIZE = states[0].length;
		// Block positions used for seeds start at minus half the side, matching the centring of
		// the array.
		final BlockPos origin = BlockPos.m_274561_(SIZE / -2d, SIZE / -2d, SIZE / -2d);
		final BlockRenderDispatcher dispatcher = Minecraft.m_91087_().m_91289_();

		BufferBuilder solid_Builder = new BufferBuilder(1 << 16);
		solid_Builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85811_);

		BufferBuilder translucent_Builder = new BufferBuilder(1 << 16);
		translucent_Builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85811_);

		PoseStack poseStack = new PoseStack();
		PoseStack.Pose pose = poseStack.m_85850_();

		// Unit steps per face, rotated into world space for light sampling.
		Map<Direction, Vector3d> rotatedSteps = new EnumMap<>(Direction.class);
		for (Direction dir : Direction.values()) {
			rotatedSteps.put(dir, new Vector3d(dir.m_253071_()).rotate(rotate));
		}

		Vector3d tmp = new Vector3d();
		// Reseeding per block from the block's structure-local position gives each block the same
		// seed on every rebuild, so model variants stay stable.
		RandomSource random = RandomSource.m_216327_();
		// Turns indices into centred offsets: with SIZE 64, index 0 maps to -32 and index 63 to
		// 31.
		Vector3d center_move = new Vector3d(SIZE / -2.0, SIZE / -2.0, SIZE / -2.0);
		for (int X = 0; X < SIZE; X++) {
			for (int Y = 0; Y < SIZE; Y++) {
				for (int Z = 0; Z < SIZE; Z++) {
					BlockState state = states[X][Y][Z];

					// Cells that are null or for which m_60795_ is true emit no quads.
					if (state == null || state.m_60795_()) continue;

					// tmp is the block's world position (centred offset, rotated, then shifted by
					// the centre); with SIZE 64, cell (32,32,32) lands exactly on the centre.
					tmp.set(X, Y, Z).add(center_move).rotate(rotate).add(center);
					BlockPos pos = origin.m_7918_(X, Y, Z);
					BakedModel model = dispatcher.m_110910_(state);
					random.m_188584_(pos.m_121878_());
					int baseLight = LevelRenderer.m_109541_(world, BlockPos.m_274561_(tmp.x, tmp.y, tmp.z));
					// Quads are placed at the block's offset from the structure's centre.
					pose.m_252922_().translation((float) (X + center_move.x), (float) (Y + center_move.y), (float) (Z + center_move.z));

					for (Direction dir : Direction.values()) {
						int dx = X + dir.m_122429_();
						int dy = Y + dir.m_122430_();
						int dz = Z + dir.m_122431_();

						// Only emit faces that are not hidden by an occluding neighbour inside the structure.
						BlockState neighbor;
						if (dx < 0 || dx >= SIZE || dy < 0 || dy >= SIZE || dz < 0 || dz >= SIZE ||
								(neighbor = states[dx][dy][dz]) == null || !neighbor.m_60815_()) {

							// Face light comes from one step outward along the rotated face, so on
							// a structure turned upside down the up face samples the world cell
							// below the block.
							Vector3d lightPos = new Vector3d(tmp).add(rotatedSteps.get(dir));
							BlockPos lightBlockPos = BlockPos.m_274561_(lightPos.x, lightPos.y, lightPos.z);

							int dirLight = LevelRenderer.m_109541_(world, lightBlockPos);

							if (state.m_280296_()) {
								for (BakedQuad quad : model.m_213637_(state, dir, random)) {
									solid_Builder.m_85987_(pose, quad, 1.0F, 1.0F, 1.0F, dirLight, OverlayTexture.f_118083_);
								}
							} else {
								for (BakedQuad quad : model.m_213637_(state, dir, random)) {
									translucent_Builder.m_85987_(pose, quad, 1.0F, 1.0F, 1.0F, dirLight, OverlayTexture.f_118083_);
								}
							}
						}
					}

					// Quads with no face direction are never culled and use the light sampled at
					// the block itself.
					if (state.m_280296_()) {
						for (BakedQuad quad : model.m_213637_(state, null, random)) {
							solid_Builder.m_85987_(pose, quad, 1.0F, 1.0F, 1.0F, baseLight, OverlayTexture.f_118083_);
						}
					} else {
						for (BakedQuad quad : model.m_213637_(state, null, random)) {
							translucent_Builder.m_85987_(pose, quad, 1.0F, 1.0F, 1.0F, baseLight, OverlayTexture.f_118083_);
						}
					}


				}
			}
		}

		// Each builder is finished, uploaded into a new static VertexBuffer while it is bound,
		// unbound, and stored in the field that render draws.
		BufferBuilder.RenderedBuffer solid_renderedBuffer = solid_Builder.m_231175_();
		VertexBuffer solid_VertexBuffer = new VertexBuffer(VertexBuffer.Usage.STATIC);
		solid_VertexBuffer.m_85921_();
		solid_VertexBuffer.m_231221_(solid_renderedBuffer);
		VertexBuffer.m_85931_();
		this.renderVertexBuffer_solid = solid_VertexBuffer;

		BufferBuilder.RenderedBuffer translucent_renderedBuffer = translucent_Builder.m_231175_();
		VertexBuffer translucent_VertexBuffer = new VertexBuffer(VertexBuffer.Usage.STATIC);
		translucent_VertexBuffer.m_85921_();
		translucent_VertexBuffer.m_231221_(translucent_renderedBuffer);
		VertexBuffer.m_85931_();
		this.renderVertexBuffer_translucent = translucent_VertexBuffer;
	}
}
