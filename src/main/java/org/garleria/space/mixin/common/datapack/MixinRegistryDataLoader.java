/*
 * Extends registry loading so that dimensions, dimension types and biomes held in
 * SpaceModDataPackManger's static maps are loaded as if they were files. The first injection
 * rewrites the set of found resources that loadRegistryContents iterates, adding one entry per
 * stored world id that has no file yet. The second runs inside that iteration, just before the
 * entry's condition check, and swaps the parsed JSON of matching dimension entries for the stored
 * value. Both injections read the same static maps, so those maps must be filled before registries
 * load.
 */
package org.garleria.space.mixin.common.datapack;

import com.google.gson.JsonElement;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.sugar.Local;
import com.llamalad7.mixinextras.sugar.ref.LocalRef;
import com.mojang.serialization.Decoder;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.WritableRegistry;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import org.garleria.space.util.manger.SpaceModDataPackManger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(RegistryDataLoader.class)
public class MixinRegistryDataLoader {
    // 用于自定义指定的重载器
    @ModifyExpressionValue(method = "loadRegistryContents", at = @At(value = "INVOKE", target = "Ljava/util/Map;entrySet()Ljava/util/Set;"))
    private static Set<Map.Entry<ResourceLocation, Resource>> redirectLoadRegistryContents(Set<Map.Entry<ResourceLocation, Resource>> original, @Local String directory) {
        // Entry-set views of a map do not support adding, so additions go into a HashSet copy and
        // the original map is left untouched.
        Set<Map.Entry<ResourceLocation, Resource>> datas = new HashSet<>(original);
        // Only these three directories are extended; for any other directory the copy is returned
        // with the same entries.
        if (directory.equals("dimension")) {
            for (ResourceLocation WorldId : SpaceModDataPackManger.SpaceLevelDimensions.keySet()) {
                // Each check streams the whole set, so an existing resource at the same location
                // wins and the stored one is not added; the cost grows with the number of files
                // times the number of ids.
                if (datas.stream().anyMatch(entry -> entry.getKey().toString().equals(WorldId.m_135827_() + ":dimension/" + WorldId.m_135815_() + ".json"))) {
                    continue;
                }
                // The map's values are JsonElements, since the second injection sets them into the
                // JsonElement ref, so getResource receives their serialized text. Unlike the loops
                // below, this loop does not skip the three vanilla ids.
                Resource resource = SpaceModDataPackManger.getResource(SpaceModDataPackManger.SpaceLevelDimensions.get(WorldId).toString());
                datas.add(Map.entry(ResourceLocation.fromNamespaceAndPath(WorldId.m_135827_(), "dimension/" + WorldId.m_135815_() + ".json"), resource));
            }
            for (ResourceLocation WorldId : SpaceModDataPackManger.CelestialLevelDimensions.keySet()) {
                // The three vanilla ids are skipped even when no file for them is present, so they
                // are never added from this map.
                if (datas.stream().anyMatch(entry -> entry.getKey().toString().equals(WorldId.m_135827_() + ":dimension/" + WorldId.m_135815_() + ".json"))
                        || WorldId.toString().equals("minecraft:overworld")
                        || WorldId.toString().equals("minecraft:the_end")
                        || WorldId.toString().equals("minecraft:the_nether")) {
                    continue;
                }
                Resource resource = SpaceModDataPackManger.getResource(SpaceModDataPackManger.CelestialLevelDimensions.get(WorldId).toString());
                datas.add(Map.entry(ResourceLocation.fromNamespaceAndPath(WorldId.m_135827_(), "dimension/" + WorldId.m_135815_() + ".json"), resource));
            }
        } else if (directory.equals("dimension_type")) {
            // Same pattern as the dimension loops, using the dimension_type folder.
            for (ResourceLocation WorldId : SpaceModDataPackManger.CelestialLevelDimensionTypes.keySet()) {
                if (datas.stream().anyMatch(entry -> entry.getKey().toString().equals(WorldId.m_135827_() + ":dimension_type/" + WorldId.m_135815_() + ".json"))
                        || WorldId.toString().equals("minecraft:overworld")
                        || WorldId.toString().equals("minecraft:the_end")
                        || WorldId.toString().equals("minecraft:the_nether")) {
                    continue;
                }
                Resource resource = SpaceModDataPackManger.getResource(SpaceModDataPackManger.CelestialLevelDimensionTypes.get(WorldId).toString());
                datas.add(Map.entry(ResourceLocation.fromNamespaceAndPath(WorldId.m_135827_(), "dimension_type/" + WorldId.m_135815_() + ".json"), resource));
            }
        } else if (directory.equals("worldgen/biome")) {
            // Same pattern again, using the worldgen/biome folder.
            for (ResourceLocation WorldId : SpaceModDataPackManger.CelestialLevelBiomes.keySet()) {
                if (datas.stream().anyMatch(entry -> entry.getKey().toString().equals(WorldId.m_135827_() + ":worldgen/biome/" + WorldId.m_135815_() + ".json"))
                        || WorldId.toString().equals("minecraft:overworld")
                        || WorldId.toString().equals("minecraft:the_end")
                        || WorldId.toString().equals("minecraft:the_nether")) {
                    continue;
                }
                Resource resource = SpaceModDataPackManger.getResource(SpaceModDataPackManger.CelestialLevelBiomes.get(WorldId).toString());
                datas.add(Map.entry(ResourceLocation.fromNamespaceAndPath(WorldId.m_135827_(), "worldgen/biome/" + WorldId.m_135815_() + ".json"), resource));
            }
        }
        // The caller iterates whatever set is returned here, so every added entry goes through the
        // normal parse and decode path.
        return datas;
    }

    // 用于直接重载内容
    @Inject(method = "loadRegistryContents",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraftforge/common/crafting/conditions/ICondition;shouldRegisterEntry(Lcom/google/gson/JsonElement;)Z"
            )
    )
    private static <E> void injectRegistryContents(RegistryOps.RegistryInfoLookup lookup,
                                                   ResourceManager resourceManager,
                                                   ResourceKey<? extends Registry<E>> resourceKey,
                                                   WritableRegistry<E> registry,
                                                   Decoder<E> decoder,
                                                   Map<ResourceKey<?>,
                                                           Exception> map,
                                                   CallbackInfo ci,
                                                   @Local String directory,
                                                   @Local Map.Entry<ResourceLocation, Resource> entry,
                                                   @Local LocalRef<JsonElement> jsonelement) {
        // Only dimension entries are replaced here; dimension_type and biome entries keep the
        // content getResource produced for them.
        if (directory.equals("dimension")) {
            for (ResourceLocation WorldId : SpaceModDataPackManger.SpaceLevelDimensions.keySet()) {
                ResourceLocation resourcelocation = entry.getKey();
                // The key must begin with the literal "space:" prefix, so an entry added above
                // under any other first part never matches. Both conditions must hold for the
                // replacement to happen.
                if (resourcelocation.toString().equals("space:dimension/" + WorldId.m_135815_() + ".json")
                        && "space".equals(entry.getValue().m_215506_())) {
                    // Replaces the parsed file contents with the manager's stored JSON for this
                    // world id, only in the entry added above, so a data pack's own file wins.
                    jsonelement.set(SpaceModDataPackManger.SpaceLevelDimensions.get(WorldId));
                }
            }
        }
    }
}
