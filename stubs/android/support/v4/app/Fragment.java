package android.support.v4.app;

/**
 * Stand-in for the support library's Fragment: the framework fragment under the support name.
 * Its support-typed getters can't be redeclared here (they are final in the framework class).
 */
public class Fragment extends android.app.Fragment {
}
