package net.garnovia.upgrader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import standin.Host;

/**
 * Plays a user's actions in the stand-in host, as the README's launch does, and returns what the host answered.
 * The host boots the mod once per JVM, so each test class runs in a fork of its own (see mod/pom.xml).
 */
public final class Play {
    private Play() {
    }

    public static String run(String loader, boolean remote, String... actions) throws Exception {
        Path dir = Files.createTempDirectory(Path.of("target"), "play-");
        ByteArrayOutputStream answers = new ByteArrayOutputStream();
        PrintStream out = System.out;
        InputStream in = System.in;
        System.setOut(new PrintStream(answers, true, StandardCharsets.UTF_8));
        System.setIn(new ByteArrayInputStream(String.join("\n", actions).getBytes(StandardCharsets.UTF_8)));
        try {
            Host.run(loader, remote, dir.resolve("world").toFile());
        } finally {
            System.setOut(out);
            System.setIn(in);
        }
        String text = answers.toString(StandardCharsets.UTF_8);
        out.print(text);
        return text;
    }
}
