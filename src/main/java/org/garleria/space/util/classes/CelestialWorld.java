package org.garleria.space.util.classes;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3d;
import org.joml.Quaterniond;
import org.joml.Vector3d;

/**
 * The level WorldID of a celestial body of the space world SpaceWorldID. The level is the body's surface laid flat,
 * one block a metre: x runs east along the equator (longitude x / radius), z runs south (latitude -z / radius), and y
 * is the height above the body's radius. Height is where a player leaves for space, G the surface gravity.
 */
public class CelestialWorld {
    /**
     * Server and client copies are kept apart, so the server's reading and the client's copy never
     * replace each other when both sides run in one process. Both are keyed by the level id as a
     * string.
     */
    private static final Map<String, CelestialWorld> SERVER = new ConcurrentHashMap<>();
    private static final Map<String, CelestialWorld> CLIENT = new ConcurrentHashMap<>();

    public final ResourceLocation WorldID;
    public final ResourceLocation SpaceWorldID;
    public final double Height;
    public final double G;
    private final CelestialBody celestialBody;

    public CelestialWorld(ResourceLocation WorldID, ResourceLocation SpaceWorldID, CelestialBody celestialBody, double Height, double G) {
        this.WorldID = WorldID;
        this.SpaceWorldID = SpaceWorldID;
        this.celestialBody = celestialBody;
        this.Height = Height;
        this.G = G;
    }

    public static CelestialWorld getCelestialWorldServer(Level level) {
        // The key is the level's id as a string, the same key putCelestialWorld stores under.
        // Gives null for a null level or for a level that is no celestial world.
        return level == null ? null : SERVER.get(level.m_46472_().m_135782_().toString());
    }

    public static CelestialWorld getCelestialWorldServer(CelestialBody celestialBody) {
        // Matches by identity, so only the very body object the world was read with counts. Scans
        // every world and gives the first match, or null if none matches.
        return SERVER.values().stream().filter(world -> world.celestialBody == celestialBody).findFirst().orElse(null);
    }

    public static CelestialWorld getCelestialWorldClient(Level level) {
        return level == null ? null : CLIENT.get(level.m_46472_().m_135782_().toString());
    }

    /**
     * A later world with the same id replaces the earlier one.
     */
    public static void putCelestialWorld(CelestialWorld celestialWorld, boolean server) {
        (server ? SERVER : CLIENT).put(celestialWorld.WorldID.toString(), celestialWorld);
    }

    public static void clear(boolean server) {
        (server ? SERVER : CLIENT).clear();
    }

    public CelestialBody getCelestialBody() {
        return celestialBody;
    }

    /**
     * The rotation that turns the level's axes (east, up, south) at this point into the body's own axes.
     */
    private Quaterniond surfaceRotate(double x, double z) {
        // The arc length along the surface becomes an angle. With radius 1000, x = 1570.8 gives
        // longitude π/2.
        double longitude = x / celestialBody.getRadius();
        double latitude = -z / celestialBody.getRadius();
        Vector3d east = new Vector3d(Math.cos(longitude), 0, -Math.sin(longitude));
        Vector3d up = new Vector3d(Math.sin(longitude) * Math.cos(latitude), Math.sin(latitude), Math.cos(longitude) * Math.cos(latitude));
        // At x = z = 0: east (1,0,0), up (0,0,1), so south = east × up = (0,-1,0). Going south
        // lowers the body's y, as latitude = -z requires.
        Vector3d south = new Vector3d(east).cross(up);
        // The three vectors are the matrix columns, so level x maps to east, y to up and z to
        // south.
        return new Quaterniond().setFromNormalized(new Matrix3d(east, up, south));
    }

    public Vector3d getSpacePosFromWorldPos(Vector3d pos, float PartialTick) {
        // The point stands radius + y out along the local up. With radius 1000 at x = z = 0, y =
        // 10 gives (0, 0, 1010) in body axes.
        Vector3d local = surfaceRotate(pos.x, pos.z).transform(new Vector3d(0, celestialBody.getRadius() + pos.y, 0));
        return celestialBody.getSmoothRotate(PartialTick).transform(local).add(celestialBody.getSmoothPos(PartialTick));
    }

    public Vector3d getSpacePosFromWorldPos(Vec3 pos, float PartialTick) {
        return getSpacePosFromWorldPos(new Vector3d(pos.m_7096_(), pos.m_7098_(), pos.m_7094_()), PartialTick);
    }

    public Vector3d getWorldPosFromSpacePos(Vector3d pos, float PartialTick) {
        Vector3d local = celestialBody.getSmoothRotate(PartialTick).transformInverse(new Vector3d(pos).sub(celestialBody.getSmoothPos(PartialTick)));
        double distance = local.length();
        // atan2(x, z) undoes up = (sin lon cos lat, sin lat, cos lon cos lat). Longitude comes
        // back in -π..π, so x comes back within ±π·radius.
        double longitude = Math.atan2(local.x, local.z);
        // Rounding can push y / distance just past ±1, where asin would give NaN.
        double latitude = Math.asin(Math.max(-1, Math.min(1, local.y / distance)));
        return new Vector3d(longitude * celestialBody.getRadius(), distance - celestialBody.getRadius(), -latitude * celestialBody.getRadius());
    }

    /**
     * The rotation that turns space directions into the level's directions at this point.
     */
    public Quaterniond getRotateFromWorldPos(double x, double y, double z, float PartialTick) {
        // The body's spin is applied after the surface turn, which maps level to space; the
        // inverse maps space to level. The height y has no effect.
        return celestialBody.getSmoothRotate(PartialTick).mul(surfaceRotate(x, z)).invert();
    }

    public Quaterniond getRotateFromWorldPos(Vec3 pos, float PartialTick) {
        return getRotateFromWorldPos(pos.m_7096_(), pos.m_7098_(), pos.m_7094_(), PartialTick);
    }

    public Quaterniond getRotateFromWorldPos(Vector3d pos, float PartialTick) {
        return getRotateFromWorldPos(pos.x, pos.y, pos.z, PartialTick);
    }
}
