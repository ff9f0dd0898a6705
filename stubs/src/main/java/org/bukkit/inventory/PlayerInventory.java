// Stand-in for Paper's API, not Paper.
package org.bukkit.inventory;

import java.util.HashMap;

public interface PlayerInventory {

    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    ItemStack getItemInMainHand();

    void setItemInMainHand(ItemStack item);
}
