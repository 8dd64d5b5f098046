/*
 * Teleports a Valkyrien Skies ship into another dimension together with the loaded ships right
 * next to it, and carries nearby entities along. It first scans the main ship's box for touching
 * ships and stores each one's offset from the main ship, turned by the main ship's rotation
 * change. Next it resolves the old and new levels from the ship dimension strings and moves
 * entities around every grouped ship, sending players packets that describe the new ship layout.
 * Finally it teleports each grouped ship and marks its landing attachment as in space.
 */
package org.garleria.space.compat.valkyrienskies;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.RelativeMovement;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.garleria.space.network.SpaceNetworkHandler;
import org.garleria.space.network.event.SyncSmoothTeleportNewPosPacket;
import org.garleria.space.network.event.SyncSmoothTeleportShipPacket;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.valkyrienskies.core.api.ships.LoadedServerShip;
import org.valkyrienskies.core.api.ships.LoadedShip;
import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.core.impl.game.ShipTeleportDataImpl;
import org.valkyrienskies.core.internal.world.VsiServerShipWorld;
import org.valkyrienskies.mod.common.util.VectorConversionsMCKt;

public class ShipAPI {
    /**
     * Teleports main_ship along with every loaded ship whose box touches it, keeping their offsets
     * and rotations turned as the main ship turns, and carries entities near those ships into the
     * new dimension.
     */
    public static void SmoothTeleportShip(VsiServerShipWorld serverShipWorldCore, LoadedServerShip main_ship, ShipTeleportDataImpl shipTeleportData) {
        // A mutable copy of the loaded ships. Ships that are grouped are removed from it so they
        // are not added twice.
        List<LoadedShip> world_ship = new ArrayList<>(serverShipWorldCore.getLoadedShips().stream().toList());
        List<LoadedServerShip> ships = new ArrayList<>();
        Map<Long, Vector3d> ship_pos = new HashMap<>();
        ships.add(main_ship);
        boolean add1 = false;
        // The turn from the main ship's present rotation to its new one, which the whole group takes.
        Quaterniond turn = new Quaterniond(shipTeleportData.getNewRot()).mul(new Quaterniond(main_ship.getTransform().getShipToWorldRotation()).invert());

        // The loop walks a snapshot taken while ships holds only main_ship. Only ships whose box
        // lies within one block of the main ship's box join the group.
        for(LoadedShip this_ship : new ArrayList<>(ships)) {
            AABB aabb = VectorConversionsMCKt.toMinecraft(this_ship.getWorldAABB());
            // The box is widened by one block on each side, so ships that are close but not
            // overlapping still count as touching.
            AABB this_aabb = new AABB(aabb.f_82288_ - 1.0, aabb.f_82289_ - 1.0, aabb.f_82290_ - 1.0, aabb.f_82291_ + 1.0, aabb.f_82292_ + 1.0, aabb.f_82293_ + 1.0);

            for(LoadedShip other_ship : new ArrayList<>(world_ship)) {
                // The main ship is itself among the loaded ships and is skipped here.
                if (this_ship.getId() != other_ship.getId()) {
                    AABB other_aabb = VectorConversionsMCKt.toMinecraft(other_ship.getWorldAABB());
                    if (this_aabb.m_82381_(other_aabb)) {
                        // Any touching ship has its offset stored, but only server-side loaded
                        // ships go into the teleport group.
                        if (other_ship instanceof LoadedServerShip loadedServerShip) {
                            ships.add(loadedServerShip);
                        }

                        // The offset is the other ship's world position minus the main ship's. For
                        // example, a main ship at (0,64,0) and another at (3,64,0) give (3,0,0). A
                        // 90 degree turn about Y then stores (0,0,-3).
                        Vector3d pos = other_ship.getShipToWorld().transformPosition(new Vector3d(other_ship.getTransform().getPositionInShip())).sub(main_ship.getShipToWorld().transformPosition(new Vector3d(main_ship.getTransform().getPositionInShip())));
                        // The offset is turned by the main ship's turn so the group keeps its layout
                        // once the main ship is rotated.
                        ship_pos.put(other_ship.getId(), new Vector3d(turn.transform(pos)));
                        world_ship.remove(other_ship);
                        add1 = true;
                    }
                }
            }

            if (!add1) {
                break;
            }
        }

        // Without a running server the method returns before any entity or ship is moved.
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server != null) {
            // The dimension string has colon-separated parts, and parts 2 and 3 form the level id.
            // For example, "minecraft:dimension:minecraft:overworld" gives "minecraft:overworld",
            // the format ShipManger builds.
            String OldWorldID = main_ship.getChunkClaimDimension().split(":")[2] + ":" + main_ship.getChunkClaimDimension().split(":")[3];
            String NewWorldID = null;
            if (shipTeleportData.getNewDimension() != null) {
                NewWorldID = shipTeleportData.getNewDimension().split(":")[2] + ":" + shipTeleportData.getNewDimension().split(":")[3];
            }

            // With no new dimension in the teleport data, nothing is moved at all.
            if (NewWorldID == null) {
                return;
            } else {
                ServerLevel OldWorld = server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(OldWorldID)));
                ServerLevel NewWorld = server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(NewWorldID)));
                // If either level is not loaded, the method aborts before any entity or ship is
                // touched.
                if (OldWorld == null) {
                    return;
                } else if (NewWorld == null) {
                    return;
                } else {
                    // Entities are moved before the ships are teleported. Their old positions are
                    // therefore still measured against the main ship's position before the move.
                    for(LoadedShip this_ship : ships) {
                        // Grow the ship's box by 16 blocks on every side to catch nearby entities
                        AABB aabb = VectorConversionsMCKt.toMinecraft(this_ship.getWorldAABB());
                        aabb = aabb.m_165891_(aabb.f_82291_ + 16.0);
                        aabb = aabb.m_165893_(aabb.f_82292_ + 16.0);
                        aabb = aabb.m_165895_(aabb.f_82293_ + 16.0);
                        aabb = aabb.m_165880_(aabb.f_82288_ - 16.0);
                        aabb = aabb.m_165887_(aabb.f_82289_ - 16.0);
                        aabb = aabb.m_165889_(aabb.f_82290_ - 16.0);

                        for(Entity entity : OldWorld.m_45933_(null, aabb)) {
                            // Entities keep their offset from the main ship's position in world, and
                            // that offset is turned like the ships' offsets and placed relative to the
                            // new position.
                            Vector3d Pos = turn.transform((new Vector3d(entity.m_20182_().m_7096_(), entity.m_20182_().m_7098_(), entity.m_20182_().m_7094_())).sub(main_ship.getTransform().getPositionInWorld())).add(shipTeleportData.getNewPos());
                            // Each player gets the group layout and their own new position before
                            // the server moves them.
                            if (entity instanceof ServerPlayer serverPlayer) {
                                SpaceNetworkHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> {
                                    return serverPlayer;
                                }), new SyncSmoothTeleportShipPacket(ships.stream().map(Ship::getId).toList(), ships.stream().map((ship) -> {
                                    // The main ship has no stored offset, so it maps straight to
                                    // the new position. Other ships get their turned offset added
                                    // to it, the same values later passed to teleportShip.
                                    return ship_pos.get(ship.getId()) == null ? new Vector3d(shipTeleportData.getNewPos()) : new Vector3d(ship_pos.get(ship.getId())).add(shipTeleportData.getNewPos());
                                }).toList(), ships.stream().map((ship) -> new Quaterniond(turn).mul(ship.getTransform().getShipToWorldRotation())).toList()));
                                SpaceNetworkHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> serverPlayer), new SyncSmoothTeleportNewPosPacket(new Vector3d(Pos.x(), Pos.y() + 1.0, Pos.z())));
                            }

                            // The entity is placed one block above the computed point, matching
                            // the position sent to players.
                            entity.m_264318_(NewWorld, Pos.x(), Pos.y() + 1.0, Pos.z(), Set.of(RelativeMovement.Y_ROT, RelativeMovement.X_ROT), entity.m_146908_(), entity.m_146909_());
                        }
                    }

                    // Setting in_space to true keeps ShipManger from launching these ships again
                    // while they stay above the launch height.
                    for(LoadedServerShip this_ship : ships) {
                        ShipLandingAttachment shipLandingAttachment = this_ship.getAttachment(ShipLandingAttachment.class);
                        if (shipLandingAttachment != null) {
                            shipLandingAttachment.in_space = true;
                        }

                        if (this_ship.getId() == main_ship.getId()) {
                            // The main ship uses the requested teleport data but keeps its own
                            // current angular velocity.
                            serverShipWorldCore.teleportShip(this_ship, new ShipTeleportDataImpl(new Vector3d(shipTeleportData.getNewPos()), shipTeleportData.getNewRot(), shipTeleportData.getNewVel(), this_ship.getOmega(), shipTeleportData.getNewDimension(), shipTeleportData.getNewScale(), shipTeleportData.getNewPosInShip()));
                        } else {
                            // Other ships go to their stored offset plus the new position, with
                            // their rotation turned by the same amount as the main ship.
                            serverShipWorldCore.teleportShip(this_ship, new ShipTeleportDataImpl(ship_pos.get(this_ship.getId()).add(shipTeleportData.getNewPos()), new Quaterniond(turn).mul(this_ship.getTransform().getShipToWorldRotation()), shipTeleportData.getNewVel(), this_ship.getOmega(), shipTeleportData.getNewDimension(), shipTeleportData.getNewScale(), this_ship.getTransform().getPositionInShip()));
                        }
                    }

                }
            }
        }
    }

    /**
     * A per-ship flag attached through Valkyrien Skies. The no-argument constructor starts it as
     * not in space, and ShipManger creates it that way.
     */
    public static final class ShipLandingAttachment {
        public boolean in_space;

        public ShipLandingAttachment() {
            this(false);
        }

        public ShipLandingAttachment(boolean launching) {
            this.in_space = launching;
        }
    }
}
