/*
 * The host runner: starts the stand-in server in the current folder with the plug-in jars given, then runs the
 * console lines read from standard input (see README). "--without=Name" leaves out a stand-in plug-in.
 */
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class Runner {
    private Runner() {
    }

    public static void main(String[] args) throws Exception {
        List<File> plugins = new ArrayList<>();
        List<String> without = new ArrayList<>();
        for (String arg : args) {
            if (arg.startsWith("--without=")) without.add(arg.substring("--without=".length()));
            else plugins.add(new File(arg));
        }
        HostServer server = HostServer.start(new File("."), plugins, without);
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) server.console(line).join();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            server.console("stop");
        }, "Console reader");
        reader.setDaemon(true);
        reader.start();
        server.stopped().join();
        System.exit(0);
    }
}
