package android.support.v4.app;

/**
 * Stand-in for the support library's FragmentTransaction: a wrapper of the framework transaction
 * that takes framework fragments.
 */
public class FragmentTransaction {
    public static final int TRANSIT_FRAGMENT_FADE = android.app.FragmentTransaction.TRANSIT_FRAGMENT_FADE;

    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public FragmentTransaction add(int containerViewId, android.app.Fragment fragment, String tag) {
        transaction.add(containerViewId, fragment, tag);
        return this;
    }

    public FragmentTransaction hide(android.app.Fragment fragment) {
        transaction.hide(fragment);
        return this;
    }

    public FragmentTransaction show(android.app.Fragment fragment) {
        transaction.show(fragment);
        return this;
    }

    public FragmentTransaction setTransition(int transit) {
        transaction.setTransition(transit);
        return this;
    }

    public int commit() {
        return transaction.commit();
    }
}
