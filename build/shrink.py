#!/usr/bin/env python3
"""Recompute build/not-built.txt: compile every source file (src/main/java + stubs) with javac,
drop the files that have errors, repeat until what is left compiles. Run from the project root
after `mvn -q generate-sources` (needs target/classes with the AAR classes and target/generated-sources/r).
Usage: shrink.py [--keep-listed]   (--keep-listed: never build a file that is listed now; only shrink)"""
import os, re, subprocess, sys, tempfile
root = os.getcwd()
cpfile = os.path.join(root, 'target', 'cp.txt')
if not os.path.exists(cpfile) or os.path.getmtime(cpfile) < os.path.getmtime(os.path.join(root, 'pom.xml')):
    subprocess.run(['mvn', '-B', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=' + cpfile], check=True)
cp = open(cpfile).read().strip() + ':' + os.path.join(root, 'target', 'classes')
def files(base):
    out = []
    for d, _, fs in os.walk(base):
        for f in fs:
            if f.endswith('.java'):
                out.append(os.path.relpath(os.path.join(d, f), base))
    return out
main = sorted(files('src/main/java'))
stubs = sorted(files('stubs')) if os.path.isdir('stubs') else []
rsrc = [os.path.join('target/generated-sources/r', f) for f in files('target/generated-sources/r')]
listed = set(l.strip() for l in open('build/not-built.txt') if l.strip() and not l.startswith('#'))
cand = {('src/main/java/' + f): f for f in main}
cand.update({('stubs/' + f): f for f in stubs})
if '--keep-listed' in sys.argv:
    cand = {k: v for k, v in cand.items() if v not in listed}
out = tempfile.mkdtemp()
rnd = 0
while True:
    rnd += 1
    args = os.path.join(out, 'args')
    with open(args, 'w') as fh:
        for p in list(cand) + rsrc:
            fh.write('"' + p + '"\n')
    r = subprocess.run(['javac', '-nowarn', '-proc:none', '-implicit:none', '-sourcepath', '', '--release', '17',
                        '-encoding', 'UTF-8', '-Xmaxerrs', '1000000', '-XDshould-stop.ifError=FLOW',
                        '-d', os.path.join(out, 'cls'), '-cp', cp, '@' + args], capture_output=True, text=True)
    bad = set()
    for line in r.stderr.splitlines():
        m = re.match(r'^(\S+\.java):\d+: error:', line)
        if m:
            p = os.path.relpath(m.group(1), root)
            bad.add(p)
    bad_c = [b for b in bad if b in cand]
    print(f'round {rnd}: {len(cand)} files, {len(bad_c)} with errors', file=sys.stderr)
    if not bad:
        break
    if not bad_c:
        print(r.stderr[-3000:], file=sys.stderr); sys.exit(1)
    for b in bad_c:
        del cand[b]
built = set(cand.values())
notbuilt = sorted([f for f in main if f not in built] + [f for f in stubs if f not in built])
with open('build/not-built.txt', 'w') as fh:
    fh.write('# Source files not built yet (paths under src/main/java or stubs/); build/prepare.sh leaves them out.\n')
    fh.write('\n'.join(notbuilt) + '\n')
print(f'built {len(built)}, not built {len(notbuilt)}', file=sys.stderr)
