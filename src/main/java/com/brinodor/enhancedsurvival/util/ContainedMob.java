/*
 * Stores a captured entity as its snapshot string plus a UUID, and turns it to and from JSON with
 * Gson, which serialises exactly those two private fields. getSnapshot rebuilds a live
 * EntitySnapshot from the stored string by reflecting into the server's tag parser and snapshot
 * factory. setUUID reaches the internal handle of an existing entity and overwrites its UUID
 * field, and also its string copy when that field exists.
 */
package com.brinodor.enhancedsurvival.util;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.UUID;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntitySnapshot;

public class ContainedMob {


    private UUID uuid;
    /**
     * Holds the text from getAsString, which is all getSnapshot needs to rebuild the entity.
     */
    private String mob;

    public ContainedMob(UUID uuid, EntitySnapshot entity) {
        this.uuid = uuid;
        this.mob = entity.getAsString();
    }

    public UUID getUUID() {
        return uuid;
    }

    public EntitySnapshot getSnapshot() {
        try {
            // net.minecraft.nbt.TagParser.parseCompoundFully(String)
            Class<?> tagParserClass = Class.forName("net.minecraft.nbt.TagParser");
            Method parseMethod = tagParserClass.getMethod("parseCompoundFully", String.class);
            // Both reflective calls pass null as the receiver because the target methods are
            // static; the string is first parsed into a compound tag, which then feeds the
            // snapshot factory.
            Object tag = parseMethod.invoke(null, mob);
            // org.bukkit.craftbukkit.entity.CraftEntitySnapshot.create(CompoundTag)
            Class<?> compoundTagClass = Class.forName("net.minecraft.nbt.CompoundTag");
            Class<?> craftSnapshotClass = Class.forName("org.bukkit.craftbukkit.entity.CraftEntitySnapshot");
            Method createMethod = craftSnapshotClass.getMethod("create", compoundTagClass);
            return (EntitySnapshot) createMethod.invoke(null, tag);

        } catch (ReflectiveOperationException e) {
            // Any failed class, method or invocation lookup is rethrown unchecked, so callers do
            // not have to declare it.
            throw new RuntimeException("Errore durante la ricostruzione dello snapshot", e);
        }
    }

    public static String toJson(ContainedMob capturedEntity) {
        return new Gson().toJson(capturedEntity);
    }

    /**
     * Gson fills the private fields directly without calling the constructor, so no EntitySnapshot
     * is needed to restore the object.
     */
    public static ContainedMob fromJson(String json) {
        return new Gson().fromJson(json, ContainedMob.class);
    }

    // imposta via reflection un nuovo UUID sull'entità NMS sottostante
    public static void setUUID(Entity bukkitEntity, UUID newUUID) throws Exception {
        // Ottieni l'handle NMS (net.minecraft.world.entity.Entity)
        Object nmsEntity = bukkitEntity.getClass().getMethod("getHandle").invoke(bukkitEntity);

        // Cerca il campo di tipo UUID nella gerarchia della classe NMS
        Field uuidField = findField(nmsEntity.getClass(), UUID.class);
        // findField returns null only when no class in the whole hierarchy declares a UUID-typed
        // field.
        if (uuidField == null) {
            throw new NoSuchFieldException("Campo UUID non trovato");
        }

        // Rendi accessibile e setta il nuovo UUID
        uuidField.setAccessible(true);
        uuidField.set(nmsEntity, newUUID);

        // Mantieni sincronizzato il campo stringUUID se esiste
        Field stringField = findFieldByName(uuidField.getDeclaringClass(), "stringUUID");
        if (stringField != null) {
            stringField.setAccessible(true);
            stringField.set(nmsEntity, newUUID.toString());
        }
    }

    // vince la classe più in alto: l'UUID dell'entità è nella classe base, quello di una sottoclasse (es. il bersaglio dell'ira) è un altro
    private static Field findField(Class<?> clazz, Class<?> fieldType) {
        Field found = null;
        // Found is overwritten for each class going up, so the match in the highest superclass is
        // returned; within one class the break keeps the first field declared there.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType().equals(fieldType)) {
                    found = f;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Returns the field from the nearest class that declares the name, or null once the hierarchy
     * is exhausted.
     */
    private static Field findFieldByName(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

}
