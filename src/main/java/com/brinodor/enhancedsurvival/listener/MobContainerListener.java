package com.brinodor.enhancedsurvival.listener;

import com.brinodor.enhancedsurvival.EnhancedSurvival;
import com.brinodor.enhancedsurvival.util.ContainedMob;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.EnderDragonPart;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.util.BoundingBox;

/**
 * Turns echo shards tagged with `key` into mob containers. Right-clicking a mob stores it, and
 * right-clicking a block face releases it. `key` holds an empty string while the container is
 * empty and ContainedMob JSON while it is full. `id_key` keeps the same value through every
 * capture and release.
 */
public class MobContainerListener implements Listener {
    private final EnhancedSurvival plugin;

    public MobContainerListener(EnhancedSurvival plugin) {
        this.plugin = plugin;
        // `key` and `id_key` are static but only assigned here, so this constructor must run
        // before either static GetMobContainerItem is called.
        key = new NamespacedKey(plugin, "mob_container");
        id_key = new NamespacedKey(plugin, "mob_container_id");
        ItemMeta mob_container_meta = mob_container.getItemMeta();
        mob_container_meta.displayName(Component.text("Mob Container")
                        .color(NamedTextColor.AQUA)
                .decoration(TextDecoration.ITALIC, false));
        mob_container_meta.lore(List.of(Component.translatable("item.minecraft.bundle.empty")
                .decoration(TextDecoration.ITALIC, false)));
        // The empty string marks an empty container. Presence of `key` alone is what makes a stack
        // a container, which is what PreventUseInCrafting checks.
        mob_container_meta.getPersistentDataContainer().set(key, PersistentDataType.STRING, "");
        mob_container.setItemMeta(mob_container_meta);
    }

    /**
     * This is the template. It is only ever handed out as a clone.
     */
    private static final ItemStack mob_container = new ItemStack(Material.ECHO_SHARD);
    static NamespacedKey key;
    static NamespacedKey id_key;
    /**
     * Holds players who captured a mob this tick. Release ignores them, so a block click handled
     * in the same tick cannot release the mob just stored. Each capture adds an entry and
     * schedules one removal, so duplicates clear one per task.
     */
    List<UUID> block_interaction_lock = new ArrayList<>();

    /**
     * Returns a mob container item with a random ID
     * @return a mob container item
     */
    public static ItemStack GetMobContainerItem() {
        // Cloning keeps the template's meta unchanged.
        ItemStack item = mob_container.clone();
        ItemMeta meta = item.getItemMeta();
        meta.getPersistentDataContainer().set(id_key, PersistentDataType.STRING, UUID.randomUUID().toString());
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Returns a mob container item with a given ID
     * @param id the ID
     * @return the mob container item
     */
    public static ItemStack GetMobContainerItem(String id) {
        // Used on release so the new empty container carries the same id as the full one it
        // replaces.
        ItemStack item = mob_container.clone();
        ItemMeta meta = item.getItemMeta();
        meta.getPersistentDataContainer().set(id_key, PersistentDataType.STRING, id);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Check if a player captures a mob and modify the mob container item accordingly
     * @param event the PlayerInteractEntityEvent dispatched
     */
    @EventHandler
    public void Capture(PlayerInteractEntityEvent event) {
        Player p = event.getPlayer();
        Entity rightClicked = event.getRightClicked();
        // The event fires per hand, so read the stack in the hand that triggered it.
        ItemStack item = (event.getHand().equals(EquipmentSlot.HAND) ?
                p.getInventory().getItemInMainHand() :
                p.getInventory().getItemInOffHand());
        if (!plugin.config.mob_container_enabled) {
            return;
        }
        if (!this.IsEmptyMobContainer(item)) {
            return;
        }
        // Only Mob entities or dragon parts qualify. A part is swapped for its parent so the whole
        // dragon is stored and removed, not a single hitbox.
        if (!(rightClicked instanceof Mob) && !(rightClicked instanceof EnderDragonPart)) {
            return;
        }
        else if (rightClicked instanceof EnderDragonPart) {
            rightClicked = ((EnderDragonPart) rightClicked).getParent();
        }
        // Cancelling stops the mob's own right-click behaviour from also running.
        event.setCancelled(true);
        ItemMeta meta = item.getItemMeta();
        // The UUID is stored beside the snapshot so release can give the mob back its identity.
        ContainedMob entity_data = new ContainedMob(rightClicked.getUniqueId(), rightClicked.createSnapshot());
        meta.getPersistentDataContainer().set(key, PersistentDataType.STRING, ContainedMob.toJson(entity_data));
        // A translation key lets each client render the type in its own language. A custom name is
        // appended in brackets, e.g. "Wolf (Rex)".
        Component mob_name = Component.translatable(rightClicked.getType().translationKey()).decoration(TextDecoration.ITALIC, false);
        if (rightClicked.customName() != null) {
            mob_name = mob_name.append(Component.space()).append(Component.text("(")).append(rightClicked.customName()).append(Component.text(")"));
        }
        meta.lore(List.of(mob_name));
        meta.setEnchantmentGlintOverride(true);
        item.setItemMeta(meta);
        // The mob is removed only after its snapshot is written to the item.
        rightClicked.remove();
        block_interaction_lock.add(p.getUniqueId());
        // The lock lasts exactly one tick.
        Bukkit.getScheduler().runTaskLater(plugin, () -> block_interaction_lock.remove(p.getUniqueId()), 1);
    }

    /**
     * Check if a player releases a mob and modify the mob container item accordingly
     * @param event the PlayerInteractEvent dispatched
     */
    @EventHandler
    public void Release(PlayerInteractEvent event) {
        if (!plugin.config.mob_container_enabled) {
            return;
        }
        // getHand() is null for physical actions. Only right-clicks on a block can release.
        if (event.getHand() == null || event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }
        Player p = event.getPlayer();
        ItemStack item = (event.getHand().equals(EquipmentSlot.HAND) ?
                p.getInventory().getItemInMainHand() :
                p.getInventory().getItemInOffHand());
        if (block_interaction_lock.contains(p.getUniqueId())) {
            return;
        }
        if (!this.IsFullMobContainer(item)) {
            return;
        }
        // An air or missing block aborts. Blocks with their own right-click use are left alone, so
        // a full container does not stop players opening them.
        if (event.getClickedBlock() != null && !event.getClickedBlock().getBlockData().getMaterial().equals(Material.AIR)) {
            Block b = event.getClickedBlock();
            if (b.getType().isInteractable()) {
                return;
            }
        }
        else {
            return;
        }
        String json_string = event.getItem().getItemMeta().getPersistentDataContainer().get(key, PersistentDataType.STRING);
        ContainedMob entity_data = ContainedMob.fromJson(json_string);
        // createEntity builds the entity without spawning it. Its bounding box sizes the placement
        // search below.
        Entity mob = entity_data.getSnapshot().createEntity(event.getPlayer().getWorld());
        Location spawn_location = FindLocationByClickingOnBlock(mob, event.getClickedBlock(), event.getInteractionPoint(), event.getBlockFace());
        // With no clear spot the event is left uncancelled and the container stays full.
        if (spawn_location == null) {
            return;
        }
        event.setCancelled(true);
        try {
            // A failed UUID restore is only logged, and spawning still goes ahead.
            ContainedMob.setUUID(mob, entity_data.getUUID());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mob.spawnAt(spawn_location);
        // Swaps the full container for an empty one with the same id.
        p.getInventory().setItem(event.getHand(), GetMobContainerItem(
                event.getItem().getItemMeta().getPersistentDataContainer().get(id_key, PersistentDataType.STRING)));
    }

    /**
     * Prevents mob container items from being used in crafting by clearing the crafting result
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void PreventUseInCrafting(PrepareItemCraftEvent event) {
        for (ItemStack item : event.getInventory().getMatrix()) {
            if (item == null || item.getItemMeta() == null) {
                continue;
            }
            if (item.getItemMeta().getPersistentDataContainer().has(key)) {
                event.getInventory().setItem(0, null);
                break;
            }
        }
    }

    private boolean IsEmptyMobContainer(ItemStack item) {
        return item != null && item.getItemMeta() != null &&
                item.getItemMeta().getPersistentDataContainer().has(key) &&
                item.getItemMeta().getPersistentDataContainer().get(key, PersistentDataType.STRING).isEmpty();
    }

    private boolean IsFullMobContainer(ItemStack item) {
        return item != null && item.getItemMeta() != null &&
                item.getItemMeta().getPersistentDataContainer().has(key) &&
                !item.getItemMeta().getPersistentDataContainer().get(key, PersistentDataType.STRING).isEmpty();
    }

    /**
     * Looks for a feet position, horizontally centred, where the entity's box touches nothing, as
     * close as possible to the ideal spot beside the clicked face. Returns null for non-axis faces
     * or when every candidate collides.
     */
    private Location FindLocationByClickingOnBlock(Entity entity, Block clickedBlock, Location clickPosition,
                                                         BlockFace clickedFace) {
        final double epsilon = 1e-4;
        final double step = 0.05;
        final World world = clickedBlock.getWorld();

        BoundingBox originalBox = entity.getBoundingBox();
        double widthX = originalBox.getWidthX();
        double height = originalBox.getHeight();
        double widthZ = originalBox.getWidthZ();

        // Compute the idealized spawn position just outside the clicked face.
        double baseX = clickPosition.getX();
        // For side faces the box is centred vertically on the click point.
        double baseY = clickPosition.getY() - height / 2.0;
        double baseZ = clickPosition.getZ();

        switch (clickedFace) {
            case UP:
                // UP puts the feet just above the face, and DOWN puts the head just below it.
                // Epsilon keeps the box off the face itself.
                baseY = clickPosition.getY() + epsilon;
                break;
            case DOWN:
                baseY = clickPosition.getY() - height - epsilon;
                break;
            case EAST:
                // Side faces push the box centre half a width out, so its near side sits just past
                // the face.
                baseX = clickPosition.getX() + (widthX / 2.0) + epsilon;
                break;
            case WEST:
                baseX = clickPosition.getX() - (widthX / 2.0) - epsilon;
                break;
            case SOUTH:
                baseZ = clickPosition.getZ() + (widthZ / 2.0) + epsilon;
                break;
            case NORTH:
                baseZ = clickPosition.getZ() - (widthZ / 2.0) - epsilon;
                break;
            default:
                return null; // Unsupported face
        }

        // This is the ideal spawn location before collision checks.
        Location originalCandidate = new Location(world, baseX, baseY, baseZ, clickPosition.getYaw(), clickPosition.getPitch());

        // Get the block adjacent to the clicked one in the direction of the face.
        Block adjacentBlock = clickedBlock.getRelative(clickedFace);

        // Calculate the safe bounds of the adjacent face to spawn within without hitting edges.
        double minX = adjacentBlock.getX() + epsilon;
        // Candidate coordinates stay inside the adjacent block's cell, shrunk by epsilon. For side
        // faces the Y limits apply to the box centre, not the feet.
        double maxX = adjacentBlock.getX() + 1 - epsilon;
        double minY = adjacentBlock.getY() + epsilon;
        double maxY = adjacentBlock.getY() + 1 - epsilon;
        double minZ = adjacentBlock.getZ() + epsilon;
        double maxZ = adjacentBlock.getZ() + 1 - epsilon;

        // Generate a list of candidate spawn locations based on the clicked face.
        List<Location> candidates = new ArrayList<>();

        // Two axes vary and the face's own axis stays fixed. At step 0.05 each axis gives about 21
        // values, so roughly 440 candidates.
        switch (clickedFace) {
            // Vertical face (top or bottom)
            case UP:
            case DOWN: {
                // For UP/DOWN, we vary X and Z while keeping Y fixed.
                List<Double> possibleX = valuesAround(baseX, minX, maxX, step);
                List<Double> possibleZ = valuesAround(baseZ, minZ, maxZ, step);
                for (double x : possibleX) {
                    for (double z : possibleZ) {
                        // Create a candidate with the fixed Y value.
                        candidates.add(new Location(world, x, baseY, z, clickPosition.getYaw(), clickPosition.getPitch()));
                    }
                }
                break;
            }
            // Horizontal faces (east, west, south, north)
            case EAST:
            case WEST: {
                // For EAST/WEST, the fixed dimension is X. Vary Y (center) and Z.
                // Calculate the original center Y position.
                double originalCenterY = baseY + height / 2.0;
                List<Double> possibleCenterY = valuesAround(originalCenterY, minY, maxY, step);
                List<Double> possibleZ = valuesAround(baseZ, minZ, maxZ, step);
                for (double centerY : possibleCenterY) {
                    for (double z : possibleZ) {
                        // Convert center Y back to feet Y because the actual origin is at the feet.
                        candidates.add(new Location(world, baseX, centerY - height / 2.0, z, clickPosition.getYaw(), clickPosition.getPitch()));
                    }
                }
                break;
            }
            case SOUTH:
            case NORTH: {
                // For SOUTH/NORTH, the fixed dimension is Z. Vary X and Y (center).
                double originalCenterY = baseY + height / 2.0;
                List<Double> possibleX = valuesAround(baseX, minX, maxX, step);
                List<Double> possibleCenterY = valuesAround(originalCenterY, minY, maxY, step);
                for (double x : possibleX) {
                    for (double centerY : possibleCenterY) {
                        // Convert center Y back to the feet position.
                        candidates.add(new Location(world, x, centerY - height / 2.0, baseZ, clickPosition.getYaw(), clickPosition.getPitch()));
                    }
                }
                break;
            }
            default:
                // Should never reach here as the BlockFace is validated in the switch above
                break;
        }

        // Sort candidate locations by how close they are to the original candidate.
        candidates.sort(Comparator.comparingDouble(candidate -> candidate.distanceSquared(originalCandidate)));

        // Iterate through sorted candidates, checking collision for the entity at each location.
        for (Location candidate : candidates) {
            // Create a bounding box for the candidate position, centered horizontally with the origin at the feet.
            BoundingBox candidateBox = new BoundingBox(
                    candidate.getX() - widthX / 2.0,
                    candidate.getY(),
                    candidate.getZ() - widthZ / 2.0,
                    candidate.getX() + widthX / 2.0,
                    candidate.getY() + height,
                    candidate.getZ() + widthZ / 2.0
            );
            if (!world.hasCollisionsIn(candidateBox)) {
                return candidate; // It's clear!
            }
        }
        return null;
    }

    /**
     * Returns the clamped origin first, then offsets below and above it in steps, then min and max
     * if missing. Example: origin 0.5, range 0 to 1, step 0.25 gives 0.5, 0.25, 0.75, 0.0, 1.0.
     */
    private List<Double> valuesAround(double origin, double min, double max, double step) {
        double clampedOrigin = Math.max(min, Math.min(max, origin));
        List<Double> values = new ArrayList<>();
        values.add(clampedOrigin);

        double maximumDistance = max - min;
        // The extra step lets an origin clamped to one edge still reach the other edge.
        for (double distance = step; distance <= maximumDistance + step; distance += step) {
            boolean added = false;
            double lower = clampedOrigin - distance;
            if (lower >= min) {
                values.add(lower);
                added = true;
            }
            double upper = clampedOrigin + distance;
            if (upper <= max) {
                values.add(upper);
                added = true;
            }
            // Stops once both offsets fall outside the range.
            if (!added && lower < min && upper > max) {
                break;
            }
        }

        // Stepping rarely lands exactly on an endpoint, so each edge is added unless a value
        // already lies within 1e-6 of it.
        if (values.stream().noneMatch(value -> Math.abs(value - min) < 1e-6)) {
            values.add(min);
        }
        if (values.stream().noneMatch(value -> Math.abs(value - max) < 1e-6)) {
            values.add(max);
        }
        return values;
    }
}
