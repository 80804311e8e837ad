// Paper stand-in (stubs/): not the real Paper API.
package net.minecraft.nbt;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TagParser {
    private static final Pattern ENTRY = Pattern.compile("(\\w+):\"((?:[^\"\\\\]|\\\\.)*)\"");

    /**
     * Never throws, unlike Minecraft's parser; reads only key:"text" pairs.
     */
    public static CompoundTag parseCompoundFully(String text) {
        CompoundTag tag = new CompoundTag();
        Matcher matcher = ENTRY.matcher(text);
        while (matcher.find()) tag.putString(matcher.group(1), matcher.group(2).replaceAll("\\\\(.)", "$1"));
        return tag;
    }
}
