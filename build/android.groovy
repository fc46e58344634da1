// The Android steps Maven has no plugin for here (run by gmavenplus in phase initialize):
// 1. each aar's classes.jar (and libs/*.jar) replaces the aar on the compile and test classpaths,
//    and the Cordova framework's sources join the compile;
// 2. Debian's aapt compiles the app's res/ with every library's res/ into target/resources.ap_
//    and writes the libraries' R classes;
// 3. Robolectric is pointed at that apk and the manifest.
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.apache.maven.model.Resource

def base = project.basedir
def target = new File(project.build.directory)
def frameworkRes = project.properties['framework.res']

def run(List cmd) {
    def p = cmd.collect { it.toString() }.execute()
    def out = new StringBuffer()
    p.consumeProcessErrorStream(out)
    p.consumeProcessOutputStream(out)
    if (p.waitFor() != 0) throw new RuntimeException("${cmd[0..1]} failed:\n$out")
}

// 1. aars
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
def artifacts = new LinkedHashSet()
def libraries = [:]   // artifactId -> [dir, package, pom dependencies]
project.artifacts.each { a ->
    if (a.type != 'aar') { artifacts << a; return }
    def dir = new File(target, "aar/${a.groupId}-${a.artifactId}-${a.version}")
    if (!dir.exists()) { dir.mkdirs(); run(['unzip', '-qo', a.file, '-d', dir]) }
    def jars = [new File(dir, 'classes.jar')] + (new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') } ?: [])
    jars.findAll { it.exists() }.eachWithIndex { jar, i ->
        def jarArtifact = new DefaultArtifact(a.groupId, i ? "${a.artifactId}-libs-$i" : a.artifactId, a.version, a.scope, 'jar', a.classifier, jarHandler)
        jarArtifact.file = jar
        artifacts << jarArtifact
    }
    if (a.scope != 'test' && new File(dir, 'res').list()) {
        def pom = new File(a.file.path.replaceAll(/\.aar$/, '.pom'))
        def dependencies = pom.exists() ? (pom.text.replaceAll(/(?s)<dependencyManagement>.*<\/dependencyManagement>/, '') =~ /(?s)<dependencies>.*<\/dependencies>/).with { it.find() ? it.group() : '' } : ''
        libraries[a.artifactId] = [dir: dir,
                                   pkg: (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1],
                                   deps: (dependencies =~ /<artifactId>([^<]+)<\/artifactId>/).collect { it[1] }]
    }
}
project.setResolvedArtifacts(artifacts)

// The Cordova host: cordova-android's framework sources, from npm, compile with the app.
def cordova = new File(target, "cordova-android-${project.properties['cordova.version']}")
if (!cordova.exists()) {
    cordova.mkdirs()
    run(['npm', 'pack', "cordova-android@${project.properties['cordova.version']}", '--pack-destination', cordova])
    run(['tar', 'xzf', cordova.listFiles().find { it.name.endsWith('.tgz') }, '-C', cordova])
}
project.addCompileSourceRoot(new File(cordova, 'package/framework/src').path)

// 2. resources: aapt takes the first match left-most, so a library goes before those it depends on
def depth
depth = { name, seen = [] -> 1 + ((libraries[name].deps.findAll { it in libraries.keySet() && !(it in seen) }.collect { depth(it, seen + name) }.max()) ?: 0) }
def ordered = libraries.keySet().sort { -depth(it) }

// Library res are written for aapt2; these rewrites let aapt v1 read a copy of them.
def libRes = new File(target, 'aar-res')
libRes.deleteDir()
def macros = [:]
ordered.each { name ->
    new File(libraries[name].dir, 'res').eachFileRecurse { f ->
        if (f.name.endsWith('.xml')) (f.text =~ /<macro name="([^"]+)">([^<]*)<\/macro>/).each { macros[it[1]] = it[2] }
    }
}
ordered.each { name ->
    def from = new File(libraries[name].dir, 'res')
    from.eachFileRecurse { f ->
        if (f.isDirectory()) return
        def to = new File(libRes, name + '/' + from.toPath().relativize(f.toPath()))
        to.parentFile.mkdirs()
        if (!f.name.endsWith('.xml')) { to.bytes = f.bytes; return }
        def text = f.text
                .replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                .replaceAll(/\s*<macro name="[^"]+">[^<]*<\/macro>/, '')
                .replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, m -> macros[m] }
                .replaceAll(/<attr (format="[^"]*" )?(name="android:[^"]+")( format="[^"]*")?/, '<attr $2')
                .replaceAll(/<dimen name="([^"]+)">([0-9.]+%)<\/dimen>/, '<item name="$1" type="dimen" format="fraction">$2</item>')
        if (!f.parentFile.name.startsWith('values')) text = text.replace('"@id/', '"@+id/')
        to.text = text
    }
}

// framework-res.apk is API 29; stubs/android-framework declares the newer android: resources.
def stubApk = new File(target, 'android-framework-stub.apk')
run(['aapt', 'package', '-f', '-x', '-M', "$base/stubs/android-framework/AndroidManifest.xml",
     '-S', "$base/stubs/android-framework/res", '-I', frameworkRes, '-F', stubApk])

def gen = new File(target, 'generated-sources/r')
gen.deleteDir()
gen.mkdirs()
// aapt takes one assets folder: the app's and the libraries' assets (e.g. threetenabp's TZDB) together.
def assets = new File(target, 'assets')
assets.deleteDir()
([new File(base, 'src/main')] + new File(target, 'aar').listFiles().toList())
        .collect { new File(it, 'assets') }.findAll { it.exists() }.each { from ->
    from.eachFileRecurse { f ->
        if (f.isFile()) { def to = new File(assets, from.toPath().relativize(f.toPath()).toString()); to.parentFile.mkdirs(); to.bytes = f.bytes }
    }
}
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '--min-sdk-version', '24', '--target-sdk-version', '35',
           '-M', "$base/src/main/AndroidManifest.xml", '-I', frameworkRes, '-I', stubApk,
           '-S', "$base/src/main/res"]
ordered.each { cmd += ['-S', new File(libRes, it)] }
cmd += ['--extra-packages', ordered.collect { libraries[it].pkg }.unique().join(':'), '-J', gen,
        '-F', new File(target, 'resources.ap_')]
if (assets.exists()) cmd += ['-A', assets]
run(cmd)
// The app's own R.java is checked in with the ids the app was built with; public.xml pins them.
new File(gen, 'com/tordavan/zont/R.java').delete()
project.addCompileSourceRoot(gen.path)

// 3. Robolectric's binary resources
def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = """android_resource_apk=${new File(target, 'resources.ap_')}
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.tordavan.zont
"""
