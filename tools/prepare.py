#!/usr/bin/env python3
"""Build step run by Maven before compiling (see pom.xml).

Fetches the Android libraries listed in tools/deps.txt through Maven, puts their classes on the
class paths (target/classes, target/test-classes), compiles the app's and the libraries' resources
with Debian's aapt into target/android/resources.ap_, and compiles the R classes.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
OUT = os.path.join(ROOT, "target", "android")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
INPUTS = ["tools", "src/main/res", "src/main/assets", "src/main/AndroidManifest.xml"]


def newest_input():
    times = []
    for item in INPUTS:
        for base, _, files in os.walk(os.path.join(ROOT, item)):
            times += [os.path.getmtime(os.path.join(base, f)) for f in files]
        if os.path.isfile(os.path.join(ROOT, item)):
            times.append(os.path.getmtime(os.path.join(ROOT, item)))
    return max(times)


def fetch():
    deps = []
    for line in open(os.path.join(ROOT, "tools", "deps.txt")):
        parts = line.split()[0].split(":") if line.strip() else []
        if not parts:
            continue
        kind = "aar" if "aar" in parts[3:] else "jar"
        scope = "test" if "test" in parts[3:] else "compile"
        deps.append(f"<dependency><groupId>{parts[0]}</groupId><artifactId>{parts[1]}</artifactId>"
                    f"<version>{parts[2]}</version><type>{kind}</type><scope>{scope}</scope><exclusions>"
                    "<exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")
    os.makedirs(OUT, exist_ok=True)
    with open(os.path.join(OUT, "pom.xml"), "w") as pom:
        pom.write("<project><modelVersion>4.0.0</modelVersion><groupId>local</groupId><artifactId>android-deps</artifactId>"
                  f"<version>1</version><dependencies>{''.join(deps)}</dependencies></project>")
    subprocess.run(["mvn", "-q", "-B", "-f", os.path.join(OUT, "pom.xml"),
                    "org.apache.maven.plugins:maven-dependency-plugin:3.6.1:copy-dependencies",
                    "-DoutputDirectory=" + os.path.join(OUT, "lib"), "-Dmdep.useSubDirectoryPerScope=true"], check=True)


def unpack():
    """Class files go onto Maven's class paths; each AAR's res/, R.txt and package are kept for aapt."""
    libraries = []
    for scope, classes in (("compile", "classes"), ("test", "test-classes")):
        dest = os.path.join(ROOT, "target", classes)
        for path in sorted(glob.glob(os.path.join(OUT, "lib", scope, "*"))):
            if path.endswith(".jar"):
                zipfile.ZipFile(path).extractall(dest)
                continue
            folder = os.path.join(OUT, "aar", os.path.basename(path)[:-4])
            zipfile.ZipFile(path).extractall(folder)
            for jar in [os.path.join(folder, "classes.jar")] + glob.glob(os.path.join(folder, "libs", "*.jar")):
                if os.path.exists(jar):
                    zipfile.ZipFile(jar).extractall(dest)
            package = re.search(r'package="([^"]+)"', open(os.path.join(folder, "AndroidManifest.xml")).read()).group(1)
            libraries.append((folder, package))
    return libraries


def fix_resources(libraries):
    """Rewrites what Debian's old aapt (Android 10) can't read in the unpacked library resources."""
    files = [f for folder, _ in libraries for f in glob.glob(os.path.join(folder, "res", "*", "*.xml"))]
    macros = {}
    for f in files:
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding="utf-8").read()):
            macros[name] = value
    for f in files:
        text = original = open(f, encoding="utf-8").read()
        text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", text)
        text = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)
        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)
        text = re.sub(r'<attr format="[^"]*" (name="android:)', r"<attr \1", text)
        text = re.sub(r'<attr name="android:lStar"\s*/>|<item name="android:lStar">[^<]*</item>|\s+android:lStar="[^"]*"', "", text)
        text = re.sub(r'@android:color/system_[\w]+', "#FF6750A4", text)
        if "/layout" in os.path.dirname(f):
            text = re.sub(r'"@id/', '"@+id/', text)
        if text != original:
            open(f, "w", encoding="utf-8").write(text)


def link(libraries):
    gen = os.path.join(OUT, "gen")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
               "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"), "-S", os.path.join(ROOT, "src/main/res")]
    for folder, _ in libraries:
        if os.path.isdir(os.path.join(folder, "res")):
            command += ["-S", os.path.join(folder, "res")]
    command += ["-A", os.path.join(ROOT, "src/main/assets"), "-I", FRAMEWORK, "--min-sdk-version", "21",
                "--target-sdk-version", "34", "--custom-package", "res", "-J", gen, "--output-text-symbols", OUT,
                "-F", os.path.join(OUT, "resources.ap_")]
    subprocess.run(command, check=True)
    values = {}
    for line in open(os.path.join(OUT, "R.txt")):
        kind, rtype, name, value = line.rstrip("\n").split(" ", 3)
        values[(rtype, name)] = (kind, value)
    symbols = {}
    for folder, package in libraries:
        if os.path.exists(os.path.join(folder, "R.txt")):
            for line in open(os.path.join(folder, "R.txt")):
                rtype, name = line.split(" ", 3)[1:3]
                if (rtype, name) not in values and name.endswith("_android_lStar"):
                    values[(rtype, name)] = values.get((rtype, name.replace("_android_", "_")))
                if values.get((rtype, name)):
                    symbols.setdefault(package, {}).setdefault(rtype, set()).add(name)
    for package, types in symbols.items():
        body = []
        for rtype, names in sorted(types.items()):
            fields = []
            for name in sorted(names):
                kind, value = values[(rtype, name)]
                if kind == "int[]":
                    value = "new int[]" + value
                fields.append(f"public static {kind} {name} = {value};")
            body.append(f"public static final class {rtype} {{ {' '.join(fields)} }}")
        path = os.path.join(gen, *package.split("."), "R.java")
        os.makedirs(os.path.dirname(path), exist_ok=True)
        open(path, "w").write(f"package {package}; public final class R {{ {' '.join(body)} }}\n")
    sources = glob.glob(os.path.join(gen, "**", "*.java"), recursive=True)
    subprocess.run(["javac", "-nowarn", "-encoding", "UTF-8", "-d", os.path.join(ROOT, "target", "classes")] + sources, check=True)


def main():
    stamp = os.path.join(OUT, "done")
    if os.path.exists(stamp) and os.path.getmtime(stamp) >= newest_input():
        return
    for folder in ("aar", "lib"):
        shutil.rmtree(os.path.join(OUT, folder), ignore_errors=True)
    fetch()
    libraries = unpack()
    fix_resources(libraries)
    link(libraries)
    open(stamp, "w").close()


if __name__ == "__main__":
    sys.exit(main())
