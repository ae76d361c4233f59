/*
 * Stand-in for net.minecraft.client.gui.render.TextureSetup: the textures a GUI element samples (none for plain
 * coloured shapes).
 */
package net.minecraft.client.gui.render;

public record TextureSetup(String texture) {
    private static final TextureSetup NO_TEXTURE = new TextureSetup(null);

    public static TextureSetup noTexture() { return NO_TEXTURE; }
}
