package com.alrebex.cooperate.host;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start: the replacement server on this machine and the app launched from its launcher, under
 * Robolectric. Plays the steps file given by -Dsteps=FILE (one step a line, see Host.step; # starts a comment)
 * and prints the screen after each step. Without -Dsteps it only starts and prints the first screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    @Test
    public void run() throws Exception {
        Host host = Host.start(System.getProperty("seed"));
        System.out.println("replacement server at " + host.server.baseUrl());
        host.launch();
        System.out.print(host.screen());
        String steps = System.getProperty("steps");
        if (steps != null && !steps.isEmpty()) {
            List<String> lines = Files.readAllLines(Paths.get(steps), StandardCharsets.UTF_8);
            for (String line : lines) {
                if (line.trim().isEmpty() || line.trim().startsWith("#")) continue;
                System.out.println("> " + line.trim());
                host.step(line);
                System.out.print(host.screen());
            }
        }
        host.stop();
    }
}
