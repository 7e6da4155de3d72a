// Stands for the per-app DataBindingComponent that the data binding compiler generates; this app has no instance binding adapters.
package android.databinding;

public interface DataBindingComponent {
}
