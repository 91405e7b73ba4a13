import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

/**
 * Copies the source roots into one folder that kotlinc and javac compile, leaving out the files
 * named in the staging list (build/staging.txt): the files that do not compile yet. Nothing else
 * keeps a file out of the build.
 *
 * Usage: java tools/StageSources.java LIST OUT ROOT [ROOT ...]
 */
public class StageSources {
    public static void main(String[] args) throws IOException {
        Path list = Paths.get(args[0]);
        Path out = Paths.get(args[1]);
        Set<String> staged = new HashSet<>();
        for (String line : Files.readAllLines(list)) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) staged.add(line);
        }
        if (Files.exists(out)) {
            try (Stream<Path> s = Files.walk(out)) {
                for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
            }
        }
        int copied = 0;
        for (int i = 2; i < args.length; i++) {
            Path root = Paths.get(args[i]);
            if (!Files.isDirectory(root)) continue;
            try (Stream<Path> s = Files.walk(root)) {
                for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    String rel = root.relativize(p).toString().replace('\\', '/');
                    if (staged.contains(rel)) continue;
                    Path dest = out.resolve(rel);
                    Files.createDirectories(dest.getParent());
                    Files.copy(p, dest, StandardCopyOption.COPY_ATTRIBUTES);
                    copied++;
                }
            }
        }
        System.out.println("StageSources: " + copied + " files to " + out + ", " + staged.size() + " staged out");
    }
}
