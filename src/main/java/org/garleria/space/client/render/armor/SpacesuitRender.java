/*
 * Draws a spacesuit helmet and chestplate from hand-built vertex buffers, on a class set up as a
 * humanoid armor layer. The render override checks the entity's head and chest slots and, on first
 * need, calls buildHead or buildBody. These feed cube corners and per-face UV rectangles through
 * buildCube into one quad batch and upload it to a static VertexBuffer. The buffers are static
 * fields, so every instance, for default and slim skins alike, reuses them once built. render then
 * places a buffer with a model part's pose and draws it with a fixed texture and shader.
 */
package org.garleria.space.client.render.armor;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

import org.garleria.space.item.SpaceModItems;

/**
 * The inner and outer models passed to super are built from the layer definitions returned by
 * createInnerLayer and createOuterLayer.
 */
public class SpacesuitRender<T extends LivingEntity, M extends HumanoidModel<T>> extends HumanoidArmorLayer<T, M, HumanoidModel<T>> {
    public SpacesuitRender(RenderLayerParent<T, M> parent, HumanoidModel<T> innerModel, HumanoidModel<T> outerModel, ModelManager modelManager) {
        super(parent, innerModel, outerModel, modelManager);
    }

    /**
     * Humanoid mesh with the CubeDeformation.f_171458_ constant and a 64 by 32 texture layout.
     */
    public static LayerDefinition createInnerLayer() {
        MeshDefinition mesh = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 1.0F);
        return LayerDefinition.m_171565_(mesh, 64, 32);
    }

    /**
     * Same mesh as the inner layer except that new CubeDeformation(1.0F) grows every cube by one
     * unit on each side.
     */
    public static LayerDefinition createOuterLayer() {
        MeshDefinition mesh = HumanoidModel.m_170681_(new CubeDeformation(1.0F), 1.0F);
        return LayerDefinition.m_171565_(mesh, 64, 32);
    }

    /**
     * The spacesuit's texture; its art is missing, so it stays a blank placeholder.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("space", "textures/armor/spacesuit/head/head.png");

    /**
     * Draws the helmet's mesh posed as the parent model's head and the chestplate's posed as its
     * body, each built the first time it is worn.
     */
    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int light, T livingEntity,
                       float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                       float netHeadYaw, float headPitch) {
        // The helmet and chestplate checks are independent, so wearing only one piece draws only
        // that piece; super is not called, so these two meshes are all this override draws.
        if (livingEntity.m_6844_(EquipmentSlot.HEAD).m_150930_(SpaceModItems.spacesuit_helmet.get())) {
            // The buffer is built lazily on the first frame the piece is worn and then reused by
            // every instance while the static field stays set.
            if (head == null) buildHead();
            // The mesh follows the f_102808_ part of the model returned by m_117386_, taking that
            // part's current position and rotation.
            render(head, this.m_117386_().f_102808_, poseStack);
        }
        if (livingEntity.m_6844_(EquipmentSlot.CHEST).m_150930_(SpaceModItems.spacesuit_chestplate.get())) {
            // The chestplate buffer also holds the cube listed under Legs in buildBody, so all
            // five of its cubes move with the f_102810_ part.
            if (body == null) buildBody();
            render(body, this.m_117386_().f_102810_, poseStack);
        }
    }

    /**
     * The push and pop bracket the part transform, so the pose applied for this draw is undone
     * before anything else uses poseStack.
     */
    private static void render(VertexBuffer vertexBuffer, ModelPart part, PoseStack poseStack) {
        poseStack.m_85836_();
        part.m_104299_(poseStack);
        // Set on every call, right before the draw, so the buffer always samples TEXTURE whatever
        // was bound to unit 0 earlier.
        RenderSystem.setShaderTexture(0, TEXTURE);
        vertexBuffer.m_85921_();
        // The draw takes the pose's current matrix, the global projection matrix and the shader
        // registered as rendertype_armor_cutout_no_cull.
        vertexBuffer.m_253207_(poseStack.m_85850_().m_252922_(), RenderSystem.getProjectionMatrix(), Minecraft.m_91087_().f_91063_.m_172734_("rendertype_armor_cutout_no_cull"));
        VertexBuffer.m_85931_();
        poseStack.m_85849_();
    }

    /**
     * Stays null until buildHead runs; the render override only builds it while it is null.
     */
    private static VertexBuffer head = null;

    /**
     * Packs three helmet cubes into one quad batch and uploads it as a single static buffer;
     * buildCube divides the coordinates given here by 16.
     */
    public static void buildHead(){
        BufferBuilder bufferBuilder = Tesselator.m_85913_().m_85915_();
        bufferBuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85812_);

        // UV values are written in a 0 to 16 range and divided by these, so 12.5 becomes 0.78125
        // and 14.0 becomes 0.875.
        float uv_x = 16.0f;
        float uv_y = 16.0f;

        // Helmet
        float[]   from   = {-4.9f, -8.6f, -2.7f};
        float[]   to     = {4.9f, 0.2f, -1.2f};
        // Six UV rows, one per face in buildCube's order (+x, -x, +y, -y, -z, +z); an empty row
        // leaves that face out, so this cube has no -z or +z face.
        float[][] uv     = {{12.5f, 11.75f, 13.0f, 14.0f}, {2.0f, 12.75f, 2.5f, 15.0f}, {13.75f, 5.5f, 11.25f, 5.0f}, {13.75f, 5.5f, 11.25f, 6.0f}, {}, {}};
        buildCube(bufferBuilder, from, to, uv_x, uv_y, uv);
        from = new float[]{-4.8f, -8.4f, -2.0f};
        to = new float[]{4.8f, 0.1f, 4.6f};
        // Only the -z row is empty, so this cube is open at z = -2.0, the plane where the third
        // cube ends.
        uv = new float[][]{{8.75f, 9.0f, 10.5f, 11.0f}, {9.25f, 6.0f, 11.0f, 8.0f}, {6.5f, 5.75f, 4.0f, 4.0f}, {6.5f, 5.75f, 4.0f, 7.5f}, {}, {4.0f, 0.0f, 6.5f, 2.0f}};
        buildCube(bufferBuilder, from, to, uv_x, uv_y, uv);
        from = new float[]{-4.6f, -8.4f, -4.6f};
        to = new float[]{4.6f, 0.1f, -2.0f};
        // Only the +z face is left out; it would lie at z = -2.0, the same plane as the second
        // cube's open side.
        uv = new float[][]{{5.25f, 11.75f, 6.0f, 13.75f}, {6.0f, 12.0f, 6.75f, 14.0f}, {12.75f, 9.75f, 10.5f, 9.0f}, {12.75f, 9.75f, 10.5f, 10.5f}, {4.0f, 2.0f, 6.25f, 4.0f}, {}};
        buildCube(bufferBuilder, from, to, uv_x, uv_y, uv);

        // The finished batch is uploaded while head is bound, and the binding is released right
        // after.
        head = new VertexBuffer(VertexBuffer.Usage.STATIC);
        head.m_85921_();
        head.m_231221_(bufferBuilder.m_231175_());
        VertexBuffer.m_85931_();
    }

    private static VertexBuffer body = null;

    /**
     * Builds the four cubes listed under Body and the one under Legs into one buffer, with the
     * same bind, upload and release steps as buildHead.
     */
    public static void buildBody(){
        BufferBuilder bufferBuilder = Tesselator.m_85913_().m_85915_();
        bufferBuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85812_);

        float uv_x = 16.0f;
        float uv_y = 16.0f;


        // Body
        float[]   from   = {-4.1f, -9.4f, 2.299f};
        float[]   to     = {4.1f, 4.6f, 6.301f};
        // This cube spans 8.2 by 14.0 by about 4.0; its y range of -9.4 to 4.6 becomes -0.5875 to
        // 0.2875 after the divide by 16.
        float[][] uv     = {{0.0f, 0.0f, 2.0f, 3.5f}, {0f, 9.75f, 1.0f, 13.25f}, {2.0f, 0.0f, 4.0f, 3.5f}, {1.0f, 9.75f, 2.0f, 13.25f}, {11.25f, 9.0f, 9.25f, 8.0f}, {4.0f, 0.0f, 2.0f, 3.5f}};
        buildCube(bufferBuilder, from, to, uv_x, uv_y, uv);
        // This cube and the next mirror each other across x = 0 (4.64211 to 5.64211 against
        // -5.64211 to -4.64211), and both omit the +y face, index 2.
        from = new float[]{4.64211f, -11.0f, -0.58099f};
        to = new float[]{5.64211f, -2.7f, -0.07899f};
        uv = new float[][]{{9.75f, 13.25f, 10.0f, 15.25f}, {13.5f, 1.0f, 13.75f, 3.0f}, {}, {3.0f, 13.5f, 3.25f, 15.5f}, {4.0f, 7.5f, 3.75f, 7.25f}, {8.0f, 6.0f, 7.75f, 6.25f}};
        buildCube(bufferBuilder, from, to, uv_x, uv_y, uv);
        from = new float[]{-5.64211f, -11.0f, -0.58099f};
        to = new float[]{-4.64211f, -2.7f, -0.07899f};
        uv = new float[][]{{6.25f, 2.0f, 6.5f, 4.0f}, {1.5f, 13.25f, 1.75f, 15.25f}, {}, {1.75f, 13.25f, 2.0f, 15.25f}, {4.0f, 7.0f, 3.75f, 6.75f}, {4.0f, 7.0f, 3.75f, 7.25f}};
        buildCube(bufferBuilder, from, to, uv_x, uv_y, uv);
        from = new float[]{-3.1f, -12.0f, -2.801f};
        to = new float[]{3.1f, -1.7f, -2.299f};
        uv = new float[][]{{6.5f, 6.5f, 8.0f, 9.0f}, {2.5f, 12.75f, 2.75f, 15.25f}, {}, {2.75f, 12.75f, 3.0f, 15.25f}, {14.0f, 4.75f, 12.5f, 4.5f}, {14.0f, 4.75f, 12.5f, 5.0f}};
        buildCube(bufferBuilder, from, to, uv_x, uv_y, uv);

        // Legs
        from = new float[]{-4.2f, -13.0f, -2.305f};
        to = new float[]{4.2f, 0.4f, 2.297f};
        uv = new float[][]{{0.0f, 3.5f, 2.0f, 6.75f}, {6.5f, 0.0f, 7.75f, 3.25f}, {2.0f, 3.5f, 4.0f, 6.75f}, {6.5f, 3.25f, 7.75f, 6.5f}, {}, {6.0f, 10.5f, 4.0f, 11.75f}};
        buildCube(bufferBuilder, from, to, uv_x, uv_y, uv);

        body = new VertexBuffer(VertexBuffer.Usage.STATIC);
        body.m_85921_();
        body.m_231221_(bufferBuilder.m_231175_());
        VertexBuffer.m_85931_();
    }

    /**
     * Appends up to six axis-aligned quads for the box between from and to, dividing coordinates
     * by 16 and UVs by uv_x or uv_y. Each uv row is read as {u1, v1, u2, v2}, and a row whose
     * length is not 4 skips its face. Even so, uv must hold at least six rows, or indexing it
     * throws ArrayIndexOutOfBoundsException. Apart from position, UV and normal, every vertex gets
     * the same constant values.
     */
    public static void buildCube(BufferBuilder bufferBuilder, float[] from, float[] to, float uv_x, float uv_y, float[][] uv) {
        // Face at x = to[0] with normal +x; corners run (from.y, from.z), (to.y, from.z), (to.y,
        // to.z), (from.y, to.z) with UVs (u2,v1), (u1,v1), (u1,v2), (u2,v2).
        if (uv[0].length == 4) {
            // For the first helmet cube this vertex is (0.30625, -0.5375, -0.16875) with UV
            // (0.8125, 0.734375).
            bufferBuilder.m_5483_(to[0] / 16, from[1] / 16, from[2] / 16)
                    .m_85950_(1.0f, 1.0f, 1.0f, 1.0f)
                    .m_7421_(uv[0][2] / uv_x, uv[0][1] / uv_y)
                    .m_86008_(OverlayTexture.f_118083_)
                    .m_85969_(15 << 20 | 15 << 4) // Light
                    .m_5601_(1.0f, 0.0f, 0.0f)
                    .m_5752_();
            // 15 << 20 | 15 << 4 is 15728640 + 240 = 15728880, level 15 in both packed light
            // fields, fixed into the buffer at build time.
            bufferBuilder.m_5483_(to[0] / 16, to[1] / 16, from[2] / 16)
                    .m_85950_(1.0f, 1.0f, 1.0f, 1.0f)
                    .m_7421_(uv[0][0] / uv_x, uv[0][1] / uv_y)
                    .m_86008_(OverlayTexture.f_118083_)
                    .m_85969_(15 << 20 | 15 << 4) // Light
                    .m_5601_(1.0f, 0.0f, 0.0f)
                    .m_5752_();
            bufferBuilder.m_5483_(to[0] / 16, to[1] / 16, to[2] / 16)
                    .m_85950_(1.0f, 1.0f, 1.0f, 1.0f)
                    .m_7421_(uv[0][0] / uv_x, uv[0][3] / uv_y)
                    .m_86008_(OverlayTexture.f_118083_)
                    .m_85969_(15 << 20 | 15 << 4) // Light
                    .m_5601_(1.0f, 0.0f, 0.0f)
                    .m_5752_();
            bufferBuilder.m_5483_(to[0] / 16, from[1] / 16, to[2] / 16)
                    .m_85950_(1.0f, 1.0f, 1.0f, 1.0f)
                    .m_7421_(uv[0][2] / uv_x, uv[0][3] / uv_y)
                    .m_86008_(OverlayTexture.f_118083_)
                    .m_85969_(15 << 20 | 15 << 4) // Light
                    .m_5601_(1.0f, 0.0f, 0.0f)
                    .m_5752_();
        }
        // Face at x = from[0] with normal -x; its corners are face 0's in reverse order, so both
        // faces wind the same way as seen from outside.
        if (uv[1].length == 4) {
            bufferBuilder.m_5483_(from[0] / 16, from[1] / 16, to[2] / 16)
                    .m_85950_(1.0f, 1.0f, 1.0f, 1.0f)
                    .m_7421_(uv[1][2] / uv_x, uv[1][1] / uv_y)
                    .m_86008_(OverlayTexture.f_118083_)
                    .m_85969_(15 << 20 | 15 << 4) // Light
                    .m_5601_(-1.0f, 0.0f, 0.0f)
                    .m_5752_();
            bufferBuilder.m_5483_(from[0] / 16, to[1] / 16, to[2] / 16)
                    .m_85950_(1.0f, 1.0f, 1.0f, 1.0f)
                    .m_7421_(uv[1][0] / uv_x, uv[1][1] / uv_y)
                    .m_86008_(OverlayTexture.f_118083_)
                    .m_85969_(15 << 20 | 15 << 4) // Light
                    .m_5601_(-1.0f, 0.0f, 0.0f)
                    .m_5752_();
            bufferBuilder.m_5483_(from[0] / 16, to[1] / 16, from[2] / 16)
                    .m_85950_(1.0f, 1.0f, 1.0f, 1.0f)
                    .m_7421_(uv[1][0] / uv_x, uv[1][3] / uv_y)
                    .m_86008_(OverlayTexture.f_118083_)
                    .m_85969_(15 << 20 | 15 << 4) // Light
                    .m_5601_(-1.0f, 0.0f, 0.0f)
                    .m_5752_();
            bufferBuilder.m_5483_(from[0] / 16, from[1] / 16, from[2] / 16)
                    .m_85950_(1.0f, 1.0f, 1.0f, 1.0f)
                    .m_7421_(uv[1][2] / uv_x, uv[1][3] / uv_y)
                    .m_86008_(OverlayTexture.f_118083_)
                    .m_85969_(15 << 20 | 15 << 4) // Light
                    .m_5601_(-1.0f, 0.0f, 0.0f)
                    .m_5752_();
        }
        // Face at y = to[1] with normal +y; from.x pairs with u2, to.x with u1, from.z with v1 and
        // to.z with v2. A row such as {13.75, 5.5, 11.25, 5.0} has u1 > u2 and v1 > v2, so it
        // draws reversed on both axes compared with an ascending row.
        if (uv[2].length == 4) {
            bufferBuilder.m_5483_(from[0] / 16, to[1] / 16, to[2] / 16)
                    .m_85950_(1.0f, 1.0f, 1.0f, 1.0f)
                    .m_7421_(uv[2][2] / uv_x, uv[2][3] / uv_y)
                    .m_86008_(OverlayTexture.f_118083_)
                    .m_85969_(15 << 20 | 15 << 4) // Light
                    .m_5601_(0.0f, 1.0f, 0.0f)
                    .m_5752_();
            bufferBuilder.m_5483_(to[0] / 16, to[1] / 16, to[2] / 16)
                    .m_85950_(1.0f, 1.0f, 1.0f, 1.0f)
                    .m_7421_(uv[2][0] / uv_x, uv[2][3] / uv_y)
                    .m_86008_(OverlayTexture.f_118083_)
                    .m_85969_(15 << 20 | 15 << 4) // Light
                    .m_5601_(0.0f, 1.0f, 0.0f)
                    .m_5752_();
            bufferBuilder.m_5483_(to[0] / 16, to[1] / 16, from[2] / 16)
                    .m_85950_(1.0f, 1.0f, 1.0f, 1.0f)
                    .m_7421_(uv[2][0] / uv_x, uv[2][1] / uv_y)
                    .m_86008_(OverlayTexture.f_118083_)
                    .m_85969_(15 << 20 | 15 << 4) // Light
                    .m_5601_(0.0f, 1.0f, 0.0f)
                    .m_5752_();
            bufferBuilder.m_5483_(from[0] / 16, to[1] / 16, from[2] / 16)
                    .m_85950_(1.0f, 1.0f, 1.0f, 1.0f)
                    .m_7421_(uv[2][2] / uv_x, uv[2][1] / uv_y)
                    .m_86008_(OverlayTexture.f_118083_)
                    .m_85969_(15 << 20 | 15 << 4) // Light
                    .m_5601_(0.0f, 1.0f, 0.0f)
                    .m_5752_();
        }
        // Face at y = from[1] with normal -y; x pairs with u as on the +y face, but to.z goes with
        // v1 and from.z with v2.
        if (uv[3].length == 4) {
            bufferBuilder.m_5483_(from[0] / 16, from[1] / 16, from[2] / 16)
                    .m_85950_(1.0f, 1.0f, 1.0f, 1.0f)
                    .m_7421_(uv[3][2] / uv_x, uv[3][3] / uv_y)
                    .m_86008_(OverlayTexture.f_118083_)
                    .m_85969_(15 << 20 | 15 << 4) // Light
                    .m_5601_(0.0f, -1.0f, 0.0f)
                    .m_5752_();
            bufferBuilder.m_5483_(to[0] / 16, from[1] / 16, from[2] / 16)
                    .m_85950_(1.0f, 1.0f, 1.0f, 1.0f)
                    .m_7421_(uv[3][0] / uv_x, uv[3][3] / uv_y)
                    .m_86008_(OverlayTexture.f_118083_)
                    .m_85969_(15 << 20 | 15 << 4) // Light
                    .m_5601_(0.0f, -1.0f, 0.0f)
                    .m_5752_();
            bufferBuilder.m_5483_(to[0] / 16, from[1] / 16, to[2] / 16)
                    .m_85950_(1.0f, 1.0f, 1.0f, 1.0f)
                    .m_7421_(uv[3][0] / uv_x, uv[3][1] / uv_y)
                    .m_86008_(OverlayTexture.f_118083_)
                    .m_85969_(15 << 20 | 15 << 4) // Light
                    .m_5601_(0.0f, -1.0f, 0.0f)
                    .m_5752_();
            bufferBuilder.m_5483_(from[0] / 16, from[1] / 16, to[2] / 16)
                    .m_85950_(1.0f, 1.0f, 1.0f, 1.0f)
                    .m_7421_(uv[3][2] / uv_x, uv[3][1] / uv_y)
                    .m_86008_(OverlayTexture.f_118083_)
                    .m_85969_(15 << 20 | 15 << 4) // Light
                    .m_5601_(0.0f, -1.0f, 0.0f)
                    .m_5752_();
        }
        // Face at z = from[2] with normal -z; from.x pairs with u2, to.x with u1, from.y with v1
        // and to.y with v2.
        if (uv[4].length == 4) {
            bufferBuilder.m_5483_(from[0] / 16, to[1] / 16, from[2] / 16)
                    .m_85950_(1.0f, 1.0f, 1.0f, 1.0f)
                    .m_7421_(uv[4][2] / uv_x, uv[4][3] / uv_y)
                    .m_86008_(OverlayTexture.f_118083_)
                    .m_85969_(15 << 20 | 15 << 4) // Light
                    .m_5601_(0.0f, 0.0f, -1.0f)
                    .m_5752_();
            bufferBuilder.m_5483_(to[0] / 16, to[1] / 16, from[2] / 16)
                    .m_85950_(1.0f, 1.0f, 1.0f, 1.0f)
                    .m_7421_(uv[4][0] / uv_x, uv[4][3] / uv_y)
                    .m_86008_(OverlayTexture.f_118083_)
                    .m_85969_(15 << 20 | 15 << 4) // Light
                    .m_5601_(0.0f, 0.0f, -1.0f)
                    .m_5752_();
            bufferBuilder.m_5483_(to[0] / 16, from[1] / 16, from[2] / 16)
                    .m_85950_(1.0f, 1.0f, 1.0f, 1.0f)
                    .m_7421_(uv[4][0] / uv_x, uv[4][1] / uv_y)
                    .m_86008_(OverlayTexture.f_118083_)
                    .m_85969_(15 << 20 | 15 << 4) // Light
                    .m_5601_(0.0f, 0.0f, -1.0f)
                    .m_5752_();
            bufferBuilder.m_5483_(from[0] / 16, from[1] / 16, from[2] / 16)
                    .m_85950_(1.0f, 1.0f, 1.0f, 1.0f)
                    .m_7421_(uv[4][2] / uv_x, uv[4][1] / uv_y)
                    .m_86008_(OverlayTexture.f_118083_)
                    .m_85969_(15 << 20 | 15 << 4) // Light
                    .m_5601_(0.0f, 0.0f, -1.0f)
                    .m_5752_();
        }
        // Face at z = to[2] with normal +z, with the same pairing as the -z face; the helmet's
        // second cube gives {4.0, 0.0, 6.5, 2.0} here, so u runs 0.25 to 0.40625 and v runs 0.0 to
        // 0.125.
        if (uv[5].length == 4) {
            bufferBuilder.m_5483_(from[0] / 16, from[1] / 16, to[2] / 16)
                    .m_85950_(1.0f, 1.0f, 1.0f, 1.0f)
                    .m_7421_(uv[5][2] / uv_x, uv[5][1] / uv_y)
                    .m_86008_(OverlayTexture.f_118083_)
                    .m_85969_(15 << 20 | 15 << 4) // Light
                    .m_5601_(0.0f, 0.0f, 1.0f)
                    .m_5752_();
            bufferBuilder.m_5483_(to[0] / 16, from[1] / 16, to[2] / 16)
                    .m_85950_(1.0f, 1.0f, 1.0f, 1.0f)
                    .m_7421_(uv[5][0] / uv_x, uv[5][1] / uv_y)
                    .m_86008_(OverlayTexture.f_118083_)
                    .m_85969_(15 << 20 | 15 << 4) // Light
                    .m_5601_(0.0f, 0.0f, 1.0f)
                    .m_5752_();
            bufferBuilder.m_5483_(to[0] / 16, to[1] / 16, to[2] / 16)
                    .m_85950_(1.0f, 1.0f, 1.0f, 1.0f)
                    .m_7421_(uv[5][0] / uv_x, uv[5][3] / uv_y)
                    .m_86008_(OverlayTexture.f_118083_)
                    .m_85969_(15 << 20 | 15 << 4) // Light
                    .m_5601_(0.0f, 0.0f, 1.0f)
                    .m_5752_();
            bufferBuilder.m_5483_(from[0] / 16, to[1] / 16, to[2] / 16)
                    .m_85950_(1.0f, 1.0f, 1.0f, 1.0f)
                    .m_7421_(uv[5][2] / uv_x, uv[5][3] / uv_y)
                    .m_86008_(OverlayTexture.f_118083_)
                    .m_85969_(15 << 20 | 15 << 4) // Light
                    .m_5601_(0.0f, 0.0f, 1.0f)
                    .m_5752_();
        }
    }
}
