// Stand-in for Paper's API, not Paper.
package org.bukkit.enchantments;

public record Enchantment(String name) {

    public static final Enchantment DURABILITY = new Enchantment("DURABILITY");
}
