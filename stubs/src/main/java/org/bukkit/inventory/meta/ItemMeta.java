// Stand-in for Paper's API, not Paper.
package org.bukkit.inventory.meta;

import java.util.List;

import net.kyori.adventure.text.Component;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataContainer;

/**
 * Declares only a few of Bukkit's ItemMeta methods.
 */
public interface ItemMeta {

    void displayName(Component displayName);

    void lore(List<? extends Component> lore);

    void setCustomModelData(Integer data);

    void addItemFlags(ItemFlag... itemFlags);

    boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction);

    PersistentDataContainer getPersistentDataContainer();
}
