/*
 * Task created by TemplatePlugin; reports the extension that the plugin registered.
 */
package ga.csys.tooling

import org.gradle.api.DefaultTask
import org.gradle.api.tasks.TaskAction

class TemplateTask extends DefaultTask {

    public static String NAME = 'template'

    @TaskAction
    void exec() {
        logger.lifecycle("${TemplateExtension.NAME}: ${project.extensions.findByName(TemplateExtension.NAME)}")
    }
}
