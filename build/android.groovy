// Brings the AndroidX libraries into this Maven build and writes what Robolectric needs to start the
// app. Maven can't resolve AndroidX itself (exact version ranges, AARs named without their type,
// metadata-only multiplatform roots), so this script, run in the initialize phase:
// 1. resolves the graph of android.dependencies and android.testDependencies (pom.xml) with Maven's
//    own RepositorySystem: the highest version wins, each POM's dependencyManagement raises the
//    versions it names, pom.xml's dependencyManagement pins;
// 2. unpacks each AAR's classes.jar and sets the project's resolved artifacts to those jars;
// 3. generates each library package's R class (unique, non-final ids) from the AARs' R.txt;
// 4. writes a resource APK (binary manifest, resources.arsc with the libraries' default strings and
//    integers under the same ids) and names it in com/android/tools/test_config.properties.
import groovy.xml.XmlSlurper
import org.apache.maven.artifact.DefaultArtifact as MavenArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.apache.maven.artifact.versioning.ComparableVersion
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.artifact.DefaultArtifact
import org.eclipse.aether.resolution.ArtifactDescriptorRequest
import org.eclipse.aether.resolution.ArtifactRequest
import org.eclipse.aether.resolution.ArtifactResolutionException
import java.util.zip.ZipFile

def system = session.container.lookup(RepositorySystem)
def repoSession = session.repositorySession
def repos = project.remoteProjectRepositories
def out = new File(project.build.directory, 'android')
def pins = project.dependencyManagement.dependencies.collectEntries { ["$it.groupId:$it.artifactId".toString(), it.version] }
def newer = { String a, String b -> new ComparableVersion(a) > new ComparableVersion(b) }

def graph = { List<String> roots ->
    def chosen = [:], floor = [:]
    def queue = new ArrayDeque<String>(roots)
    while (queue) {
        def (g, a, v) = queue.poll().tokenize(':')
        def ga = "$g:$a".toString()
        v = pins[ga] ?: (floor[ga] && newer(floor[ga], v) ? floor[ga] : v)
        if (chosen[ga] && !newer(v, chosen[ga])) continue
        chosen[ga] = v
        def pom = system.readArtifactDescriptor(repoSession, new ArtifactDescriptorRequest(new DefaultArtifact("$ga:pom:$v"), repos, null))
        pom.managedDependencies.each {
            def managed = "$it.artifact.groupId:$it.artifact.artifactId".toString(), version = it.artifact.version
            if (!floor[managed] || newer(version, floor[managed])) floor[managed] = version
            if (chosen[managed] && newer(version, chosen[managed])) queue << "$managed:$version".toString()
        }
        pom.dependencies.findAll { !it.optional && it.scope in ['compile', 'runtime'] }.each {
            queue << "$it.artifact.groupId:$it.artifact.artifactId:${it.artifact.version.replaceAll(/[\[\]()]/, '').tokenize(',')[0]}".toString()
        }
    }
    chosen
}
def fetch = { String ga, String v ->
    for (extension in ['jar', 'aar']) {
        try {
            return system.resolveArtifact(repoSession, new ArtifactRequest(new DefaultArtifact("$ga:$extension:$v"), repos, null)).artifact.file
        } catch (ArtifactResolutionException ignored) {
        }
    }
    null
}

def roots = project.properties['android.dependencies'].tokenize()
def main = graph(roots)
def files = project.artifacts.collectEntries { ["$it.groupId:$it.artifactId".toString(), [it.version, it.scope, it.file]] }
graph(roots + project.properties['android.testDependencies'].tokenize()).each { ga, v ->
    def file = files[ga] && !newer(v, files[ga][0]) ? null : fetch(ga, v)
    if (file) files[ga] = [v, main[ga] ? 'compile' : 'test', file]
    else if (files[ga] && main[ga]) files[ga][1] = 'compile'
}

def handler = new DefaultArtifactHandler('jar')
handler.addedToClasspath = true
def jars = new File(out, 'jars')
jars.mkdirs()
def rTxt = [:].withDefault { [] }
def strings = [:], integers = [:]
def unescape = { String s ->
    s = s.trim()
    if (s.length() > 1 && s.startsWith('"') && s.endsWith('"')) s = s[1..-2]
    s.replaceAll(/\\(.)/) { all, c -> c == 'n' ? '\n' : c == 't' ? '\t' : c }
}
project.resolvedArtifacts = files.collect { ga, info ->
    def (v, scope, file) = info
    if (file.name.endsWith('.aar')) {
        def aar = new ZipFile(file)
        def jar = new File(jars, "$ga-${v}.jar".replace(':', '.'))
        jar.bytes = aar.getInputStream(aar.getEntry('classes.jar')).bytes
        def r = aar.getEntry('R.txt')
        if (r) rTxt[new XmlSlurper().parse(aar.getInputStream(aar.getEntry('AndroidManifest.xml'))).@package.text()].addAll(aar.getInputStream(r).readLines())
        def values = aar.getEntry('res/values/values.xml')
        if (values) {
            def resources = new XmlSlurper().parse(aar.getInputStream(values))
            resources.string.each { strings[it.@name.text()] = unescape(it.text()) }
            resources.integer.each { integers[it.@name.text()] = it.text().trim() }
        }
        file = jar
    }
    def artifact = new MavenArtifact(*ga.tokenize(':'), v, scope, 'jar', null, handler)
    artifact.file = file
    artifact
} as Set

// R classes: one id per type and name across all libraries, as in an app's merged resources.
def ids = [:].withDefault { [:] }
def rSources = new File(out, 'r')
rTxt.findAll { it.value }.each { pkg, lines ->
    def body = lines*.split(' ', 4)*.toList().unique { it[1] + ' ' + it[2] }.groupBy { it[1] }.collect { type, fields ->
        "    public static final class $type {\n" + fields.collect { decl, t, name, value ->
            if (type != 'styleable') {
                def named = ids[type]
                value = String.format('0x%08x', named[name] ?: (named[name] = 0x7f000000 | (ids.keySet().asList().indexOf(type) + 1) << 16 | named.size()))
            }
            "        public static $decl $name = $value;\n"
        }.join() + '    }\n'
    }.join()
    def file = new File(rSources, pkg.replace('.', '/') + '/R.java')
    file.parentFile.mkdirs()
    file.text = "package $pkg;\n\npublic final class R {\n$body}\n"
}
project.addCompileSourceRoot(rSources.path)

// Binary resource chunks (little-endian), as aapt writes them.
class Out {
    def stream = new ByteArrayOutputStream()
    Out u8(int v) { stream.write(v); this }
    Out u16(int v) { u8(v & 0xff).u8((v >> 8) & 0xff) }
    Out u32(long v) { u16((int) (v & 0xffff)).u16((int) ((v >> 16) & 0xffff)) }
    Out add(byte[] b) { stream.write(b); this }
    int size() { stream.size() }
    byte[] bytes() { stream.toByteArray() }
}
def chunk = { int type, byte[] header, byte[] body ->
    new Out().u16(type).u16(8 + header.length).u32(8 + header.length + body.length).add(header).add(body).bytes()
}
def stringPool = { List<String> pool ->
    def offsets = new Out(), data = new Out()
    pool.each { s ->
        offsets.u32(data.size())
        data.u16(s.length())
        s.each { data.u16(it as char as int) }
        data.u16(0)
    }
    while (data.size() % 4) data.u8(0)
    chunk(0x0001, new Out().u32(pool.size()).u32(0).u32(0).u32(28 + 4 * pool.size()).u32(0).bytes(), (offsets.add(data.bytes())).bytes())
}

// resources.arsc: the libraries' default strings and integers, under their R ids.
def values = [], keys = [], types = new Out()
[string: strings, integer: integers].each { type, defaults ->
    def entries = ids[type], typeId = ids.keySet().asList().indexOf(type) + 1
    def offsets = new Out(), data = new Out()
    entries.each { name, id ->
        def value = defaults[name]
        if (value == null) return offsets.u32(0xffffffffL)
        offsets.u32(data.size())
        keys << name
        data.u16(8).u16(0).u32(keys.size() - 1).u16(8).u8(0)
        if (type == 'string') data.u8(0x03).u32((values << value).size() - 1)
        else data.u8(0x10).u32(Integer.decode(value))
    }
    types.add(chunk(0x0202, new Out().u8(typeId).u8(0).u16(0).u32(entries.size()).bytes(), new byte[4 * entries.size()]))
    def header = new Out().u8(typeId).u8(0).u16(0).u32(entries.size()).u32(84 + 4 * entries.size()).u32(64).add(new byte[60])
    types.add(chunk(0x0201, header.bytes(), offsets.add(data.bytes()).bytes()))
}
def typePool = stringPool(ids.keySet().asList()), keyPool = stringPool(keys)
def packageHeader = new Out().u32(0x7f)
'com.example.matchstickmath'.padRight(128, '\0').each { packageHeader.u16(it as char as int) }
packageHeader.u32(288).u32(0).u32(288 + typePool.length).u32(0).u32(0)
def arsc = chunk(0x0002, new Out().u32(1).bytes(),
        new Out().add(stringPool(values)).add(chunk(0x0200, packageHeader.bytes(), new Out().add(typePool).add(keyPool).add(types.bytes()).bytes())).bytes())

// AndroidManifest.xml as binary XML; android: attributes carry their framework ids.
def androidNs = 'http://schemas.android.com/apk/res/android'
def textManifest = new File(project.basedir, 'src/main/AndroidManifest.xml')
def manifest = new groovy.xml.XmlParser().parse(textManifest)
def framework = new URLClassLoader([project.artifacts.find { it.artifactId == 'android-all' }.file.toURI().toURL()] as URL[], (ClassLoader) null)
def frameworkId = { String type, String name -> framework.loadClass("android.R\$$type").getField(name.replace('.', '_')).getInt(null) }
def local = { it instanceof groovy.namespace.QName ? it.localPart : it.toString() }
def isAndroid = { it instanceof groovy.namespace.QName && it.namespaceURI == androidNs }
def pool = manifest.depthFirst()*.attributes()*.keySet().flatten().findAll(isAndroid).collect(local).unique()
def attributeIds = pool.collect { frameworkId('attr', it) }
def index = { String s -> pool.indexOf(s) >= 0 ? pool.indexOf(s) : (pool << s).size() - 1 }
def line = new Out().u32(1).u32(0xffffffffL).bytes()
def elements = new Out()
def emit
emit = { groovy.util.Node node ->
    def attributes = node.attributes().collect { key, value ->
        def id = isAndroid(key) ? attributeIds[pool.indexOf(local(key))] : Integer.MAX_VALUE
        [id, isAndroid(key) ? index(androidNs) : -1, index(local(key)), value]
    }.sort { it[0] }
    def element = new Out().u32(0xffffffffL).u32(index(local(node.name()))).u16(20).u16(20).u16(attributes.size()).u16(0).u16(0).u16(0)
    attributes.each { id, ns, name, value ->
        element.u32(ns).u32(name)
        def reference = value =~ /^@android:(\w+)\/(.+)$/
        if (reference) element.u32(-1).u16(8).u8(0).u8(0x01).u32(frameworkId(reference[0][1], reference[0][2]))
        else if (value in ['true', 'false']) element.u32(-1).u16(8).u8(0).u8(0x12).u32(value == 'true' ? -1 : 0)
        else if (value ==~ /\d+/) element.u32(-1).u16(8).u8(0).u8(0x10).u32(value as int)
        else element.u32(index(value)).u16(8).u8(0).u8(0x03).u32(index(value))
    }
    elements.add(chunk(0x0102, line, element.bytes()))
    node.children().findAll { it instanceof groovy.util.Node }.each(emit)
    elements.add(chunk(0x0103, line, new Out().u32(0xffffffffL).u32(index(local(node.name()))).bytes()))
}
def namespace = new Out().u32(index('android')).u32(index(androidNs)).bytes()
emit(manifest)
def resourceMap = new Out()
attributeIds.each { resourceMap.u32(it) }
def binaryManifest = chunk(0x0003, new byte[0], new Out().add(stringPool(pool)).add(chunk(0x0180, new byte[0], resourceMap.bytes()))
        .add(chunk(0x0100, line, namespace)).add(elements.bytes()).add(chunk(0x0101, line, namespace)).bytes())

def apk = new File(out, 'resources.ap_')
new java.util.zip.ZipOutputStream(apk.newOutputStream()).withCloseable { zip ->
    ['AndroidManifest.xml': binaryManifest, 'resources.arsc': arsc].each { name, data ->
        zip.putNextEntry(new java.util.zip.ZipEntry(name))
        zip.write(data)
        zip.closeEntry()
    }
}
def testConfig = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
testConfig.parentFile.mkdirs()
testConfig.text = "android_merged_manifest=$textManifest\nandroid_resource_apk=$apk\n"
