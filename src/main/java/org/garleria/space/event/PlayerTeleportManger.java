/*
 * Moves players between a planet's level and its surrounding space level at the start of each
 * level tick on the server side. In a CelestialWorld, a player above its Height and rising is
 * mapped through space coordinates into the linked SpaceWorld's level. In a SpaceWorld, a player
 * within reach of the nearest celestial body is mapped onto that body's level. Both directions
 * call m_20334_ with zeros and set the f_19854_ to f_19792_ fields to the target. They then send a
 * SyncSmoothTeleportNewPosPacket with the target to the player's client, and move the player with
 * rotation kept relative.
 */
package org.garleria.space.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.RelativeMovement;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

import org.garleria.space.network.SpaceNetworkHandler;
import org.garleria.space.network.event.SyncSmoothTeleportNewPosPacket;
import org.garleria.space.util.accessor.SpacePlayerAccessor;
import org.garleria.space.util.classes.CelestialBody;
import org.garleria.space.util.classes.CelestialWorld;
import org.garleria.space.util.classes.SpaceWorld;
import org.garleria.space.util.classes.celestial_body.Planet;
import org.joml.Quaternionf;
import org.joml.Vector3d;

@Mod.EventBusSubscriber(modid = "space", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PlayerTeleportManger {
    @SubscribeEvent
    public static void onWorldTick(TickEvent.LevelTickEvent event) {
        // Work happens once per tick in the start phase, and only where m_5776_ is false.
        if (event.phase == TickEvent.Phase.START) {
            if (!event.level.m_5776_()) {
                CelestialWorld celestialWorld = CelestialWorld.getCelestialWorldServer(event.level);
                // A planet level takes the SpaceWorld named by its SpaceWorldID, and any other
                // level is tried as a SpaceWorld itself, so at most one branch below runs.
                SpaceWorld spaceWorld = celestialWorld == null ?
                        SpaceWorld.getSpaceWorldServer(event.level)
                        : SpaceWorld.getSpaceWorldServer(celestialWorld.SpaceWorldID.toString());

                if (celestialWorld != null) {
                    // The list is copied so that moving a player to another level inside the loop
                    // does not change the collection being iterated.
                    List<Player> players = new ArrayList<>(event.level.m_6907_());
                    for (Player player : players) {
                        Vec3 pos = player.m_20182_();
                        // Requires the height to be reached and y to be above f_19791_, so a
                        // player dropping back through the limit is not sent up.
                        if (player.m_20182_().m_7098_() >= celestialWorld.Height
                                && (player.m_20182_().m_7098_() - player.f_19791_ > 0)
                                && spaceWorld != null) {
                            // The world position is turned into a space position and then into
                            // coordinates of the space level.
                            Vector3d SpaceMinecraftPos = spaceWorld.convertSpaceVectorToMinecraftSpaceVector(
                                    celestialWorld.getSpacePosFromWorldPos(pos,1f)
                            );
                            // A position that is not finite leaves the player as it is.
                            if (!(Double.isFinite(SpaceMinecraftPos.x) && Double.isFinite(SpaceMinecraftPos.y) && Double.isFinite(SpaceMinecraftPos.z))) continue;

                            MinecraftServer minecraftServer = event.level.m_7654_();
                            if (minecraftServer == null) continue;

                            // The target level is found by the space world's WorldID; if the
                            // server or the level is absent, the player stays put.
                            ServerLevel serverLevel = minecraftServer.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, spaceWorld.WorldID));
                            if (serverLevel == null) continue;

                            player.m_20334_(0,0,0);
                            player.f_19854_ = SpaceMinecraftPos.x;
                            player.f_19790_ = SpaceMinecraftPos.x;
                            // The converted point is treated as an eye point and m_20192_ is
                            // subtracted, so with a target y of 200 and m_20192_ giving 1.5, the
                            // feet land at 198.5. The downward branch adds it back before
                            // converting, which keeps the two directions consistent.
                            player.f_19855_ = SpaceMinecraftPos.y - player.m_20192_();
                            player.f_19791_ = SpaceMinecraftPos.y - player.m_20192_();
                            player.f_19856_ = SpaceMinecraftPos.z;
                            player.f_19792_ = SpaceMinecraftPos.z;
                            if (player instanceof SpacePlayerAccessor freeRotatePlayerAccessor) {
                                // The body orientation is set to the inverse of the planet's
                                // rotation at the departure point. The current, previous and lerp
                                // values all get it, so they agree.
                                Quaternionf rotate = celestialWorld.getRotateFromWorldPos(pos.m_7096_(), pos.m_7098_(), pos.m_7094_(),1f).get(new Quaternionf()).invert();
                                freeRotatePlayerAccessor.spaceFR$setBodyRotation(rotate);
                                freeRotatePlayerAccessor.spaceFR$setBodyRotationO(rotate);
                                freeRotatePlayerAccessor.spaceFR$setLerpBodyRotation(rotate);
                            }

                            if (Double.isFinite(SpaceMinecraftPos.x) && Double.isFinite(SpaceMinecraftPos.y) && Double.isFinite(SpaceMinecraftPos.z)) {
                                if (!Double.isNaN(SpaceMinecraftPos.length())) {
                                    // The client gets the same feet position that the move below
                                    // uses.
                                    if (player instanceof ServerPlayer serverPlayer) SpaceNetworkHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> serverPlayer), new SyncSmoothTeleportNewPosPacket(new Vector3d(SpaceMinecraftPos.x(), SpaceMinecraftPos.y() - player.m_20192_(), SpaceMinecraftPos.z())));
                                    // Y_ROT and X_ROT are relative and the player's own yaw and
                                    // pitch are passed, so the view angle carries over.
                                    player.m_264318_(
                                            serverLevel,
                                            SpaceMinecraftPos.x(),
                                            SpaceMinecraftPos.y() - player.m_20192_(),
                                            SpaceMinecraftPos.z(),
                                            Set.of(RelativeMovement.Y_ROT, RelativeMovement.X_ROT),
                                            player.m_146908_(),
                                            player.m_146909_()
                                    );
                                }
                            }


                        }
                    }
                } else if (spaceWorld != null) {
                    List<Player> players = new ArrayList<>(event.level.m_6907_());
                    for (Player player : players) {
                        // Eye height is added to y before converting, matching the subtraction on
                        // the way up.
                        Vector3d spacePos = spaceWorld.convertMinecraftSpaceVectorToSpaceVector(new Vector3d(player.m_20182_().m_7096_(),player.m_20182_().m_7098_() + player.m_20192_(),player.m_20182_().m_7094_()));
                        List<CelestialBody> list = spaceWorld.getNearCelestialBody(spacePos);
                        if (list.isEmpty()) {
                            continue;
                        }
                        // Only the first body in the returned list is considered, and an empty
                        // list means no transfer.
                        CelestialBody celestialBody = list.get(0);
                        celestialWorld = CelestialWorld.getCelestialWorldServer(celestialBody);
                        if (celestialBody == null || celestialWorld == null) {
                            continue;
                        }
                        // r points from the player toward the body, in space units.
                        Vector3d r = list.get(0).getPos().sub(spacePos);
                        // The reach is the radius, plus getCarmenLineHeight for a Planet. With a
                        // radius of 100 and a line height of 20, a distance of 115 qualifies while
                        // 125 does not.
                        if (r.length()
                                <= celestialBody.getRadius() + (celestialBody instanceof Planet planet ? planet.getCarmenLineHeight() : 0)
                        ) {
                            // r is copied before normalize, which changes a JOML vector in place,
                            // so r keeps its length. The movement since f_19790_ to f_19792_,
                            // minus the body's speed in space-level coordinates, is projected on
                            // the direction toward the body. The transfer is skipped only when
                            // that projection is -1 or less, that is, when the player moves away
                            // from the body by one unit or more.
                            if (new Vector3d(r).normalize().dot(
                                    new Vector3d(
                                            player.m_20182_().m_7096_()-player.f_19790_,
                                            player.m_20182_().m_7098_()-player.f_19791_,
                                            player.m_20182_().m_7094_()-player.f_19792_
                                    ).sub(spaceWorld.convertSpaceVectorToMinecraftSpaceVector(celestialBody.speed()))
                            ) > -1) {
                                Vector3d WorldPos = celestialWorld.getWorldPosFromSpacePos(spacePos,1f);
                                MinecraftServer minecraftServer = event.level.m_7654_();
                                if (minecraftServer == null) continue;

                                ServerLevel serverLevel = minecraftServer.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, celestialWorld.WorldID));
                                if (serverLevel == null) continue;

                                // The landing height is raised to at least the WORLD_SURFACE
                                // height at the rounded column. A target of (10.4, 60, -3.6)
                                // checks column (10, -4), and a surface at 72 lifts y to 72.
                                WorldPos.y = Math.max(WorldPos.y,serverLevel.m_6924_(Heightmap.Types.WORLD_SURFACE, (int) Math.round(WorldPos.x), (int) Math.round(WorldPos.z)));
                                player.m_20334_(0,0,0);
                                player.f_19854_ = WorldPos.x();
                                player.f_19790_ = WorldPos.x();
                                player.f_19855_ = WorldPos.y();
                                player.f_19791_ = WorldPos.y();
                                player.f_19856_ = WorldPos.z();
                                player.f_19792_ = WorldPos.z();
                                // Here WorldPos is already a feet position, so no eye height is
                                // subtracted, and the packet and the move use the same point.
                                if (player instanceof ServerPlayer serverPlayer) SpaceNetworkHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> serverPlayer), new SyncSmoothTeleportNewPosPacket(WorldPos));
                                player.m_264318_(
                                        serverLevel,
                                        WorldPos.x(),
                                        WorldPos.y(),
                                        WorldPos.z(),
                                        Set.of(RelativeMovement.Y_ROT, RelativeMovement.X_ROT),
                                        player.m_146908_(),
                                        player.m_146909_()
                                );
                            }
                        }
                    }
                }
            }
        }
    }
}
