// Build step run by pom.xml (generate-sources): unpacks the AARs that Maven copied to target/aars,
// merges their jars into one jar per scope, runs Debian's aapt for R.java and the resource apk that
// Robolectric reads, and remaps the Kotlin Android Extensions plugin for the plain Kotlin compiler.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

public class Prepare {
    /**
     * Each scope's AARs end up in target/aars/<scope>.jar, but only main-scope AARs give resources
     * and packages to aapt; the test-scope jar gets classes only.
     */
    public static void main(String[] args) throws Exception {
        // The app's own folder comes first, because aapt lets the first of several -S folders win
        // for a resource found in more than one.
        List<String> resDirs = new ArrayList<>(List.of("src/main/res"));
        Set<String> packages = new TreeSet<>();
        for (String scope : List.of("main", "test")) {
            List<File> jars = new ArrayList<>();
            // listFiles gives null for a missing folder, which counts as no AARs.
            File[] aars = new File("target/aars/" + scope).listFiles((d, n) -> n.endsWith(".aar"));
            for (File aar : aars == null ? new File[0] : aars) {
                File dir = new File(aar.getPath().replaceAll("\\.aar$", ""));
                unzip(aar, dir);
                jars.add(new File(dir, "classes.jar"));
                File[] libs = new File(dir, "libs").listFiles();
                if (libs != null) jars.addAll(Arrays.asList(libs));
                if (scope.equals("main")) {
                    if (new File(dir, "res").isDirectory()) resDirs.add(dir + "/res");
                    // Takes the first package attribute in the library's manifest; the TreeSet
                    // drops repeats and sorts the names for --extra-packages.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                            .matcher(Files.readString(dir.toPath().resolve("AndroidManifest.xml")));
                    if (m.find()) packages.add(m.group(1));
                }
            }
            merge(jars, new File("target/aars/" + scope + ".jar"));
        }
        // --extra-packages makes aapt write an R class for each library package too, and -m puts
        // the R files under package folders in -J.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", "src/main/AndroidManifest.xml",
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "--extra-packages", String.join(":", packages),
                "-J", "target/generated-sources/aapt", "-F", "target/resources.ap_"));
        for (String res : resDirs) aapt.addAll(List.of("-S", res));
        new File("target/generated-sources/aapt").mkdirs();
        // aapt's output shows in the build log; a nonzero exit stops the build.
        if (new ProcessBuilder(aapt).inheritIO().start().waitFor() != 0) throw new IllegalStateException("aapt failed");
        // Robolectric looks for this file at this path on the test classpath; absolute paths keep
        // it valid whatever folder the tests run from.
        File config = new File("target/test-classes/com/android/tools/test_config.properties");
        config.getParentFile().mkdirs();
        // The empty path resolves to the working folder.
        String base = new File("").getAbsolutePath();
        Files.writeString(config.toPath(), "android_merged_manifest=" + base + "/src/main/AndroidManifest.xml\n"
                + "android_resource_apk=" + base + "/target/resources.ap_\n"
                + "android_custom_package=com.privitra.calculateinterest\n");
        remap(new File("target/tools/kotlin-android-extensions.jar"), new File("target/android-extensions-plugin.jar"));
    }

    static void unzip(File zip, File dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = dir.toPath().resolve(e.getName());
                // Directory entries are skipped and each file's parent folders are made as needed;
                // existing files are overwritten, so a rerun works.
                if (e.isDirectory()) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void merge(List<File> jars, File target) throws IOException {
        // Names already written: the first listed jar that has an entry keeps it, later copies are
        // skipped, and META-INF entries are left out.
        Set<String> seen = new HashSet<>();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(target))) {
            for (File jar : jars) {
                if (!jar.isFile()) continue;
                try (ZipInputStream in = new ZipInputStream(new FileInputStream(jar))) {
                    for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                        if (e.isDirectory() || e.getName().startsWith("META-INF/") || !seen.add(e.getName())) continue;
                        // A new entry with only the name, so size and checksum are worked out for
                        // the data written.
                        out.putNextEntry(new ZipEntry(e.getName()));
                        in.transferTo(out);
                    }
                }
            }
        }
    }

    /** The plugin jar is built for the embeddable compiler, whose com.intellij classes are relocated. */
    static void remap(File jar, File target) throws IOException {
        Remapper names = new Remapper() {
            @Override
            public String map(String name) {
                // For example, org/jetbrains/kotlin/com/intellij/psi/PsiElement becomes
                // com/intellij/psi/PsiElement; names without that prefix stay as they are.
                return name.replaceFirst("^org/jetbrains/kotlin/(com/intellij/)", "$1");
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(jar));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(target))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory()) continue;
                byte[] bytes = in.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    // With flags 0 no frames or stack sizes are recomputed; renaming leaves the
                    // existing ones valid.
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(bytes).accept(new ClassRemapper(writer, names), 0);
                    bytes = writer.toByteArray();
                }
                // A fresh entry, since the rewritten class may differ in size from what the old
                // entry described.
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(bytes);
            }
        }
    }
}
