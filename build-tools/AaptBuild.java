// Build helper: compiles the app's and the AARs' resources with aapt2, links them into one resource APK (.ap_) that
// Robolectric loads, and writes R.java for the app's packages (every symbol) and each AAR's package (its own symbols).
// Arguments are key=value: aapt2, aars, work, manifest, res, assets, androidJar, out, java, extraPackages, minSdk, targetSdk.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AaptBuild {
    static Map<String, String> a = new HashMap<>();

    public static void main(String[] args) throws Exception {
        for (String s : args) { int i = s.indexOf('='); a.put(s.substring(0, i), s.substring(i + 1)); }
        Path work = Paths.get(a.get("work")), out = Paths.get(a.get("out")), java = Paths.get(a.get("java"));
        Path res = Paths.get(a.get("res")), manifest = Paths.get(a.get("manifest"));
        Files.createDirectories(work.resolve("compiled"));
        List<File> aars = Arrays.stream(Objects.requireNonNull(new File(a.get("aars")).listFiles((d, n) -> n.endsWith(".aar"))))
                .filter(f -> !f.getName().startsWith("com.android.support."))
                .sorted(Comparator.comparing((File f) -> f.getName().contains(".material-")).thenComparing(File::getName))
                .collect(Collectors.toList());
        long newestInput = Math.max(newest(res), manifest.toFile().lastModified());
        List<String> link = new ArrayList<>(List.of(a.get("aapt2"), "link", "-I", a.get("androidJar"), "--manifest", manifest.toString(),
                "-o", out.toString(), "--output-text-symbols", work.resolve("R.txt").toString(), "--auto-add-overlay",
                "--min-sdk-version", a.get("minSdk"), "--target-sdk-version", a.get("targetSdk")));
        Path assets = Paths.get(a.get("assets"));
        if (Files.isDirectory(assets)) { link.add("-A"); link.add(assets.toString()); newestInput = Math.max(newestInput, newest(assets)); }
        Map<String, Set<String>> libSymbols = new TreeMap<>();
        for (File aar : aars) {
            newestInput = Math.max(newestInput, aar.lastModified());
            Path flata = work.resolve("compiled/" + aar.getName() + ".flata");
            Path meta = work.resolve("compiled/" + aar.getName() + ".meta");
            if (!Files.exists(meta) || Files.getLastModifiedTime(meta).toMillis() < aar.lastModified()) {
                Files.deleteIfExists(flata);
                Path dir = work.resolve("res/" + aar.getName());
                deleteTree(dir);
                String pkg = "";
                StringBuilder symbols = new StringBuilder();
                try (ZipFile zip = new ZipFile(aar)) {
                    for (ZipEntry e : Collections.list(zip.entries())) {
                        if (e.isDirectory()) continue;
                        String n = e.getName();
                        if (n.startsWith("res/")) {
                            Path t = dir.resolve(n).normalize();
                            Files.createDirectories(t.getParent());
                            try (InputStream in = zip.getInputStream(e)) { Files.copy(in, t); }
                        } else if (n.equals("AndroidManifest.xml")) {
                            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(zip.getInputStream(e)));
                            if (m.find()) pkg = m.group(1);
                        } else if (n.equals("R.txt")) {
                            for (String line : read(zip.getInputStream(e)).split("\n")) {
                                String[] p = line.trim().split(" ");
                                if (p.length >= 3) symbols.append(p[1]).append(' ').append(p[2]).append('\n');
                            }
                        }
                    }
                }
                if (Files.isDirectory(dir.resolve("res"))) {
                    inlineMacros(dir.resolve("res"));
                    run(a.get("aapt2"), "compile", "--dir", dir.resolve("res").toString(), "-o", flata.toString());
                }
                Files.writeString(meta, pkg + "\n" + symbols);
            }
            if (Files.exists(flata)) { link.add("-R"); link.add(flata.toString()); }
            List<String> lines = Files.readAllLines(meta);
            if (!lines.isEmpty() && !lines.get(0).isEmpty())
                libSymbols.computeIfAbsent(lines.get(0), k -> new HashSet<>()).addAll(lines.subList(1, lines.size()));
        }
        // The stamp holds the list of AARs and arguments, so that a change to either links again.
        Path stamp = work.resolve("link.stamp");
        String list = aars.stream().map(File::getName).collect(Collectors.joining("\n")) + "\n" + new TreeMap<>(a);
        if (Files.exists(out) && Files.isDirectory(java) && Files.getLastModifiedTime(out).toMillis() > newestInput
                && Files.exists(stamp) && Files.readString(stamp).equals(list)) {
            System.out.println("AaptBuild: up to date");
            return;
        }
        Path app = work.resolve("compiled/_app.flata");
        Files.deleteIfExists(app);
        run(a.get("aapt2"), "compile", "--dir", res.toString(), "-o", app.toString());
        link.add("-R"); link.add(app.toString());
        run(link.toArray(new String[0]));

        List<String[]> table = new ArrayList<>();
        for (String line : Files.readAllLines(work.resolve("R.txt"))) {
            String[] p = line.split(" ", 4);
            if (p.length == 4) table.add(p);
        }
        deleteTree(java);
        String mainPkg = "";
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (m.find()) mainPkg = m.group(1);
        List<String> full = new ArrayList<>(List.of(mainPkg));
        for (String p : a.getOrDefault("extraPackages", "").split("[:,]")) if (!p.isBlank()) full.add(p.trim());
        for (String p : full) writeR(java, p, table, null);
        for (Map.Entry<String, Set<String>> e : libSymbols.entrySet())
            if (!full.contains(e.getKey())) writeR(java, e.getKey(), table, e.getValue());
        Files.writeString(stamp, list);
        System.out.println("AaptBuild: linked " + aars.size() + " AARs, " + table.size() + " symbols");
    }

    static void writeR(Path java, String pkg, List<String[]> table, Set<String> only) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String[] p : table) {
            if (only != null && !only.contains(p[1] + " " + p[2])) continue;
            String kind = p[0].equals("int[]") ? "int[]" : "int";
            String value = kind.equals("int[]") ? p[3].replace('}', ' ').replace('{', ' ').trim() : p[3];
            types.computeIfAbsent(p[1], k -> new StringBuilder())
                    .append("    public static final ").append(kind).append(' ').append(p[2]).append(" = ")
                    .append(kind.equals("int[]") ? "{ " + value + " }" : value).append(";\n");
        }
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet())
            sb.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
        sb.append("}\n");
        Path f = java.resolve(pkg.replace('.', '/') + "/R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, sb.toString());
    }

    // Debian's aapt2 doesn't know <macro>: each @macro/NAME is replaced by the macro's text and the macros are dropped.
    static void inlineMacros(Path res) throws IOException {
        Map<String, String> macros = new HashMap<>();
        Pattern def = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>\\s*");
        List<Path> xml;
        try (Stream<Path> s = Files.walk(res)) { xml = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
        for (Path p : xml) {
            if (!p.getParent().getFileName().toString().startsWith("values")) continue;
            String text = Files.readString(p, StandardCharsets.UTF_8);
            Matcher m = def.matcher(text);
            boolean found = false;
            while (m.find()) { macros.put(m.group(1), m.group(2).trim()); found = true; }
            if (found) Files.writeString(p, def.matcher(text).replaceAll(""), StandardCharsets.UTF_8);
        }
        if (macros.isEmpty()) return;
        for (Path p : xml) {
            String text = Files.readString(p, StandardCharsets.UTF_8);
            if (!text.contains("@macro/")) continue;
            Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(text);
            StringBuilder sb = new StringBuilder();
            while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
            m.appendTail(sb);
            Files.writeString(p, sb.toString(), StandardCharsets.UTF_8);
        }
    }

    static void run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new RuntimeException("failed: " + String.join(" ", cmd).substring(0, Math.min(400, String.join(" ", cmd).length())));
    }

    static String read(InputStream in) throws IOException { try (in) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); } }

    static long newest(Path dir) throws IOException {
        if (!Files.exists(dir)) return 0;
        try (Stream<Path> s = Files.walk(dir)) { return s.mapToLong(p -> p.toFile().lastModified()).max().orElse(0); }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) { for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p); }
    }
}
