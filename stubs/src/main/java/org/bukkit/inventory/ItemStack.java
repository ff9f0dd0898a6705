// Stand-in for Paper's API, not Paper.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class ItemStack {

    private final Material type;
    private int amount = 1;
    private Meta meta;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * Any meta set through setItemMeta counts here, even an empty one, unlike Bukkit.
     */
    public boolean hasItemMeta() {
        return meta != null;
    }

    public ItemMeta getItemMeta() {
        return meta == null ? new Meta() : meta.copy();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = ((Meta) itemMeta).copy();
        return true;
    }

    /**
     * Prints type, amount and the meta map in a format of its own, unlike Bukkit's.
     */
    public String toString() {
        return type + " x" + amount + " " + meta;
    }

    // the name, lore, model data, flags, enchantments and persistent data, by key
    private static final class Meta extends LinkedHashMap<Object, Object> implements ItemMeta, PersistentDataContainer {

        private Meta copy() {
            Meta copy = new Meta();
            copy.putAll(this);
            return copy;
        }

        public void displayName(Component displayName) {
            put("name", MiniMessage.miniMessage().serialize(displayName));
        }

        public void lore(List<? extends Component> lore) {
            put("lore", lore.stream().map(MiniMessage.miniMessage()::serialize).toList());
        }

        public void setCustomModelData(Integer data) {
            put("model", data);
        }

        public void addItemFlags(ItemFlag... itemFlags) {
            for (ItemFlag flag : itemFlags) put(flag, true);
        }

        /**
         * The restriction flag is ignored: any level is stored.
         */
        public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
            return put(ench, level) == null;
        }

        public PersistentDataContainer getPersistentDataContainer() {
            return this;
        }

        public <T, Z> void set(NamespacedKey key, PersistentDataType<T, Z> type, Z value) {
            put(key, value);
        }

        public <T, Z> boolean has(NamespacedKey key, PersistentDataType<T, Z> type) {
            return containsKey(key);
        }

        @SuppressWarnings("unchecked")
        public <T, Z> Z get(NamespacedKey key, PersistentDataType<T, Z> type) {
            return (Z) get((Object) key);
        }
    }
}
