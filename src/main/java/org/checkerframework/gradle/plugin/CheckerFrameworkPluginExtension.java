package org.checkerframework.gradle.plugin;

import javax.inject.Inject;

import org.gradle.api.model.ObjectFactory;
import org.gradle.api.provider.ListProperty;
import org.gradle.api.provider.Property;

/** The {@code checkerFramework} block: the checkers and the compile tasks to add them to. */
public class CheckerFrameworkPluginExtension {

  public final Property<String> checkers;
  public final ListProperty<String> tasks;

  @Inject
  public CheckerFrameworkPluginExtension(ObjectFactory objects) {
    checkers = objects.property(String.class);
    // Left unset, so the task falls back to a default.
    tasks = objects.listProperty(String.class).value((Iterable<String>) null);
  }
}
