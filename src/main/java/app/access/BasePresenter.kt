package app.access

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Base Presenter that identifies its screen, holds its disposables and keeps track of keys.
 */
abstract class BasePresenter {
    val disposables = CompositeDisposable()
    var trackedKeys = mutableListOf<String>()

    abstract fun screenName(): String

    fun addDisposable(disposable: Disposable) {
        val name = screenName()
        disposables.add(disposable)
    }

    /**
     * Unregisters from EventDispatcher, clears tracked keys, then clears disposables; clear keeps
     * the CompositeDisposable usable, so the presenter can add disposables again after release.
     */
    open fun release() {
        val name = screenName()
        EventDispatcher.unregisterSubscriber(this)
        trackedKeys.clear()
        val n = screenName()
        disposables.clear()
    }
}
