// What the data-binding compiler would generate (the build has no such compiler): the app's binding
// adapters, of which it has none.
package androidx.databinding

interface DataBindingComponent
