#!/usr/bin/env python3
"""The pom's Android step (generate-sources): installs Debian's aapt and framework-res.apk when they
are missing, unzips the classes of every AAR that Maven resolved into target/classes (test-only ones
into target/test-classes), and has aapt make R for the app and for each library with resources.
aapt v1 reads no aapt2-only syntax, so the libraries' values files are rewritten on the way."""
import glob, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

framework = sys.argv[1]
if not shutil.which('aapt') or not os.path.exists(framework):
    subprocess.run(['apt-get', 'update', '-q'], check=True)
    subprocess.run(['apt-get', 'install', '-y', '-q', 'aapt', 'android-framework-res'], check=True)

main = {os.path.basename(a): a for a in glob.glob('target/aars/*.aar')}
test = {os.path.basename(a): a for a in glob.glob('target/test-aars/*.aar') if os.path.basename(a) not in main}


def unzip_classes(aar, into):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == 'classes.jar' or re.match(r'libs/[^/]+\.jar$', name):
                with zipfile.ZipFile(z.open(name)) as jar:
                    jar.extractall(into, [n for n in jar.namelist() if not n.startswith('META-INF/')])


def fix_values(path):
    """Rewrites the aapt2-only syntax of a values file into what aapt v1 reads (comments go too)."""
    tree = ET.parse(path)
    root = tree.getroot()
    defined = {e.get('name') for e in root if e.tag == 'attr' and (e.get('format') or len(e))}
    for e in list(root):
        if e.tag in ('id', 'font'):
            e.set('type', e.tag)
            e.tag = 'item'
        elif e.tag == 'attr' and not e.get('format') and not len(e) and e.get('name') in defined:
            root.remove(e)
        elif e.tag == 'declare-styleable':
            seen = set()
            for a in list(e):
                if a.get('name') in seen:
                    e.remove(a)
                    continue
                seen.add(a.get('name'))
                if a.get('name', '').startswith('android:'):
                    a.attrib.pop('format', None)
    tree.write(path, encoding='utf-8', xml_declaration=True)


for aar in main.values():
    unzip_classes(aar, 'target/classes')
for aar in test.values():
    unzip_classes(aar, 'target/test-classes')

res_dirs, packages = ['src/main/res'], []
shutil.rmtree('target/aar-res', ignore_errors=True)
for name, aar in sorted(main.items()):
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        if 'R.txt' not in names or not z.read('R.txt').strip():
            continue
        out = os.path.join('target/aar-res', name[:-4])
        z.extractall(out, [n for n in names if n.startswith('res/')])
        packages.append(re.search(rb'package="([^"]+)"', z.read('AndroidManifest.xml')).group(1).decode())
    for values in glob.glob(out + '/res/values*/*.xml'):
        fix_values(values)
    if os.path.isdir(out + '/res'):
        res_dirs.append(out + '/res')

# aapt v1 takes no @id/x before the @+id/x that makes it: declare every id up front
ids = set()
for d in res_dirs:
    for f in glob.glob(d + '/*/*.xml'):
        ids.update(re.findall(r'@\+id/([\w.]+)', open(f, encoding='utf-8').read()))
os.makedirs('target/aar-res/ids/values', exist_ok=True)
with open('target/aar-res/ids/values/ids.xml', 'w') as f:
    f.write('<resources>\n%s</resources>\n' % ''.join('<item type="id" name="%s"/>\n' % i for i in sorted(ids)))
res_dirs.append('target/aar-res/ids')

os.makedirs('target/generated-sources/r', exist_ok=True)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml',
       '-I', framework, '-J', 'target/generated-sources/r', '-F', 'target/booking.ap_',
       '--extra-packages', ':'.join(packages)]
for d in res_dirs:
    cmd += ['-S', d]
subprocess.run(cmd, check=True)
