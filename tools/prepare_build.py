#!/usr/bin/env python3
"""Prepares the Maven build (run by exec-maven-plugin in the initialize phase, from the project root).

1. Copies src/main/java and stubs/ into target/included-src, less the files named in build-excludes.txt
   (not compiling yet) and build-leftout.txt (left out for good),
   so that kotlinc and javac both read one tree (kotlin-maven-plugin has no excludes).
2. Unpacks each AAR that maven-dependency-plugin copied to target/aars: its classes.jar (and libs/*.jar)
   into target/classes, its res/ for aapt.
3. Runs Debian's aapt over src/main/AndroidManifest.xml, src/main/res, src/main/assets and the AARs' res/:
   R.java for the app, each AAR's package and the project packages whose R the code imports, and the resources file that
   Robolectric loads through com/android/tools/test_config.properties.
"""
import io, os, re, shutil, subprocess, sys, zipfile

ROOT = os.getcwd()
TARGET = os.path.join(ROOT, 'target')
INCLUDED = os.path.join(TARGET, 'included-src')
CLASSES = os.path.join(TARGET, 'classes')
AARS = os.path.join(TARGET, 'aars')
AAR_RES = os.path.join(TARGET, 'aar-res')
R_SOURCES = os.path.join(TARGET, 'generated-sources', 'r')
MANIFEST = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
RES = os.path.join(ROOT, 'src', 'main', 'res')
ASSETS = os.path.join(ROOT, 'src', 'main', 'assets')
RESOURCES_APK = os.path.join(TARGET, 'resources.ap_')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
# project packages whose R the first commit imports but does not hold
PROJECT_R_PACKAGES = [
    'com.xiaomi.smarthome.tv.core', 'com.xiaomi.smarthome.miotcard', 'com.xiaomi.iot.sdk',
    'com.xiaomi.smarthome.smarthome_utils', 'com.xiaomi.smarthome.core', 'com.xiaomi.smarthome.ble_core',
    'com.xiaomi.smarthome.rn.plugin', 'com.xiaomi.smarthome.smarthome_consumables',
    'com.xiaomi.smarthome.library',
]


def excluded():
    names = set()
    for listing in ('build-excludes.txt', 'build-leftout.txt'):
        with open(os.path.join(ROOT, listing)) as f:
            for line in f:
                line = line.split('#', 1)[0].strip()
                if line:
                    names.add(line)
    return names


def copy_sources():
    skip = excluded()
    shutil.rmtree(INCLUDED, ignore_errors=True)
    for top in ('src/main/java', 'stubs'):
        base = os.path.join(ROOT, top)
        for folder, _, files in os.walk(base):
            for name in files:
                if not name.endswith(('.java', '.kt')):
                    continue
                path = os.path.join(folder, name)
                rel = os.path.relpath(path, ROOT)
                if rel in skip:
                    continue
                out = os.path.join(INCLUDED, os.path.relpath(path, base))
                os.makedirs(os.path.dirname(out), exist_ok=True)
                shutil.copyfile(path, out)


def unpack_jar(data):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for entry in jar.namelist():
            # Kotlin finds a library's top-level functions through its META-INF/*.kotlin_module
            if entry.endswith('/') or not entry.endswith(('.class', '.kotlin_module')):
                continue
            out = os.path.join(CLASSES, entry)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, 'wb') as f:
                f.write(jar.read(entry))


def unpack_aars():
    """Returns the (res folder, package) of each AAR that has resources."""
    found = []
    shutil.rmtree(AAR_RES, ignore_errors=True)
    if not os.path.isdir(AARS):
        return found
    for name in sorted(os.listdir(AARS)):
        if not name.endswith('.aar'):
            continue
        with zipfile.ZipFile(os.path.join(AARS, name)) as aar:
            entries = aar.namelist()
            for entry in entries:
                if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                    unpack_jar(aar.read(entry))
            package = re.search(r'package="([^"]+)"', aar.read('AndroidManifest.xml').decode()).group(1)
            res = [e for e in entries if e.startswith('res/') and not e.endswith('/')]
            if res:
                dest = os.path.join(AAR_RES, name[:-4])
                for entry in res:
                    path = aar.extract(entry, dest)
                    if '/values' in entry and entry.endswith('.xml'):
                        # Debian's aapt reads ids only in the <item type="id"> form
                        with open(path, encoding='utf-8') as f:
                            text = f.read()
                        fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                        if fixed != text:
                            with open(path, 'w', encoding='utf-8') as f:
                                f.write(fixed)
                found.append((os.path.join(dest, 'res'), package))
    return found


def run_aapt(aar_res):
    shutil.rmtree(R_SOURCES, ignore_errors=True)
    os.makedirs(R_SOURCES)
    os.makedirs(RES, exist_ok=True)
    packages = [p for _, p in aar_res] + PROJECT_R_PACKAGES
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', MANIFEST, '-S', RES]
    for res, _ in aar_res:
        cmd += ['-S', res]
    if os.path.isdir(ASSETS):
        cmd += ['-A', ASSETS]
    cmd += ['-I', FRAMEWORK, '-J', R_SOURCES, '-F', RESOURCES_APK,
            '--extra-packages', ':'.join(sorted(set(packages)))]
    subprocess.run(cmd, check=True)
    config = os.path.join(CLASSES, 'com', 'android', 'tools', 'test_config.properties')
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, 'w') as f:
        f.write(f'android_resource_apk={RESOURCES_APK}\n'
                f'android_merged_manifest={MANIFEST}\n'
                'android_custom_package=com.xiaomi.smarthome.tv\n')


if __name__ == '__main__':
    # classes of files that left the build must not linger
    shutil.rmtree(CLASSES, ignore_errors=True)
    copy_sources()
    run_aapt(unpack_aars())
    sys.exit(0)
