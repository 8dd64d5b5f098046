// Stand-in for Minecraft's PostChain: a chain of post effects over the screen, read from the chain file the mod names
// (assets/<namespace>/<path>): its targets, sized like the screen unless the file gives a size, and its passes, each an
// effect reading one target and writing another. Drawing a chain records each pass.
package net.minecraft.client.renderer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class PostChain {
    private final RenderTarget f_110006_;
    public final List<PostPass> f_110009_ = new ArrayList<>();
    private final Map<String, RenderTarget> f_110010_ = new HashMap<>();
    private final List<RenderTarget> f_110011_ = new ArrayList<>();
    private int f_110013_, f_110014_;

    /**
     * The texture and resource managers are ignored here: the chain file is read from the class
     * path, whereas Minecraft reads it through the resource manager.
     */
    public PostChain(Object textureManager, Object resourceManager, RenderTarget screenTarget, ResourceLocation location) throws IOException {
        f_110006_ = screenTarget;
        f_110013_ = screenTarget.f_83915_;
        f_110014_ = screenTarget.f_83916_;
        String path = "assets/" + location.m_135827_() + "/" + location.m_135815_();
        try (InputStream in = PostChain.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new IOException("No post chain " + path);
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            if (json.has("targets")) for (JsonElement target : json.getAsJsonArray("targets")) parseTargetNode(target);
            JsonArray passes = json.getAsJsonArray("passes");
            for (JsonElement element : passes) {
                JsonObject pass = element.getAsJsonObject();
                f_110009_.add(new PostPass(pass.get("name").getAsString() + " (" + pass.get("intarget").getAsString() + " -> " + pass.get("outtarget").getAsString() + ")"));
            }
        }
    }

    private void parseTargetNode(JsonElement json) {
        if (json.isJsonPrimitive()) {
            m_110038_(json.getAsString(), f_110013_, f_110014_);
            return;
        }
        JsonObject jsonObject = json.getAsJsonObject();
        String name = jsonObject.get("name").getAsString();
        int i = jsonObject.has("width") ? jsonObject.get("width").getAsInt() : f_110013_;
        int j = jsonObject.has("height") ? jsonObject.get("height").getAsInt() : f_110014_;
        if (f_110010_.containsKey(name)) throw new IllegalArgumentException(name + " is already defined");
        m_110038_(name, i, j);
    }

    public void m_110038_(String name, int width, int height) {
        RenderTarget target = new TextureTarget(width, height, true, false);
        f_110010_.put(name, target);
        if (width == f_110013_ && height == f_110014_) f_110011_.add(target);
    }

    public RenderTarget m_110036_(String name) { return f_110010_.get(name); }

    public void resize(int width, int height) {
        f_110013_ = width;
        f_110014_ = height;
        for (RenderTarget target : f_110011_) target.m_83941_(width, height, false);
    }

    public void m_110025_(int width, int height) { resize(width, height); }

    /**
     * Minecraft runs each pass's shader from its input target into its output target; here each
     * pass only records a draw, and the partial tick is ignored.
     */
    public void m_110023_(float partialTick) {
        for (PostPass pass : f_110009_) RenderSystem.recordDraw(pass.m_110074_(), 4);
    }
}
