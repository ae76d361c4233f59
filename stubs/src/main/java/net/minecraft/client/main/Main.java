/*
 * Stand-in for net.minecraft.client.main.Main: the launch. Arguments: --loader fabric|forge|neoforge (default
 * fabric), --remote (the client sees no integrated server), --world DIR (default run/world; the game directory, with
 * its config dir, is the world's parent, e.g. run/ and run/config). Then the host reads the user's actions from stdin.
 */
package net.minecraft.client.main;

import java.io.File;

public class Main {
    public static void main(String[] args) throws Exception {
        String loader = "fabric";
        boolean remote = false;
        File world = new File("run/world");
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--loader" -> loader = args[++i];
                case "--remote" -> remote = true;
                case "--world" -> world = new File(args[++i]);
                default -> throw new IllegalArgumentException("unknown argument: " + args[i]);
            }
        }
        if (!loader.equals("fabric") && !loader.equals("forge") && !loader.equals("neoforge")) {
            throw new IllegalArgumentException("--loader must be fabric, forge or neoforge, not " + loader);
        }
        standin.Host.run(loader, remote, world.getAbsoluteFile());
    }
}
