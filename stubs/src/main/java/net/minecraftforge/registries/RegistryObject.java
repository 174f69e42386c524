// Stand-in for Forge's RegistryObject: the value of a DeferredRegister entry, once registered.
package net.minecraftforge.registries;

import java.util.Objects;
import java.util.function.Supplier;

public final class RegistryObject<T> {
    private final String id;
    private final Supplier<? extends T> supplier;
    private volatile T value;

    RegistryObject(String id, Supplier<? extends T> supplier) {
        this.id = id;
        this.supplier = supplier;
    }

    void registerInto(String registry, RegisterEvent event) {
        value = supplier.get();
        event.register(registry, id, value);
    }

    public T get() {
        return Objects.requireNonNull(value, () -> "Registry Object not present: " + id);
    }
}
