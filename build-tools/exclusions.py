#!/usr/bin/env python3
"""Brings files into the build: takes the given paths (or path prefixes, relative to src/main/java) off the
<excludes> list in pom.xml, then compiles (mvn -o compile) and puts every file that still has an error back on
the list, again and again until the build is green. With no argument it tries every excluded file.
usage: python3 build-tools/exclusions.py [PREFIX ...]     (run from the project root)"""
import re, subprocess, sys

POM = 'pom.xml'
LIST = re.compile(r'(<!--EXCLUDES-->\n)((?:\s*<exclude>[^<]*</exclude>\n)*)')
ERR = re.compile(r'target/filtered-src/main/([^\s:\[]+\.(?:kt|java))')

def read():
    return set(re.findall(r'<exclude>([^<]*)</exclude>', LIST.search(open(POM).read()).group(2)))

def write(ex):
    s = open(POM).read()
    # Maven reads "$$" as an escaped "$": a "?" wildcard stands for each "$" of a file name
    body = ''.join(f'                    <exclude>{e.replace("$", "?")}</exclude>\n' for e in sorted(ex))
    open(POM, 'w').write(LIST.sub(lambda m: m.group(1) + body, s, count=1))

def pattern(path):
    return path.replace('$', '?')

def main(prefixes):
    start = read()
    ex = {e for e in start if prefixes and not any(e.startswith(p.replace('$', '?')) for p in prefixes)}
    rounds = 0
    while True:
        rounds += 1
        write(ex)
        r = subprocess.run(['mvn', '-B', '-o', 'compile'], capture_output=True, text=True)
        out = r.stdout + r.stderr
        if r.returncode == 0:
            break
        bad = {pattern(m.group(1)) for line in out.splitlines() if '[ERROR]' in line
               for m in [ERR.search(line)] if m} - ex
        print(f'round {rounds}: {len(bad)} files back on the list', flush=True)
        if not bad:
            open('target/exclusions-last.log', 'w').write(out)
            sys.exit('the build fails outside the listed files: see target/exclusions-last.log')
        ex |= bad
    came_in = sorted(start - ex)
    print(f'{len(came_in)} files came into the build, {len(ex)} stay excluded')
    for f in came_in:
        print('  +', f)

main(sys.argv[1:])
