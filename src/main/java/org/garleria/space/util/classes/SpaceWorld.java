/*
 * Keeps two registries of space worlds, one for the server side and one for the client side, each
 * keyed by the world id string, plus each world's own bodies keyed by name in the order they were
 * added. Static lookups take a Level or an id string and return null when nothing matches,
 * putSpaceWorld replaces any world with the same id, and clear empties one side only. Access to a
 * world's body map is synchronized, and getAllCelestialBody hands out a copy, so a caller such as
 * the orbit thread can loop over bodies while another thread adds more. Scale turns block-space
 * vectors into space vectors and back.
 */
package org.garleria.space.util.classes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;

/**
 * A space world: the level WorldID and the celestial bodies in it. A block of that level is Scale space units (metres)
 * along each axis. Space worlds are kept twice: as the server read them from its data packs, and as the client got
 * them from the server.
 */
public class SpaceWorld {
    /**
     * Concurrent maps because the orbit thread reads the server map through getAllSpaceWorldServer
     * while a reload clears and refills it.
     */
    private static final Map<String, SpaceWorld> SERVER = new ConcurrentHashMap<>();
    private static final Map<String, SpaceWorld> CLIENT = new ConcurrentHashMap<>();

    public final ResourceLocation WorldID;
    public final ResourceLocation SkyBoxTexture;
    /**
     * A block vector is multiplied by Scale to get space units, and a space vector is divided by
     * it to get blocks; with Scale 1000, block (10, 100, 0) becomes (10000, 100000, 0).
     */
    public final double Scale;
    /**
     * Insertion order is kept, so bodies are listed in the order they were put; putting a second
     * body with the same name replaces the first but keeps the first one's place.
     */
    private final Map<String, CelestialBody> celestialBodies = new LinkedHashMap<>();

    public SpaceWorld(ResourceLocation WorldID, ResourceLocation SkyBoxTexture, double Scale) {
        this.WorldID = WorldID;
        this.SkyBoxTexture = SkyBoxTexture;
        this.Scale = Scale;
    }

    /**
     * A null level gives null rather than failing, and so does a level that has no registered
     * space world.
     */
    public static SpaceWorld getSpaceWorldServer(Level level) {
        return level == null ? null : SERVER.get(level.m_46472_().m_135782_().toString());
    }

    public static SpaceWorld getSpaceWorldServer(String WorldID) {
        return SERVER.get(WorldID);
    }

    public static SpaceWorld getSpaceWorldClient(Level level) {
        return level == null ? null : CLIENT.get(level.m_46472_().m_135782_().toString());
    }

    public static SpaceWorld getSpaceWorldClient(String WorldID) {
        return CLIENT.get(WorldID);
    }

    public static Collection<SpaceWorld> getAllSpaceWorldServer() {
        // A snapshot: later puts or a clear do not change a list already handed out.
        return List.copyOf(SERVER.values());
    }

    public static void putSpaceWorld(SpaceWorld spaceWorld, boolean server) {
        (server ? SERVER : CLIENT).put(spaceWorld.WorldID.toString(), spaceWorld);
    }

    public static void clear(boolean server) {
        (server ? SERVER : CLIENT).clear();
    }

    public synchronized CelestialBody getCelestialBody(String name) {
        return celestialBodies.get(name);
    }

    public synchronized void putCelestialBody(CelestialBody celestialBody) {
        celestialBodies.put(celestialBody.getName(), celestialBody);
    }

    public synchronized List<CelestialBody> getAllCelestialBody() {
        // Copied under the lock, so callers may sort or iterate it without holding the lock.
        return new ArrayList<>(celestialBodies.values());
    }

    /**
     * Every body, nearest surface first.
     */
    public List<CelestialBody> getNearCelestialBody(Vector3d pos) {
        List<CelestialBody> list = getAllCelestialBody();
        // Sorted by distance from the body's centre minus its radius, so a body 5000 away with
        // radius 1000 (key 4000) comes before one 4500 away with radius 0; a point inside a body
        // gives a negative key and puts that body first.
        list.sort(Comparator.comparingDouble(body -> body.getPos().distance(pos) - body.getRadius()));
        return list;
    }

    public Vector3d convertMinecraftSpaceVectorToSpaceVector(Vector3d vector) {
        // Works on a copy, so the caller's vector is left unchanged; with Scale 0 the divide below
        // gives infinite or NaN components.
        return new Vector3d(vector).mul(Scale);
    }

    public Vector3d convertMinecraftSpaceVectorToSpaceVector(Vec3 vector) {
        return new Vector3d(vector.m_7096_(), vector.m_7098_(), vector.m_7094_()).mul(Scale);
    }

    public Vector3d convertSpaceVectorToMinecraftSpaceVector(Vector3d vector) {
        return new Vector3d(vector).div(Scale);
    }
}
