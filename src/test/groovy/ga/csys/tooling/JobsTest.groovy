/*
 * Runs every job in Debian's Gradle, on a copy of example/ and stubs/ in target/it, with the jar that
 * this build has just installed. One Gradle start serves all jobs; --continue lets each fail alone.
 */
package ga.csys.tooling

import java.util.zip.ZipFile
import org.junit.BeforeClass
import org.junit.Test

class JobsTest {

    static File it = new File('target/it'), dir = new File(it, 'example'), upload = new File(it, 'upload')
    static String out

    /**
     * Overwrites gradle.properties on every call, so properties from an earlier call never carry
     * over, and returns stdout and stderr merged; reading the text waits until Gradle closes its
     * output.
     */
    static String gradle(String properties, String... tasks) {
        new File(dir, 'gradle.properties').text = properties
        def builder = new ProcessBuilder(['gradle', '--no-daemon', '--continue'] + tasks.toList())
        builder.directory(dir).redirectErrorStream(true)
        // Puts the copied stubs/bin ahead of the inherited PATH, so commands found there win over
        // system ones of the same name.
        builder.environment().PATH = new File('stubs/bin').absolutePath + ':' + System.getenv('PATH')
        builder.environment().WAREHOUSE_ROOT = upload.absolutePath
        builder.environment().LC_ALL = 'C' // so that only ApplyDefaults' encoding reads UTF-8
        builder.start().inputStream.text
    }

    @BeforeClass
    static void runJobs() {
        it.deleteDir()
        it.mkdirs()
        // -L copies what symlinks point to, and waitFor makes sure the copy is finished before
        // Gradle starts.
        ['cp', '-rL', 'example', 'stubs', it.path].execute().waitFor()
        // Drops any build output copied from example/, so every file the tests check comes from
        // this run.
        new File(dir, 'build').deleteDir()
        // Here `--configuration compileClasspath` is an option of the dependencies task, not a
        // task of its own.
        out = gradle('warehouseUsername=u\nwarehousePassword=p\n', 'build', 'javadocJar', 'copyToLib', 'utf8compile',
                'uploadArchives', 'template', 'dependencies', '--configuration', 'compileClasspath')
    }

    @Test
    void credentialsAreCheckedUnderEitherName() {
        // With no properties the username check fails first; giving only the dotted username gets
        // past it to the password check.
        assert gradle('', 'help').contains('No username defined for warehouse')
        assert gradle('ga.csys.warehouse.http.username=u\n', 'help').contains('No password defined for warehouse')
        assert !out.contains('defined for warehouse')
    }

    @Test
    void buildMakesJarAndSourcesJarAndJavadocJar() {
        String libs = new File(dir, 'build/libs/example-1.0').path
        def jar = new ZipFile(libs + '.jar')
        // Class files store string constants in a UTF-8 form, so the umlauts survive only if the
        // source was read as UTF-8.
        assert jar.getInputStream(jar.getEntry('ex/Hello.class')).getText('UTF-8').contains('Gr\u00fc\u00dfe')
        assert new ZipFile(libs + '-sources.jar').getEntry('ex/Hello.java')
        assert new ZipFile(libs + '-javadoc.jar').getEntry('ex/Hello.html')
    }

    @Test
    void copyToLibSortsOwnGroupFromThirdParty() {
        assert new File(dir, 'build/c4u/libs').list() as List == ['tooling-1.0.0.jar']
        // Jars named tooling are left out; exactly three others must land here.
        assert new File(dir, 'build/3rd/libs').list().findAll { !it.startsWith('tooling') }.size() == 3
    }

    @Test
    void uploadArchivesDeploysToScpexePath() {
        String base = new File(upload, 'var/opt/webdav/artifacts-site.example/teams/ecds/maven/repo/ga/csys/tooling/example/1.0/example-1.0').path
        assert new File(base + '.jar').isFile()
        assert new File(base + '.pom').text.contains('<artifactId>example</artifactId>')
    }

    @Test
    void utf8compileReadsSourceAsUtf8() {
        assert new File(dir, 'build/utf8/ex/Greeting.class').getText('UTF-8').contains('Gr\u00fc\u00dfe')
    }

    @Test
    void templateTaskReportsExtension() {
        assert out.contains("${TemplateExtension.NAME}: ga.csys.tooling.TemplateExtension")
    }

    @Test
    void bomManagesVersions() {
        // In dependencies output, "name: -> version" means the dependency was declared without a
        // version and resolved to the version shown.
        assert out.contains('junit:junit: -> 4.13.2') && out.contains('org.hamcrest:hamcrest-core: -> 1.3')
    }
}
