/*
 * Hosts child fragments in a full-screen dialog with a toolbar and routes back handling through
 * the child back stack. A back press pops a child entry if one exists and closes the dialog only
 * when the stack is empty. setBackBlocked can suppress both. The toolbar's navigation button goes
 * through the same path. The view binding lives only from onCreateView to onDestroyView.
 */
package net.wellavik.planner.ui.fragments.containersheet

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.android.material.appbar.AppBarLayout
import net.wellavik.planner.ui.databinding.ContainerSheetBinding
import net.wellavik.planner.ui.fragments.fullscreendialog.FullScreenDialogFragment

open class ContainerSheetFragment : FullScreenDialogFragment() {

    val containerView: View? by lazy { binding?.fragmentContainer }
    override val appBarLayout: AppBarLayout? get() = binding?.appBar

    private var binding: ContainerSheetBinding? = null

    private var backBlocked: Boolean = false

    private var appBarExpanded: Boolean = false

    override fun isAppBarExpanded(): Boolean = appBarExpanded

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireContext(), theme) {
            override fun onBackPressed() {
                // While blocked, the press is dropped entirely: nothing is popped and the dialog
                // stays open.
                if (!isBackBlocked()) {
                    if (childFragmentManager.backStackEntryCount > 0) {
                        childFragmentManager.popBackStack()
                    } else {
                        super.onBackPressed()
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ContainerSheetBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, binding-backed getters such as appBarLayout return null.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { setupToolbar(it) }
        addBackStackListener(childFragmentManager)
    }

    fun isBackBlocked(): Boolean {
        return backBlocked
    }

    fun addBackStackListener(fragmentManager: FragmentManager) {
        fragmentManager.addOnBackStackChangedListener {
            // After each push or pop, the child manager's last listed fragment gets onResume
            // called directly.
            val activeFragment = fragmentManager.fragments.last()
            activeFragment.onResume()
        }
    }

    fun setupToolbar(binding: ContainerSheetBinding) {
        // Clicking navigation calls the dialog's onBackPressed, so it follows the same block and
        // pop rules.
        configureToolbar(
            toolbar = binding.toolbar,
            onNavigationClick = {
                (dialog as? Dialog)?.onBackPressed()
            },
            showNavigation = true,
            scaledNavigationIcon = false
        )
    }

    fun setBackBlocked(backBlocked: Boolean) {
        this.backBlocked = backBlocked
    }

    fun updateTitle(title: String?) {
        setTitle(title)
    }
}
