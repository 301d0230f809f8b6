/*
 * A frame layout that pages through a PaginatedRequest, appends each response's items to its own
 * items list and passes them to an Adapter. fetch clears the list and loads the first page.
 * Scrolling near the bottom loads further pages while hasMoreItems is true, and that flag also
 * shows or hides the progress bar and attaches or detaches the scroll listener. Requester reports
 * back through onRequestStart, onRequestFinish or onRequestFailed, which set isLoading, show or
 * hide the shimmer placeholder and report empty results or errors in a snackbar. Without a request
 * nothing loads, and without an adapter nothing is shown.
 */
package com.ixderex.conferencetrackerattendees.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.ixderex.commons.services.base.Requester
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.services.actions.base.PaginatedRequest
import com.ixderex.conferencetrackerattendees.services.actions.base.PaginatedResponse
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar
import com.ixderex.conferencetrackerattendees.views.shimmer.ShimmerRecyclerView
import kotlin.properties.Delegates

class PaginatedRecyclerView<T, S : PaginatedResponse<T>> : FrameLayout, Requester.RequestListener<S> {

    @JvmOverloads
    constructor(
            context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {

        // Inflating and binding must come first, because loadAttributes and reloadLoadingView both
        // use the bound views.
        inflate(getContext(), R.layout.paginated_recycler_view, this)
        ButterKnife.bind(this)

        attrs?.also { loadAttributes(attrs) }

        // hasMoreItems starts false, so this hides the progress bar and leaves no scroll listener
        // attached until a full page arrives.
        reloadLoadingView()
    }

    @BindView(R.id.recycler_view)
    lateinit var recyclerView: ShimmerRecyclerView

    @BindView(R.id.scroll)
    lateinit var scrollView: NestedScrollView

    @BindView(R.id.loading)
    lateinit var loadingView: ProgressBar

    var emptyMessage: String? = null

    /**
     * Page size passed to setPage on every request, alongside the current item count as the
     * offset.
     */
    private var pageCount = 50

    var adapter: Adapter<T, *>? by Delegates.observable<Adapter<T, *>?>(null) { _, _, _ ->
        recyclerView.adapter = adapter
    }

    var items: MutableList<T> = mutableListOf()

    var onPageLoadedListener: OnPageLoadedListener<T>? = null

    private var hasMoreItems: Boolean by Delegates.observable(false) { _, _, _  -> reloadLoadingView() }

    private var isLoading: Boolean = false

    var request: PaginatedRequest<S>? = null

    private val onScrollListener: NestedScrollView.OnScrollChangeListener

    init {
        // Loads the next page once the bottom of the content (including the loading view) is reached
        onScrollListener = NestedScrollView.OnScrollChangeListener { scrollView, _, scrollY, _, oldScrollY ->
            if (scrollY > oldScrollY && !isLoading && scrollView != null) {
                // The scroll view's last child is taken as the content whose bottom edge is
                // measured.
                val view = scrollView.getChildAt(scrollView.childCount - 1)
                // Example: child bottom 2000, view height 800, scrollY 1100 and loading height 100
                // give a diff of 0, which triggers the next page.
                val diff = view.bottom - (scrollView.height + scrollView.scrollY + loadingView.height)
                if (diff <= 0) {
                    loadMoreItems()
                }
            }
        }
    }

    private fun loadAttributes(attrs: AttributeSet) {
        // shimmer_type_1 is the default shimmer layout.
        getContext().obtainStyledAttributes(attrs, R.styleable.PaginatedRecyclerView, 0, 0).also { styledAttributes ->
            recyclerView.setDemoLayoutReference(styledAttributes.getResourceId(R.styleable.PaginatedRecyclerView_shimmerLayout, R.layout.shimmer_type_1))
            emptyMessage = styledAttributes.getString(R.styleable.PaginatedRecyclerView_emptyMessage)

        }.recycle()
    }

    internal fun reloadLoadingView() {
        loadingView.visibility = if (hasMoreItems) View.VISIBLE else View.GONE
        // The listener is cleared first so that, once hasMoreItems turns false, scrolling stops
        // requesting pages.
        scrollView.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
        if (hasMoreItems) scrollView.setOnScrollChangeListener(onScrollListener)
    }

    fun fetch() {
        items.clear()
        scrollView.scrollTo(0,0)
        loadMoreItems()
    }

    private fun loadMoreItems() {
        request?.also { request ->
            request.setPage(items.size, pageCount)
            Requester(request, this).execute()
        }
    }

    override fun onRequestStart() {
        isLoading = true
        if (items.isEmpty()) showShimmerAdapter()
    }

    override fun onRequestFinish(result: S) {
        isLoading = false
        val initialCount = items.size
        // An empty first page counts as the end of the list and shows emptyMessage, if one is set.
        if (items.isEmpty() && result.items.isEmpty()) {
            hasMoreItems = false
            hideShimmerAdapter()
            emptyMessage?.takeUnless { it.isEmpty() }?.also { DefaultSnackbar.alert(this@PaginatedRecyclerView, it) }
        }
        else {
            // A page shorter than the requested count marks the last page. For example, a count of
            // 50 with 30 returned gives false. A null request also gives false.
            hasMoreItems = request?.count == result.items.size
            items.addAll(result.items)
            if (isShimmering) recyclerView.hideShimmerAdapter()
        }

        // The first page replaces the adapter's list with a copy of items. Later pages insert only
        // the new items, so only that range gets a change notice.
        adapter?.also { adapter ->
            if (initialCount == 0) adapter.swap(items)
            else adapter.insert(result.items)
        }
        onPageLoadedListener?.also { it.onPageLoaded(result.items)}
    }

    override fun onRequestFailed(message: String) {
        isLoading = false

        // The shimmer is hidden here so a failure on the first page does not leave the placeholder
        // showing.
        if (isShimmering) hideShimmerAdapter()

        DefaultSnackbar.error(this, message)
    }

    private fun showShimmerAdapter() = recyclerView.showShimmerAdapter()

    private fun hideShimmerAdapter() = recyclerView.hideShimmerAdapter()

    private val isShimmering: Boolean
        get() = recyclerView.isShimmering

    fun addItemDecoration(decor: RecyclerView.ItemDecoration) {
        recyclerView.addItemDecoration(decor)
    }

    val layoutManager: LinearLayoutManager
        get() = recyclerView.layoutManager as LinearLayoutManager

    abstract class Adapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

        var items: MutableList<T> = mutableListOf()

        /**
         * Copies the list, so later changes to the caller's list do not reach the adapter.
         */
        fun swap(items: List<T>) {
            this.items = items.toMutableList()
            notifyDataSetChanged()
        }

        fun insert(items: List<T>) {
            val size = this.items.size
            this.items.addAll(items)
            notifyItemRangeInserted(size, items.size)
        }

        fun update(item: T) {
            val index = items.indexOf(item)
            // Items that are not in the list are ignored.
            if (index >= 0) notifyItemChanged(index)
        }

        override fun getItemCount() = items.size
    }
}
