// Stand-in for net.minecraft.server.Bootstrap: loads the vanilla content classes once, so that each built-in registry
// holds its objects (blocks, items, sounds, enchantments, potions).
package net.minecraft.server;

public final class Bootstrap {
    private static volatile boolean done;
    private static boolean running;

    public static void bootStrap() {
        if (done) return;
        synchronized (Bootstrap.class) {
            if (done || running) return;
            running = true;
            try {
                for (String name : new String[] {"net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items",
                        "net.minecraft.sounds.SoundEvents", "net.minecraft.world.item.enchantment.Enchantments",
                        "net.minecraft.world.item.alchemy.Potions"}) {
                    Class.forName(name, true, Bootstrap.class.getClassLoader());
                }
                done = true;
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            } finally {
                running = false;
            }
        }
    }

    private Bootstrap() {}
}
