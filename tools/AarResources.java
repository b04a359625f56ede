import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build helper: unpacks the AARs that Maven copied to target/aars/SCOPE, puts their classes
 * (classes.jar and libs/*.jar) into target/classes or target/test-classes, and, for the main
 * scope, runs aapt over src/main/res and the AARs' res/ to write R.java and the resource APK.
 * Usage: java tools/AarResources.java main|test TARGET_DIR [FRAMEWORK_RES_APK]
 */
public class AarResources {
    public static void main(String[] args) throws Exception {
        String scope = args[0];
        Path target = Paths.get(args[1]);
        Path aars = target.resolve("aars").resolve(scope);
        Path unpacked = target.resolve("aars-unpacked").resolve(scope);
        Path classes = target.resolve(scope.equals("main") ? "classes" : "test-classes");
        Files.createDirectories(classes);
        List<Path> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        if (Files.isDirectory(aars)) {
            List<Path> files = new ArrayList<>();
            try (DirectoryStream<Path> ds = Files.newDirectoryStream(aars, "*.aar")) { ds.forEach(files::add); }
            Collections.sort(files);
            for (Path aar : files) {
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                Path dir = unpacked.resolve(name);
                unzip(aar, dir, null);
                Path jar = dir.resolve("classes.jar");
                if (Files.exists(jar)) unzip(jar, classes, ".class");
                Path libs = dir.resolve("libs");
                if (Files.isDirectory(libs)) {
                    try (DirectoryStream<Path> ds = Files.newDirectoryStream(libs, "*.jar")) {
                        for (Path lib : ds) unzip(lib, classes, ".class");
                    }
                }
                Path res = dir.resolve("res");
                Path rtxt = dir.resolve("R.txt");
                if (Files.isDirectory(res) && hasFiles(res)) resDirs.add(res);
                if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                    String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
                    if (pkg != null && !packages.contains(pkg)) packages.add(pkg);
                }
            }
        }
        if (!scope.equals("main")) return;
        Path base = target.getParent();
        Path gen = target.resolve("generated-sources").resolve("aapt");
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", args[2],
                "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
                "--output-text-symbols", target.toString()));
        Path appRes = base.resolve("src/main/res");
        if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
        for (Path res : resDirs) { cmd.add("-S"); cmd.add(res.toString()); }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        int rc = p.waitFor();
        if (rc != 0) throw new IllegalStateException("aapt failed: " + rc);
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (java.util.stream.Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(manifest), "UTF-8"));
        return m.find() ? m.group(1) : null;
    }

    static void unzip(Path zip, Path to, String suffix) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || (suffix != null && !e.getName().endsWith(suffix))) continue;
                Path out = to.resolve(e.getName()).normalize();
                if (!out.startsWith(to)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
