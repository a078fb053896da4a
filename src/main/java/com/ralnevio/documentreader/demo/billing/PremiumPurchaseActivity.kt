/*
 * Shows the premium purchase screen. onCreate inflates the layout, binds its required views, wires
 * the close and restore buttons and sets up a teaser carousel whose page dots cannot be clicked.
 * The restore button hands clicks to the PurchaseClickHandler created with this activity, while
 * the close button just finishes the activity. Teaser auto-scrolling is scheduled in onResume and
 * cancelled in onPause by removing its task from the adapter's handler, so it runs only while the
 * screen is in the foreground.
 */
package com.ralnevio.documentreader.demo.billing

import app.results.TeaserPagerAdapter
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import androidx.viewbinding.ViewBindings
import com.google.android.material.tabs.TabLayout
import com.ralnevio.documentreader.R
import com.ralnevio.documentreader.demo.views.LockableNestedScrollView
import databinding.ActivityPremiumPurchaseBinding
import purchases.PurchaseClickHandler

class PremiumPurchaseActivity : RegPaidFeaturesActivity() {

    /**
     * Assigned in onCreate, which the activity lifecycle runs before onResume and onPause read it.
     */
    lateinit var binding: ActivityPremiumPurchaseBinding
    @JvmField
    val purchaseHandler = PurchaseClickHandler(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        handleCreate(savedInstanceState)
        // A restored instance is finished, yet the setup below still runs, so the activity gets a
        // content view until it is torn down.
        if (savedInstanceState != null) {
            finish()
        }
        val root = layoutInflater.inflate(R.layout.activity_premium_purchase, null, false)
        // Reports a missing view by its resource name, so a layout lacking any of these ids fails
        // here at creation rather than later with a null view.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        val buttonsLayout = ViewBindings.findChildViewById<View>(root, R.id.buttonsLayout) as ConstraintLayout?
            ?: missingView(R.id.buttonsLayout)
        val closeButton = ViewBindings.findChildViewById<View>(root, R.id.closeButton) as ImageButton?
            ?: missingView(R.id.closeButton)
        val restoreBtn = ViewBindings.findChildViewById<View>(root, R.id.restoreBtn) as AppCompatButton?
            ?: missingView(R.id.restoreBtn)
        val scrollView = ViewBindings.findChildViewById<View>(root, R.id.scrollView) as LockableNestedScrollView?
            ?: missingView(R.id.scrollView)
        val subscribeBtn = ViewBindings.findChildViewById<View>(root, R.id.subscribeBtn) as AppCompatButton?
            ?: missingView(R.id.subscribeBtn)
        val tabs = ViewBindings.findChildViewById<View>(root, R.id.tabs) as TabLayout?
            ?: missingView(R.id.tabs)
        val teaserTabDots = ViewBindings.findChildViewById<View>(root, R.id.teaserTabDots) as TabLayout?
            ?: missingView(R.id.teaserTabDots)
        val teaserViewPager = ViewBindings.findChildViewById<View>(root, R.id.teaserViewPager) as ViewPager?
            ?: missingView(R.id.teaserViewPager)
        val topPart = ViewBindings.findChildViewById<View>(root, R.id.topPart) as ConstraintLayout?
            ?: missingView(R.id.topPart)
        val viewPager = ViewBindings.findChildViewById<View>(root, R.id.viewPager) as ViewPager?
            ?: missingView(R.id.viewPager)

        binding = ActivityPremiumPurchaseBinding(
            root as ConstraintLayout, buttonsLayout, closeButton, restoreBtn, scrollView, subscribeBtn,
            tabs, teaserTabDots, teaserViewPager, topPart, viewPager
        )
        setContentView(binding.root)

        // The !! throws if the theme provides no action bar.
        supportActionBar!!.hide()

        // bringToFront raises the button in its parent's drawing order so overlapping siblings do
        // not cover it.
        binding.closeButton.apply { setOnClickListener(::onCloseButtonClick) }.bringToFront()
        binding.restoreBtn.setOnClickListener(purchaseHandler::restorePurchases)

        binding.teaserViewPager.adapter = TeaserPagerAdapter(ArrayList<Any>(), binding.teaserViewPager)
        // Starts at index 1 because, when looping, index 0 is an extra end page rather than the
        // first real one.
        binding.teaserViewPager.currentItem = 1
        val teaserAdapter = binding.teaserViewPager.adapter as TeaserPagerAdapter
        val tabDots = binding.teaserTabDots
        tabDots.setupWithViewPager(teaserAdapter.viewPager)
        // Disabling every touchable dot makes the indicator display-only, so pages change only by
        // swiping or by auto-scroll.
        for (view in tabDots.touchables) {
            view.isEnabled = false
        }
        if (teaserAdapter.loopEnabled) {
            // when looping, the pages at both ends are extra; hide their dots
            val tabStrip = tabDots.getChildAt(0) as LinearLayout
            tabStrip.getChildAt(0).visibility = View.GONE
            // With looping there are items.size + 2 tabs. For example, 3 items give tabs 0 to 4,
            // and tabs 0 and 4 are hidden here.
            tabStrip.getChildAt(teaserAdapter.items.size + 1).visibility = View.GONE
        }
    }

    private fun onCloseButtonClick(view: View) {
        finish()
    }

    override fun onPause() {
        super.onPause()
        (binding.teaserViewPager.adapter as TeaserPagerAdapter?)?.let {
            // Dropping the pending task stops auto-scroll while the screen is hidden, and onResume
            // schedules it again.
            it.handler.removeCallbacks(it.autoScrollTask)
        }
    }

    override fun onResume() {
        super.onResume()
        (binding.teaserViewPager.adapter as TeaserPagerAdapter?)?.scheduleAutoScroll()
    }
}
