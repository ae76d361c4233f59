// Stand-in for net.minecraft.Util: small helpers (SRG m_137466_ findNextInIterable, m_137554_ findPreviousInIterable).
package net.minecraft;

public final class Util {
    /** The element after `current` (wrapping to the first); the first element if `current` is not found. */
    public static <T> T findNextInIterable(Iterable<T> iterable, T current) {
        java.util.List<T> list = new java.util.ArrayList<>();
        iterable.forEach(list::add);
        int i = list.indexOf(current);
        return i < 0 || i == list.size() - 1 ? list.get(0) : list.get(i + 1);
    }

    /** The element before `current` (wrapping to the last); the last element if `current` is not found. */
    public static <T> T findPreviousInIterable(Iterable<T> iterable, T current) {
        java.util.List<T> list = new java.util.ArrayList<>();
        iterable.forEach(list::add);
        int i = list.indexOf(current);
        return i <= 0 ? list.get(list.size() - 1) : list.get(i - 1);
    }

    public static <T> T m_137466_(Iterable<T> iterable, T current) { return findNextInIterable(iterable, current); }
    public static <T> T m_137554_(Iterable<T> iterable, T current) { return findPreviousInIterable(iterable, current); }

    public static String makeDescriptionId(String type, net.minecraft.resources.Identifier id) {
        return id == null ? type + ".unregistered_sadface" : type + "." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    private Util() {}
}
