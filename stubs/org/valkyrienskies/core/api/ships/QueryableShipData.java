// Stand-in for Valkyrien Skies' QueryableShipData: the ships of a world, found by id.
package org.valkyrienskies.core.api.ships;

import java.util.ArrayList;
import java.util.Collection;

public class QueryableShipData<S extends Ship> extends ArrayList<S> {
    public QueryableShipData(Collection<? extends S> ships) {
        super(ships);
    }

    public S getById(long id) {
        return stream().filter(ship -> ship.getId() == id).findFirst().orElse(null);
    }
}
