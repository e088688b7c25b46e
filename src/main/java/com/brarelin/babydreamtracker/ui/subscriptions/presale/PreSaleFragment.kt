/*
 * Shows a subscription offer screen with a fixed list of feature rows, a buy button priced from
 * the first billing product, and the handling of completed purchases. On view creation it builds
 * the view model, fills the adapter, and asks the view model for product details while registering
 * a purchase listener. The observed product list is stored on the view model, where both click
 * handlers read it later. When a purchase update arrives with OK, each purchase goes to the
 * billing manager's handler, and on success savePurchases stores the purchases and closes the host
 * activity with a positive result.
 */
package com.brarelin.babydreamtracker.ui.subscriptions.presale

import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.orhanobut.hawk.Hawk
import com.brarelin.babydreamtracker.R
import com.brarelin.babydreamtracker.ui.subscriptions.SubscriptionActivity
import dagger.android.support.AndroidSupportInjection
import kotlinx.android.synthetic.main.fragment_presale.*
import javax.inject.Inject

class PreSaleFragment: Fragment(), LifecycleOwner {

    /**
     * Starts empty; the description rows are set in onViewCreated.
     */
    var adapter = SubscriptionRecyclerAdapter(mutableListOf())

    companion object {
        const val TAG = "PreSaleFragment"
        const val ROUTE_TAG = "ROUTE_TAG"

        fun newInstance(): PreSaleFragment {
            return PreSaleFragment()
        }
    }

    @Inject
    lateinit var vmFactory: PreSaleViewModel.Factory
    lateinit var viewModel: PreSaleViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so vmFactory is set by the time onViewCreated
        // builds the view model.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_presale, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProvider(this, vmFactory).get(PreSaleViewModel::class.java)

        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(requireContext())

        adapter.setData(
            ArrayList(
                mutableListOf(
                SubsDescriptionItem(R.drawable.ic_ads, getString(R.string.subs_descr_1)),
                SubsDescriptionItem(R.drawable.ic_sounds, getString(R.string.subs_descr_2)),
                SubsDescriptionItem(R.drawable.ic_email, getString(R.string.subs_descr_5)),
                SubsDescriptionItem(R.drawable.ic_features, getString(R.string.subs_descr_3))
            )))

        adapter.notifyDataSetChanged()

        // This lambda is the purchase listener handed to the billing manager's init, and it runs
        // on purchase updates; the product query result arrives through the returned LiveData
        // instead.
        viewModel.getSkuList(requireActivity()) { billingResult, purchaseList ->
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    (purchaseList?:listOf()).forEach { purchase ->
                        Log.e("purchase", purchase.toString())
                        // requireActivity throws once the fragment is detached, and the callback
                        // can fire after that.
                        if (isAdded) {
                            viewModel.billingManager.handlePurchase(requireActivity(),
                                purchase
                            ) { billingResult, outToken ->
                                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                                    // The whole update list, not just this purchase, is passed on,
                                    // and savePurchases also closes the screen.
                                    savePurchases(purchaseList?:listOf())
                                }
                            }
                            // This billingResult is the listener's own; the handler's result
                            // exists only inside its callback, which may run later.
                            Log.e("handlePurchase", billingResult.toString())
                        }
                    }
                }
            }
        }.observe(this) {
            // The Result wrapper can carry data, an error, or neither, so each is checked
            // separately.
            val skuList = it?.data
            if (skuList != null) {
                Log.e("SkuList", skuList.toString())
                if (skuList.isNotEmpty()) {
                    viewModel.skuList = skuList
                    // Only the first product sets the label, for example "Buy" followed by its
                    // formatted price.
                    buyButton.text = getString(R.string.buy) + " " + skuList[0].price
                }
            }
            it?.error?.printStackTrace()
        }

        buyButton.setOnClickListener {
            // This does nothing until a list has been stored; since only non-empty lists are
            // stored, index 0 exists.
            viewModel.skuList?.let { skuList ->
                viewModel.billingManager.doPurchase(requireActivity(), skuList[0])
            }
        }

        proModeLabel.setOnClickListener {
            viewModel.skuList?.let { skuList ->
                viewModel.billingManager.doPurchase(requireActivity(), skuList[0])
            }
        }
    }

    /**
     * Stores the list locally under "PURCHASES", sends the first purchase keyed by the device's
     * Android ID, and finishes the host with true on every path; the host must be a
     * SubscriptionActivity.
     */
    fun savePurchases(purchaseList: List<Purchase>) {

        Hawk.put("PURCHASES", purchaseList)

        try {
            val androidId = Settings.Secure.getString(
                requireActivity().contentResolver,
                Settings.Secure.ANDROID_ID
            )

            Log.e("androidId", androidId)

            if (purchaseList.isNotEmpty()) {
                viewModel.savePurchaseById(purchaseList[0], androidId).observe(this) {
                    it?.data?.let { success ->

                        Log.e("Firestore saving", androidId)
                    }

                    // Save errors are logged and reported to Crashlytics, but the screen still
                    // closes with a positive result.
                    it?.error?.apply {
                        printStackTrace()
                        FirebaseCrashlytics.getInstance().recordException(this)
                    }

                    (activity as SubscriptionActivity).finishWithResult(true)
                }
            } else {
                (activity as SubscriptionActivity).finishWithResult(true)
            }
        }catch (e: Exception) {
            // This catches failures from the settings lookup or from starting the save.
            e.printStackTrace()
            (activity as SubscriptionActivity).finishWithResult(true)
        }
    }
}
