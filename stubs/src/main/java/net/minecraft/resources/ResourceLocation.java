// Stand-in for net.minecraft.resources.ResourceLocation (Minecraft 1.20.1/1.21.x name of Identifier), with the
// SRG names 004 uses (m_135820_ tryParse, m_135827_ getNamespace, m_135815_ getPath). Every id in the stand-in is one.
package net.minecraft.resources;

public class ResourceLocation extends Identifier {
    public ResourceLocation(String namespace, String path) {
        super(namespace, path);
    }

    public ResourceLocation(String id) {
        this(id.indexOf(':') > 0 ? id.substring(0, id.indexOf(':')) : DEFAULT_NAMESPACE,
                id.indexOf(':') >= 0 ? id.substring(id.indexOf(':') + 1) : id);
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    public static ResourceLocation withDefaultNamespace(String path) {
        return new ResourceLocation(DEFAULT_NAMESPACE, path);
    }

    public static ResourceLocation parse(String id) {
        return new ResourceLocation(id);
    }

    public static ResourceLocation tryParse(String id) {
        return (ResourceLocation) Identifier.tryParse(id);
    }

    public static ResourceLocation m_135820_(String id) { return tryParse(id); }
    public String m_135827_() { return getNamespace(); }
    public String m_135815_() { return getPath(); }
}
