/*
 * Tests the checkerFramework plugin on in-process projects. A helper applies a base plugin, then
 * this plugin by id, and sets the extension's checkers and tasks. Each test evaluates the project
 * and reads the compiler arguments of JavaCompile tasks to check that the checkers were added as a
 * processor.
 */
package org.checkerframework.gradle.plugin;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.List;

import org.gradle.api.Project;
import org.gradle.api.internal.project.ProjectInternal;
import org.gradle.api.internal.provider.MissingValueException;
import org.gradle.api.tasks.compile.JavaCompile;
import org.gradle.testfixtures.ProjectBuilder;
import org.junit.Test;

/** Applies the plugin by id to projects that Gradle evaluates in-process. */
public class CheckerFrameworkPluginTest {

  private static ProjectInternal project(String plugin, String checkers, String... tasks) {
    Project project = ProjectBuilder.builder().build();
    project.getPluginManager().apply(plugin);
    project.getPluginManager().apply("org.checkerframework");
    CheckerFrameworkPluginExtension extension =
        project.getExtensions().getByType(CheckerFrameworkPluginExtension.class);
    extension.checkers.set(checkers);
    // An empty tasks list sets null, which leaves the property unset so the default compile task
    // is used; the first test relies on this.
    extension.tasks.set(tasks.length > 0 ? asList(tasks) : null);
    return (ProjectInternal) project;
  }

  private static List<String> args(Project project, String task) {
    return ((JavaCompile) project.getTasks().getByName(task)).getOptions().getCompilerArgs();
  }

  @Test
  public void defaultTaskGetsCheckers() {
    Project project = project("java-library", "b.Q").evaluate();
    assertEquals(asList("-processor", "b.Q"), args(project, "compileJava"));
    project = project("com.android.application", "b.Q").evaluate();
    assertEquals(asList("-processor", "b.Q"), args(project, "compileDebugJava"));
  }

  @Test
  public void namedTasksInSubprojectsJoinConfiguredProcessors() {
    ProjectInternal root = project("base", "b.Q", "compileTestJava", "jar");
    Project sub = ProjectBuilder.builder().withParent(root).build();
    sub.getPluginManager().apply("java");
    // Gives the subproject's task an existing processor before evaluation. The expected result
    // then shows b.Q appended to a.P in one comma-joined value, not as a second -processor flag.
    args(sub, "compileTestJava").addAll(asList("-processor", "a.P"));
    root.evaluate();
    assertEquals(asList("-processor", "a.P,b.Q"), args(sub, "compileTestJava"));
  }

  @Test
  public void missingCheckersFailEvaluation() {
    // A null checkers value leaves the property unset. Evaluation wraps the resulting failure, so
    // the test compares its cause.
    Throwable e = assertThrows(RuntimeException.class, project("java", null)::evaluate);
    assertEquals(MissingValueException.class, e.getCause().getClass());
  }
}
