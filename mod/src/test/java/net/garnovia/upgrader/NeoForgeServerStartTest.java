package net.garnovia.upgrader;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import standin.Loaders;

/**
 * A dedicated server has none of the game's client classes: the NeoForge start on the server side must load none.
 * The mod's classes are loaded apart from the host's, by a loader that finds no net.minecraft.client class.
 */
class NeoForgeServerStartTest {
    @Test
    void startsWithoutClientClasses() throws Exception {
        URL[] mod = {Path.of("target/classes").toUri().toURL()};
        ClassLoader host = Thread.currentThread().getContextClassLoader();
        try (URLClassLoader server = new URLClassLoader(mod, host) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (name.startsWith("net.minecraft.client.")) throw new ClassNotFoundException(name);
                if (!name.startsWith("net.garnovia.")) return super.loadClass(name, resolve);
                synchronized (getClassLoadingLock(name)) {
                    Class<?> c = findLoadedClass(name);
                    return c != null ? c : findClass(name);
                }
            }
        }) {
            Thread.currentThread().setContextClassLoader(server);
            Loaders.configDir = Files.createTempDirectory(Path.of("target"), "server-");
            Loaders.boot("neoforge", false);
        } finally {
            Thread.currentThread().setContextClassLoader(host);
        }
    }
}
