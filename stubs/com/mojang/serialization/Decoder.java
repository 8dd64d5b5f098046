// Stand-in for DataFixerUpper's Decoder: reads a value from JSON.
package com.mojang.serialization;

import com.google.gson.JsonElement;

@FunctionalInterface
public interface Decoder<A> {
    /**
     * Returns the value itself; DataFixerUpper's parse takes DynamicOps and returns a DataResult.
     */
    A parse(JsonElement json);
}
