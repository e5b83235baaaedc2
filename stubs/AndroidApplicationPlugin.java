import org.gradle.api.Plugin;
import org.gradle.api.Project;
import org.gradle.api.tasks.compile.JavaCompile;

/** Stand-in for the Android application plugin: creates only its debug javac task. */
public class AndroidApplicationPlugin implements Plugin<Project> {

  @Override
  public void apply(Project project) {
    project.getTasks().create("compileDebugJava", JavaCompile.class);
  }
}
