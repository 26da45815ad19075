/*
 * Stand-in for DBFlow 4's IProperty (com.raizlabs.android.dbflow.sql.language.property), not
 * served on Maven Central: the type of a table's column list.
 */
package com.raizlabs.android.dbflow.sql.language.property;

/**
 * Declares nothing here, unlike DBFlow's IProperty, which declares getNameAlias() among others.
 */
public interface IProperty {
}
