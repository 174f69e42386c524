// Stand-in for Forge's RegisterEvent, which the host posts once on each mod bus: it collects the
// entries of every registry, by id.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

public class RegisterEvent {
    private final Map<String, Map<String, Object>> registries = new LinkedHashMap<>();

    public void register(String registry, String id, Object value) {
        registries.computeIfAbsent(registry, key -> new LinkedHashMap<>()).put(id, value);
    }

    /** Host: the entries of one registry, by id. */
    public Map<String, Object> getEntries(String registry) {
        return registries.getOrDefault(registry, Map.of());
    }
}
