package org.checkerframework.gradle.plugin;

import org.gradle.api.Plugin;
import org.gradle.api.Project;

/** Registers the {@code checkerFramework} extension and the task that adds its checkers. */
public class CheckerFrameworkPlugin implements Plugin<Project> {

  @Override
  public void apply(Project project) {
    CheckerFrameworkPluginExtension extension =
        project.getExtensions().create("checkerFramework", CheckerFrameworkPluginExtension.class);
    project.getTasks().create("checkerFrameworkTask", CheckerFrameworkTask.class, project, extension);
  }
}
