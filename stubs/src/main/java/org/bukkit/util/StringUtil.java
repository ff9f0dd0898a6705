// Stand-in for Paper's API, not Paper.
package org.bukkit.util;

import java.util.Collection;
import java.util.Locale;

public final class StringUtil {

    private StringUtil() {}

    public static <T extends Collection<? super String>> T copyPartialMatches(String token, Iterable<String> originals, T collection) {
        for (String option : originals) {
            if (option.toLowerCase(Locale.ROOT).startsWith(token.toLowerCase(Locale.ROOT))) {
                collection.add(option);
            }
        }
        return collection;
    }
}
