/*
 * Draws the optical telescope view on every GUI overlay post event, with no filter on which
 * overlay fired. When the local player's persistent data marks the telescope in use, it draws a
 * square texture centred in the window and fills the four strips around it with opaque black. The
 * display field is recomputed at each draw, so other code reading it sees the state from the
 * latest frame.
 */
package org.garleria.space.client.overlay;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

// 处理光学望远镜的render
@Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class OpticalTelescopeOverlay {
    /**
     * Set at each draw from the client's own player's optical_telescope_use marker, which the
     * telescope writes when used; the overlay draws nothing while this is false.
     */
    public static boolean display = false;

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // A null player, as before a world is loaded, short-circuits to false before any
        // persistent data is read.
        display = player != null && player.getPersistentData().m_128469_("optical_telescope_use").m_128471_("using");
        if (!display) return ; // 只在望远镜使用时显示黑带
        GuiGraphics graphics = event.getGuiGraphics(); // 获取 GuiGraphics

        float zoom = 1.0f; // 放大倍率
        Window window = Minecraft.m_91087_().m_91268_(); // 获取 Window

        float basic_size = Math.min(window.m_85445_(), window.m_85446_()); // 取屏幕宽度或高度较小的那个作为基础尺寸

        // Dividing both sides by the smaller one makes the minimum ratio exactly 1: for 480 by
        // 270, the ratios are 480/270 and 270/270, so the minimum is 1. The scale therefore always
        // equals zoom, and the square matches the shorter side.
        float scale = Math.min(window.m_85445_() / basic_size, window.m_85446_() / basic_size)*zoom; // 计算缩放比例

        int centrex = Mth.m_14143_(basic_size * scale); // 计算缩放后的宽度
        int centrey = Mth.m_14143_(basic_size * scale); // 计算缩放后的高度

        // For 480 by 270, startx is (480-270)/2 = 105 and starty is 0. The side bands are then 105
        // wide, and the top and bottom bands have no height.
        int startx = (window.m_85445_() - centrex) / 2; // 计算左侧黑色部分的起始位置
        int starty = (window.m_85446_() - centrey) / 2; // 计算上侧黑色部分的起始位置

        int relstartx = startx + centrex; // 计算右侧黑色部分的起始位置
        int relstarty = starty + centrey; // 计算下侧黑色部分的起始位置

        graphics.m_280398_(new ResourceLocation("space", "textures/gui/optical_telescope/main.png"), startx, starty, -900, 0, 0, centrex, centrey, centrex, centrey); // 绘制中心图像

        // The top and bottom bands span the full width. The left and right bands only cover starty
        // to relstarty, so the corners are filled once and the black frame exactly surrounds the
        // square image.
        graphics.m_285795_(RenderType.m_286086_(),0, relstarty, window.m_85445_(), window.m_85446_(),-90, 0xFF000000); // 绘制下方黑色部分
        graphics.m_285795_(RenderType.m_286086_(),0, 0, window.m_85445_(), starty,-90, 0xFF000000); // 绘制上方黑色部分
        graphics.m_285795_(RenderType.m_286086_(),0, starty, startx,relstarty, -90, 0xFF000000); // 绘制左侧黑色部分
        graphics.m_285795_(RenderType.m_286086_(),relstartx, starty,window.m_85445_(), relstarty, -90, 0xFF000000); // 绘制右侧黑色部分
    }
}
