/*
 * Gradle plugin that, when applied, registers TemplateExtension under its NAME and creates a
 * TemplateTask named by TemplateTask.NAME.
 */
package ga.csys.tooling

import org.gradle.api.Plugin
import org.gradle.api.Project

class TemplatePlugin implements Plugin<Project> {

    public void apply(Project target) {
        target.extensions.create(TemplateExtension.NAME, TemplateExtension)
        target.tasks.create(TemplateTask.NAME, TemplateTask)
    }

}
