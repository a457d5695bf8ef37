package app.base.model;

/** A piece of studio data that an editor, a renderer or a presenter holds. */
public class DataModel {
}
