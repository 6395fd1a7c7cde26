package android.support.v4.content;

/**
 * Root type of everything that registers with the application's instance registry (managers and
 * listeners, see {@code Globals.getInstances}). It has no members.
 */
public interface h {
}
