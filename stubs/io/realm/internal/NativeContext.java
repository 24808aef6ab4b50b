// Stand-in for Realm (io.realm), written for this build: the context object that rows carry.
package io.realm.internal;

public class NativeContext {
}
