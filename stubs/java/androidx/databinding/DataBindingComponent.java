package androidx.databinding;

/**
 * Stand-in for the interface that the data binding compiler generates for the app (the build has
 * no data binding compiler). It lists one getter per class holding instance binding adapters;
 * the app has none, so it is empty.
 */
public interface DataBindingComponent {
}
