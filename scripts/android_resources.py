#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): puts the AARs' classes on the class paths, links
the app's and the AARs' resources with Debian's aapt, writes the R classes of the app and of each
library package, and the config Robolectric reads (see "How the build works" in the README)."""
import os, re, shutil, subprocess, sys, zipfile

target = sys.argv[1]
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
APP = "com.galbetec.atmospherebinauraltherapy"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
aars_main = os.path.join(target, "aars", "main")
aars_all = os.path.join(target, "aars", "all")
exploded = os.path.join(target, "aars", "exploded")
classes = os.path.join(target, "classes")
test_classes = os.path.join(target, "test-classes")
gen_r = os.path.join(target, "generated-sources", "r")
out = os.path.join(target, "android")


def explode(aar):
    dest = os.path.join(exploded, os.path.basename(aar)[:-4])
    stamp = os.path.join(dest, ".stamp")
    if os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(aar):
        return dest
    shutil.rmtree(dest, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)
    fix_res(os.path.join(dest, "res"))
    open(stamp, "w").close()
    return dest


def fix_res(res):
    """Rewrites what aapt v1 rejects in library resources as shipped."""
    if not os.path.isdir(res):
        return
    for folder in os.listdir(res):
        for name in os.listdir(os.path.join(res, folder)):
            path = os.path.join(res, folder, name)
            if not name.endswith(".xml"):
                continue
            text = open(path, encoding="utf-8").read()
            new = text
            if folder.startswith("values"):
                new = re.sub(r'<id name="', '<item type="id" name="', new)
                new = re.sub(r'(<attr [^>]*name="android:[^"]*")\s+format="[^"]*"', r'\1', new)
                new = re.sub(r'<attr format="[^"]*" (name="android:[^"]*")', r'<attr \1', new)
            if folder.startswith("layout"):
                new = new.replace('"@id/', '"@+id/')
            if new != text:
                open(path, "w", encoding="utf-8").write(new)


def unpack_classes(aar_dir, dest):
    jars = [os.path.join(aar_dir, "classes.jar")]
    libs = os.path.join(aar_dir, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for entry in z.namelist():
                    if entry.endswith(".class") or entry.endswith(".kotlin_module"):
                        z.extract(entry, dest)


def read_symbols(path):
    """R.txt lines keyed by (type, name)."""
    symbols = {}
    for line in open(path, encoding="utf-8"):
        parts = line.split(None, 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def write_r(package, keys, app_symbols, skip_types=()):
    by_type = {}
    for kind, name in keys:
        if kind in skip_types:
            continue
        if (kind, name) in app_symbols:
            java_type, value = app_symbols[(kind, name)]
        else:
            java_type, value = keys[(kind, name)][0], "{ }" if keys[(kind, name)][0] == "int[]" else "0"
        by_type.setdefault(kind, []).append((java_type, name, value))
    lines = ["package %s;" % package, "", "public final class R {"]
    for kind in sorted(by_type):
        lines.append("  public static final class %s {" % kind)
        for java_type, name, value in sorted(by_type[kind], key=lambda s: s[1]):
            lines.append("    public static final %s %s = %s;" % (java_type, name, value))
        lines.append("  }")
    lines.append("}")
    folder = os.path.join(gen_r, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    open(os.path.join(folder, "R.java"), "w", encoding="utf-8").write("\n".join(lines) + "\n")


def main():
    os.makedirs(classes, exist_ok=True)
    os.makedirs(test_classes, exist_ok=True)
    main_names = set(os.listdir(aars_main)) if os.path.isdir(aars_main) else set()
    all_names = sorted(os.listdir(aars_all)) if os.path.isdir(aars_all) else []
    main_dirs = []
    for name in all_names:
        d = explode(os.path.join(aars_all, name))
        if name in main_names:
            unpack_classes(d, classes)
            main_dirs.append(d)
        else:
            unpack_classes(d, test_classes)

    shutil.rmtree(gen_r, ignore_errors=True)
    os.makedirs(gen_r)
    os.makedirs(out, exist_ok=True)
    manifest = os.path.join(root, "src", "main", "AndroidManifest.xml")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", manifest, "-I", FRAMEWORK, "-S", os.path.join(root, "src", "main", "res")]
    for d in main_dirs:
        if os.path.isdir(os.path.join(d, "res")):
            cmd += ["-S", os.path.join(d, "res")]
    assets = os.path.join(root, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-J", gen_r, "--output-text-symbols", out, "-F", os.path.join(out, "resources.ap_")]
    subprocess.run(cmd, check=True)

    app_symbols = read_symbols(os.path.join(out, "R.txt"))
    packages = {}
    for d in main_dirs:
        r_txt = os.path.join(d, "R.txt")
        if not os.path.exists(r_txt) or os.path.getsize(r_txt) == 0:
            continue
        package = re.search(r'package="([^"]+)"', open(os.path.join(d, "AndroidManifest.xml")).read()).group(1)
        if package != APP:
            packages.setdefault(package, {}).update(read_symbols(r_txt))
    for package, keys in packages.items():
        # androidx.fragment's id class is src/main/java/androidx/fragment/R$id.java.
        write_r(package, keys, app_symbols, ("id",) if package == "androidx.fragment" else ())

    config = os.path.join(test_classes, "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % manifest)
        f.write("android_resource_apk=%s\n" % os.path.join(out, "resources.ap_"))
        f.write("android_custom_package=%s\n" % APP)


main()
