#!/usr/bin/env python3
"""Android resources for the Maven build: unpacks the AARs that Maven copied to target/aar-files,
puts their classes into target/classes, makes their res/ readable by Debian's aapt (API 29), merges
the library manifests into the app's, and runs aapt once: R.java for the app package and for every
extra package, and target/resources.ap_ for Robolectric.
Usage: android_res.py APP_PACKAGE EXTRA:PACKAGES"""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
ANDROID_NS = "http://schemas.android.com/apk/res/android"


def unpack(aar):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(T, "aar", name)
    stamp = os.path.join(out, ".unpacked")
    if not os.path.exists(stamp):
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        jars = [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar"))
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for m in z.namelist():
                        if m.endswith(".class"):
                            z.extract(m, os.path.join(T, "classes"))
        if os.path.isdir(os.path.join(out, "res")):
            sanitize(os.path.join(out, "res"))
        open(stamp, "w").close()
    return out


def sanitize(res):
    """aapt2-only forms turned into aapt v1 forms."""
    for d in os.listdir(res):
        m = re.search(r"-v(\d+)$", d)
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(os.path.join(res, d))
    for path in glob.glob(os.path.join(res, "*", "*.xml")):
        folder = os.path.basename(os.path.dirname(path))
        text = open(path, encoding="utf-8").read()
        new = text
        if folder.startswith("values"):
            new = re.sub(r"<id\s+name=", '<item type="id" name=', new)
            new = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"', r'<attr name="\1"', new)
            new = re.sub(r'<attr\s+name="(android:[^"]+)"\s+format="[^"]*"', r'<attr name="\1"', new)
            new = new.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
            new = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', new)
        else:
            new = new.replace('="@id/', '="@+id/')
        new = new.replace("?android:attr/lStar", "?attr/android_lStar").replace("android:lStar=", "app_lStar_unused=")
        if new != text:
            open(path, "w", encoding="utf-8").write(new)


def aar_order():
    names = []
    for line in open(os.path.join(ROOT, "build", "aar-deps.txt")):
        line = line.split("#")[0].strip()
        if line and line.endswith(":aar"):
            g, a, v, t = line.split(":")
            names.append(f"{a}-{v}")
    return names


def manifest_package(d):
    m = os.path.join(d, "AndroidManifest.xml")
    if not os.path.exists(m):
        return None
    found = re.search(r'package="([^"]+)"', open(m, encoding="utf-8").read())
    return found.group(1) if found else None


def merge_manifest(app_package, libs):
    """The app's manifest with the libraries' components, meta-data and permissions added."""
    import xml.etree.ElementTree as ET
    ET.register_namespace("android", ANDROID_NS)
    ET.register_namespace("tools", "http://schemas.android.com/tools")
    name_key = "{%s}name" % ANDROID_NS
    main = open(os.path.join(ROOT, "src", "main", "AndroidManifest.xml"), encoding="utf-8").read()
    comps, perms, seen = [], [], {}
    for d in libs:
        m = os.path.join(d, "AndroidManifest.xml")
        if not os.path.exists(m):
            continue
        root = ET.parse(m).getroot()
        app = root.find("application")
        for c in (list(app) if app is not None else []):
            name = c.get(name_key)
            if c.tag in ("provider", "service", "receiver", "activity") and name and name not in main:
                if name in seen:  # declared by several libraries: their meta-data go together
                    seen[name].extend(x for x in c if x.tag == "meta-data")
                else:
                    seen[name] = c
                    comps.append(c)
        for p in root.findall("uses-permission"):
            name = p.get(name_key)
            if name and name not in main and name not in seen:
                seen[name] = p
                perms.append('<uses-permission android:name="%s"/>' % name)
    comps = [re.sub(r'\sxmlns:\w+="[^"]*"', "", ET.tostring(c, encoding="unicode")) for c in comps]
    merged = main.replace("</application>", "\n".join(comps) + "\n</application>")
    merged = re.sub(r"(<application\b)", "\n".join(perms) + r"\n    \1", merged, count=1)
    merged = merged.replace("${applicationId}", app_package)
    merged = re.sub(r'\s(tools:[a-zA-Z]+)="[^"]*"', "", merged)
    os.makedirs(os.path.join(T, "merged"), exist_ok=True)
    open(os.path.join(T, "merged", "AndroidManifest.xml"), "w", encoding="utf-8").write(merged)


R_TYPES = r"(?:id|layout|string|drawable|color|dimen|style|raw|anim|animator|attr|array|bool|integer|styleable|xml|mipmap|font|menu|plurals)"


def r_packages_in_code():
    """Every package whose R the compiled sources use: imported, written out in full, or their own."""
    found = set()
    for root in (os.path.join(T, "filtered-src", "main"), os.path.join(ROOT, "stubs", "java")):
        for path in glob.glob(os.path.join(root, "**", "*.*"), recursive=True):
            if not path.endswith((".java", ".kt")):
                continue
            text = open(path, encoding="utf-8", errors="replace").read()
            found.update(re.findall(r"^import\s+([\w.]+)\.R;?\s*$", text, flags=re.M))
            found.update(re.findall(r"\b([a-z][\w]*(?:\.[\w]+)+)\.R\." + R_TYPES + r"\.", text))
            own = re.search(r"^package\s+([\w.]+)", text, flags=re.M)
            if own and re.search(r"(?<![\w.])R\." + R_TYPES + r"\.", text) and not re.search(r"^import\s+[\w.]+\.R;?\s*$", text, flags=re.M):
                found.add(own.group(1))
    return sorted(found)


def main():
    app_package, extra = sys.argv[1], sys.argv[2]
    aars = sorted(glob.glob(os.path.join(T, "aar-files", "*.aar")))
    dirs = {os.path.basename(a)[:-4]: unpack(a) for a in aars}
    order = [n for n in aar_order() if n in dirs] + sorted(n for n in dirs if n not in aar_order())
    libs = [dirs[n] for n in order]
    merge_manifest(app_package, libs)
    packages = [p for p in extra.split(":") if p]
    packages += [p for p in r_packages_in_code() if p not in packages and p != app_package]
    res_args = ["-S", os.path.join(ROOT, "src", "main", "res")]
    for d in libs:
        if os.path.isdir(os.path.join(d, "res")) and os.listdir(os.path.join(d, "res")):
            res_args += ["-S", os.path.join(d, "res")]
            pkg = manifest_package(d)
            if pkg and pkg not in packages and pkg != app_package:
                packages.append(pkg)
    rdir = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(rdir, ignore_errors=True)
    os.makedirs(rdir)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(T, "merged", "AndroidManifest.xml"), "-I", FRAMEWORK] + res_args
    assets = os.path.join(ROOT, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-J", rdir, "--extra-packages", ":".join(packages), "-F", os.path.join(T, "resources.ap_")]
    r = subprocess.run(cmd, capture_output=True, text=True)
    sys.stdout.write(r.stdout + r.stderr)
    if r.returncode != 0:
        sys.exit(r.returncode)


if __name__ == "__main__":
    main()
