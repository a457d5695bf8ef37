package app.studio.core.ui.project.entity;

/** A saved studio project. */
public class Project {
}
