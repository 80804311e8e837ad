// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractEvent extends PlayerEvent {
    private final Action action;
    private final ItemStack item;
    private final Block block;
    private final BlockFace face;
    private final EquipmentSlot hand;
    private final Location point;

    public PlayerInteractEvent(Player player, Action action, ItemStack item, Block block, BlockFace face, EquipmentSlot hand, Location point) {
        super(player); this.action = action; this.item = item; this.block = block; this.face = face; this.hand = hand; this.point = point;
    }

    public Action getAction() { return action; }
    public ItemStack getItem() { return item; }
    public Block getClickedBlock() { return block; }
    public BlockFace getBlockFace() { return face; }
    public EquipmentSlot getHand() { return hand; }
    public Location getInteractionPoint() { return point; }
}
