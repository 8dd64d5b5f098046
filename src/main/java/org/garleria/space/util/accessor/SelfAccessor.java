/*
 * space$self casts this to T without a check, so an implementer must actually be a T.
 */
package org.garleria.space.util.accessor;

public interface SelfAccessor<T> {
    default T space$self() {
        return (T) this;
    }
}
