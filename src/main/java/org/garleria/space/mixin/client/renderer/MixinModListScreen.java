/*
 * Takes over drawing of a Forge mod-list info panel when the first text line reads exactly
 * "space". The drawPanel head injection flattens that line's code points into a string and stores
 * whether it matches in space$panelShown. On a match it cancels the vanilla drawing and hands the
 * panel to ModListScreenRender. mouseClicked only reads that flag, so it acts on the result of the
 * most recent draw. It opens one of two links when a click lands in one of two fixed boxes.
 */
package org.garleria.space.mixin.client.renderer;

import com.mojang.blaze3d.vertex.Tesselator;

import java.util.Collections;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.FormattedCharSink;
import net.minecraftforge.client.gui.ModListScreen;

import org.garleria.space.client.gui.ModListScreenRender;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "net.minecraftforge.client.gui.ModListScreen$InfoPanel")
public class MixinModListScreen {

    @Shadow private List<FormattedCharSequence> lines = Collections.emptyList();
    /**
     * Reset to false at every draw; a panel with no lines, or one that was never drawn, keeps it
     * false, so its clicks open nothing.
     */
    @Unique private boolean space$panelShown;

    @Inject(method = "drawPanel", at = @At("HEAD"), cancellable = true, remap = false)
    private void DrawSpacePanel(GuiGraphics guiGraphics, int entryRight, int relativeY, Tesselator tess, int mouseX, int mouseY, CallbackInfo ci){
        space$panelShown = false;
        if(this.lines.isEmpty()) return;
        final StringBuilder first_line = new StringBuilder();
        // The sink ignores index and style and returns true for every character, collecting the
        // plain text of the first line.
        FormattedCharSink sink = (index, style, codePoint) -> {
            first_line.appendCodePoint(codePoint);
            return true;
        };
        this.lines.get(0).m_13731_(sink);
        space$panelShown = first_line.toString().equals("space");
        if(space$panelShown){
            // Cancelling before the custom render means only ModListScreenRender draws this panel.
            ci.cancel();
            ModListScreen.InfoPanel infoPanel = (ModListScreen.InfoPanel)(Object)this;
            ModListScreenRender.render(guiGraphics,entryRight,relativeY,tess,mouseX,mouseY,infoPanel);
        }
    }

    @Inject(method = "mouseClicked", at = @At("HEAD"), remap = false)
    public void mouseClicked(final double mouseX, final double mouseY, final int button, CallbackInfoReturnable<Boolean> cir) {
        // The links belong to the mod's own panel, so clicks on another mod's panel open nothing.
        if (!space$panelShown) return;
        ModListScreen.InfoPanel infoPanel = (ModListScreen.InfoPanel)(Object)this;
        // With width 200 and left 10, the step is 40, so the boxes span x 48–70 and 88–110. Both
        // use y 178–200, which is compared as a fixed value rather than offset by the panel top.
        int links_step = infoPanel.width / 5;

        if (mouseX >= (infoPanel.left + links_step) - 2 && mouseX <= (infoPanel.left + links_step) + 20 && mouseY >= 178 && mouseY <= 200)
            Util.m_137581_().m_137646_("https://chat.example/invite");
        else if (mouseX >= (infoPanel.left + (links_step * 2)) - 2 && mouseX <= (infoPanel.left + (links_step * 2)) + 20 && mouseY >= 178 && mouseY <= 200)
            Util.m_137581_().m_137646_("https://group.example/join");
    }
}
