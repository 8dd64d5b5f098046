/*
 * Draws a fixed information panel for this mod into the mod list's info area: a banner, a two-line
 * title, an author label, three icon-and-name entries, version and license lines, and two link
 * icons. Every element is placed from the panel's left edge and the given y, with hard-coded
 * vertical offsets, so the layout moves with y but does not reflow to the content.
 */
package org.garleria.space.client.gui;

import com.mojang.blaze3d.vertex.Tesselator;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.ModListScreen;
import net.minecraftforge.common.ForgeI18n;

public class ModListScreenRender {

    /**
     * Horizontal spacing comes from fractions of infoPanel.width: with a width of 200,
     * authors_step and links_step are both 40, so the entry columns start 40 pixels apart.
     * Vertical placement is fixed: the banner takes y to y+50, and the version and license lines
     * sit at y+142 and y+152.
     */
    public static void render(GuiGraphics guiGraphics, int entryRight, int y, Tesselator tess, int mouseX, int mouseY, ModListScreen.InfoPanel infoPanel){
        // header
        int header = 25*2;
        // The banner box is the panel width by 50 pixels, and the source is 1113 by 273. Forge's
        // blitInscribed fits that aspect ratio inside the box, and the two true flags centre the
        // image horizontally and vertically within it.
        guiGraphics.blitInscribed(
            new ResourceLocation("space:textures/info/mod/icon_long.png"),
                infoPanel.left,y,infoPanel.width,header,1113,273,true,true
        );

        // title-name
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(infoPanel.left+6,y+65,0);
        guiGraphics.m_280168_().m_85841_(1.25f, 1.25f, 0);
        // Both title lines are drawn at local coordinates 10 apart, so their place and size on
        // screen come from the offset (left+6, y+65) and the 1.25 factors set just above, not from
        // these arguments.
        guiGraphics.m_280056_(
                Minecraft.m_91087_().f_91062_,
                "I have an idea.",0,0,
                0xff8f00,true);
        guiGraphics.m_280056_(
                Minecraft.m_91087_().f_91062_,
                "我有一个想法。",0,10,
                0xff8f00,true);
        guiGraphics.m_280168_().m_85849_();
        // title-author
        guiGraphics.m_280056_(
                Minecraft.m_91087_().f_91062_,
                Component.m_237117_("fml.menu.mods.info.authors").getString().replace("{0}", ""),
                infoPanel.left+6,y+106,0xff00ff,true);
        // draw creator
        int authors_step = infoPanel.width/5;
        // first creator
        guiGraphics.blitInscribed(
                new ResourceLocation("space:textures/info/creator/maple_lantern.png"),
                infoPanel.left+6,y+118,
                16,16,
                512,512,
                false,false
        );
        // Each name starts 22 pixels right of its 16-pixel icon's left edge and at y+122. That is
        // four pixels below the icon top at y+118, which puts the text near the icon's middle.
        guiGraphics.m_280056_(
                Minecraft.m_91087_().f_91062_,
                "Maple Lantern",
                infoPanel.left+28,y+123-1,
                0xffbf00,true
        );
        // second creator
        guiGraphics.blitInscribed(
                new ResourceLocation("space:textures/info/creator/quill.png"),
                infoPanel.left+6+authors_step,y+118,
                16,16,
                512,512,
                false,false
        );
        // Shifted by one authors_step. With a width of 200, this text starts at left+68.
        guiGraphics.m_280056_(
                Minecraft.m_91087_().f_91062_,
                "Quill",
                infoPanel.left+28+authors_step,y+123-1,
                0xffbf00,true
        );
        // studio
        guiGraphics.blitInscribed(
                new ResourceLocation("space:textures/info/creator/harbor_studio.png"),
                infoPanel.left+6+authors_step*2,y+118,
                16,16,
                512,512,
                false,false
        );
        // Shifted by two steps. With a width of 200, the icon is at left+86 and the text at
        // left+108, so columns can overlap on narrow panels with long names.
        guiGraphics.m_280056_(
                Minecraft.m_91087_().f_91062_,
                "Harbor Studio",
                infoPanel.left+28+authors_step*2,y+123-1,
                0xffbf00,true
        );
        // mod version
        guiGraphics.m_280056_(
                Minecraft.m_91087_().f_91062_,
                ForgeI18n.parseMessage("fml.menu.mods.info.version", "0.0.5.2"),
                infoPanel.left+6,y+142,
                0xffffff,true);
        // mod license
        guiGraphics.m_280056_(
                Minecraft.m_91087_().f_91062_,
                ForgeI18n.parseMessage("fml.menu.mods.info.license", "ARR"),
                infoPanel.left+6,y+152,
                0xffffff,true);
        // mod link
        int links_step = infoPanel.width/5;
        // discord
        guiGraphics.blitInscribed(
                new ResourceLocation("space:textures/info/link/discord.png"),
                infoPanel.left+links_step,y+144+24,
                16,16,
                512,512,
                false,false
                );
        // qq
        guiGraphics.blitInscribed(
                new ResourceLocation("space:textures/info/link/qq.png"),
                infoPanel.left+links_step*2,y+144+24,
                16,16,
                512,512,
                false,false
        );
    }
}
