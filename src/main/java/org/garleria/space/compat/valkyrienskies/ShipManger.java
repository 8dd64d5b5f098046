/*
 * Runs once per server level tick and ties Valkyrien Skies ships to this mod's worlds. In a level
 * that has a celestial world and a linked space world, gravity is set to the world's G, and a ship
 * that climbs to the world's Height is teleported into the space dimension through ShipAPI. In a
 * space world, gravity and drag are turned off and each ship is mirrored as an Aircraft celestial
 * body. That body's acceleration times the ship's mass is then applied to the ship as a gravity
 * force.
 */
package org.garleria.space.compat.valkyrienskies;

import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.garleria.space.compat.valkyrienskies.force_applier.ForceInducedShips;
import org.garleria.space.util.classes.CelestialBody;
import org.garleria.space.util.classes.CelestialBodyForce;
import org.garleria.space.util.classes.CelestialWorld;
import org.garleria.space.util.classes.SpaceWorld;
import org.garleria.space.util.classes.celestial_body.Aircraft;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.valkyrienskies.core.api.ships.DragController;
import org.valkyrienskies.core.api.ships.LoadedServerShip;
import org.valkyrienskies.core.api.ships.ServerShip;
import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.core.impl.game.ShipTeleportDataImpl;
import org.valkyrienskies.core.internal.world.VsiServerShipWorld;
import org.valkyrienskies.mod.common.VSGameUtilsKt;

@Mod.EventBusSubscriber(
        modid = "space",
        bus = Mod.EventBusSubscriber.Bus.FORGE
)
public class ShipManger {
    @SubscribeEvent
    public void onWorldTick(TickEvent.LevelTickEvent event) {
        // Handling only the START phase runs the logic once per tick for each level.
        if (event.phase == TickEvent.Phase.START) {
            if (event.level instanceof ServerLevel serverLevel) {
                CelestialWorld celestialWorld = CelestialWorld.getCelestialWorldServer(serverLevel);
                SpaceWorld spaceWorld = SpaceWorld.getSpaceWorldServer(serverLevel);
                // A celestial world's level is not itself a space world, so its linked space world
                // is looked up by SpaceWorldID instead.
                if (spaceWorld == null && celestialWorld != null) {
                    spaceWorld = SpaceWorld.getSpaceWorldServer(celestialWorld.SpaceWorldID.toString());
                }

                VsiServerShipWorld vsiServerShipWorld = VSGameUtilsKt.getShipObjectWorld(serverLevel);
                if (celestialWorld != null && spaceWorld != null) {
                    // Gravity points straight down with magnitude G. The dimension id uses the
                    // same "minecraft:dimension:" prefix that ShipAPI splits apart.
                    vsiServerShipWorld.updateDimension("minecraft:dimension:" + serverLevel.m_46472_().m_135782_(), new Vector3d(0.0, -celestialWorld.G, 0.0), serverLevel.m_5736_(), serverLevel.m_6042_().f_156647_());

                    for(Ship ship : VSGameUtilsKt.getAllShips(serverLevel)) {
                        // Only ships whose chunks are claimed in this level are handled.
                        if (ship instanceof ServerShip serverShip && ship.getChunkClaimDimension().equals("minecraft:dimension:" + serverLevel.m_46472_().m_135782_())) {
                            LoadedServerShip loadedServerShip = VSGameUtilsKt.getLoadedShipManagingPos(serverLevel, serverShip.getTransform().getPositionInShip());
                            if (loadedServerShip == null) {
                                // An unloaded ship is skipped; the ships after it are still handled.
                                continue;
                            }

                            VsiServerShipWorld shipWorldCore = VSGameUtilsKt.getShipObjectWorld(serverLevel);
                            ShipAPI.ShipLandingAttachment landingAttachment = loadedServerShip.getAttachment(ShipAPI.ShipLandingAttachment.class);
                            // A ship with no attachment only gets one on this tick, so the height
                            // check starts on the next tick.
                            if (landingAttachment != null) {
                                // Dropping below Height clears in_space, which allows a later
                                // climb to launch the ship again.
                                if (loadedServerShip.getTransform().getPositionInWorld().y() < celestialWorld.Height) {
                                    landingAttachment.in_space = false;
                                } else if (!landingAttachment.in_space && loadedServerShip.getTransform().getPositionInWorld().y() >= celestialWorld.Height) {
                                    // The world position is mapped to a position in the space
                                    // world, then into that space world's Minecraft coordinates,
                                    // which become the ship's new position.
                                    Vector3d newPos = spaceWorld.convertSpaceVectorToMinecraftSpaceVector(celestialWorld.getSpacePosFromWorldPos(new Vector3d(serverShip.getTransform().getPositionInWorld()), 1.0F));
                                    // The rotation applies the inverse of the celestial world's
                                    // rotation at that spot to the ship's rotation. Velocity is
                                    // zeroed, and the target is the space world's dimension at
                                    // scale 1.
                                    ShipTeleportDataImpl shipTeleportData = new ShipTeleportDataImpl(newPos, celestialWorld.getRotateFromWorldPos(new Vector3d(serverShip.getTransform().getPositionInWorld()), 1.0F).invert().mul(serverShip.getTransform().getShipToWorldRotation()), new Vector3d(), new Vector3d(), "minecraft:dimension:" + celestialWorld.SpaceWorldID, 1.0, serverShip.getTransform().getPositionInShip());
                                    ShipAPI.SmoothTeleportShip(shipWorldCore, loadedServerShip, shipTeleportData);
                                }
                            } else {
                                loadedServerShip.setAttachment(new ShipAPI.ShipLandingAttachment());
                            }
                        }
                    }
                } else if (spaceWorld != null) {
                    // In a space world without a celestial world, gravity is set to zero.
                    vsiServerShipWorld.updateDimension("minecraft:dimension:" + serverLevel.m_46472_().m_135782_(), new Vector3d(0.0, 0.0, 0.0), serverLevel.m_5736_(), serverLevel.m_6042_().f_156647_());

                    for(Ship ship : VSGameUtilsKt.getAllShips(serverLevel)) {
                        if (ship instanceof ServerShip serverShip && ship.getChunkClaimDimension().equals("minecraft:dimension:" + serverLevel.m_46472_().m_135782_())) {
                            LoadedServerShip loadedServerShip = VSGameUtilsKt.getLoadedShipManagingPos(serverLevel, serverShip.getTransform().getPositionInShip());
                            if (loadedServerShip == null) {
                                continue;
                            }

                            // Drag is disabled on every tick while the ship is in a space world.
                            DragController dragController = loadedServerShip.getDragController();
                            if (dragController != null) {
                                dragController.disableDrag();
                            }

                            Aircraft aircraft = null;
                            // Each ship's body is keyed by "VS-" plus its ship id, for example
                            // "VS-42". A body under that name that is not an Aircraft leaves
                            // aircraft null.
                            CelestialBody celestialBody = spaceWorld.getCelestialBody("VS-" + serverShip.getId());
                            if (celestialBody instanceof Aircraft) {
                                aircraft = (Aircraft)celestialBody;
                            }

                            if (aircraft == null) {
                                // On the first tick the body is only created. Force is applied
                                // from the next tick on.
                                Aircraft new_aircraft = new Aircraft(serverLevel, "VS-" + serverShip.getId(), spaceWorld.convertMinecraftSpaceVectorToSpaceVector((Vector3d)serverShip.getTransform().getPositionInWorld()), (Quaterniond)serverShip.getTransform().getShipToWorldRotation(), serverShip.getInertiaData().getMass(), serverShip);
                                spaceWorld.putCelestialBody(new_aircraft);
                            } else {
                                // The force is acceleration times mass. For example, an
                                // acceleration of (0,-2,0) and a mass of 1000 give (0,-2000,0)
                                // before conversion to Minecraft space.
                                Vector3d force = spaceWorld.convertSpaceVectorToMinecraftSpaceVector(aircraft.getAcceleration().mul(loadedServerShip.getInertiaData().getMass()));
                                ForceInducedShips forceInducedShips = loadedServerShip.getAttachment(ForceInducedShips.class);
                                if (forceInducedShips == null) {
                                    forceInducedShips = new ForceInducedShips();
                                    loadedServerShip.setAttachment(forceInducedShips);
                                }

                                // A new "Gravity" force is added on every tick, with the fixed
                                // value 10.0.
                                forceInducedShips.addForce(new CelestialBodyForce("Gravity", force, 10.0));
                            }
                        }
                    }
                }

            }
        }
    }
}
