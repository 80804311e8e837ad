/*
 * Checks the Mob Container item, which captures a right-clicked mob into its item data and
 * releases it on top of a clicked block face. The mob keeps its UUID and name, and the container
 * keeps its own id across uses. A release is refused on a chest or a bottom face. The container
 * cannot be used in crafting, and nothing happens while the feature is disabled.
 */
package com.brinodor.enhancedsurvival.listener;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinodor.enhancedsurvival.ServerTestBase;

import java.util.List;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.craftbukkit.CraftWorld;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;

class MobContainerListenerTest extends ServerTestBase {

    /**
     * The first world of the server, read through its entities list.
     */
    CraftWorld world;

    void Start(boolean enabled) throws Exception {
        start("mob-container:\n  enabled: " + enabled + "\n");
        world = server.worlds.getFirst();
        run("join Steve", "give Steve echo_shard");
        // Slot 0 is the main hand, which Data reads.
        server.getPlayerExact("Steve").getInventory().setItem(0, MobContainerListener.GetMobContainerItem());
    }

    List<Entity> Entities(EntityType type) {
        return world.entities.stream().filter(e -> e.getType() == type).map(e -> (Entity) e).toList();
    }

    String Data(String key) {
        // Reads a string under the plugin's namespace from the item in Steve's main hand.
        return server.getPlayerExact("Steve").getInventory().getItemInMainHand().getItemMeta().getPersistentDataContainer().get(new NamespacedKey(plugin, key), PersistentDataType.STRING);
    }

    @Test
    void CapturesAndReleasesAMob() throws Exception {
        Start(true);
        // Kept to prove the container id survives a capture and a release.
        String id = Data("mob_container_id");
        run("summon pig 2 64 2 world Bob");
        UUID uuid = Entities(EntityType.PIG).getFirst().getUniqueId();
        run("Steve rightclick pig");
        assertTrue(Entities(EntityType.PIG).isEmpty());
        // The held item now shows the captured pig with its custom name and a glint.
        assertTrue(run("status Steve").contains("[entity.minecraft.pig (Bob)] glint"));
        run("Steve rightclick 3 63 3 up");
        Entity pig = Entities(EntityType.PIG).getFirst();
        assertEquals(uuid, pig.getUniqueId());
        assertEquals("Bob", pig.createSnapshot().getAsString().replaceAll(".*CustomName:\"(\\w+)\".*", "$1"));
        // The pig stands just above the top face of block 3, 63, 3, between y 64 and 64.01.
        assertTrue(pig.getLocation().getY() > 64 && pig.getLocation().getY() < 64.01 && pig.getLocation().getBlockX() == 3);
        // After release the stored mob is an empty string.
        assertEquals("", Data("mob_container"));
        assertEquals(id, Data("mob_container_id"));
        run("summon wolf 6 64 6");
        UUID wolf = Entities(EntityType.WOLF).getFirst().getUniqueId();
        run("Steve rightclick wolf", "Steve rightclick 7 63 7 up");
        assertEquals(wolf, Entities(EntityType.WOLF).getFirst().getUniqueId());
        // An ender dragon is captured like any other mob and leaves the world.
        run("summon ender_dragon 5 64 5", "Steve rightclick ender_dragon");
        assertTrue(Entities(EntityType.ENDER_DRAGON).isEmpty());
    }

    @Test
    void ReleaseAndCraftingRules() throws Exception {
        Start(true);
        run("summon pig 2 64 2", "Steve rightclick pig");
        world.setBlockData(3, 63, 3, Material.CHEST.createBlockData());
        // Neither the chest nor the bottom face of 5, 63, 5 releases the pig.
        run("Steve rightclick 3 63 3 up", "Steve rightclick 5 63 5 down");
        assertTrue(Entities(EntityType.PIG).isEmpty());
        assertTrue(run("Steve craft").contains("crafting result: none"));
        run("Steve rightclick 4 63 4 up");
        assertEquals(1, Entities(EntityType.PIG).size());
        // Even an empty container gives no crafting result.
        assertTrue(run("Steve craft").contains("crafting result: none"));
        server.getPlayerExact("Steve").getInventory().setItem(0, null);
        // Once the container is gone, a plain echo shard crafts normally.
        assertTrue(run("give Steve echo_shard", "Steve craft").contains("crafting result: ECHO_SHARD"));
    }

    @Test
    void DoesNothingWhenDisabled() throws Exception {
        Start(false);
        run("summon pig 2 64 2", "Steve rightclick pig");
        assertEquals(1, Entities(EntityType.PIG).size());
        // While disabled, the pig stays and the item gets no glint.
        assertFalse(run("status Steve").contains("glint"));
    }
}
