// Stand-in for net.minecraft.resources.Identifier (Minecraft 1.21.11): a namespaced id "namespace:path".
package net.minecraft.resources;

public class Identifier implements Comparable<Identifier> {
    public static final String DEFAULT_NAMESPACE = "minecraft";
    private final String namespace;
    private final String path;

    protected Identifier(String namespace, String path) {
        // A bad id throws IllegalArgumentException in this stub, whereas the game throws its own
        // runtime id exception type.
        if (!validNamespace(namespace) || !validPath(path))
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in id: " + namespace + ":" + path);
        this.namespace = namespace;
        this.path = path;
    }

    static boolean validNamespace(String s) {
        if (s == null || s.isEmpty()) return false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(c == '_' || c == '-' || c == '.' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) return false;
        }
        return true;
    }

    static boolean validPath(String s) {
        if (s == null || s.isEmpty()) return false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(c == '_' || c == '-' || c == '.' || c == '/' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) return false;
        }
        return true;
    }

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    public static Identifier withDefaultNamespace(String path) {
        return new ResourceLocation(DEFAULT_NAMESPACE, path);
    }

    /** "ns:path" or "path" (minecraft namespace); throws on a bad id. */
    public static Identifier parse(String id) {
        return new ResourceLocation(id);
    }

    /** Like parse, but null for a bad id. */
    public static Identifier tryParse(String id) {
        if (id == null) return null;
        int i = id.indexOf(':');
        String ns = i >= 0 ? id.substring(0, i) : DEFAULT_NAMESPACE;
        String path = i >= 0 ? id.substring(i + 1) : id;
        if (i == 0) ns = DEFAULT_NAMESPACE;
        return validNamespace(ns) && validPath(path) ? new ResourceLocation(ns, path) : null;
    }

    public String getNamespace() { return namespace; }
    public String getPath() { return path; }

    public String toLanguageKey(String type) { return type + "." + namespace + "." + path.replace('/', '.'); }

    @Override public String toString() { return namespace + ":" + path; }

    @Override public boolean equals(Object o) {
        return o instanceof Identifier other && namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }

    @Override public int compareTo(Identifier o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }
}
