package org.checkerframework.gradle.plugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.gradle.api.Action;
import org.gradle.api.DefaultTask;
import org.gradle.api.Project;
import org.gradle.api.Task;
import org.gradle.api.tasks.compile.JavaCompile;

/** Task that adds the configured checkers as annotation processors to the Java compile tasks. */
public class CheckerFrameworkTask extends DefaultTask {

  @Inject
  public CheckerFrameworkTask(Project project, CheckerFrameworkPluginExtension extension) {

    // Deferred until after evaluation so the applied plugins and the extension's values are final
    // when they are read.
    project.afterEvaluate(getModifyTasksAction(project, extension));
  }

  /**
   * Creates and returns an action that modifies the compile tasks once the project has been
   * completely evaluated.
   *
   * @param project the project whose tasks are modified
   * @param extension the extension to get the checkers from
   * @return an Action doing the work after the project has been evaluated
   */
  private Action<Project> getModifyTasksAction(
      Project project, CheckerFrameworkPluginExtension extension) {
    return o -> doModifyTasks(project, extension);
  }

  private void doModifyTasks(Project project, CheckerFrameworkPluginExtension extension) {
    // The fallback is a fresh mutable list, so a default task name can be added below.
    List<String> taskNamesToModify = extension.tasks.getOrElse(new ArrayList<>());

    if (taskNamesToModify.isEmpty()) {

      // The user has not specified anything concrete to modify, so we need to look for a good
      // default.
      if (project.getPlugins().hasPlugin("java") || project.getPlugins().hasPlugin("java-library")) {
        taskNamesToModify.add("compileJava");
      } else if (project.getPlugins().hasPlugin("com.android.application")) {
        taskNamesToModify.add("compileDebugJava");
      } else {
        // The list stays empty here, so no task is modified.
        this.getLogger()
            .info(
                "The Checker Framework gradle plugin only supports these plugins automatically: "
                    + "'java', 'java-library', 'com.android.application'. None of these plugins were found, "
                    + "so you must supply the tasks to modify directly.");
      }
    }

    // get() throws if no checkers are configured.
    String checkers = extension.checkers.get();
    boolean shouldSearchSubprojects = true;

    for (String taskName : taskNamesToModify) {

      // The true flag also collects same-named tasks from subprojects.
      Set<Task> tasksToModify = project.getTasksByName(taskName, shouldSearchSubprojects);

      for (Task task : tasksToModify) {
        if (task instanceof JavaCompile) {
          // With no existing entry the checkers become the value; otherwise they are comma-joined,
          // e.g. "a.P" plus "b.Q" gives "a.P,b.Q".
          JavaCompile jcTask = (JavaCompile) task;
          // Append the checkers to any processors that are already configured.
          List<String> args = jcTask.getOptions().getCompilerArgs();
          int index = args.indexOf("-processor") + 1;
          if (index == 0) {
            args.add("-processor");
            args.add(checkers);
          } else {
            args.set(index, args.get(index) + "," + checkers);
          }
          finalizedBy(jcTask);

        } else {
          // Logged only; the build is not failed.
          this.getLogger()
              .error(
                  "Unsupported type of compile task. The Checker Framework plugin does not have "
                      + "support for "
                      + task.getClass()
                      + " tasks. Specified task "
                      + task.getName()
                      + " is of "
                      + "that type.");
        }
      }
    }
  }
}
