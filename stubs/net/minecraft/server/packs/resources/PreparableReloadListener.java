// Stand-in for Minecraft's PreparableReloadListener: data that is read again when the data packs are reloaded.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    /**
     * This runs at once on the caller's thread, unlike Minecraft's staged asynchronous reload.
     */
    void reload(ResourceManager resourceManager);
}
