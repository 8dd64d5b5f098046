/*
 * Models a planet with atmosphere values, surface, cloud and ring textures, and ring geometry, and
 * draws it on the client. Atmospheric density at a height is an exponential fall-off. Its scale
 * height comes from temperature, molar mass and surface gravity. On first use, render builds three
 * lists of twenty static meshes: a surface sphere, a cloud sphere and a flat ring, each at rising
 * tessellation. It then picks one list index from the planet's apparent angular size and passes
 * shared position, zoom and rotation values to three shaders. It draws the surface, ring and
 * clouds in that order, each with its own blend and depth state.
 */
package org.garleria.space.util.classes.celestial_body;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.garleria.space.client.render.helper.SpaceShader;
import org.garleria.space.config.SpaceModCommonConfig;
import org.garleria.space.util.classes.CelestialBody;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.joml.Vector3f;
import org.joml.Vector4d;
import org.lwjgl.opengl.GL11;

/**
 * Position, rotation, radius, mass, getRenderZoom and the getSmooth* interpolations are called
 * here but defined above this class. This class adds the atmosphere math and the layered
 * rendering.
 */
public class Planet extends CelestialBody {
    //----大气参数----
    private double AtmosphericHeight = -1;       //大气厚度
    /**
     * Both setAtmosphericColor and getAtmosphericColor copy the vector, so changing the caller's
     * vector or the returned one leaves this color unchanged.
     */
    private Vector4d AtmosphericColor = new Vector4d();     //从地面看到的大气颜色
    /**
     * With temperature at 0, getAtmosphericDensity returns 0 at every height. The scale height is
     * then 0, or NaN if molar mass is also 0, and neither passes the > 0 check.
     */
    private double AtmosphericTemperature = 0;   //地表大气温度
    /**
     * Divides into the scale height. If this is 0 while temperature is positive, the scale height
     * is infinite and density stays at the sea-level value at every finite height.
     */
    private double AtmosphericMolarMass = 0;     //大气平均摩尔质量
    /**
     * Density at height 0, that is, at a distance from the centre equal to the radius.
     * getAtmosphericDensity multiplies it by exp(-h/H).
     */
    private double AtmosphericSeaLevelDensity = 0;       //地面大气密度
    /**
     * Only stored and returned here, like CloudHeight below; no calculation in this class reads
     * either value.
     */
    private double CarmenLineHeight = 0;         //卡门线
    private double CloudHeight = 0;              //云层高度
    //----材质绘制----
    private double RingInsideHeight = 0;     //行星环内边缘
    /**
     * Both ring edges are offsets added to the planet radius in BuildRingModel, not absolute
     * radii.
     */
    private double RingOutsideHeight = 0;    //行星环外边缘
    /**
     * Final and never replaced. setRingRotate copies components into it and getRingRotate returns
     * a copy, so no caller shares this quaternion.
     */
    private final Quaterniond RingRotate = new Quaterniond();
    /**
     * Set by the constructor and bound to texture slot 0 in the surface pass. The other texture
     * fields start null until their setters run.
     */
    private ResourceLocation planet_surface;   //地表
    private ResourceLocation planet_surface_night; //地表夜间
    private ResourceLocation planet_normal;    //法线
    private ResourceLocation planet_fluid;     //地表流体
    private ResourceLocation planet_cloud;     //流体上层云
    private ResourceLocation planet_ring;      //行星环

    /**
     * Only the surface texture is set here. Atmosphere values keep their defaults, so density is 0
     * everywhere until a positive temperature is set.
     */
    public Planet(String level, String name, Vector3d pos, Quaterniond rotate, double radius, ResourceLocation planet_surface) {
        super(level, name, pos, rotate, radius);

        this.planet_surface = planet_surface;
    }

    //----一切读取和设置----
    public void setAtmosphericHeight(double atmospheric_height) {
        AtmosphericHeight = atmospheric_height;
    }

    public double getAtmosphericHeight() {
        return AtmosphericHeight;
    }

    public void setAtmosphericColor(Vector4d atmospheric_color) {
        AtmosphericColor = new Vector4d(atmospheric_color);
    }

    public Vector4d getAtmosphericColor() {
        return new Vector4d(AtmosphericColor);
    }

    public void setAtmosphericTemperature(double atmospheric_temperature) {
        AtmosphericTemperature = atmospheric_temperature;
    }

    public double getAtmosphericTemperature() {
        return AtmosphericTemperature;
    }

    public void setAtmosphericMolarMass(double atmospheric_molar_mass) {
        AtmosphericMolarMass = atmospheric_molar_mass;
    }

    public double getAtmosphericMolarMass() {
        return AtmosphericMolarMass;
    }

    public void setAtmosphericSeaLevelDensity(double atmospheric_sea_level_density) {
        AtmosphericSeaLevelDensity = atmospheric_sea_level_density;
    }

    public double getAtmosphericSeaLevelDensity() {
        return AtmosphericSeaLevelDensity;
    }

    public void setCarmenLineHeight(double carmen_line_height) {
        CarmenLineHeight = carmen_line_height;
    }

    public double getCarmenLineHeight() {
        return CarmenLineHeight;
    }

    public void setCloudHeight(double cloud_height) {
        CloudHeight = cloud_height;
    }

    public double getCloudHeight() {
        return CloudHeight;
    }

    public void setPlanetSurface(ResourceLocation planet_surface) {
        this.planet_surface = planet_surface;
    }

    public ResourceLocation getPlanetSurface() {
        return planet_surface;
    }

    public void setPlanetSurfaceNight(ResourceLocation planet_surface_night) {
        this.planet_surface_night = planet_surface_night;
    }

    public ResourceLocation getPlanetSurfaceNight() {
        return planet_surface_night;
    }

    public void setPlanetNormal(ResourceLocation planet_normal) {
        this.planet_normal = planet_normal;
    }

    public ResourceLocation getPlanetNormal() {
        return planet_normal;
    }

    public void setPlanetFluid(ResourceLocation planet_fluid) {
        this.planet_fluid = planet_fluid;
    }

    public ResourceLocation getPlanetFluid() {
        return planet_fluid;
    }

    public void setPlanetCloud(ResourceLocation planet_cloud) {
        this.planet_cloud = planet_cloud;
    }

    public ResourceLocation getPlanetCloud() {
        return planet_cloud;
    }

    public void setPlanetRing(ResourceLocation planet_ring) {
        this.planet_ring = planet_ring;
    }

    public ResourceLocation getPlanetRing() {
        return planet_ring;
    }

    /**
     * Reaches the ring mesh only if set before render first builds it. After that
     * ring_vertexBuffer_list is non-empty and the mesh is not rebuilt; the same holds for
     * RingOutsideHeight.
     */
    public void setRingInsideHeight(double ring_inside_height) {
        RingInsideHeight = ring_inside_height;
    }

    public double getRingInsideHeight() {
        return RingInsideHeight;
    }

    public void setRingOutsideHeight(double ring_outside_height) {
        RingOutsideHeight = ring_outside_height;
    }

    public double getRingOutsideHeight() {
        return RingOutsideHeight;
    }

    public void setRingRotate(Quaterniond ring_rotate) {
        // Copies the values in, so the caller keeps ownership of its own quaternion.
        RingRotate.set(ring_rotate);
    }

    public Quaterniond getRingRotate() {
        return new Quaterniond(RingRotate);
    }

    //----获得行星大气密度，先使用状态方程求得大气标高，然后根据高度计算密度----
    public double getAtmosphericDensity(Vector3d position) {
        //取得高度
        double high = position.distance(getPos()) - this.getRadius();
        // Height is distance from the centre minus the radius, so a point below the surface gives
        // a negative height and a density above the sea-level value.
        return getAtmosphericDensity(high);
    }

    /**
     * H = 8.314*T / (M*g), with g = G*mass/radius². For example, T = 288, M = 0.029 and g = 9.81
     * give H ≈ 2394.4/0.2845 ≈ 8417, and at high = 8417 the result is about 0.368 times the
     * sea-level density. A zero, negative or NaN H returns 0.
     */
    public double getAtmosphericDensity(double high) {
        //理想气体方程和静态大气近似求大气标高
        //公式P*M = d*R*T与公式P = P_0 * exp(-gh*M/RT)
        double scaleHeight = 8.314 * this.getAtmosphericTemperature() / (this.getAtmosphericMolarMass() * (SpaceModCommonConfig.Gravitation_GRAVITATIONAL_CONSTANT.get() * this.getMass() / (this.getRadius() * this.getRadius())));
        //d(h) = d_0 * exp(-h/H)，d_0 is the atmosphere density of sea level
        return scaleHeight > 0 ? this.getAtmosphericSeaLevelDensity() * Math.exp(-high / scaleHeight) : 0;
    }

    //----渲染行星、行星环及云层----
    private final List<VertexBuffer> planet_vertexBuffer_list = new ArrayList<>();
    /**
     * Once built, each list holds twenty meshes for precision 2 to 21, so list index i means
     * precision i+2. render clamps its index to 0..19 to stay inside every list.
     */
    private final List<VertexBuffer> cloud_vertexBuffer_list = new ArrayList<>();
    /**
     * Lists are filled only while empty and are never cleared elsewhere, so each mesh keeps the
     * radius and ring offsets from the frame it was built in.
     */
    private final List<VertexBuffer> ring_vertexBuffer_list = new ArrayList<>();

    /**
     * Each call builds any missing meshes, computes the camera-relative position, sets shader
     * entries and textures, picks one mesh index, then draws the layers. On return GL_CULL_FACE
     * and the depth test are enabled, blending is disabled and the depth mask is true.
     */
    @Override
    public void render(Matrix4f ModelViewMatrix, Matrix4f ProjectionMatrix, float PartialTick, Vector3d CameraPos, Quaterniond SpaceRotate, double NearCompress, double FarCompress) {
        // Later multiplied by the inverse of SpaceRotate to form each shader's PlanetRotate.
        Quaterniond rotate = this.getSmoothRotate(PartialTick);
        //建立渲染模型
        if (planet_vertexBuffer_list.isEmpty()) {
            // The sphere bakes getRadius() as it is on this first call.
            this.BuildPlanetModel();
        }
        // Clouds and the ring are built only when their texture is set, and drawn only while it
        // is still set.
        if (cloud_vertexBuffer_list.isEmpty() && planet_cloud != null) {
            BuildCloudModel();
        }
        if (ring_vertexBuffer_list.isEmpty() && planet_ring != null) {
            this.BuildRingModel();
        }
        //取得相对于相机的渲染位置和压缩系数
        var RenderZoom = this.getRenderZoom(NearCompress, FarCompress, PartialTick, CameraPos);
        // The camera-relative offset, turned by SpaceRotate, scaled by the zoom factor and
        // converted to float. PlanetRealPos below is the same offset without the zoom.
        var PlanerRenderPos = this.getSmoothPos(PartialTick).sub(CameraPos).rotate(SpaceRotate).mul(RenderZoom).get(new Vector3f());

        //----行星渲染----
        SpaceShader.PlanetRender.get().m_173356_("PlanetRenderPos").m_142276_(PlanerRenderPos);
        SpaceShader.PlanetRender.get().m_173356_("PlanetRealPos").m_142276_(this.getSmoothPos(PartialTick).sub(CameraPos).rotate(SpaceRotate).get(new Vector3f()));
        SpaceShader.PlanetRender.get().m_173356_("PlanetRenderRadiusZoom").m_5985_((float) RenderZoom);
        // rotate·SpaceRotate⁻¹ goes to the shader as a 3x3 matrix here but as a 4x4 in the ring
        // and cloud passes; iPlanetRotate is its inverse. The new Quaterniond copies matter
        // because JOML's mul and invert change their receiver in place.
        SpaceShader.PlanetRender.get().m_173356_("PlanetRotate").m_200759_(new Quaterniond(rotate).mul(new Quaterniond(SpaceRotate).invert()).get(new Matrix3f()));
        SpaceShader.PlanetRender.get().m_173356_("iPlanetRotate").m_200759_(new Quaterniond(rotate).mul(new Quaterniond(SpaceRotate).invert()).invert().get(new Matrix3f()));
        // Radius in render space; for example, radius 6,000,000 with zoom 0.001 gives 6000.
        SpaceShader.PlanetRender.get().m_173356_("PlanetR").m_5985_((float) (this.getRadius() * RenderZoom));
        // get(new Matrix4f()) hands the shader a copy, so the caller's matrices are not altered
        // here or by the inversions in the ring pass.
        SpaceShader.PlanetRender.get().m_173356_("tProjMat").m_5679_(ProjectionMatrix.get(new Matrix4f()));
        SpaceShader.PlanetRender.get().m_173356_("tModelViewMat").m_5679_(ModelViewMatrix.get(new Matrix4f()));
        //材质
        RenderSystem.setShaderTexture(0, 0);
        RenderSystem.setShaderTexture(1, 0);
        RenderSystem.setShaderTexture(2, new ResourceLocation("space:textures/debug/normal.png"));
        RenderSystem.setShaderTexture(3, 0);
        if (planet_surface != null) {
            RenderSystem.setShaderTexture(0, planet_surface);
        }
        if (planet_surface_night != null) {
            RenderSystem.setShaderTexture(1, planet_surface_night);
        }
        if (planet_normal != null) {
            RenderSystem.setShaderTexture(2, planet_normal);
        }
        if (planet_fluid != null) {
            RenderSystem.setShaderTexture(3, planet_fluid);
        }

        //渲染，根据行星在视野中所占角度选择模型精度
        double fov = Math.toRadians(Minecraft.m_91087_().f_91063_.m_109141_(Minecraft.m_91087_().f_91063_.m_109153_(), Minecraft.m_91087_().getPartialTick(), true));
        // The angular diameter 2·atan(R/d) as a share of the fov, scaled to 0..19. For example,
        // R/d = 0.1 gives 0.1993 rad; with fov 1.2217 (70°) that is 0.163·19 ≈ 3.1, which rounds
        // to index 3, the precision-5 mesh.
        int precision = Math.max((int) Math.round(2 * Math.atan(this.getRadius() / CameraPos.distance(this.getSmoothPos(PartialTick))) / fov * 19), 0);
        // Caps at 19, the last index of each twenty-entry list. A planet wider than the view, or a
        // camera inside it (R/d > 1), lands here.
        precision = Math.min(precision, 19);
        // Surface pass: standard alpha blending with depth test and depth writes on. The ring pass
        // keeps the depth test, so the planet hides ring parts behind it.
        GL11.glEnable(GL11.GL_CULL_FACE);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glBlendFunc(GlStateManager.SourceFactor.SRC_ALPHA.value, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA.value);
        GL11.glDepthMask(true);
        // The same index selects the surface, ring and cloud meshes, so all three layers share one
        // tessellation level per frame.
        VertexBuffer planet_vertexBuffer = planet_vertexBuffer_list.get(precision);
        // m_85921_ comes before the m_253207_ draw and VertexBuffer.m_85931_ after it, the same
        // bracket used when each buffer was filled.
        planet_vertexBuffer.m_85921_();
        planet_vertexBuffer.m_253207_(ModelViewMatrix, ProjectionMatrix, SpaceShader.PlanetRender.get());
        VertexBuffer.m_85931_();
        GL11.glDisable(GL11.GL_BLEND);


        //----行星环渲染----
        if (!ring_vertexBuffer_list.isEmpty() && planet_ring != null) {
            // Ring mesh at the same index: 16 segments at index 0, up to 168 at index 19.
            VertexBuffer ring_vertexBuffer = ring_vertexBuffer_list.get(precision);
            SpaceShader.PlanetRingRender.get().m_173356_("PlanetRenderPos").m_142276_(PlanerRenderPos);
            SpaceShader.PlanetRingRender.get().m_173356_("PlanetRealPos").m_142276_(this.getSmoothPos(PartialTick).sub(CameraPos).rotate(SpaceRotate).get(new Vector3f()));
            SpaceShader.PlanetRingRender.get().m_173356_("PlanetRenderRadiusZoom").m_5985_((float) RenderZoom);
            SpaceShader.PlanetRingRender.get().m_173356_("PlanetRotate").m_5679_(new Quaterniond(rotate).mul(new Quaterniond(SpaceRotate).invert()).get(new Matrix4f()));
            // The ring tilt is not baked into the mesh; it reaches the shader only as this matrix,
            // built from a copy of RingRotate.
            SpaceShader.PlanetRingRender.get().m_173356_("PlanetRingRotate").m_5679_(this.getRingRotate().get(new Matrix4f()));
            SpaceShader.PlanetRingRender.get().m_173356_("tProjMat").m_5679_(ProjectionMatrix.get(new Matrix4f()));
            SpaceShader.PlanetRingRender.get().m_173356_("tModelViewMat").m_5679_(ModelViewMatrix.get(new Matrix4f()));
            // Inverted on fresh copies, so the ProjectionMatrix and ModelViewMatrix passed to
            // m_253207_ below stay uninverted.
            SpaceShader.PlanetRingRender.get().m_173356_("iProjMat").m_5679_(ProjectionMatrix.get(new Matrix4f()).invert());
            SpaceShader.PlanetRingRender.get().m_173356_("iModelViewMat").m_5679_(ModelViewMatrix.get(new Matrix4f()).invert());

            // Slot 0 still holds the surface texture from the previous pass; it is cleared and
            // then bound to the ring texture.
            RenderSystem.setShaderTexture(0, 0);
            RenderSystem.setShaderTexture(0, planet_ring);

            //渲染
            GL11.glEnable(GL11.GL_CULL_FACE);
            GL11.glEnable(GL11.GL_BLEND);
            // Additive blending (source times alpha, destination kept) with depth writes off. The
            // ring brightens what lies behind it and is still depth-tested against the planet, but
            // leaves the depth buffer as the surface pass wrote it.
            GL11.glBlendFunc(GlStateManager.SourceFactor.SRC_ALPHA.value, GlStateManager.DestFactor.ONE.value);
            GL11.glDepthMask(false);
            ring_vertexBuffer.m_85921_();
            ring_vertexBuffer.m_253207_(ModelViewMatrix, ProjectionMatrix, SpaceShader.PlanetRingRender.get());
            VertexBuffer.m_85931_();
            GL11.glDisable(GL11.GL_BLEND);
            // Restores depth writes for the cloud pass and for later rendering.
            GL11.glDepthMask(true);
        }


        //----云层渲染----
        if (!cloud_vertexBuffer_list.isEmpty() && planet_cloud != null) {
            // Cloud sphere at the same index; its vertices coincide with the surface mesh at that
            // index.
            VertexBuffer cloud_vertexBuffer = cloud_vertexBuffer_list.get(precision);
            SpaceShader.PlanetCloudRender.get().m_173356_("PlanetRenderPos").m_142276_(PlanerRenderPos);
            SpaceShader.PlanetCloudRender.get().m_173356_("PlanetRealPos").m_142276_(this.getSmoothPos(PartialTick).sub(CameraPos).rotate(SpaceRotate).get(new Vector3f()));
            SpaceShader.PlanetCloudRender.get().m_173356_("PlanetRenderRadiusZoom").m_5985_((float) RenderZoom);
            SpaceShader.PlanetCloudRender.get().m_173356_("PlanetRotate").m_5679_(new Quaterniond(rotate).mul(new Quaterniond(SpaceRotate).invert()).get(new Matrix4f()));
            SpaceShader.PlanetCloudRender.get().m_173356_("tProjMat").m_5679_(ProjectionMatrix.get(new Matrix4f()));
            SpaceShader.PlanetCloudRender.get().m_173356_("tModelViewMat").m_5679_(ModelViewMatrix.get(new Matrix4f()));

            // Slot 1 held the night texture from the surface pass; the cloud texture replaces it.
            RenderSystem.setShaderTexture(1, 0);
            RenderSystem.setShaderTexture(1, planet_cloud);

            //渲染
            GL11.glEnable(GL11.GL_CULL_FACE);
            GL11.glEnable(GL11.GL_BLEND);
            // Depth test off with ONE, ONE blending, so the cloud sphere, built at the same radius
            // as the surface, adds its colour with no depth comparison against it or against
            // anything else.
            GL11.glDisable(GL11.GL_DEPTH_TEST);
            GL11.glBlendFunc(GlStateManager.SourceFactor.ONE.value, GlStateManager.DestFactor.ONE.value);
            GL11.glDepthMask(false);
            cloud_vertexBuffer.m_85921_();
            cloud_vertexBuffer.m_253207_(ModelViewMatrix, ProjectionMatrix, SpaceShader.PlanetCloudRender.get());
            VertexBuffer.m_85931_();
            GL11.glDisable(GL11.GL_BLEND);
            // Re-enables the depth test and depth writes so later draws see the same state the
            // surface pass left.
            GL11.glEnable(GL11.GL_DEPTH_TEST);
            GL11.glDepthMask(true);
        }
    }

    //----行星渲染模型建立----
    private void BuildPlanetModel() {
        // Keeps the count at exactly twenty; render only calls this while the list is empty.
        planet_vertexBuffer_list.clear();
        //建立模型
        for (int precision = 2; precision < 22; ++precision) {
            BufferBuilder bufferBuilder = Tesselator.m_85913_().m_85915_();
            bufferBuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85812_);
            // fineness latitude bands and 2·fineness longitude segments, each π/fineness wide.
            // Precision 2 gives 8 × 16 = 128 quads; precision 21 gives 84 × 168 = 14,112 quads.
            int fineness = precision * 4;
            float half_fineness = fineness / 2.0F;
            float twice_fineness = fineness * 2.0F;

            //----顶点：位置，颜色，UV，法线----
            //纬度
            for (int y = (int) -half_fineness; y <= half_fineness - 1; y++) {
                // Bands run from -π/2 at y = -half_fineness up to +π/2 at the end of the last
                // band.
                double y_angle_start = y * (Math.PI / fineness);
                double y_angle_end = (y + 1) * (Math.PI / fineness);

                //经度
                for (int xz = 0; xz <= fineness * 2 - 1; xz++) {
                    // Segments cover longitude 0 to 2π.
                    double xz_angle_start = xz * (Math.PI / fineness);
                    double xz_angle_end = (xz + 1) * (Math.PI / fineness);

                    //绘制顶点，法线为单位向量
                    bufferBuilder.m_5483_(Math.sin(xz_angle_start) * Math.cos(y_angle_start) * this.getRadius(), Math.sin(y_angle_start) * (this.getRadius()), Math.cos(xz_angle_start) * Math.cos(y_angle_start) * this.getRadius())
                            .m_85950_(1.0F, 1.0F, 1.0F, 1.0F)
                            .m_7421_(xz / twice_fineness, ((-y + half_fineness) / (fineness)))
                            .m_86008_(OverlayTexture.f_118083_).m_85969_(0xF000F0)
                            .m_5601_(
                                    (float) (Math.sin(xz_angle_start) * Math.cos(y_angle_start)), (float) (Math.sin(y_angle_start)), (float) (Math.cos(xz_angle_start) * Math.cos(y_angle_start)))
                            .m_5752_();
                    // Corners go (start lon, start lat), (end lon, start lat), (end, end), (start
                    // lon, end lat). This order fixes the winding that GL_CULL_FACE in render
                    // tests.
                    bufferBuilder.m_5483_(Math.sin(xz_angle_end) * Math.cos(y_angle_start) * this.getRadius(), Math.sin(y_angle_start) * (this.getRadius()), Math.cos(xz_angle_end) * Math.cos(y_angle_start) * this.getRadius())
                            .m_85950_(1.0F, 1.0F, 1.0F, 1.0F)
                            .m_7421_((xz + 1) / twice_fineness, ((-y + half_fineness) / (fineness)))
                            .m_86008_(OverlayTexture.f_118083_).m_85969_(0xF000F0)
                            .m_5601_(
                                    (float) (Math.sin(xz_angle_end) * Math.cos(y_angle_start)), (float) (Math.sin(y_angle_start)), (float) (Math.cos(xz_angle_end) * Math.cos(y_angle_start))
                            )
                            .m_5752_();
                    // u = xz/(2·fineness) spans 0..1 around the sphere. v = (half_fineness −
                    // y)/fineness is 1 at the south pole and 0 at the north; for example, fineness
                    // 8 and y = -4 give v = 1.
                    bufferBuilder.m_5483_(Math.sin(xz_angle_end) * Math.cos(y_angle_end) * this.getRadius(), Math.sin(y_angle_end) * (this.getRadius()), Math.cos(xz_angle_end) * Math.cos(y_angle_end) * this.getRadius())
                            .m_85950_(1.0F, 1.0F, 1.0F, 1.0F)
                            .m_7421_((xz + 1) / twice_fineness, ((-y + half_fineness - 1) / (fineness)))
                            .m_86008_(OverlayTexture.f_118083_).m_85969_(0xF000F0)
                            .m_5601_(
                                    (float) (Math.sin(xz_angle_end) * Math.cos(y_angle_end)), (float) (Math.sin(y_angle_end)), (float) (Math.cos(xz_angle_end) * Math.cos(y_angle_end))
                            )
                            .m_5752_();
                    // Position is (sin lon·cos lat, sin lat, cos lon·cos lat)·radius, and the
                    // normal is the same vector without the radius, so it has length 1.
                    bufferBuilder.m_5483_(Math.sin(xz_angle_start) * Math.cos(y_angle_end) * this.getRadius(), Math.sin(y_angle_end) * (this.getRadius()), Math.cos(xz_angle_start) * Math.cos(y_angle_end) * this.getRadius())
                            .m_85950_(1.0F, 1.0F, 1.0F, 1.0F)
                            .m_7421_(xz / twice_fineness, ((-y + half_fineness - 1) / (fineness)))
                            .m_86008_(OverlayTexture.f_118083_).m_85969_(0xF000F0)
                            .m_5601_(
                                    (float) (Math.sin(xz_angle_start) * Math.cos(y_angle_end)), (float) (Math.sin(y_angle_end)), (float) (Math.cos(xz_angle_start) * Math.cos(y_angle_end))
                            )
                            .m_5752_();
                }
            }

            //建立vertex buffer
            VertexBuffer planet_vertexBuffer = new VertexBuffer(VertexBuffer.Usage.STATIC);
            planet_vertexBuffer.m_85921_();
            planet_vertexBuffer.m_231221_(bufferBuilder.m_231175_());
            VertexBuffer.m_85931_();
            // Appended in order, so list position equals precision − 2, matching render's index.
            planet_vertexBuffer_list.add(planet_vertexBuffer);
        }
    }

    //----行星云层模型建立----
    private void BuildCloudModel() {
        // Geometry, UVs and normals are the same as in BuildPlanetModel, at getRadius() too; only
        // the target list differs.
        cloud_vertexBuffer_list.clear();
        for (int precision = 2; precision < 22; ++precision) {
            BufferBuilder bufferBuilder = Tesselator.m_85913_().m_85915_();
            bufferBuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85812_);
            int fineness = precision * 4;
            float half_fineness = fineness / 2.0F;
            float twice_fineness = fineness * 2.0F;

            //----顶点：位置，颜色，UV，法线----
            //纬度
            for (int y = (int) -half_fineness; y <= half_fineness - 1; y++) {
                double y_angle_start = y * (Math.PI / fineness);
                double y_angle_end = (y + 1) * (Math.PI / fineness);

                //经度
                for (int xz = 0; xz <= fineness * 2 - 1; xz++) {
                    double xz_angle_start = xz * (Math.PI / fineness);
                    double xz_angle_end = (xz + 1) * (Math.PI / fineness);

                    //绘制顶点，法线为单位向量
                    bufferBuilder.m_5483_(Math.sin(xz_angle_start) * Math.cos(y_angle_start) * this.getRadius(), Math.sin(y_angle_start) * (this.getRadius()), Math.cos(xz_angle_start) * Math.cos(y_angle_start) * this.getRadius())
                            .m_85950_(1.0F, 1.0F, 1.0F, 1.0F)
                            .m_7421_(xz / twice_fineness, ((-y + half_fineness) / (fineness)))
                            .m_86008_(OverlayTexture.f_118083_).m_85969_(0xF000F0)
                            .m_5601_(
                                    (float) (Math.sin(xz_angle_start) * Math.cos(y_angle_start)), (float) (Math.sin(y_angle_start)), (float) (Math.cos(xz_angle_start) * Math.cos(y_angle_start)))
                            .m_5752_();
                    bufferBuilder.m_5483_(Math.sin(xz_angle_end) * Math.cos(y_angle_start) * this.getRadius(), Math.sin(y_angle_start) * (this.getRadius()), Math.cos(xz_angle_end) * Math.cos(y_angle_start) * this.getRadius())
                            .m_85950_(1.0F, 1.0F, 1.0F, 1.0F)
                            .m_7421_((xz + 1) / twice_fineness, ((-y + half_fineness) / (fineness)))
                            .m_86008_(OverlayTexture.f_118083_).m_85969_(0xF000F0)
                            .m_5601_(
                                    (float) (Math.sin(xz_angle_end) * Math.cos(y_angle_start)), (float) (Math.sin(y_angle_start)), (float) (Math.cos(xz_angle_end) * Math.cos(y_angle_start))
                            )
                            .m_5752_();
                    bufferBuilder.m_5483_(Math.sin(xz_angle_end) * Math.cos(y_angle_end) * this.getRadius(), Math.sin(y_angle_end) * (this.getRadius()), Math.cos(xz_angle_end) * Math.cos(y_angle_end) * this.getRadius())
                            .m_85950_(1.0F, 1.0F, 1.0F, 1.0F)
                            .m_7421_((xz + 1) / twice_fineness, ((-y + half_fineness - 1) / (fineness)))
                            .m_86008_(OverlayTexture.f_118083_).m_85969_(0xF000F0)
                            .m_5601_(
                                    (float) (Math.sin(xz_angle_end) * Math.cos(y_angle_end)), (float) (Math.sin(y_angle_end)), (float) (Math.cos(xz_angle_end) * Math.cos(y_angle_end))
                            )
                            .m_5752_();
                    bufferBuilder.m_5483_(Math.sin(xz_angle_start) * Math.cos(y_angle_end) * this.getRadius(), Math.sin(y_angle_end) * (this.getRadius()), Math.cos(xz_angle_start) * Math.cos(y_angle_end) * this.getRadius())
                            .m_85950_(1.0F, 1.0F, 1.0F, 1.0F)
                            .m_7421_(xz / twice_fineness, ((-y + half_fineness - 1) / (fineness)))
                            .m_86008_(OverlayTexture.f_118083_).m_85969_(0xF000F0)
                            .m_5601_(
                                    (float) (Math.sin(xz_angle_start) * Math.cos(y_angle_end)), (float) (Math.sin(y_angle_end)), (float) (Math.cos(xz_angle_start) * Math.cos(y_angle_end))
                            )
                            .m_5752_();
                }
            }

            //建立vertex buffer
            VertexBuffer cloud_vertexBuffer = new VertexBuffer(VertexBuffer.Usage.STATIC);
            cloud_vertexBuffer.m_85921_();
            cloud_vertexBuffer.m_231221_(bufferBuilder.m_231175_());
            VertexBuffer.m_85931_();
            // Appended in the same order as the surface meshes, so cloud index i matches surface
            // index i.
            cloud_vertexBuffer_list.add(cloud_vertexBuffer);
        }
    }

    //----行星环模型建立----
    private void BuildRingModel() {
        // Builds a flat annulus in the y = 0 plane with normal +y for every vertex.
        ring_vertexBuffer_list.clear();
        for (int precision = 2; precision < 22; ++precision) {
            BufferBuilder bufferBuilder = Tesselator.m_85913_().m_85915_();
            bufferBuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85812_);
            // Twice the surface's factor: precision 2 gives 16 segments of 22.5° each, precision
            // 21 gives 168.
            int fineness = precision * 8;
            float angle_step = (float) (2 * Math.PI / fineness);
            for (int i = 0; i < fineness; i++) {
                float angle_start = angle_step * i;
                float angle_end = angle_step * (i + 1);
                // For example, radius 100 with RingInsideHeight 20 and RingOutsideHeight 80 gives
                // a band from 120 to 180.
                float inner = (float) (this.getRadius() + RingInsideHeight);
                float outer = (float) (this.getRadius() + RingOutsideHeight);

                // Corners go inner-start, outer-start, outer-end, inner-end. v is 1 on the inner
                // edge and 0 on the outer, and u runs 0 to 1 across every segment, so the texture
                // repeats once per segment around the ring.
                bufferBuilder.m_5483_(Math.cos(angle_start) * inner, 0, Math.sin(angle_start) * inner)
                        .m_85950_(1.0F, 1.0F, 1.0F, 1.0F)
                        .m_7421_(0.0F, 1.0F)
                        .m_86008_(OverlayTexture.f_118083_).m_85969_(0xF000F0)
                        .m_5601_(0.0F, 1.0F, 0.0F).m_5752_();
                bufferBuilder.m_5483_(Math.cos(angle_start) * outer, 0, Math.sin(angle_start) * outer)
                        .m_85950_(1.0F, 1.0F, 1.0F, 1.0F)
                        .m_7421_(0.0F, 0.0F)
                        .m_86008_(OverlayTexture.f_118083_).m_85969_(0xF000F0)
                        .m_5601_(0.0F, 1.0F, 0.0F).m_5752_();
                bufferBuilder.m_5483_(Math.cos(angle_end) * outer, 0, Math.sin(angle_end) * outer)
                        .m_85950_(1.0F, 1.0F, 1.0F, 1.0F)
                        .m_7421_(1.0F, 0.0F)
                        .m_86008_(OverlayTexture.f_118083_).m_85969_(0xF000F0)
                        .m_5601_(0.0F, 1.0F, 0.0F).m_5752_();
                bufferBuilder.m_5483_(Math.cos(angle_end) * inner, 0, Math.sin(angle_end) * inner)
                        .m_85950_(1.0F, 1.0F, 1.0F, 1.0F)
                        .m_7421_(1.0F, 1.0F)
                        .m_86008_(OverlayTexture.f_118083_).m_85969_(0xF000F0)
                        .m_5601_(0.0F, 1.0F, 0.0F).m_5752_();
            }

            //建立vertex buffer
            VertexBuffer ring_vertexBuffer = new VertexBuffer(VertexBuffer.Usage.STATIC);
            ring_vertexBuffer.m_85921_();
            ring_vertexBuffer.m_231221_(bufferBuilder.m_231175_());
            VertexBuffer.m_85931_();
            // List position equals precision − 2, the index render computes.
            ring_vertexBuffer_list.add(ring_vertexBuffer);
        }
    }
}
