/*
 * Drives the home screen's RecyclerView from a list of card ids given to setCards. Each id picks a
 * view type and a holder, and an unknown id becomes an empty row. The header reads homeData when
 * its holder is made, while the unread-messages and website rows read it when bound. The checklist
 * and vendors rows show their card state's content and are redrawn through onCardStateChanged.
 * Click handlers are set by the owner and may change at any time, since holders call through the
 * current field.
 */
package net.wellavik.planner.multi.home.presentation.adapters

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.domain.homescreen.vendorteam.VendorTeamCard
import net.wellavik.launcher.presentation.base.mvvm.ViewState2
import net.wellavik.launcher.presentation.homescreen.HomeCards
import net.wellavik.launcher.presentation.homescreen.HomeData
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.Card
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.checklist.viewmodel.ChecklistCard
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.checklist.viewmodel.ChecklistCardState
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.myvendor.viewmodel.MyVendorCardState
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.planner.multi.home.R
import net.wellavik.planner.multi.home.databinding.CardHeaderBinding
import net.wellavik.planner.multi.home.databinding.HomeCardBinding
import net.wellavik.planner.multi.home.databinding.HomeCardWebsiteBinding
import net.wellavik.planner.multi.home.presentation.adapters.cards.checklist.viewholders.ChecklistViewHolder
import net.wellavik.planner.multi.home.presentation.adapters.cards.header.viewholder.CountdownViewHolder
import net.wellavik.planner.multi.home.presentation.adapters.cards.myvendors.viewholders.MyVendorViewHolder
import net.wellavik.planner.multi.home.presentation.adapters.cards.weddingwebsite.viewholder.ButtonViewHolder
import net.wellavik.planner.multi.home.presentation.adapters.cards.weddingwebsite.viewholder.EditShareViewHolder
import net.wellavik.planner.multi.home.presentation.adapters.cards.weddingwebsite.viewholder.WebsiteImage
import net.wellavik.planner.multi.home.presentation.adapters.cards.weddingwebsite.viewholder.WebsitesListViewHolder
import net.wellavik.planner.ui.viewholders.EmptyItemViewHolder

/**
 * The home's cards, by id: the header with the photo and countdown, the unread messages, the
 * checklist, the couple's vendors and the wedding website. The checklist and vendors cards load
 * their own content ([cardViewModels]); the others show [homeData].
 */
class HomeAdapter(
    private val homeData: HomeData,
    checklist: ChecklistCardState,
    myVendors: MyVendorCardState
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The cards that load their own content, with the id of the card they fill. */
    val cardViewModels: Map<Card<*>, String> = mapOf(checklist to ChecklistCardState.ID, myVendors to MyVendorCardState.ID)

    /**
     * The card ids in display order. A position's id gives its view type and, for the two
     * self-loading cards, the row that onCardStateChanged redraws.
     */
    private var cards: List<String> = emptyList()
    /**
     * Read by the website row at bind time. While it is null, that row has no title, subtitle,
     * image or designs.
     */
    private var content: HomeCards? = null
    /**
     * Holds the holder last bound for each card state, keyed as in cardViewModels. An entry is
     * replaced on each bind of that card, and this class never removes one.
     */
    private val holders = mutableMapOf<Card<*>, RecyclerView.ViewHolder>()

    /**
     * Each handler starts as a no-op, so a click before the owner sets a handler does nothing.
     */
    private var onCoverClick: () -> Unit = {}
    private var onShareCountdownClick: () -> Unit = {}
    private var onCardLinkClick: () -> Unit = {}
    private var onVendorClick: (VendorTeamCard.Vendor) -> Unit = {}
    private var onVendorContactClick: (VendorTeamCard.Vendor) -> Unit = {}
    private var onUrlClick: (String) -> Unit = {}
    private var onTaskClick: (ChecklistCard.Task) -> Unit = {}
    private var onKeepSearchingClick: (VendorTeamCard.Category) -> Unit = {}
    private var onCardBound: (ViewGroup, Int) -> Unit = { _, _ -> }
    private var onMessagesClick: () -> Unit = {}

    fun setOnCoverClick(listener: () -> Unit) { onCoverClick = listener }
    fun setOnShareCountdownClick(listener: () -> Unit) { onShareCountdownClick = listener }
    fun setOnCardLinkClick(listener: () -> Unit) { onCardLinkClick = listener }
    fun setOnVendorClick(listener: (VendorTeamCard.Vendor) -> Unit) { onVendorClick = listener }
    fun setOnVendorContactClick(listener: (VendorTeamCard.Vendor) -> Unit) { onVendorContactClick = listener }
    fun setOnUrlClick(listener: (String) -> Unit) { onUrlClick = listener }
    fun setOnTaskClick(listener: (ChecklistCard.Task) -> Unit) { onTaskClick = listener }
    fun setOnKeepSearchingClick(listener: (VendorTeamCard.Category) -> Unit) { onKeepSearchingClick = listener }
    fun setOnCardBound(listener: (ViewGroup, Int) -> Unit) { onCardBound = listener }
    fun setOnMessagesClick(listener: () -> Unit) { onMessagesClick = listener }

    /** Shows [cards] in their order, with what they show. */
    fun setCards(cards: List<String>, content: HomeCards?) {
        this.cards = cards
        this.content = content
        // Every row is rebound, since both the list and the content may have changed anywhere.
        notifyDataSetChanged()
    }

    /** The holders bound now of the cards that load their own content. */
    fun holders(): Map<Card<*>, RecyclerView.ViewHolder> = holders

    /** A card loaded again: its row is drawn again. */
    fun onCardStateChanged(card: Card<*>, state: ViewState2) {
        // A card missing from cardViewModels maps to no id, and indexOf then gives -1. A card
        // whose id is not in the list now also gives -1. Either way nothing is redrawn.
        val position = cards.indexOf(cardViewModels[card])
        if (position >= 0 && state !is ViewState2.ViewStateKind) notifyItemChanged(position)
    }

    override fun getItemCount(): Int = cards.size

    /**
     * The view type is the id's index in CARD_TYPES. For example, cards [headerPhoto, website,
     * other] give types 0, 4 and -1.
     */
    override fun getItemViewType(position: Int): Int = CARD_TYPES.indexOf(cards[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // getOrNull turns -1 and any out-of-range type into null, which falls through to the empty
        // row.
        return when (CARD_TYPES.getOrNull(viewType)) {
            // The header receives homeData's values and the photo at creation and is never rebound
            // in onBindViewHolder. The click lambdas read the handler fields when tapped, so a
            // setter called after this row exists still takes effect.
            CARD_HEADER_PHOTO -> CountdownViewHolder(
                homeData.isUserLogged, homeData.isNotMarried, homeData.countdownDays, homeData.countdownHours,
                homeData.countdownMinutes, homeData.countdownSeconds, homeData.photoUrl,
                CardHeaderBinding.inflate(inflater, parent, false), { onCoverClick() }, { onShareCountdownClick() }
            )
            ChecklistCardState.ID -> ChecklistViewHolder(
                HomeCardBinding.inflate(inflater, parent, false), checklist(), { onTaskClick(it) }, { onCardLinkClick() }
            )
            MyVendorCardState.ID -> MyVendorViewHolder(
                HomeCardBinding.inflate(inflater, parent, false),
                { onVendorClick(it) }, { onVendorContactClick(it) }, { onUrlClick(it) }, { onKeepSearchingClick(it) }
            )
            CARD_UNREAD_MESSAGE -> UnreadMessagesViewHolder(HomeCardBinding.inflate(inflater, parent, false))
            CARD_WEBSITE -> WebsiteViewHolder(HomeCardWebsiteBinding.inflate(inflater, parent, false))
            else -> EmptyItemViewHolder(inflater.inflate(R.layout.item_empty, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only the checklist, vendors, unread-messages and website rows are bound here. Every row,
        // header and empty rows included, then goes to onCardBound when its view is a ViewGroup.
        when (holder) {
            is ChecklistViewHolder -> {
                // The holder is recorded before binding, so holders() finds it even while the card
                // has no content. With no content, the row is left as it was.
                holders[checklist()] = holder
                checklist().content()?.let { holder.bind(it) }
            }
            is MyVendorViewHolder -> {
                holders[myVendors()] = holder
                myVendors().content()?.let { holder.bind(it) }
            }
            is UnreadMessagesViewHolder -> holder.bind()
            is WebsiteViewHolder -> holder.bind()
        }
        (holder.itemView as? ViewGroup)?.let { onCardBound(it, position) }
    }

    /**
     * Finds the checklist state by type among the map's keys. Both states are put in the map at
     * construction, so first always finds one.
     */
    private fun checklist() = cardViewModels.keys.first { it is ChecklistCardState } as ChecklistCardState

    private fun myVendors() = cardViewModels.keys.first { it is MyVendorCardState } as MyVendorCardState

    /**
     * Inner so it can read homeData and the current onMessagesClick.
     */
    private inner class UnreadMessagesViewHolder(private val binding: HomeCardBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            binding.cardTitle.setText(R.string.home_unread_messages_title)
            // Shows the value at bind time. A later change appears only when the row is bound
            // again.
            binding.cardSubtitle.text = homeData.unreadMessagesText.value
            binding.root.setClickAction { onMessagesClick() }
        }
    }

    /** The website: its address with edit and share, or the button to create it, and its designs. */
    private inner class WebsiteViewHolder(private val binding: HomeCardWebsiteBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Sub-holders over the card's three parts, made once per holder and refilled on each bind.
         */
        private val editShare = EditShareViewHolder(binding.websiteEditShare)
        private val create = ButtonViewHolder(binding.websiteCreate)
        private val designs = WebsitesListViewHolder(binding.websiteDesigns)

        fun bind() {
            val context = binding.root.context
            val website = content?.website
            // The custom address wins unless it is null or empty. For example, a custom "" with a
            // default address gives the default. If both are missing, url is null and the create
            // button replaces edit and share.
            val url = homeData.weddingWebCustomUrl.value.takeUnless { it.isNullOrEmpty() } ?: homeData.weddingWebUrl.value
            // Only the first design supplies the card's image, horizontal or vertical according to
            // its isHorizontal. With no website or no items, the image is null.
            val image = website?.items?.firstOrNull()?.let {
                if (it.isHorizontal) WebsiteImage.Horizontal(it.bigImageUrl(), it.smallImageUrl())
                else WebsiteImage.Vertical(it.bigImageUrl(), it.smallImageUrl())
            }
            binding.websiteEditShare.setVisible(url != null)
            binding.websiteCreate.setVisible(url == null)
            if (url != null) {
                editShare.setDescription(website?.title)
                editShare.setUrl(url)
                editShare.setImage(image)
                editShare.setEditText(context.getString(R.string.home_website_edit))
                // Edit, create and the designs action all open the website's editUrl through
                // onUrlClick. Each does nothing when there is no website or no editUrl.
                editShare.setEditClickListener { website?.editUrl?.let(onUrlClick) }
                editShare.setShareText(context.getString(R.string.home_website_share))
                editShare.setShareClickListener {
                    // Shares, as plain text through the system chooser, the same url the card
                    // shows.
                    val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url)
                    context.startActivity(Intent.createChooser(share, context.getString(R.string.share)))
                }
            } else {
                create.setDescription(website?.subtitle)
                create.setImage(image)
                create.setButtonText(context.getString(R.string.home_website_create))
                create.setButtonClickListener { website?.editUrl?.let(onUrlClick) }
            }
            // The designs part is hidden when there are no items, but it is still filled, with
            // empty texts and an empty list.
            binding.websiteDesigns.setVisible(!website?.items.isNullOrEmpty())
            designs.setTitle(website?.title.orEmpty())
            designs.setSubtitle(website?.subtitle.orEmpty())
            designs.setItems(website?.items.orEmpty())
            designs.setActionClickListener { website?.editUrl?.let(onUrlClick) }
            designs.setItemClickListener { design -> design.url?.let(onUrlClick) }
        }
    }

    companion object {
        /**
         * setCards may use these ids and the two card states' IDs. The order of CARD_TYPES fixes
         * each id's view type.
         */
        const val CARD_HEADER_PHOTO = "headerPhoto"
        const val CARD_UNREAD_MESSAGE = "unreadMessages"
        const val CARD_WEBSITE = "website"
        private val CARD_TYPES = listOf(CARD_HEADER_PHOTO, CARD_UNREAD_MESSAGE, ChecklistCardState.ID, MyVendorCardState.ID, CARD_WEBSITE)
    }
}
