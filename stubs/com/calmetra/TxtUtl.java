// Stand-in for the app's hidden-string table (com.calmetra.TxtUtl), which is not in the tree. The
// real class holds the app's secrets (keys, passwords, the app key name) in hidden form; this one
// holds none and decodes nothing: each lookup answers a placeholder that names only its index
// ("hidden-2"), which code that passes the value on can use; what needs the real secret fails as
// the code handles it. Its class-path check knows none of the signs that the real check looks for,
// so it finds none (false).
package com.calmetra;

public final class TxtUtl {

    public static final class Holder {
        public static final TxtUtl INSTANCE = new TxtUtl();
        public static final TxtUtl instance = INSTANCE;
    }

    public static final class b_2 {
        public static final TxtUtl a = Holder.INSTANCE;
    }

    public String isEmpty(int index) {
        return "hidden-" + index;
    }

    public boolean isFull(String className) {
        return false;
    }
}
