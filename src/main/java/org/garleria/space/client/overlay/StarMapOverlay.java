/*
 * Labels celestial bodies on screen while the debug text overlay is drawn. It finds the space
 * world for the current client level, then projects each body in SpaceRenderMainline's render list
 * using the camera position, rotation and matrices stored there. Each body gets a blue dot and a
 * centred, translated name. worldToScreen returns 0..1 screen fractions, and the caller scales
 * them to GUI pixels.
 */
package org.garleria.space.client.overlay;

import java.util.ArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.garleria.space.client.render.SpaceRenderMainline;
import org.garleria.space.util.classes.CelestialBody;
import org.garleria.space.util.classes.CelestialWorld;
import org.garleria.space.util.classes.SpaceWorld;
import org.joml.Matrix4d;
import org.joml.Vector2d;
import org.joml.Vector3d;
import org.joml.Vector3f;
import org.joml.Vector4d;

@Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class StarMapOverlay {

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event){
        // Only one overlay's post event is matched, which ties the labels to the debug text
        // overlay and draws them once per pass instead of once per overlay.
        if (!event.getOverlay().id().toString().equals("minecraft:debug_text"))return;
        GuiGraphics guiGraphics = event.getGuiGraphics();

        Font font = Minecraft.m_91087_().f_91062_;

        ClientLevel nowWorld = Minecraft.m_91087_().f_91073_;
        CelestialWorld selfCelestialWorld = nowWorld!=null?CelestialWorld.getCelestialWorldClient(nowWorld):null;
        SpaceWorld selfSpaceWorld = nowWorld!=null?SpaceWorld.getSpaceWorldClient(nowWorld):null;
        // A level with no space world of its own falls back to the space world named by its
        // celestial world's SpaceWorldID. If neither resolves, nothing is drawn.
        if (selfSpaceWorld==null){
            if (selfCelestialWorld!=null){
                selfSpaceWorld = SpaceWorld.getSpaceWorldClient(selfCelestialWorld.SpaceWorldID.toString());
            }
        }

        if (selfSpaceWorld==null) return;

        String WorldId = selfSpaceWorld.WorldID.toString();

        // Iterating a copy keeps the loop working even if the shared render list is replaced or
        // changed while drawing.
        for (CelestialBody now : new ArrayList<>(SpaceRenderMainline.RenderCelestialBodyList)) {
            double RenderZoom = now.getRenderZoom(SpaceRenderMainline.NearCompress, SpaceRenderMainline.FarCompress, SpaceRenderMainline.PartialTick, SpaceRenderMainline.CameraPos);
            // The body's position is made relative to the camera, scaled by its render zoom, and
            // rotated by the space rotation before it is projected.
            Vector2d ScreenPos = new Vector2d(worldToScreen(now.getSmoothPos(event.getPartialTick()).sub(SpaceRenderMainline.CameraPos).mul(RenderZoom).rotate(SpaceRenderMainline.SpaceRotate)));

            // Fractions become GUI pixels: 0.5 on a 320-wide GUI gives x = 160. A body rejected by
            // worldToScreen yields (-1,-1), which becomes (-320, -height), so its dot and label
            // land off screen.
            ScreenPos.x *= guiGraphics.m_280182_();
            ScreenPos.y *= guiGraphics.m_280206_();
            String name = Component.m_237117_("celestial_body.space."+WorldId +"."+ now.getName()).getString();
            guiGraphics.m_280509_((int) (ScreenPos.x() - 1), (int) (ScreenPos.y() - 1), (int) (ScreenPos.x() + 1), (int) (ScreenPos.y() + 1), 0xFF0000FF);
            // Subtracting half the text width centres the name horizontally on the dot.
            guiGraphics.drawString(font, name, (float)(ScreenPos.x() - font.m_92895_(name) / 2.0), (float) ScreenPos.y(), 0x00ffff, false);
        }
    }

    // Projects a position to normalized screen coordinates; (-1,-1) when behind the camera or not projectable
    public static Vector2d worldToScreen(Vector3d worldPos){
        Vector3f camera_look = Minecraft.m_91087_().f_91063_.m_109153_().m_253058_();
        // A negative dot product with the look direction means the point lies behind the camera,
        // so it is rejected before projection.
        if (camera_look.dot((float) worldPos.x(), (float) worldPos.y(), (float) worldPos.z())<0){
            return new Vector2d(-1,-1);
        }

        Vector4d pos = new Vector4d(worldPos.x,worldPos.y,worldPos.z,1);
        // JOML's Vector4d.mul(matrix) multiplies the matrix by the vector, so the model-view
        // matrix is applied first and then the projection.
        pos.mul(new Matrix4d(SpaceRenderMainline.ModelViewMatrix)).mul(new Matrix4d(SpaceRenderMainline.ProjectionMatrix));

        if (pos.w!=0){
            pos.x /= pos.w;
            pos.y /= pos.w;
            pos.z /= pos.w;
            // After the divide by w, x and y run from -1 to 1. They map to 0..1 with y flipped:
            // (0.5, 0.5) becomes (0.75, 0.25).
            return new Vector2d(pos.x/2+0.5,0.5-pos.y/2);
        }
        return new Vector2d(-1,-1);
    }
}
