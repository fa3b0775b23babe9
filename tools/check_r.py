#!/usr/bin/env python3
"""Checks that every R.<type>.<name> the sources reference through an R class that aapt generates
(the app package and prepare_build.PROJECT_R_PACKAGES) exists in target/generated-sources/r.
Run from the project root after `mvn compile`; prints the missing names and exits 1 if any."""
import os, re, sys
sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
from prepare_build import PROJECT_R_PACKAGES, R_SOURCES

PACKAGES = ['com.xiaomi.smarthome.tv'] + PROJECT_R_PACKAGES


def generated(package):
    text = open(os.path.join(R_SOURCES, *package.split('.'), 'R.java')).read()
    names, kind = set(), None
    for line in text.splitlines():
        m = re.search(r'public static final class (\w+)', line)
        if m:
            kind = m.group(1)
        m = re.search(r'public static final int(?:\[\])? (\w+)', line)
        if m and kind:
            names.add((kind, m.group(1)))
    return names


def referenced():
    refs = {}
    for folder, _, files in os.walk('src/main/java'):
        for name in files:
            if not name.endswith(('.java', '.kt')):
                continue
            path = os.path.join(folder, name)
            src = open(path, encoding='utf-8', errors='replace').read()
            package = re.search(r'^\s*package\s+([\w.]+)', src, re.M)
            imported = re.findall(r'^\s*import\s+([\w.]+)\.R\s*;?\s*$', src, re.M)
            owner = imported[0] if imported else (package.group(1) if package else None)
            for m in re.finditer(r'(?<![\w.])((?:[a-z]\w*\.)+)?R\.(\w+)\.(\w+)', src):
                pkg = m.group(1)[:-1] if m.group(1) else owner
                if pkg in PACKAGES:
                    refs.setdefault((pkg, m.group(2), m.group(3)), path)
    return refs


if __name__ == '__main__':
    have = {p: generated(p) for p in PACKAGES}
    missing = [(k, v) for k, v in sorted(referenced().items()) if (k[1], k[2]) not in have[k[0]]]
    for (pkg, kind, name), path in missing:
        print(f'{pkg}.R.{kind}.{name}  ({path})')
    print(f'{len(missing)} missing')
    sys.exit(1 if missing else 0)
