// Stand-in for Forge's LazyOptional: a capability value made when first asked for.
package net.minecraftforge.common.util;

import java.util.Optional;

public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);
    private final NonNullSupplier<T> supplier;
    private T value;

    private LazyOptional(NonNullSupplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(NonNullSupplier<T> supplier) {
        return supplier == null ? empty() : new LazyOptional<>(supplier);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() {
        return (LazyOptional<T>) EMPTY;
    }

    private T resolveValue() {
        // A null result is returned and asked for again on the next call; Forge's LazyOptional
        // throws on it.
        if (value == null && supplier != null) value = supplier.get();
        return value;
    }

    public boolean isPresent() { return supplier != null; }
    public T orElse(T other) { return isPresent() ? resolveValue() : other; }
    public Optional<T> resolve() { return Optional.ofNullable(resolveValue()); }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() {
        return (LazyOptional<X>) this;
    }
}
