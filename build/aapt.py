"""Runs Debian's aapt over src/main/res and the AARs' res folders: writes the R classes (the app's,
those of the other packages the code imports R from, and each AAR's), the resource apk that
Robolectric reads, and Robolectric's test_config.properties.
Usage: aapt.py <project root> <app target dir> <aar-res.txt>"""
import os, subprocess, sys

root, target, aar_list = sys.argv[1:4]
APP = "com.ralbevo.vipmobile.phone"
OTHER_R = ["com.ralbevo.tutormeetplus", "com.selmelia.sessionroomlibrary",
           "com.selmelia.tutormeetcloud", "com.selmelia.getuilibrary"]

manifest = os.path.join(root, "src/main/AndroidManifest.xml")
apk = os.path.join(target, "resources.ap_")
rdir = os.path.join(target, "generated-sources/r")
os.makedirs(rdir, exist_ok=True)
packages, res = list(OTHER_R), [os.path.join(root, "src/main/res")]
for line in open(aar_list):
    if line.strip():
        package, folder = line.split(None, 1)
        packages.append(package)
        res.append(folder.strip())
cmd = ["aapt", "package", "-f", "-m", "-J", rdir, "-M", manifest, "-F", apk,
       "-I", "/usr/share/android-framework-res/framework-res.apk", "--auto-add-overlay",
       "--extra-packages", ":".join(packages)]
for folder in res:
    cmd += ["-S", folder]
assets = os.path.join(root, "src/main/assets")
if os.path.isdir(assets):
    cmd += ["-A", assets]
subprocess.run(cmd, check=True)

config = os.path.join(target, "test-classes/com/android/tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as f:
    f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
            % (manifest, apk, APP))
