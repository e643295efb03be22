// Stand-in for authlib's property map: properties by name, several per name.
package com.mojang.authlib.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PropertyMap {
    private final Map<String, List<Property>> byName = new LinkedHashMap<>();

    public boolean put(String name, Property property) {
        return byName.computeIfAbsent(name, n -> new ArrayList<>()).add(property);
    }

    /**
     * An absent name gives an immutable empty list here, unlike Guava's live multimap view, which
     * accepts adds.
     */
    public Collection<Property> get(String name) {
        return byName.getOrDefault(name, List.of());
    }

    public boolean isEmpty() {
        return byName.isEmpty();
    }
}
