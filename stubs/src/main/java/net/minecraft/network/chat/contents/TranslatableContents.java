// Stand-in for net.minecraft.network.chat.contents.TranslatableContents: a language key with arguments, formatted
// through net.minecraft.locale.Language (%s, %n$s and %% as in the game; a missing key shows the key).
package net.minecraft.network.chat.contents;

import java.util.Arrays;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;

public final class TranslatableContents implements ComponentContents {
    private final String key;
    private final String fallback;
    private final Object[] args;

    public TranslatableContents(String key, String fallback, Object[] args) {
        this.key = key;
        this.fallback = fallback;
        this.args = args == null ? new Object[0] : args;
    }

    public String getKey() { return key; }

    @Override public String resolve() {
        Language lang = Language.getInstance();
        String pattern = fallback != null ? lang.getOrDefault(key, fallback) : lang.getOrDefault(key);
        return format(pattern, args);
    }

    static String argString(Object arg) {
        if (arg instanceof Component c) return c.getString();
        return String.valueOf(arg);
    }

    /** Replaces %s (next argument), %n$s (argument n) and %%; a bad pattern is shown as is. */
    public static String format(String pattern, Object[] args) {
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 >= pattern.length()) {
                out.append(c);
                continue;
            }
            char d = pattern.charAt(i + 1);
            if (d == '%') {
                out.append('%');
                i++;
            } else if (d == 's') {
                // An argument index past the end gives an empty string here, whereas in the game
                // such an index makes the whole translation show its raw pattern instead.
                out.append(next < args.length ? argString(args[next]) : "");
                next++;
                i++;
            } else if (Character.isDigit(d)) {
                int j = i + 1;
                while (j < pattern.length() && Character.isDigit(pattern.charAt(j))) j++;
                if (j + 1 < pattern.length() && pattern.charAt(j) == '$' && pattern.charAt(j + 1) == 's') {
                    int n = Integer.parseInt(pattern.substring(i + 1, j)) - 1;
                    out.append(n >= 0 && n < args.length ? argString(args[n]) : "");
                    i = j + 1;
                } else {
                    out.append(c);
                }
            } else {
                // Any other character after % is copied as is here, while the game treats a %
                // followed by a letter other than s as a bad pattern.
                out.append(c);
            }
        }
        return out.toString();
    }

    @Override public boolean equals(Object o) {
        return o instanceof TranslatableContents t && key.equals(t.key) && java.util.Objects.equals(fallback, t.fallback)
                && Arrays.equals(args, t.args);
    }

    @Override public int hashCode() { return key.hashCode() * 31 + Arrays.hashCode(args); }

    @Override public String toString() { return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}"; }
}
