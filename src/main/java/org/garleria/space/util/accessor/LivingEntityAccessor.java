/*
 * Exposes a count of ticks since the last jump for implementers.
 */
package org.garleria.space.util.accessor;

public interface LivingEntityAccessor {
    int spaceFR$getTickSinceLastJump();
}
