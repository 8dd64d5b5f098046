/*
 * Loads space worlds from JSON data-pack files: on every server reload it empties the server
 * registries and its own maps, keeps each object file for syncing, and parses it into a SpaceWorld
 * with its bodies and, for bodies that carry a "world" block, a CelestialWorld. The client feeds
 * the files it receives through readJson, which runs the same parser but fills only the client
 * registries. Only the server side also builds dimension, dimension type and biome JSON for each
 * level. Parsing throws on a missing required key or an unknown body type.
 */
package org.garleria.space.util.manger;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.garleria.space.util.classes.CelestialBody;
import org.garleria.space.util.classes.CelestialWorld;
import org.garleria.space.util.classes.SpaceWorld;
import org.garleria.space.util.classes.celestial_body.BlackHole;
import org.garleria.space.util.classes.celestial_body.Meteoroid;
import org.garleria.space.util.classes.celestial_body.Planet;
import org.garleria.space.util.classes.celestial_body.Star;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.joml.Vector4d;

/**
 * Reads the space worlds of the data packs, files data/&lt;namespace&gt;/space_world/*.json (format in the README):
 * on the server at each reload, on the client from the files the server sends. The server also keeps the files to
 * send, and the dimension, dimension type and biome of each world for the registry loading.
 */
@Mod.EventBusSubscriber(modid = "space", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SpaceModDataPackManger extends SimpleJsonResourceReloadListener {
    /**
     * Keyed by space world id; the per-celestial-level maps below are keyed by celestial world id,
     * and SyncDataPack by the file's location.
     */
    public static final Map<ResourceLocation, JsonElement> SpaceLevelDimensions = new ConcurrentHashMap<>();
    public static final Map<ResourceLocation, JsonElement> CelestialLevelDimensions = new ConcurrentHashMap<>();
    public static final Map<ResourceLocation, JsonElement> CelestialLevelDimensionTypes = new ConcurrentHashMap<>();
    public static final Map<ResourceLocation, JsonElement> CelestialLevelBiomes = new ConcurrentHashMap<>();
    public static final Map<ResourceLocation, JsonObject> SyncDataPack = new ConcurrentHashMap<>();

    private SpaceModDataPackManger() {
        // "space_world" is the directory the parent listener scans for JSON files before passing
        // them in parsed.
        super(new Gson(), "space_world");
    }

    @SubscribeEvent
    public static void onAddReloadListener(AddReloadListenerEvent event) {
        // A fresh listener is added on every reload-listener event.
        event.addListener(new SpaceModDataPackManger());
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> files, ResourceManager resourceManager, ProfilerFiller profiler) {
        // Everything is cleared before any file is read, so worlds dropped from the packs
        // disappear and the puts made by read are not wiped afterwards.
        SpaceWorld.clear(true);
        CelestialWorld.clear(true);
        SpaceLevelDimensions.clear();
        CelestialLevelDimensions.clear();
        CelestialLevelDimensionTypes.clear();
        CelestialLevelBiomes.clear();
        SyncDataPack.clear();
        files.forEach((location, json) -> {
            // Files whose top level is not a JSON object are skipped; a file that makes read throw
            // ends this loop, leaving only the files handled before it stored.
            if (json.isJsonObject()) {
                // Stored before parsing, so a file is queued for sending even if read then throws
                // on it.
                SyncDataPack.put(location, json.getAsJsonObject());
                read(json.getAsJsonObject(), true);
            }
        });
    }

    public static void readJson(JsonObject json, ResourceLocation location) {
        // The client path: same parser, with server set to false, so only the client registries
        // change.
        read(json, false);
    }

    /**
     * A resource whose content is the given JSON text.
     */
    public static Resource getResource(String json) {
        // The stream supplier opens a new stream over the UTF-8 bytes on each call, and the
        // resource is tagged with the pack id "space".
        return new Resource(() -> "space", () -> new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
    }

    private static void read(JsonObject json, boolean server) {
        // "world" is required; its value becomes the space world id and the level string every
        // body records.
        ResourceLocation worldId = new ResourceLocation(json.get("world").getAsString());
        // "sky_box" is optional and null when absent; "scale" defaults to 1, meaning one space
        // unit per block.
        SpaceWorld spaceWorld = new SpaceWorld(worldId,
                json.has("sky_box") ? new ResourceLocation(json.get("sky_box").getAsString()) : null,
                json.has("scale") ? json.get("scale").getAsDouble() : 1);
        // "bodies" is required; when it is absent the array is null and this loop fails.
        for (JsonElement element : json.getAsJsonArray("bodies")) {
            JsonObject body = element.getAsJsonObject();
            CelestialBody celestialBody = readBody(worldId.toString(), body);
            // Bodies are added in file order, and a repeated name replaces the earlier body.
            spaceWorld.putCelestialBody(celestialBody);
            if (body.has("world")) {
                JsonObject world = body.getAsJsonObject("world");
                // A body's "world" block needs "id", "height" and "gravity", and links the new
                // celestial level to this body and to the space world.
                ResourceLocation celestialWorldId = new ResourceLocation(world.get("id").getAsString());
                CelestialWorld.putCelestialWorld(new CelestialWorld(celestialWorldId, worldId, celestialBody,
                        world.get("height").getAsDouble(), world.get("gravity").getAsDouble()), server);
                if (server) {
                    CelestialLevelDimensions.put(celestialWorldId, dimension(celestialWorldId.toString()));
                    // Every celestial level gets the same fixed dimension type and biome JSON.
                    CelestialLevelDimensionTypes.put(celestialWorldId, JsonParser.parseString("{\"min_y\":-64,\"height\":384}"));
                    CelestialLevelBiomes.put(celestialWorldId, JsonParser.parseString("{\"has_precipitation\":false,\"temperature\":0.5,\"downfall\":0.0}"));
                }
            }
        }
        // The world is registered only after all its bodies are added, so getAllSpaceWorldServer
        // never lists it half filled; a later file with the same world id replaces it.
        SpaceWorld.putSpaceWorld(spaceWorld, server);
        if (server) {
            // The space level uses the overworld dimension type, while each celestial level's
            // dimension names its own id as type, the same key under which its dimension type is
            // stored.
            SpaceLevelDimensions.put(worldId, dimension("minecraft:overworld"));
        }
    }

    private static JsonElement dimension(String type) {
        // A flat generator with an empty layer list and the void biome, so the level has no
        // terrain.
        return JsonParser.parseString("{\"type\":\"" + type + "\",\"generator\":{\"type\":\"minecraft:flat\",\"settings\":{\"layers\":[],\"biome\":\"minecraft:the_void\"}}}");
    }

    private static CelestialBody readBody(String level, JsonObject body) {
        String name = body.get("name").getAsString();
        Vector3d pos = vector(body, "position");
        Quaterniond rotate = quaternion(body, "rotation");
        double radius = body.get("radius").getAsDouble();
        // "type" picks the class; any other value throws with the JSON value in the message.
        CelestialBody celestialBody = switch (body.get("type").getAsString()) {
            case "star" -> new Star(level, name, pos, rotate, radius, body.get("temperature").getAsDouble());
            case "black_hole" -> new BlackHole(level, name, pos, rotate, radius);
            case "meteoroid" -> new Meteoroid(level, name, pos, rotate, radius);
            case "planet" -> readPlanet(new Planet(level, name, pos, rotate, radius, location(body, "surface")), body);
            default -> throw new IllegalArgumentException("Unknown celestial body type " + body.get("type"));
        };
        // Mass defaults to 0, and speed and angular speed default to the zero vector through
        // vector.
        celestialBody.setMass(body.has("mass") ? body.get("mass").getAsDouble() : 0);
        celestialBody.setSpeed(vector(body, "speed"));
        celestialBody.setAngularSpeed(vector(body, "angular_speed"));
        return celestialBody;
    }

    private static Planet readPlanet(Planet planet, JsonObject body) {
        // Each optional key is applied only when present, so an absent key leaves the Planet's own
        // value in place.
        if (body.has("surface_night")) planet.setPlanetSurfaceNight(location(body, "surface_night"));
        if (body.has("normal")) planet.setPlanetNormal(location(body, "normal"));
        if (body.has("fluid")) planet.setPlanetFluid(location(body, "fluid"));
        if (body.has("cloud")) planet.setPlanetCloud(location(body, "cloud"));
        if (body.has("ring")) planet.setPlanetRing(location(body, "ring"));
        if (body.has("atmospheric_height")) planet.setAtmosphericHeight(body.get("atmospheric_height").getAsDouble());
        if (body.has("atmospheric_color")) {
            JsonArray color = body.getAsJsonArray("atmospheric_color");
            // The colour array must hold four numbers, taken in order as the vector's x, y, z and
            // w.
            planet.setAtmosphericColor(new Vector4d(color.get(0).getAsDouble(), color.get(1).getAsDouble(), color.get(2).getAsDouble(), color.get(3).getAsDouble()));
        }
        if (body.has("atmospheric_temperature")) planet.setAtmosphericTemperature(body.get("atmospheric_temperature").getAsDouble());
        if (body.has("atmospheric_molar_mass")) planet.setAtmosphericMolarMass(body.get("atmospheric_molar_mass").getAsDouble());
        if (body.has("atmospheric_sea_level_density")) planet.setAtmosphericSeaLevelDensity(body.get("atmospheric_sea_level_density").getAsDouble());
        if (body.has("carmen_line_height")) planet.setCarmenLineHeight(body.get("carmen_line_height").getAsDouble());
        if (body.has("cloud_height")) planet.setCloudHeight(body.get("cloud_height").getAsDouble());
        if (body.has("ring_inside_height")) planet.setRingInsideHeight(body.get("ring_inside_height").getAsDouble());
        if (body.has("ring_outside_height")) planet.setRingOutsideHeight(body.get("ring_outside_height").getAsDouble());
        if (body.has("ring_rotate")) planet.setRingRotate(quaternion(body, "ring_rotate"));
        return planet;
    }

    private static ResourceLocation location(JsonObject json, String key) {
        return new ResourceLocation(json.get(key).getAsString());
    }

    private static Vector3d vector(JsonObject json, String key) {
        // An absent key gives the zero vector; when present the array needs at least three
        // numbers.
        if (!json.has(key)) return new Vector3d();
        JsonArray array = json.getAsJsonArray(key);
        return new Vector3d(array.get(0).getAsDouble(), array.get(1).getAsDouble(), array.get(2).getAsDouble());
    }

    private static Quaterniond quaternion(JsonObject json, String key) {
        if (!json.has(key)) return new Quaterniond();
        JsonArray array = json.getAsJsonArray(key);
        // Read as x, y, z, w and normalized, so [0, 0, 0, 2] becomes the identity (0, 0, 0, 1); an
        // absent key also gives the identity.
        return new Quaterniond(array.get(0).getAsDouble(), array.get(1).getAsDouble(), array.get(2).getAsDouble(), array.get(3).getAsDouble()).normalize();
    }
}
