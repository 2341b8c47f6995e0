/*
 * Feeds the onboarding ViewPager with one inflated page per OnboardingPage entry, filling its
 * title, description and image. Each page's root view is returned as its own key, so destroyItem
 * and isViewFromObject work on that same view object.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import net.wellavik.planner.multi.onboarding.databinding.PageItemBinding

class OnboardingPagerAdapter : PagerAdapter() {
    private lateinit var layoutInflater: LayoutInflater
    private fun PageItemBinding.bindPage(page: OnboardingPage) {
        title.setText(page.titleRes)
        description.setText(page.descriptionRes)
        image.setImageResource(page.imageRes)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        // The inflater is created once from the first container's context and reused for later
        // pages.
        if (!this::layoutInflater.isInitialized)
            layoutInflater = LayoutInflater.from(container.context)
        // Passing true attaches the page to the container at once, which PagerAdapter expects
        // instantiateItem to do.
        val pageBinding = PageItemBinding.inflate(layoutInflater, container, true)
        // The position is used as the enum ordinal, so position 1 gives SECOND; the pager asks
        // only for positions below getCount.
        val page = OnboardingPage.values()[position]
        pageBinding.bindPage(page)
        // This runs after bindPage, so the text fields already hold the resolved strings; screen
        // readers get "Title. Description" as one phrase.
        pageBinding.item.contentDescription =
            "${pageBinding.title.text}. ${pageBinding.description.text}"
        return pageBinding.root
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) =
        collection.removeView(view as View)

    override fun getCount(): Int = OnboardingPage.values().size
    /**
     * Identity comparison is enough because instantiateItem returns the page view itself as the
     * key object.
     */
    override fun isViewFromObject(view: View, item: Any): Boolean = view === item
}
