/*
 * Holds the ships chosen for drawing, each with a world position and rotation that can be updated
 * by builder or by ship id. Three static lists run in parallel: index i of the position and
 * rotation lists belongs to the builder at index i, so every add and clear touches all three.
 */
package org.garleria.space.compat.valkyrienskies.smooth_teleportation;

import java.util.ArrayList;
import java.util.List;

import org.joml.Quaterniond;
import org.joml.Vector3d;

public class ShipChunkBuilderPool {
    private static final List<ShipChunkBuilder> RenderShipBuilders = new ArrayList<>();
    private static final List<Vector3d> RenderShipBuildersPos = new ArrayList<>();
    private static final List<Quaterniond> RenderShipBuildersRotate = new ArrayList<>();

    public static void addShipChunkBuilder(ShipChunkBuilder shipChunkBuilder){
        // Matching uses ShipChunkBuilder.equals, so a second builder for an already listed ship is
        // ignored.
        if (RenderShipBuilders.contains(shipChunkBuilder)) return;
        RenderShipBuilders.add(shipChunkBuilder);
        // New entries start at the origin with the identity rotation until a setter updates them.
        RenderShipBuildersPos.add(new Vector3d());
        RenderShipBuildersRotate.add(new Quaterniond());
    }

    public static List<ShipChunkBuilder> getAllShipChunkBuilder(){
        return new ArrayList<>(RenderShipBuilders);
    }

    public static void clear(){
        RenderShipBuilders.clear();
        RenderShipBuildersPos.clear();
        RenderShipBuildersRotate.clear();
    }

    public static Vector3d getPos(ShipChunkBuilder shipChunkBuilder){
        // A builder not in the pool gives index -1, and the list access then throws
        // IndexOutOfBoundsException.
        return RenderShipBuildersPos.get(RenderShipBuilders.indexOf(shipChunkBuilder));
    }

    public static void setPos(ShipChunkBuilder shipChunkBuilder,Vector3d pos){
        // Stores a copy, so later changes to the caller's vector do not move the ship.
        RenderShipBuildersPos.set(RenderShipBuilders.indexOf(shipChunkBuilder),new Vector3d(pos));
    }

    public static void setPos(long ship_id,Vector3d pos){
        for (int i = 0; i < RenderShipBuilders.size();i++){
            // Only the first entry with this ship id is updated; an unknown id changes nothing.
            if (RenderShipBuilders.get(i) != null && RenderShipBuilders.get(i).ship_id == ship_id) {
                RenderShipBuildersPos.set(i,new Vector3d(pos));
                break;
            }
        }
    }

    public static Quaterniond getRotate(ShipChunkBuilder shipChunkBuilder){
        return RenderShipBuildersRotate.get(RenderShipBuilders.indexOf(shipChunkBuilder));
    }

    public static void setRotate(ShipChunkBuilder shipChunkBuilder,Quaterniond rotate){
        RenderShipBuildersRotate.set(RenderShipBuilders.indexOf(shipChunkBuilder),new Quaterniond(rotate));
    }

    public static void setRotate(long ship_id,Quaterniond rotate){
        for (int i = 0; i < RenderShipBuilders.size();i++){
            if (RenderShipBuilders.get(i) != null && RenderShipBuilders.get(i).ship_id == ship_id) {
                RenderShipBuildersRotate.set(i,new Quaterniond(rotate));
                break;
            }
        }
    }
}
