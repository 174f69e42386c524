// Stand-in for Forge's DeferredRegister: its entries are registered, under modid:name, only when a
// RegisterEvent reaches a bus that it was attached to.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final String registry;
    private final String modid;
    private final List<RegistryObject<? extends T>> entries = new ArrayList<>();

    private DeferredRegister(String registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <T> DeferredRegister<T> create(String registry, String modid) {
        return new DeferredRegister<>(registry, modid);
    }

    /**
     * Forge throws on a duplicate name or once RegisterEvent has fired; this stub checks neither.
     */
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> entry = new RegistryObject<>(modid + ":" + name, supplier);
        entries.add(entry);
        return entry;
    }

    public void register(IEventBus bus) {
        bus.addListener(this::addEntries);
    }

    private void addEntries(RegisterEvent event) {
        for (RegistryObject<? extends T> entry : entries) {
            entry.registerInto(registry, event);
        }
    }
}
