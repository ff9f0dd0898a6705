// Stand-in for Paper's item meta, not Paper.
package pl.mellatia.standin;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public final class StandInItemMeta implements ItemMeta, PersistentDataContainer {

    private static final MiniMessage MINI = MiniMessage.miniMessage();

    private final Map<Object, Object> values = new LinkedHashMap<>();

    public StandInItemMeta copy() {
        StandInItemMeta copy = new StandInItemMeta();
        copy.values.putAll(values);
        return copy;
    }

    public void displayName(Component displayName) {
        values.put("name", MINI.serialize(displayName));
    }

    public void lore(List<? extends Component> lore) {
        values.put("lore", lore.stream().map(MINI::serialize).toList());
    }

    public void setCustomModelData(Integer data) {
        values.put("model", data);
    }

    public void addItemFlags(ItemFlag... itemFlags) {
        for (ItemFlag flag : itemFlags) values.put(flag, true);
    }

    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        return values.put(ench, level) == null;
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return this;
    }

    public <T, Z> void set(NamespacedKey key, PersistentDataType<T, Z> type, Z value) {
        values.put(key, value);
    }

    public <T, Z> boolean has(NamespacedKey key, PersistentDataType<T, Z> type) {
        return values.containsKey(key);
    }

    @SuppressWarnings("unchecked")
    public <T, Z> Z get(NamespacedKey key, PersistentDataType<T, Z> type) {
        return (Z) values.get(key);
    }

    public String toString() {
        return values.toString();
    }
}
