#!/usr/bin/env bash
# What blocks the not-built files: compiles every file at once (built or not), ranks the errors in
# the current app's files (not the folders of other versions).
# CENSUS_PREFIX=com/elvavan/cnmeach/module/account/ bash build/census.sh  limits the ranking to files under that path. Run from the project root
# after `mvn -B -q -o generate-sources`. Output: /tmp/census_$(basename $PWD).txt (and top lines printed).
W=$(basename "$PWD"); [ -f target/cp.txt ] && [ target/cp.txt -nt pom.xml ] || mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt
CP=$(cat target/cp.txt):target/classes
{ find src/main/java stubs -name '*.java'; find target/generated-sources/r -name '*.java'; } > /tmp/census_files_$W.txt
javac -nowarn -proc:none -implicit:none -sourcepath '' --release 17 -encoding UTF-8 -Xmaxerrs 1000000 \
  -XDshould-stop.ifError=FLOW -d /tmp/census_cls_$W -cp "$CP" @/tmp/census_files_$W.txt 2> /tmp/census_err_$W.txt
python3 - "$W" "${CENSUS_PREFIX:-}" <<'PY'
import re,sys,collections
w=sys.argv[1]; prefix=sys.argv[2]; err=open(f'/tmp/census_err_{w}.txt').read().splitlines()
old=re.compile(r'src/main/java/(src/|com/elvavan/cnmeach/(activity|newpack|branch|notused|view)/)')
c=collections.Counter(); files=collections.defaultdict(set)
for i,l in enumerate(err):
    m=re.match(r'^(\S+\.java):\d+: error: (.*)',l)
    if not m or old.search(m.group(1)): continue
    if prefix and not m.group(1).startswith('src/main/java/'+prefix): continue
    msg=m.group(2)
    if msg.startswith('cannot find symbol'):
        sym=loc=''
        for k in range(i+1,min(i+6,len(err))):
            s=err[k].strip()
            if s.startswith('symbol:'): sym=s[7:].strip()
            if s.startswith('location:'): loc=s[9:].strip(); break
        key=f'{sym}  @ {loc}'
    else:
        key=msg[:120]
    c[key]+=1; files[key].add(m.group(1))
with open(f'/tmp/census_{w}.txt','w') as f:
    for k,v in c.most_common(): f.write(f'{v}\t{len(files[k])}\t{k}\n')
for k,v in c.most_common(40): print(v,len(files[k]),k)
print(f'TOTAL {sum(c.values())} errors in {len(set(f for k in c for f in files[k]))} current files')
PY
