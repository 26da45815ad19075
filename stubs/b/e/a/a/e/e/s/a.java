/*
 * Stand-in for DBFlow 4's IProperty (com.raizlabs.android.dbflow.sql.language.property,
 * obfuscated b.e.a.a.e.e.s.a), not served on Maven Central: the type of a table's column list.
 */
package b.e.a.a.e.e.s;

public interface a {
}
