import java.io.File;

import org.gradle.api.internal.project.ProjectInternal;
import org.gradle.api.tasks.compile.JavaCompile;
import org.gradle.testfixtures.ProjectBuilder;

/** Gradle's part: evaluates the build.gradle of the folder given and prints its javac tasks. */
public class Example {

  public static void main(String[] args) {
    ProjectInternal project =
        (ProjectInternal) ProjectBuilder.builder().withProjectDir(new File(args[0])).build();
    project.evaluate().getTasks().withType(JavaCompile.class,
        task -> System.out.println(task.getName() + " " + task.getOptions().getCompilerArgs()));
    System.exit(0); // ProjectBuilder leaves a thread running.
  }
}
