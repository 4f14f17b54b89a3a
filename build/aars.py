"""Explodes the AARs that maven-dependency-plugin copied (aars module): merges their classes.jar
(and libs/*.jar) into one jar each for the app and for the tests, and lists the package and res/
folder of every app AAR that has resources, for aapt. Usage: aars.py <target dir>"""
import os, re, sys, zipfile

target = sys.argv[1]


def explode(kind, merged):
    seen, res = set(), []
    with zipfile.ZipFile(merged, "w", zipfile.ZIP_DEFLATED) as out:
        for name in sorted(os.listdir(os.path.join(target, kind))):
            base = os.path.join(target, "aar", name[:-4])
            with zipfile.ZipFile(os.path.join(target, kind, name)) as aar:
                aar.extractall(base)
            jars = [os.path.join(base, "classes.jar")]
            libs = os.path.join(base, "libs")
            if os.path.isdir(libs):
                jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
            for jar in jars:
                if not os.path.exists(jar):
                    continue
                with zipfile.ZipFile(jar) as inner:
                    for entry in inner.namelist():
                        if entry.endswith("/") or entry.startswith("META-INF/") or entry in seen:
                            continue
                        seen.add(entry)
                        out.writestr(entry, inner.read(entry))
            manifest = open(os.path.join(base, "AndroidManifest.xml"), encoding="utf-8").read()
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            resdir = os.path.join(base, "res")
            # The AndroidX copies of the support resources would clash with them; only their classes are used.
            if os.path.isdir(resdir) and os.listdir(resdir) and not package.startswith("androidx."):
                res.append(package + " " + resdir)
    return res


res = explode("aar-main", os.path.join(target, "aar-classes.jar"))
explode("aar-test", os.path.join(target, "aar-test-classes.jar"))
with open(os.path.join(target, "aar-res.txt"), "w") as f:
    f.write("\n".join(res) + "\n")
