/*
 * Copies every file of the project's runtime configuration into the build directory, sorted by the
 * project's excludeList. Names found in that list go to build/c4u/libs and all others to
 * build/3rd/libs. exec decides the folder through notInList, then copyFile creates the folder and
 * writes the source bytes.
 */
package ga.csys.tooling

import org.gradle.api.DefaultTask
import org.gradle.api.tasks.TaskAction

class CopyLibsTask extends DefaultTask {

    public static String NAME = 'copyToLib'

    CopyLibsTask() {
        project.afterEvaluate {

        }
    }

    void copyFile(File sourceFile, File destDir) {
        if (!destDir.exists()) {
            destDir.mkdirs()
        }

        // The target keeps the source file's name, so a second dependency with the same name
        // overwrites the first.
        File targetFile = new File(destDir.getCanonicalPath() + '/' + sourceFile.getName())

        if (!targetFile.exists()) {
            targetFile.createNewFile()
        }

        targetFile.bytes = sourceFile.bytes
    }

    // Looks the name up in the project's excludeList; the list argument is not used
    boolean notInList(list, name) {
        Boolean result = true
        project.excludeList.each {
            if ( (it as String).equals(name as String) ) {
                result = false
                // Returning from the each closure ends only this iteration; the loop goes on, but
                // result stays false.
                return false
            }
        }
        return result
    }

    @TaskAction
    void exec() {
        project.configurations.runtime.each {
            if (notInList(project.excludeList, it.name)) {
                copyFile(it, new File(project.buildDir.absolutePath + '/3rd/libs'))
            }
            else {
                copyFile(it, new File(project.buildDir.absolutePath + '/c4u/libs'))
            }
        }
    }
}
