/*
 * Turns MiniMessage-formatted config text into an Adventure Component. It returns an empty
 * component for null or empty text, such as a missing message.
 */
package pl.mellatia.nTicketPortal.util;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

public final class ColorFixer {

    private static final MiniMessage MINI = MiniMessage.miniMessage();

    private ColorFixer() {}

    public static Component colors(String text) {
        if (text == null || text.isEmpty()) return Component.empty();

        return MINI.deserialize(text);
    }
}
