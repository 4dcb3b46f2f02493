#!/usr/bin/env python3
"""The Android part of the Maven build: puts the AARs' classes on the class paths, pins the
committed R ids in a public.xml and runs Debian's aapt over the app's and the AARs' resources."""
import glob
import os
import re
import shutil
import subprocess
import zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, "target")
TEST_ONLY = ("monitor-", "espresso-idling-resource-")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
R_FILES = ["src/main/java/com/gardaro/KLeague/R.java", "src/main/java/com/gardaro/basesoccer/R.java"]
VALUE_TYPES = {"string", "color", "bool", "style", "dimen", "integer", "array", "attr"}


def unpack_aars():
    res_dirs, packages = [], []
    for aar in sorted(glob.glob(os.path.join(TARGET, "aar", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(TARGET, "aar-x", name)
        classes = os.path.join(TARGET, "test-classes" if name.startswith(TEST_ONLY) else "classes")
        if not os.path.isdir(out):
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        z.extractall(classes)
            for xml in glob.glob(os.path.join(out, "res", "values*", "*.xml")):
                with open(xml, encoding="utf-8") as f:
                    text = f.read()
                fixed = re.sub(r"<id name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
                if fixed != text:
                    with open(xml, "w", encoding="utf-8") as f:
                        f.write(fixed)
        res = os.path.join(out, "res")
        if os.path.isdir(res) and os.listdir(res):
            res_dirs.append(res)
            with open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8") as f:
                packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))
    return res_dirs, packages


def committed_ids():
    ids = {}
    for path in R_FILES:
        kind = None
        for line in open(os.path.join(BASE, path), encoding="utf-8"):
            m = re.match(r"\s*public static final class (\w+)", line)
            if m:
                kind = m.group(1)
            m = re.match(r"\s*public static int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);", line)
            if m and kind != "styleable":
                ids[(kind, m.group(1))] = int(m.group(2), 0)
    return ids


def held_resources(res):
    """The resources that res holds, by R's name for each (dots become underscores) and its own."""
    held = {}
    for folder in os.listdir(res):
        kind = folder.split("-")[0]
        for item in os.listdir(os.path.join(res, folder)):
            if kind != "values":
                name = item.split(".")[0]
                held[(kind, name)] = name
                continue
            text = open(os.path.join(res, folder, item), encoding="utf-8").read()
            for tag, attrs in re.findall(r"<(\w+(?:-\w+)?)\s+([^>]*?)/?>", text):
                name = re.search(r'\bname="([^"]+)"', attrs)
                kind_attr = re.search(r'\btype="([^"]+)"', attrs)
                if tag == "item" and kind_attr:
                    kind_name = kind_attr.group(1)
                elif name and tag.replace("-array", "") in VALUE_TYPES:
                    kind_name = "array" if tag.endswith("-array") else tag
                else:
                    continue
                held[(kind_name, name.group(1).replace(".", "_"))] = name.group(1)
    return held


def app_res(ids):
    res = os.path.join(TARGET, "res-app")
    shutil.rmtree(res, ignore_errors=True)
    shutil.copytree(os.path.join(BASE, "src", "main", "res"), res)
    used_ids = set()
    for layout in glob.glob(os.path.join(res, "layout*", "*.xml")):
        used_ids |= set(re.findall(r'@\+?id/(\w+)', open(layout, encoding="utf-8").read()))
    pinned_ids = sorted(n for n in used_ids if ("id", n) in ids)
    held = held_resources(res)
    held.update({("id", n): n for n in pinned_ids})
    os.makedirs(os.path.join(res, "values"), exist_ok=True)
    with open(os.path.join(res, "values", "public.xml"), "w", encoding="utf-8") as f:
        f.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n")
        for name in pinned_ids:
            f.write(f'  <item type="id" name="{name}"/>\n')
        for (kind, name), value in sorted(ids.items(), key=lambda kv: kv[1]):
            if (kind, name) in held:
                f.write(f'  <public type="{kind}" name="{held[(kind, name)]}" id="0x{value:08x}"/>\n')
        f.write("</resources>\n")
    return res


def main():
    res_dirs, packages = unpack_aars()
    gen = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
               "-M", os.path.join(BASE, "src", "main", "AndroidManifest.xml"), "-I", FRAMEWORK,
               "-S", app_res(committed_ids())]
    for res in res_dirs:
        command += ["-S", res]
    command += ["-J", gen, "--extra-packages", ":".join(packages),
                "-F", os.path.join(TARGET, "resources.ap_")]
    subprocess.run(command, check=True)
    shutil.rmtree(os.path.join(gen, "com", "gardaro"), ignore_errors=True)


if __name__ == "__main__":
    main()
