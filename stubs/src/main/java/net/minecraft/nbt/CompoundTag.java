// Paper stand-in (stubs/): not the real Paper API.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

/** An entity's data as named text values; written as an SNBT-like string. */
public class CompoundTag {
    private final Map<String, String> values = new LinkedHashMap<>();

    public String getString(String key) { return values.get(key); }
    public void putString(String key, String value) { values.put(key, value); }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("{");
        values.forEach((key, value) -> out.append(out.length() > 1 ? "," : "").append(key).append(":\"")
                .append(value.replace("\\", "\\\\").replace("\"", "\\\"")).append('"'));
        return out.append('}').toString();
    }
}
