/*
 * Stand-in for the task-tree plugin (com.dorongold.task-tree): the taskTree task prints the tree of
 * tasks that the tasks named on the command line depend on.
 */
import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.api.Task

class TaskTreePlugin implements Plugin<Project> {

    void apply(Project project) {
        project.tasks.create('taskTree').doLast {
            project.gradle.startParameter.taskNames.findAll { it != 'taskTree' }.each { print(project.tasks.getByPath(it), '') }
        }
    }

    static void print(Task task, String indent) {
        println indent + task.path
        task.taskDependencies.getDependencies(task).each { print(it, indent + '    ') }
    }
}
