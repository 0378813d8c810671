import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Does with Maven and Debian's aapt what the Android Gradle plugin would do for this library.
 * <p>
 * unpack AAR_DIR CLASSES_DIR: unzips each AAR into AAR_DIR/NAME and expands its classes.jar and
 * libs/*.jar into CLASSES_DIR.
 * <p>
 * resources MANIFEST OWN_RES AAR_DIR OUT FRAMEWORK_APK PACKAGE TEST_CLASSES [EXTRA_PACKAGES]:
 * compiles the own resource folders (OWN_RES, separated by the path separator, the first winning)
 * with those of every AAR into OUT/resources.ap_, writes R.java for PACKAGE, EXTRA_PACKAGES and
 * each AAR package into OUT/r, and hands both to Robolectric through test_config.properties. As for
 * any library, the ids are not constants, so an app that uses the library can give them its own.
 */
public class AndroidBuild {

    public static void main(String[] args) throws Exception {
        if (args[0].equals("unpack")) {
            unpack(Path.of(args[1]), Path.of(args[2]));
        } else {
            resources(Path.of(args[1]), args[2], Path.of(args[3]), Path.of(args[4]),
                args[5], args[6], Path.of(args[7]), args.length > 8 ? args[8] : null);
        }
    }

    static void unpack(Path aarDir, Path classes) throws IOException {
        for (Path aar : list(aarDir, ".aar")) {
            Path dir = aarDir.resolve(aar.getFileName().toString().replace(".aar", ""));
            unzip(Files.newInputStream(aar), dir, null);
            List<Path> jars = new ArrayList<>(list(dir.resolve("libs"), ".jar"));
            jars.add(dir.resolve("classes.jar"));
            for (Path jar : jars) {
                if (Files.exists(jar)) {
                    unzip(Files.newInputStream(jar), classes, "module-info.class");
                }
            }
        }
    }

    static void resources(Path manifest, String ownRes, Path aarDir, Path out, String frameworkApk,
                          String ownPackage, Path testClasses, String extraPackages) throws Exception {
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--non-constant-id",
            "--auto-add-overlay", "-M", manifest.toString(), "-I", frameworkApk));
        for (String res : ownRes.split(java.io.File.pathSeparator)) {
            command.addAll(List.of("-S", res));
        }
        if (extraPackages != null) {
            command.addAll(List.of("--extra-packages", extraPackages));
        }
        List<Path> libraries = new ArrayList<>();
        for (Path dir : list(aarDir, "")) {
            if (!Files.isDirectory(dir)) {
                continue;
            }
            libraries.add(dir);
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                Path copy = out.resolve("res").resolve(dir.getFileName());
                copyForAapt(res, copy);
                command.addAll(List.of("-S", copy.toString()));
            }
        }
        Path rDir = out.resolve("r");
        Files.createDirectories(rDir);
        command.addAll(List.of("-F", out.resolve("resources.ap_").toString(), "-J", rDir.toString(),
            "--output-text-symbols", out.toString()));
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        Map<String, String> values = new HashMap<>();
        for (String line : Files.readAllLines(out.resolve("R.txt"))) {
            String[] parts = line.split(" ", 4);
            if (parts[0].equals("int")) {
                values.put(parts[1] + " " + parts[2], parts[3]);
            }
        }
        Map<String, Map<String, StringBuilder>> classes = new TreeMap<>();
        for (Path library : libraries) {
            Path symbols = library.resolve("R.txt");
            String pkg = packageOf(library.resolve("AndroidManifest.xml"));
            if (pkg == null || pkg.equals(ownPackage) || !Files.exists(symbols) || Files.size(symbols) == 0) {
                continue;
            }
            writeSymbols(Files.readAllLines(symbols), values, classes.computeIfAbsent(pkg, k -> new TreeMap<>()));
        }
        for (Map.Entry<String, Map<String, StringBuilder>> entry : classes.entrySet()) {
            StringBuilder text = new StringBuilder("package " + entry.getKey() + ";\n\npublic final class R {\n");
            entry.getValue().forEach((type, body) ->
                text.append("  public static final class ").append(type).append(" {\n").append(body).append("  }\n"));
            Path file = rDir.resolve(entry.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, text.append("}\n"));
        }

        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_resource_apk=" + out.resolve("resources.ap_").toAbsolutePath()
            + "\nandroid_merged_manifest=" + manifest.toAbsolutePath()
            + "\nandroid_custom_package=" + ownPackage + "\n");
    }

    /** Symbols of one library's R.txt, with the ids that aapt gave them, by resource type. */
    static void writeSymbols(List<String> lines, Map<String, String> values, Map<String, StringBuilder> types) {
        String styleable = null;
        String[] libraryIds = new String[0];
        Map<String, String> children = new HashMap<>();
        List<String> order = new ArrayList<>();
        for (String line : lines) {
            String[] parts = line.split(" ", 4);
            if (parts[0].equals("int[]")) {
                flushStyleable(styleable, children, order, types);
                styleable = parts[2];
                String body = parts[3].replaceAll("[{}\\s]", "");
                libraryIds = body.isEmpty() ? new String[0] : body.split(",");
                children.clear();
                order.clear();
            } else if (parts[1].equals("styleable")) {
                String child = parts[2].substring(styleable.length() + 1);
                String libraryId = libraryIds[Integer.parseInt(parts[3])];
                // Framework attributes keep their fixed ids, including those that aapt's API 29
                // does not know (android:lStar); the library's own take the ids that aapt gave.
                String id = child.startsWith("android_") ? libraryId
                    : values.getOrDefault("attr " + child, libraryId);
                children.put(child, id);
                order.add(child);
            } else {
                String value = values.getOrDefault(parts[1] + " " + parts[2], parts[3]);
                types.computeIfAbsent(parts[1], k -> new StringBuilder())
                    .append("    public static int ").append(parts[2]).append(" = ").append(value).append(";\n");
            }
        }
        flushStyleable(styleable, children, order, types);
    }

    static void flushStyleable(String styleable, Map<String, String> children, List<String> order,
                               Map<String, StringBuilder> types) {
        if (styleable == null) {
            return;
        }
        order.sort(Comparator.comparingLong(child -> Long.decode(children.get(child))));
        StringBuilder text = types.computeIfAbsent("styleable", k -> new StringBuilder());
        text.append("    public static int[] ").append(styleable).append(" = {");
        text.append(String.join(", ", order.stream().map(children::get).toList())).append("};\n");
        for (int i = 0; i < order.size(); i++) {
            text.append("    public static int ").append(styleable).append('_').append(order.get(i))
                .append(" = ").append(i).append(";\n");
        }
    }

    /** Copies res, rewriting what Debian's aapt (API 29) rejects in the AARs' values. */
    static void copyForAapt(Path res, Path copy) throws IOException {
        try (Stream<Path> files = Files.walk(res)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = copy.resolve(res.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else if (file.getParent().getFileName().toString().startsWith("values")) {
                    String text = Files.readString(file, StandardCharsets.UTF_8);
                    text = text.replaceAll("<id name=", "<item type=\"id\" name=")
                        .replaceAll("<attr name=\"android:lStar\"\\s*/>", "");
                    Matcher attr = Pattern.compile("<attr (format=\"[^\"]*\" )(name=\"android:[^\"]*\")").matcher(text);
                    text = attr.replaceAll("<attr $2");
                    Files.writeString(target, text, StandardCharsets.UTF_8);
                } else {
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static String packageOf(Path manifest) throws IOException {
        if (!Files.exists(manifest)) {
            return null;
        }
        Matcher matcher = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return matcher.find() ? matcher.group(1) : null;
    }

    static List<Path> list(Path dir, String suffix) throws IOException {
        if (!Files.isDirectory(dir)) {
            return List.of();
        }
        try (Stream<Path> files = Files.list(dir)) {
            return files.filter(f -> f.toString().endsWith(suffix)).sorted().toList();
        }
    }

    static void unzip(InputStream in, Path dest, String skip) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                Path target = dest.resolve(entry.getName()).normalize();
                if (entry.getName().endsWith(skip == null ? "\0" : skip) || !target.startsWith(dest)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    Files.createDirectories(target);
                } else {
                    Files.createDirectories(target.getParent());
                    Files.copy(zip, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
