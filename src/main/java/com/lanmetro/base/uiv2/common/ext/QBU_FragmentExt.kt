package com.lanmetro.base.uiv2.common.ext

import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.lanmetro.base.uiv2.common.Event
import com.lanmetro.base.uiv2.fragment.dialog.QBU_FullScreenDialogFragment
import com.lanmetro.base.uiv2.fragment.manager.QBUI_ManageFragmentHost
import com.lanmetro.base.uiv2.widget.toolbar.QBUI_FragmentToolbarOwner
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * The nearest of this fragment's parents (or else its activity) that holds a page stack. A
 * fragment with no such host gets one over the manager that holds it, in the container its view
 * sits in.
 */
fun Fragment.findManageFragmentHost(): QBUI_ManageFragmentHost {
    findImplementOrNull(this, true, QBUI_ManageFragmentHost::class.java)?.let { return it }
    val containerId = (view?.parent as? android.view.View)?.id ?: id
    return FragmentManagerHost(parentFragmentManager, containerId)
}

/**
 * The nearest toolbar owner among this fragment's parents, else the activity; an activity that is
 * no owner is wrapped so the title still reaches its action bar.
 */
fun Fragment.findToolbarOwner(): QBUI_FragmentToolbarOwner {
    findImplementOrNull(this, true, QBUI_FragmentToolbarOwner::class.java)?.let { return it }
    return ActivityToolbarOwner(this)
}

/** The full-screen dialog this fragment is shown in, or null. */
fun Fragment.findDialogHost(): QBU_FullScreenDialogFragment? {
    var f: Fragment? = this
    while (f != null) {
        if (f is QBU_FullScreenDialogFragment) return f
        f = f.parentFragment
    }
    return null
}

/** True when the fragment is shown inside a dialog (a dialog fragment or one of its children). */
fun Fragment.isInsideDialog(): Boolean {
    var f: Fragment? = this
    while (f != null) {
        if (f is DialogFragment && f.showsDialog) return true
        f = f.parentFragment
    }
    return false
}

/**
 * The first of fragment's parents (the fragment itself excluded) that is a clz; with findAtHost
 * the activity is tried last.
 */
fun <T> findImplementOrNull(fragment: Fragment?, findAtHost: Boolean, clz: Class<T>): T? {
    var f = fragment?.parentFragment
    while (f != null) {
        if (clz.isInstance(f)) return clz.cast(f)
        f = f.parentFragment
    }
    if (findAtHost) {
        val activity = fragment?.activity
        if (clz.isInstance(activity)) return clz.cast(activity)
    }
    return null
}

/**
 * Clears and forgets the view model of the given class kept in this store, so the next request
 * for it builds a fresh one.
 */
fun <T : ViewModel> ViewModelStore.release(clazz: Class<T>) {
    val key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + clazz.canonicalName
    val mapField = ViewModelStore::class.java.getDeclaredField("mMap").apply { isAccessible = true }
    @Suppress("UNCHECKED_CAST")
    val map = mapField.get(this) as MutableMap<String, ViewModel>
    val vm = map.remove(key) ?: return
    ViewModel::class.java.getDeclaredMethod("clear").apply { isAccessible = true }.invoke(vm)
}

/** Reads the fragment's Parcelable argument stored under the class name of T. */
inline fun <reified T : Parcelable> Fragment.lazyArgs(): Lazy<T> = lazy {
    val bundle = arguments ?: throw IllegalStateException("Fragment $this has null arguments")
    @Suppress("DEPRECATION")
    bundle.getParcelable<T>(T::class.java.name)
        ?: throw IllegalStateException("Fragment $this has no argument ${T::class.java.name}")
}

/** Stores a Parcelable as the argument lazyArgs reads back. */
inline fun <reified T : Parcelable> Fragment.putArgs(args: T): Fragment = apply {
    arguments = (arguments ?: Bundle()).apply { putParcelable(T::class.java.name, args) }
}

/**
 * A property read once from the Bundle the provider gives (usually the fragment's arguments),
 * under the given key.
 */
class ParcelableLazyArgument<T : Parcelable>(
    private val key: String,
    private val bundleProvider: () -> Bundle
) : ReadOnlyProperty<Any, T> {
    private var value: T? = null

    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        value?.let { return it }
        @Suppress("DEPRECATION")
        val read: T = bundleProvider().getParcelable(key)
            ?: throw IllegalStateException("No argument under $key")
        value = read
        return read
    }
}

/** Collects the flow while the fragment's view is at least started. */
fun <T> Fragment.collectWhenViewStarted(flow: Flow<T>, action: suspend (T) -> Unit = {}): Job {
    val owner = viewLifecycleOwner
    return owner.lifecycleScope.launch {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collect { action(it) }
        }
    }
}

/** Collects events while the owner is at least created; each event is handed over once. */
fun <T> Flow<Event<T>>.collectEventOnViewCreated(owner: LifecycleOwner, action: (T) -> Unit) {
    val flow = this
    owner.lifecycleScope.launch {
        owner.repeatOnLifecycle(Lifecycle.State.CREATED) {
            flow.collect { event -> event.getContentIfNotHandled()?.let(action) }
        }
    }
}

/** A LiveData computed from this one and another; it updates when either changes. */
fun <A, B, R> LiveData<A>.combineAndCompute(other: LiveData<B>, compute: (A?, B?) -> R): LiveData<R> {
    val result = MediatorLiveData<R>()
    result.addSource(this) { result.value = compute(it, other.value) }
    result.addSource(other) { result.value = compute(this.value, it) }
    return result
}

/**
 * Listens for a result of type T that a child page sets on this fragment's host manager under the
 * class name of T.
 */
inline fun <reified T : Parcelable> Fragment.listenOnParentResult(crossinline onResult: (T) -> Unit) {
    val key = T::class.java.name
    parentFragmentManager.setFragmentResultListener(key, viewLifecycleOwner) { _, bundle ->
        @Suppress("DEPRECATION")
        bundle.getParcelable<T>(key)?.let { onResult(it) }
    }
}

/**
 * Closes this fragment when it is a dialog, then goes back in the page stack to the page added
 * under the name tag (that page stays on top).
 */
fun Fragment.pop(tag: String) {
    val host = findManageFragmentHost()
    if (this is DialogFragment) dismissAllowingStateLoss()
    host.hostFragmentManager.popBackStack(tag, 0)
}

/** A host over a plain fragment manager and container, for fragments that have no host screen. */
private class FragmentManagerHost(private val fm: FragmentManager, private val containerId: Int) : QBUI_ManageFragmentHost {
    override fun getHostFragmentManager(): FragmentManager = fm
    override fun getFrontFragment(): Fragment? = fm.findFragmentById(containerId)
    override fun getBackStackEntry(): Int = fm.backStackEntryCount
    override fun addFragmentToHost(fragment: Fragment) {
        fm.beginTransaction().add(containerId, fragment).addToBackStack(null).commit()
    }

    override fun replaceFragmentToHost(fragment: Fragment) = replaceFragmentToHost(fragment, null, true, null)
    override fun replaceFragmentToHost(fragment: Fragment, args: Bundle?, addToBackStack: Boolean, tag: String?) {
        if (args != null) fragment.arguments = args
        val ft = fm.beginTransaction().replace(containerId, fragment, tag)
        if (addToBackStack) ft.addToBackStack(tag)
        ft.commit()
    }

    override fun popBackStack(): Boolean {
        if (fm.backStackEntryCount == 0) return false
        fm.popBackStack()
        return true
    }
}

/** Sends a page's title and menu requests to an activity that owns no toolbar of its own. */
private class ActivityToolbarOwner(private val fragment: Fragment) : QBUI_FragmentToolbarOwner {
    override fun setTitle(title: CharSequence?) {
        fragment.activity?.title = title
    }

    override fun setTitle(titleResId: Int) {
        fragment.activity?.setTitle(titleResId)
    }

    override fun invalidateOptionMenu() {
        fragment.activity?.invalidateOptionsMenu()
    }

    override fun setDisplayHomeAsUp(show: Boolean) {
        (fragment.activity as? AppCompatActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(show)
    }

    override fun getToolbar(): Toolbar? = null
}
