/*
 * Shows one checklist task as a screen and turns user actions on it into view model calls and
 * outgoing events. After the view is created, the fragment wires adapters and click handlers,
 * starts observing the view model's state, then asks for the task. Each emitted state either
 * refills the sections, reloads, navigates away or shows a snackbar. The sections are saved and
 * recommended vendors, deals, articles, budget, banner and notes. Links leave the screen as URL
 * events on the shared event tracker. Owners learn about title, progress, position and dismissal
 * through callbacks set before the fragment is shown.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail

import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.snackbar.Snackbar
import java.util.concurrent.TimeUnit
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.DeepNavigationController as PlannerDeepNavigation
import net.wellavik.libraries.android.classes.ResourceDialogButton
import net.wellavik.planner.multi.checklist.extensions.addMenuItemSelectedListener
import net.wellavik.planner.multi.checklist.extensions.addSpacing
import net.wellavik.planner.multi.checklist.extensions.animateStrikeThrough
import net.wellavik.planner.multi.checklist.extensions.applyTextStyle
import net.wellavik.planner.multi.checklist.extensions.buildDialog
import net.wellavik.libraries.android.extensions.getDrawableByName as drawable
import net.wellavik.libraries.android.extensions.getColorCompat as getCompatColor
import net.wellavik.libraries.android.extensions.setClickAction as onClicked
import net.wellavik.libraries.android.extensions.setClickAction as onTapped
import net.wellavik.libraries.android.extensions.setVisible as show
import net.wellavik.libraries.android.extensions.showSnackbar
import net.wellavik.libraries.android.extensions.strikeThroughUpTo as strikeThroughChars
import net.wellavik.planner.multi.checklist.extensions.toPx
import net.wellavik.libraries.android.extensions.setVisibleOrInvisible as visibleOrInvisible
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.multi.checklist.extensions.format
import net.wellavik.libraries.base.extensions.formatDate
import net.wellavik.libraries.base.extensions.toDate
import net.wellavik.libraries.lib_design_system.classes.ColorRole
import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton
import net.wellavik.libraries.lib_events.interfaces.EventTracker
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.navigation_structure.interfaces.NavigationEntry
import net.wellavik.navigation_structure.navigation.deepnavigationcontroller.DeepNavigationController
import net.wellavik.planner.features.vendor_search.models.VendorSearchCategory
import net.wellavik.planner.multi.checklist.R
import net.wellavik.planner.multi.checklist.databinding.TaskDetailBinding
import net.wellavik.planner.multi.checklist.extensions.openVendorDetailOrSearch
import net.wellavik.planner.multi.checklist.presentation.commons.models.Banner
import net.wellavik.planner.multi.checklist.presentation.commons.models.Budget
import net.wellavik.planner.multi.checklist.presentation.commons.models.Deal
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskDetail
import net.wellavik.planner.multi.checklist.presentation.commons.models.vendors.VendorCategory
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.AddNewExpenseFragment
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.AddRelatedExpenseFragment
import net.wellavik.planner.multi.checklist.presentation.fragments.managetask.ManageTaskFragment
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.adapters.ArticlesAdapter
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.adapters.DealsAdapter
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.adapters.RecommendedVendorsAdapter
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.adapters.SavedVendorsAdapter
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.adapters.viewholders.RecommendedVendorViewHolder
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.model.TaskDetailError
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.model.TaskDetailResponse
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.model.TaskDetailState
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.viewmodel.TaskDetailViewModel
import net.wellavik.planner.multi.checklist.presentation.views.BannerAccommodationView
import net.wellavik.planner.multi.checklist.presentation.views.BannerWebsiteView
import net.wellavik.planner.ui.fragments.selectors.custom.CustomSelectorFragment as SingleSelect
import net.wellavik.planner.ui.fragments.selectors.custom.SelectorCustomItem as SingleSelectItem
import net.wellavik.planner.ui.views.banners.BannerGenericView
import org.koin.android.ext.android.inject

/**
 * Owns a nullable view binding that exists only between onCreateView and onDestroyView. Every
 * later access goes through binding?, so state or dialog callbacks arriving after the view is gone
 * change nothing. The callback fields are plain properties, not Bundle arguments, so they exist
 * only on the instance that the caller configured.
 */
class TaskDetailFragment : Fragment(), NavigationEntry, DeepNavigationController.DeepScreenLifecycle, TaskDetailViewCallbacks {
    private var binding: TaskDetailBinding? = null
    private var onDismissCallback: (() -> Unit)? = null
    /**
     * Set only by newInstance and handed to the view model in onViewCreated; it is also formatted
     * into the button banner's tracking label. Defaults to 0 when the fragment is created any
     * other way.
     */
    private var taskId: Int = 0
    /**
     * Reassigned by setTaskDetail on each Detail state so that edits open with the latest task
     * data. It stays null until the first Detail arrives, so edit taps before then do nothing.
     */
    private var onEditCallback: (() -> Unit)? = null
    private var onPositionCallback: ((Int) -> Unit)? = null
    /**
     * Called with selectedPosition and either null (completion changed) or the view model's
     * progress (after an edit).
     */
    var onProgressCallback: ((Int, Int?) -> Unit)? = null
    private var onTaskNameCallback: ((String) -> Unit)? = null
    /**
     * Stays -1 unless the owner assigns it; it is passed back unchanged through the position and
     * progress callbacks.
     */
    var selectedPosition: Int = -1

    private val viewModel: TaskDetailViewModel by inject()
    private val savedVendorsAdapter: SavedVendorsAdapter by inject()
    private val articlesAdapter: ArticlesAdapter by inject()
    private val recommendedVendorsAdapter: RecommendedVendorsAdapter by inject()
    private val dealsAdapter: DealsAdapter by inject()
    private val eventBus: EventTracker by inject()
    private val deepNavigator: PlannerDeepNavigation by inject()
    val flagSystemManager: FeatureFlags by inject()

    /**
     * Supplies this fragment's lifecycle coroutine scope to the deep navigation lifecycle
     * contract.
     */
    override fun scope(): LifecycleCoroutineScope {
        return lifecycleScope
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The base call's return value is discarded; the inflated binding's root is what becomes
        // the view.
        super.onCreateView(inflater, container, savedInstanceState)
        return TaskDetailBinding.inflate(inflater, container, false)
            .also {
                binding = it
            }
            .root
    }

    override fun onDestroyView() {
        // The binding is cleared before super so no view references outlive the view lifecycle.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Handlers and adapters are attached before observation starts, so the first delivered
        // state already finds them in place.
        binding?.setupViews()
        observeViewState()

        // The id is handed to the view model before the load is requested.
        viewModel.setTaskId(taskId)
        viewModel.loadTaskDetail()
    }

    private fun TaskDetailBinding.setupViews() {
        setupToolbar(toolbar)
        onTitleBound(tvTitle)
        // getDimension yields pixels as a float; toInt truncates, so for example 16.75 becomes 16.
        val margin = resources.getDimension(R.dimen.margin_standard).toInt()

        savedVendorsAdapter.setOnItemClick { vendor ->
            postMessage(vendor.url)
        }
        vSavedVendors.rvSavedVendors.adapter = savedVendorsAdapter
        vSavedVendors.rvSavedVendors.addSpacing(margin)

        dealsAdapter.setOnItemClick { deal ->
            deal.isChecked = true
            dealsAdapter.notifyDataSetChanged()
            viewModel.track(
                "Checklist",
                getString(
                    R.string.track_checklist_detail_accept_deal,
                )
            )
            viewModel.acceptDeal(deal.dealId)
        }

        vDeals.rvDealList.adapter = dealsAdapter
        vDeals.rvDealList.addSpacing(margin)

        articlesAdapter.setOnItemClick { article ->
            postMessage(article.link)
        }
        vRelatedArticles.rvArticles.adapter = articlesAdapter
        vRelatedArticles.rvArticles.addSpacing(margin)

        recommendedVendorsAdapter.setOnItemClick { vendor ->
            postMessage(vendor.url)
        }
        vRecommendedVendors.rvRecommendedVendors.adapter = recommendedVendorsAdapter
        vRecommendedVendors.rvRecommendedVendors.addSpacing(margin)

        // Under the redesign flag the new title container is shown and the old title and the task
        // header are hidden; without it the reverse holds.
        titleContainer.show(flagSystemManager.isRedesignEnabled())
        taskDetailSummary.tvOldTitle.show(!flagSystemManager.isRedesignEnabled())
        taskDetailHeader.container.show(!flagSystemManager.isRedesignEnabled())
        // The tap only requests categories; the picker opens later, when a VendorCategories state
        // arrives.
        clAddVendorCategory.onClicked {
            viewModel.track(
                "PlanningToolsAuthed",
                getString(
                    R.string.track_checklist_detail_add_vendor_category,
                )
            )
            viewModel.loadVendorCategories()
        }

        clAddRelatedExpense.onClicked {
            openAddRelatedExpense()
        }

        // ibEditTask is nullable in the binding, so where the layout lacks it no handler is
        // attached.
        taskDetailHeader.ibEditTask?.onClicked { onEditCallback?.invoke() }
        taskDetailHeader.ibDeleteTask.onClicked { onDeleteTaskRequested() }
    }

    private fun observeViewState() {
        // On every emission the loading overlay follows Loading, while the check and content
        // follow viewModel.isLoaded rather than the state. This means content loaded earlier stays
        // visible behind a later Loading.
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            binding?.apply {
                clLoading.show(state is ViewState.Loading)
                cvCheck.visibleOrInvisible(viewModel.isLoaded)
                vTaskContent.show(viewModel.isLoaded)
            }
            when (state) {
                is ViewState.Error -> {
                    (state.error as? TaskDetailError)?.also {
                        handleNavigationEvent(it)
                    }
                }
                is ViewState.Content ->
                    handleContentState(state)
                else -> Unit
            }
        }
    }

    override fun onNavigationChanged(
        isEntering: Boolean,
        isPlanning: Boolean,
    ) {
        super.onNavigationChanged(isEntering, isPlanning)
        // Posts the same event whether the screen is being entered or left.
        eventBus.navigationChanged.postValue(Event(true))
    }

    private fun handleContentState(state: ViewState.Content) {
        when (val uiContent = state.value) {
            is TaskDetailState.Updated, TaskDetailState.Refresh ->
                viewModel.loadTaskDetail()

            is TaskDetailState.TaskDeleted -> {
                // The screen is popped first, then the owner is told which list position the
                // deleted task held.
                navigateBack()
                onPositionCallback?.invoke(selectedPosition)
            }

            is TaskDetailState.Detail -> {
                // Fills every section from a single response. The title reported to the owner
                // comes from viewModel.taskTitle, not from the response.
                uiContent
                    .response
                    .also {
                        setTaskDetail(it.taskDetail)
                        setRelatedVendorCategory(it.relatedVendorCategory)
                        setBudget(it.relatedBudget)
                        setSavedVendors(it.savedVendors)
                        setRecommendedVendors(it.recommendedVendors)
                        setArticles(it.relatedArticles)
                        setSearchMultilead(it.searchMultileadVendors)
                        onTaskNameCallback?.invoke(viewModel.taskTitle)
                    }
            }

            is TaskDetailState.WaitingTaskStatus ->
                binding?.apply {
                    taskDetailHeader.tvChecked.also { tvChecked ->
                        tvChecked.applyTextStyle(color = taskDetailHeader.tvChecked.currentTextColor)
                        tvChecked.setOnClickListener(null)
                    }
                    val atChecked = uiContent.completed
                    if (atChecked != cvCheck.isChecked()) {
                        cvCheck.setChecked(atChecked) {
                            onCheckChanged(cvCheck, atChecked)
                        }
                        tvTitle.animateStrikeThrough(atChecked)
                    }
                    cvCheck.setOnClickListener(null)
                }

            is TaskDetailState.CompletionChanged ->
                uiContent
                    .also { content ->
                        onProgressCallback?.invoke(selectedPosition, null)
                        setCompleted(content.completed)
                        content.category?.takeIf { content.completed }?.also { category ->
                            openVendorSearch(
                                VendorSearchCategory(category.categoryId, category.title, category.iconName, category.url),
                            )
                        }
                    }

            is TaskDetailState.VendorCategories ->
                uiContent
                    .categories?.also {
                        showVendorCategoryPicker(it)
                    }

            is TaskDetailState.UpdateDeals ->
                uiContent
                    .deals
                    .also { deals ->
                        updateDeals(deals)
                        // updateDeals hides the deals section for an empty list while the empty
                        // placeholder appears. For a non-empty list the section shows and the
                        // placeholder hides.
                        binding?.vDealsEmpty?.root?.show(deals.isEmpty())
                    }
        }
    }

    private fun handleNavigationEvent(error: TaskDetailError) {
        // Maps each message to a snackbar. Dismiss instead hands control to the owner, and
        // MarkedAsDone also redraws the completion controls. Subtypes not listed are ignored.
        when (error) {
            is TaskDetailError.Dismiss -> onDismissCallback?.invoke()

            is TaskDetailError.MarkedAsDone -> {
                setCompleted(error.completed)
                showSnackbar(R.string.task_detail_marked_as_done_old)
            }

            is TaskDetailError.MarkedAsUndone -> {
                showSnackbar(R.string.task_detail_marked_as_undone)
            }

            is TaskDetailError.Saved -> {
                showSnackbar(R.string.task_detail_saved)
            }

            is TaskDetailError.Deleted -> {
                showSnackbar(R.string.task_detail_deleted)
            }

            is TaskDetailError.CompletedAddExpense -> {
                showSnackbar(R.string.task_detail_completed_add_expense)
            }

            is TaskDetailError.MarkedAsDoneWithExpense -> {
                showSnackbar(R.string.task_detail_marked_as_done_with_expense)
            }

            is TaskDetailError.SavedBudgetChanged -> {
                showSnackbar(R.string.task_detail_saved_budget_changed)
            }
            is TaskDetailError.SavedBudgetAdded -> {
                showSnackbar(R.string.task_detail_saved_budget_added)
            }
            is TaskDetailError.Completed -> {
                showSnackbar(R.string.task_detail_completed)
            }
            else -> Unit
        }
    }

    private fun setSearchMultilead(searchMultileadVendors: TaskDetailResponse.SearchMultileadVendors) {
        binding?.apply {
            flMultileadBanner.also { containerView ->
                containerView?.apply {
                    // The container is cleared on every bind, so repeated Detail states never
                    // stack banners.
                    removeAllViews()
                    // An empty title means no banner. The container's visibility then follows
                    // childCount, so it hides.
                    if (searchMultileadVendors.title.isNotEmpty()) {
                        val banner =
                            BannerGenericView(context).apply {
                                setBackgroundColor(
                                    context.getCompatColor(
                                        R.color.color_primary,
                                    ),
                                )
                                title = searchMultileadVendors.title
                                imageUrl = searchMultileadVendors.imageUrl
                                buttonText = searchMultileadVendors.link.title
                                buttonUrl = searchMultileadVendors.link.url
                                bannerClicked = { postMessage(it) }
                            }
                        addView(banner)
                    }
                    show(childCount > 0)
                }
            }
        }
    }

    private fun setBudget(budget: Budget) {
        binding?.incRelatedExpense?.also { inc ->
            inc.sitExpenseCategory.text = budget.category
            // The action view opens the remove-expense confirmation rather than expanding
            // anything.
            val actionView = inc.sitExpenseCategory.actionView
            actionView.contentDescription = getString(R.string.expand)
            actionView.onClicked {
                showRemoveRelatedExpenseDialog()
            }
            inc.estimatedCost.title = budget.estimatedCost.title
            inc.estimatedCost.value = budget.estimatedCost.price

            inc.paid.title = budget.paid.title
            inc.paid.value = budget.paid.price
        }
    }

    private fun updateDeals(deals: List<Deal>) {
        dealsAdapter.setItems(deals)
        binding?.vDeals?.container?.show(deals.isNotEmpty())
    }

    private fun setSavedVendors(savedVendors: TaskDetailResponse.SavedVendors) {
        binding?.vSavedVendors?.also { inc ->
            inc.container.show(savedVendors.vendors.isNotEmpty())
            inc.tvSavedVendorsTitle.text = savedVendors.title
            inc.btSavedVendorLink.text = savedVendors.link.title
            inc.btSavedVendorLink.onClicked { postMessage(savedVendors.link.url) }
        }
        savedVendorsAdapter.setItems(savedVendors.vendors)
    }

    private fun setRecommendedVendors(recommendedVendors: TaskDetailResponse.RecommendedVendors) {
        binding?.apply {
            vRecommendedVendors.also { inc ->
                inc.container.show(recommendedVendors.items.isNotEmpty())
                inc.tvRecommendedVendorsTitle.text = recommendedVendors.title
                inc.tvRecommendedVendorsSubtitle.show(recommendedVendors.subtitle.isNotEmpty())
                inc.tvRecommendedVendorsSubtitle.text = recommendedVendors.subtitle
                inc.btRecommendedVendorsSearch.onClicked {
                    postMessage(recommendedVendors.button.url)
                }
                // Exactly one item uses the standalone single-vendor view and hides the list. Zero
                // or two or more items use the list; with zero, the whole section is hidden as
                // well.
                inc.rvRecommendedVendors.show(recommendedVendors.items.size != 1)
                inc.vSingleRecommendedVendor.show(recommendedVendors.items.size == 1)
                if (recommendedVendors.items.size == 1) {
                    // The single vendor is bound through the list's view holder type directly on
                    // the included view, so it looks like a list row.
                    RecommendedVendorViewHolder(vRecommendedVendors.vSingleRecommendedVendor)
                        .bind(recommendedVendors.items.single())
                    vRecommendedVendors.vSingleRecommendedVendor.onTapped {
                        postMessage(recommendedVendors.items.single().url)
                    }
                } else {
                    recommendedVendorsAdapter.setItems(recommendedVendors.items)
                    // Resets the scroll so a refilled list starts at its first vendor.
                    vRecommendedVendors.rvRecommendedVendors.scrollToPosition(0)
                }
            }
        }
    }

    private fun setArticles(articles: TaskDetailResponse.RelatedArticles) {
        // As with saved vendors, the items reach the adapter even when the container is hidden.
        binding?.vRelatedArticles?.also { inc ->
            inc.container.show(articles.articles.isNotEmpty())
            inc.tvArticleTitle.text = articles.title
            inc.tvArticleViewAll.onClicked {
                postMessage(articles.viewAll.url)
            }
        }
        articlesAdapter.setItems(articles.articles)
    }

    private fun setRelatedVendorCategory(relatedVendor: TaskDetailResponse.RelatedVendorCategory) {
        binding?.apply {
            /* Related Vendor Selected. */
            incRelatedVendorHired.vendorInfo?.also { inc ->
                inc.imageUrl = relatedVendor.vendor.imageUrl
                inc.name = relatedVendor.vendor.name
                inc.location = relatedVendor.vendor.location

                inc.numOfReviews = relatedVendor.vendor.numOfReviews

                // The rate is scaled by 100; for example 450 becomes 4.5. A negative rate, such as
                // -1, becomes null.
                val rating = relatedVendor.vendor.rate.toFloat()
                inc.rating = if (rating >= 0f) rating / 100 else null
            }
            // With an empty button URL no handler is attached here.
            relatedVendor.buttonLink.url.takeIf { it.isNotEmpty() }?.also { url ->
                incVendorOnlyCategorySelected.mcvVendorCategory.onTapped {
                    viewModel.track(
                        "PlanningToolsAuthed",
                        getString(
                            R.string.viewed_recommended_vendor_deep_link,
                            relatedVendor.nameForTracking,
                        ),
                    )
                    postMessage(url)
                }
            }
            // A vendor URL replaces the button link handler set above.
            relatedVendor.vendor.url.takeIf { it.isNotEmpty() }?.also { url ->
                incVendorOnlyCategorySelected.mcvVendorCategory.onTapped { postMessage(relatedVendor.vendor.url) }

                // The hired-vendor card is tapped-enabled only when the vendor has a URL; the tap
                // tracks first and then opens that URL.
                incRelatedVendorHired.mcvRelatedVendor.onTapped {
                    viewModel.track(
                        "Checklist",
                        getString(
                            R.string.viewed_recommended_vendor_tapped,
                            relatedVendor.nameForTracking,
                        ),
                    )
                    postMessage(url)
                }
            }
            // The hired-vendor box and the category-only box both open the same remove-category
            // confirmation.
            incRelatedVendorHired.sitRelatedVendor.also { inc ->
                inc.text = relatedVendor.boxTitle
                inc.actionView.contentDescription = getString(R.string.expand)
                inc.actionView.onClicked { showRemoveVendorCategoryDialog() }
            }

            /* Related Vendor Category Selected. */
            incVendorOnlyCategorySelected.also { inc ->
                inc.sitVendorCategory?.also {
                    it.text = relatedVendor.boxTitle
                    it.actionView.contentDescription = getString(R.string.expand)
                    it.actionView.onClicked { showRemoveVendorCategoryDialog() }
                }
                inc.tvVendorCategorySubtitle.text = relatedVendor.boxSubtitle
                inc.tvVendorCategoryAddText.text = relatedVendor.buttonLink.title
                // Opens vendor search for this task's own related category, using the button link
                // URL.
                inc.tvVendorCategoryAdd.onClicked {
                    viewModel.track(
                        "PlanningToolsAuthed",
                        getString(R.string.track_checklist_detail_add_hired_vendor),
                    )
                    openVendorSearch(
                        VendorSearchCategory(
                            relatedVendor.id,
                            relatedVendor.title,
                            relatedVendor.iconName,
                            relatedVendor.buttonLink.url,
                        ),
                    )
                }
            }
        }
    }

    private fun setCompleted(completed: Boolean) {
        // The listener captures completed as it was at this call, so a tap always asks for the
        // opposite. When not completed, it notifies the view model, tracks, then completes; when
        // completed, it uncompletes. Both the check view and the header label share this listener.
        val completedClickListener =
            View.OnClickListener {
                if (!completed) {
                    viewModel.onCompleteClicked()
                    viewModel.track(
                        "PlanningToolsAuthed",
                        getString(R.string.track_checklist_detail_item_completed),
                    )
                    viewModel.completeTask()
                } else {
                    viewModel.uncompleteTask()
                }
            }
        binding?.apply {
            cvCheck?.also { check ->
                check.setOnClickListener(completedClickListener)
                check.setChecked(completed, false)
                // Strikes the whole title when completed and none of it otherwise; for "Book
                // venue" that is 10 characters or 0.
                tvTitle?.also { title ->
                    title.strikeThroughChars(title.text.length.takeIf { completed } ?: 0)
                }
            }
            // The header label mirrors the state through its selection, its color (also tinting
            // each compound drawable that is present) and its text.
            taskDetailHeader.tvChecked.apply {
                setOnClickListener(completedClickListener)
                isSelected = completed
                val colorResource = if (completed) R.color.color_primary else R.color.color_link_black
                val color = context.getCompatColor(colorResource)
                setTextColor(color)
                compoundDrawables.filterNotNull().forEach {
                    it.setTint(color)
                }
                text =
                    context.getString(
                        if (completed) R.string.okay else R.string.cta_mark_as_done,
                    )
            }
        }
    }

    private fun bindBanner(banner: Banner) {
        // Every variant except Deals replaces the banner container's content. Deals fills the
        // deals section instead and leaves the banner container as it was. None clears and hides
        // the banner container.
        when (val value = banner.value) {
            is Banner.Generic -> {
                showGenericBanner(value)
            }

            is Banner.Button -> {
                showButtonBanner(value)
            }

            is Banner.Website -> {
                showWebsiteBanner(value)
            }

            is Banner.Accommodation -> {
                showAccommodationBanner(value)
            }

            is Banner.Deals -> {
                showDealsBanner(value)
            }

            is Banner.None -> {
                setBannerView(null)
            }

            else -> Unit
        }
    }

    private fun setTaskDetail(taskDetail: TaskDetail) {
        // Captures this taskDetail, so the period, category and edit controls all open the editor
        // with the data from the most recent Detail.
        onEditCallback = { openEditTask(taskDetail) }

        binding?.apply {
            tvTitle.text = taskDetail.title
            taskDetailSummary.tvOldTitle.text = taskDetail.title
            // Links in the description are opened by posting their URL on the event tracker.
            taskDetailSummary.sitDescription.setLinkableText(taskDetail.description) { url ->
                eventBus.openUrlEvent().postValue(Event(url))
            }
            taskDetailSummary.sitDescription.show(taskDetail.description.isNotEmpty())
            val time =
                if (taskDetail.date >
                    0
                ) {
                    taskDetail.date.toDate(TimeUnit.SECONDS).formatDate(1)
                } else {
                    taskDetail.period.text
                }
            taskDetailSummary.sitPeriod.text = time
            taskDetailSummary.sitPeriod.onClicked {
                onEditCallback?.invoke()
            }
            taskDetailSummary.sitCategory.text = taskDetail.category.text
            taskDetailSummary.sitCategory.onClicked {
                onEditCallback?.invoke()
            }

            // An empty note shows the empty-note text with a transparent background. A non-empty
            // note shows its text on the primary dark color.
            taskDetailSummary.sitNote?.text = (
                taskDetail.note.takeIf { it.isNotEmpty() } ?: context?.getString(R.string.empty_note)
            )
            context?.also { ctx ->
                binding?.taskDetailSummary?.sitNote?.textBackgroundColor = (
                    ctx.getCompatColor(
                        when (taskDetail.note.isNotEmpty()) {
                            true -> R.color.color_primary_dark
                            false -> android.R.color.transparent
                        },
                    )
                )
            }
            taskDetailSummary.sitNote?.onClicked { showNoteDialog() }

            // Each vendor area is shown only for its own state: BUTTON shows the add button,
            // CATEGORY the category-only card, VENDOR the hired-vendor card.
            clAddVendorCategory.show(taskDetail.relatedVendorCategoryState == TaskDetail.VendorCategoryState.BUTTON)
            incVendorOnlyCategorySelected.container.show(
                taskDetail.relatedVendorCategoryState == TaskDetail.VendorCategoryState.CATEGORY,
            )
            incRelatedVendorHired.container.show(
                taskDetail.relatedVendorCategoryState == TaskDetail.VendorCategoryState.VENDOR,
            )

            // Likewise for the budget: BUTTON shows the add action and CATEGORY the expense card.
            clAddRelatedExpense.show(taskDetail.relatedBudgetState == TaskDetail.BudgetState.BUTTON)
            incRelatedExpense.container.show(taskDetail.relatedBudgetState == TaskDetail.BudgetState.CATEGORY)

            bindBanner(taskDetail.banner)
            // Runs last, so the completion listeners are installed again after any
            // WaitingTaskStatus state had removed them.
            setCompleted(taskDetail.isCompleted)
        }
    }

    private fun showGenericBanner(value: Banner.Generic) {
        // Without a context no banner is built and the container keeps its previous content. The
        // same holds for the other banner builders below.
        context?.also { ctx ->
            val banner =
                BannerGenericView(ctx).apply {
                    title = value.title
                    description = value.subtitle
                    imageUrl = value.image.url
                    descriptionImageUrl = value.subtitleImage
                    buttonText = value.button.title
                    buttonUrl = value.button.url
                    bannerClicked = { postMessage(it) }
                }
            setBannerView(banner)
        }
    }

    private fun showButtonBanner(value: Banner.Button) {
        context?.also { ctx ->
            val banner =
                GPButton(ctx).apply {
                    text = value.title
                    // The design button takes its theme as the enum's ordinal value.
                    componentTheme = ColorRole.PRIMARY.ordinal
                    // Tracks with the task id formatted into the label before the URL is opened.
                    onClick = {
                        viewModel.track(
                            "PlanningToolsAuthed",
                            getString(
                                R.string.track_checklist_detail_cta,
                                taskId,
                            ),
                        )
                        postMessage(value.url)
                    }
                }

            setBannerView(banner)
        }
    }

    private fun showWebsiteBanner(value: Banner.Website) {
        context?.also { ctx ->
            val banner =
                BannerWebsiteView(ctx).apply {
                    title = value.title
                    imageUrl = value.imageUrl
                    buttonText = value.button.title
                    buttonUrl = value.button.url
                    bannerClicked = { postMessage(it) }
                }

            setBannerView(banner)
        }
    }

    private fun showAccommodationBanner(value: Banner.Accommodation) {
        context?.also { ctx ->
            val banner =
                BannerAccommodationView(ctx).apply {
                    title = value.title
                    description = value.subtitle
                    zipCode = value.zipCode
                    // Check-in and check-out dates are turned into display strings by the format
                    // extension before binding.
                    checkIn = value.checkIn.format()
                    checkOut = value.checkOut.format()
                    buttonText = value.button.title
                    buttonUrl = value.button.url
                    buttonClicked = { postMessage(it) }
                }
            setBannerView(banner)
        }
    }

    private fun showDealsBanner(value: Banner.Deals) {
        binding?.vDeals?.also { inc ->
            inc.tvDealTitle.text = value.title
            inc.tvDealViewAll.text = value.link.title
            inc.tvDealViewAll.onClicked {
                viewModel.track("Checklist", getString(
                    R.string.track_checklist_detail_view_all_deals,
                ))
                postMessage(value.link.url)
            }
        }
        // The section's visibility is decided here by whether the banner carries any deals.
        updateDeals(value.deals)
    }

    private fun setupToolbar(toolbar: MaterialToolbar) {
        toolbar.setNavigationIcon(R.drawable.ic_back_black)
        toolbar.setNavigationContentDescription(
            R.string.back,
        )
        toolbar.setNavigationOnClickListener {
            onNavigationBackClicked(it)
        }
        // Unknown item ids return false so other handlers can process them. The known ones are
        // consumed with true.
        toolbar.addMenuItemSelectedListener { item ->
            when (item.itemId) {
                R.id.action_new -> onEditCallback?.invoke()
                R.id.action_delete -> onDeleteTaskRequested()
                else -> return@addMenuItemSelectedListener false
            }
            true
        }
        // The menu exists only under the redesign flag, so without it the edit and delete items
        // above cannot be reached from the toolbar.
        if (flagSystemManager.isRedesignEnabled()) {
            toolbar.inflateMenu(R.menu.menu_task_detail)
        }
        // Tapping the toolbar itself scrolls the content back to the top.
        toolbar.onClicked { binding?.scrollView?.scrollTo(0, 0) }
    }

    private fun onNavigationBackClicked(view: View) {
        // Any other case leaves the screen, including Loading, Error or no state at all.
        val content = viewModel.viewState.value as? ViewState.Content
        // Leaving is blocked while a task status change is pending.
        if (content?.value !is TaskDetailState.WaitingTaskStatus) {
            navigateBack()
        }
    }

    private fun openEditTask(taskDetail: TaskDetail) {
        viewModel.track(
            "Checklist",
            getString(
                R.string.track_checklist_detail_item_edited,
            ),
        )
        val manageTaskFragment = ManageTaskFragment.newInstance(taskDetail)
        // After a successful edit, the owner gets the new progress before the task is reloaded.
        manageTaskFragment.onTaskUpdated = {
            onProgressCallback?.invoke(selectedPosition, viewModel.progress)
            viewModel.refresh()
        }
        manageTaskFragment.show(childFragmentManager, ManageTaskFragment::class.java.simpleName)
    }

    /**
     * Reached when the related-expense picker is dismissed. A budget created here is linked to the
     * task, and the sheet closes itself through its own dismiss listener.
     */
    private fun openAddExpenseSheet() {
        val addNewExpenseFragment = AddNewExpenseFragment()
        addNewExpenseFragment.budgetIdListener = {
            viewModel.setRelatedBudget(it)
        }
        addNewExpenseFragment.dismissListener = {
            addNewExpenseFragment.dismiss()
        }
        addNewExpenseFragment.show(childFragmentManager.beginTransaction(), "ADD_NEW_EXPENSE_FRAGMENT")
    }

    private fun openAddRelatedExpense() {
        viewModel.track(
            "Checklist",
            getString(
                R.string.track_checklist_detail_add_rel_expense,
            ),
        )
        val addRelatedExpenseFragment = AddRelatedExpenseFragment.newInstance()
        // Dismissing the picker leads straight into the new-expense sheet.
        addRelatedExpenseFragment.onDismissListener = {
            openAddExpenseSheet()
        }
        addRelatedExpenseFragment.onBudgetIdCallback = {
            viewModel.setRelatedBudget(it)
        }
        addRelatedExpenseFragment.show(childFragmentManager.beginTransaction(), AddRelatedExpenseFragment::class.java.simpleName)
    }

    private fun openVendorSearch(category: VendorSearchCategory) {
        // The vendor search flag is passed through. Two lambdas publish a URL by setting the event
        // value directly, on the calling thread, unlike postMessage; the other lambda reloads the
        // task.
        category.openVendorDetailOrSearch(
            childFragmentManager,
            flagSystemManager.isVendorSearchEnabled(),
            {
                eventBus.openUrlEvent().value = Event(it)
            },
            {
                viewModel.refresh()
            },
            { _, url ->
                eventBus.openUrlEvent().value = Event(url)
            },
        )
    }

    private fun postMessage(message: String) {
        // Despite the name, it publishes a URL event for the owner to open. postValue may be
        // called from any thread, but several posts before the main thread runs deliver only the
        // last one.
        eventBus.openUrlEvent().postValue(Event(message))
    }

    private fun navigateBack() {
        deepNavigator.removeFragmentFromStackAndShowPrevious()
    }

    private fun showNoteDialog() {
        context?.also { ctx ->
            val content = (viewModel.viewState.value as? ViewState.Content)
            // The current note is read only when the latest state is Detail; otherwise the editor
            // starts empty, wording is "add", and there is no delete button.
            val currentNote = (content?.value as? TaskDetailState.Detail)?.response?.taskDetail?.note
            val etToEdit =
                EditText(context)
                    .apply {
                        minLines = 6
                        gravity = Gravity.TOP
                        setText(currentNote)
                        // Places the cursor after the existing text; with no note it goes to 0.
                        setSelection(currentNote?.length ?: 0)
                        setRawInputType(
                            InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or
                                InputType.TYPE_TEXT_FLAG_AUTO_CORRECT or
                                InputType.TYPE_TEXT_FLAG_MULTI_LINE,
                        )
                    }

            val layout =
                FrameLayout(ctx).apply {
                    layoutParams =
                        FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                        )
                    setPadding(16.toPx(), 0, 16.toPx(), 0)
                    addView(etToEdit)
                }
            val hasNote = !currentNote.isNullOrEmpty()
            // This choice only selects the tracking label; the positive button always reads
            // add_note.
            val positiveButtonText =
                if (hasNote) {
                    R.string.track_checklist_detail_update_note
                } else {
                    R.string.track_checklist_detail_add_note
                }
            viewModel.track("Checklist", getString(positiveButtonText))
            val noteDialogBuilder =
                ctx.buildDialog(
                    title = R.string.note_hint,
                    negativeButton =
                        ResourceDialogButton(R.string.confirm_no),
                    positiveButton =
                        ResourceDialogButton(R.string.add_note) { di, _ ->
                            onNoteEntered(etToEdit, di)
                        },
                ).setView(layout)
            if (hasNote) {
                noteDialogBuilder.setNeutralButton(R.string.delete) { di, _ ->
                    onDeleteNoteConfirmed(di)
                }
            }
            val noteDialog = noteDialogBuilder.show()
            // Clearing these window flags lets the EditText inside the dialog take focus and
            // receive the soft keyboard; the input mode then opens the keyboard with the dialog.
            noteDialog.window?.clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
            )
            noteDialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    private fun onDeleteNoteConfirmed(di: DialogInterface) {
        // The dialog interface is not used; the AlertDialog button dismisses the dialog itself.
        viewModel.track("Checklist", getString(R.string.track_checklist_detail_delete_note))
        viewModel.deleteNote()
    }

    private fun onNoteEntered(
        etToEdit: EditText,
        di: DialogInterface,
    ) {
        // The text is saved as typed, so an emptied field is sent as an empty string.
        viewModel.saveNote(etToEdit.text.toString())
    }

    private fun showRemoveRelatedExpenseDialog() {
        context?.also { ctx ->
            ctx.buildDialog(
                title = R.string.delete_task_title,
                message = R.string.remove_related_expense_message,
                negativeButton =
                    ResourceDialogButton(R.string.confirm_no) { di, _ ->
                        di.dismiss()
                    },
                positiveButton =
                    ResourceDialogButton(R.string.remove) { di, _ ->
                        di.dismiss()
                        // The dialog is dismissed before the view model is asked to remove the
                        // expense.
                        viewModel.removeRelatedExpense()
                    },
            )?.show()
        }
    }

    private fun showRemoveVendorCategoryDialog() {
        context?.also { ctx ->
            ctx.buildDialog(
                title = R.string.delete_task_title,
                message = R.string.remove_vendor_category_message,
                negativeButton =
                    ResourceDialogButton(R.string.confirm_no) { di, _ ->
                        di.dismiss()
                    },
                positiveButton =
                    ResourceDialogButton(R.string.remove) { di, _ ->
                        di.dismiss()
                        viewModel.removeVendorCategory()
                    },
            )?.show()
        }
    }

    /**
     * Passing null clears and hides the container. A view replaces whatever banner was there.
     */
    private fun setBannerView(view: View?) {
        binding?.apply {
            flBanner.also { container ->
                container?.apply {
                    removeAllViews()
                    show(view != null)
                    view?.also { addView(it) }
                }
            }
        }
    }

    private fun onDeleteTaskRequested() {
        // The tracking event fires when deletion is requested, before confirmation, so cancelled
        // requests are tracked too. The screen closes only when a TaskDeleted state arrives.
        viewModel.track(
            "Checklist",
            getString(
                R.string.track_checklist_detail_item_deleted,
            ),
        )
        context?.also { ctx ->
            ctx.buildDialog(
                title = R.string.delete_task_title,
                message = R.string.delete_task_message,
                negativeButton =
                    ResourceDialogButton(R.string.confirm_no) { di, _ ->
                        di.dismiss()
                    },
                positiveButton =
                    ResourceDialogButton(R.string.yes_dismiss_it) { di, _ ->
                        di.dismiss()
                        viewModel.deleteTask()
                    },
            )?.show()
        }
    }

    private fun showVendorCategoryPicker(categories: List<VendorCategory>) {
        // Options keep the categories' order, so a selected position indexes straight into
        // categories. The size check drops any position past the list. The icon is null when there
        // is no context.
        val options =
            categories.map {
                SingleSelectItem.Item(
                    it.title,
                    context?.drawable(it.iconName),
                )
            }
        SingleSelect
            .create(getString(R.string.checklist_add_vendor_category_title), options)
            .also { dialog ->
                dialog.setOnSelectedListener { position ->
                    if (position < categories.size) {
                        viewModel.setVendorCategory(categories[position].categoryId)
                    }
                }
                dialog.show(
                    childFragmentManager.beginTransaction(),
                    SingleSelect::class.java.simpleName,
                )
            }
    }

    fun setOnDismissCallback(onDismissCallback: () -> Unit) {
        // Invoked when the view model reports TaskDetailError.Dismiss.
        this.onDismissCallback = onDismissCallback
    }

    private fun showSnackbar(
        @StringRes messageRes: Int,
    ) {
        // Reports snackbar show and dismiss on the event tracker.
        val callback =
            object : Snackbar.Callback() {
                override fun onDismissed(
                    transientBottomBar: Snackbar?,
                    event: Int,
                ) {
                    super.onDismissed(transientBottomBar, event)
                    eventBus.snackbarDismissed().postValue(Event(true))
                }

                override fun onShown(sb: Snackbar?) {
                    super.onShown(sb)
                    eventBus.snackbarShown().postValue(Event(true))
                }
            }

        // Needs an attached activity; without one no snackbar appears and neither event is posted.
        activity?.showSnackbar(
            getString(messageRes),
            actionColor = R.color.color_success,
            callback = callback,
            duration = Snackbar.LENGTH_LONG,
        )
    }

    fun setOnPositionCallback(onPositionCallback: (Int) -> Unit) {
        // Called with selectedPosition after the task has been deleted and the screen popped.
        this.onPositionCallback = onPositionCallback
    }

    companion object {
        /**
         * Sets the id and the title callback directly on the new instance; the other callbacks are
         * set separately through their setters or public fields.
         */
        fun newInstance(
            taskId: Int,
            onTaskNameCallback: (String) -> Unit,
        ): TaskDetailFragment =
            TaskDetailFragment().apply {
                this.taskId = taskId
                this.onTaskNameCallback = onTaskNameCallback
            }
    }
}
