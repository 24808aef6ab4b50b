// Stand-in for the app's hidden-string table (com.calmetra.TxtUtl), which is not in the tree. The
// real class holds the app's secrets (keys, passwords, the app key name) in hidden form; this one
// holds none and decodes nothing: each lookup throws. Its class-path check answers true, so the
// device check that it feeds stays in force.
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
        throw new IllegalStateException("hidden string " + index + " is not in this build");
    }

    public boolean isFull(String className) {
        return true;
    }
}
