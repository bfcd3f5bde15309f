#!/usr/bin/env python3
"""Finds the first-commit files that compile, by leaving out every file that the build reports an
error in until the build passes (Kotlin and javac, as `mvn compile` runs them).

  python3 tools/left-out.py           start from the lists in left-out/ and leave out what still fails
  python3 tools/left-out.py --all     start from every file (nothing left out)
  python3 tools/left-out.py PREFIX..  try the left-out files under these paths (e.g. com/miretor/stl/util/) again

The lists in left-out/ (one per area, paths under src/main/java) are what the build copies without;
left-out/duplicates.txt (second copies of a class that builds once) is kept as it is.
"""
import os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, 'src/main/java')
BUILD_SRC = os.path.join(ROOT, 'target/build-src/')
AREAS = [('com/miretor/stl/', 'stl'), ('com/miretor/btl/', 'btl'), ('com/bralavia/component/', 'component'),
         ('com/bralavia/taoke/', 'taoke'), ('com/bralavia/union/', 'union'), ('com/bralavia/view/', 'view'), ('', 'other')]
ERR = re.compile(r'(?:file://)?' + re.escape(BUILD_SRC) + r'(\S+?\.(?:kt|java))')


def all_files():
    out = []
    for d, _, fs in os.walk(SRC):
        out += [os.path.relpath(os.path.join(d, f), SRC) for f in fs]
    return sorted(out)


def read_lists():
    s = set()
    for _, area in AREAS:
        p = os.path.join(ROOT, 'left-out', area + '.txt')
        if os.path.exists(p):
            s |= {l.strip() for l in open(p) if l.strip()}
    return s


def write_lists(left):
    left = left - {l.strip() for l in open(os.path.join(ROOT, 'left-out', 'duplicates.txt')) if l.strip()}
    for _, area in AREAS:
        mine = sorted(f for f in left if next(a for pre, a in AREAS if f.startswith(pre)) == area)
        with open(os.path.join(ROOT, 'left-out', area + '.txt'), 'w') as fh:
            fh.write(''.join(f + '\n' for f in mine))


def main():
    left = set() if '--all' in sys.argv else read_lists()
    left |= {l.strip() for l in open(os.path.join(ROOT, 'left-out', 'duplicates.txt')) if l.strip()}
    prefixes = [a for a in sys.argv[1:] if not a.startswith('--')]
    left = {f for f in left if not any(f.startswith(p) for p in prefixes)}
    for i in range(60):
        write_lists(left)
        r = subprocess.run(['mvn', '-B', '-o', 'compile'], cwd=ROOT, capture_output=True, text=True)
        log = r.stdout + r.stderr
        bad = {m.group(1) for line in log.splitlines() if '[ERROR]' in line or line.startswith('e: ')
               for m in [ERR.search(line)] if m}
        bad -= {'com/miretor/stl/ui/R.java', 'com/miretor/stl/zxing/R.java'}
        print(f'round {i}: {len(left)} left out, {len(bad)} more failing, mvn rc={r.returncode}', flush=True)
        if r.returncode == 0:
            break
        if not bad:
            open(os.path.join(ROOT, 'target/left-out.log'), 'w').write(log)
            sys.exit('build fails outside the first-commit files: see target/left-out.log')
        left |= bad
    print(f'{len(all_files()) - len(left)} of {len(all_files())} files under src/main/java build')


if __name__ == '__main__':
    main()
