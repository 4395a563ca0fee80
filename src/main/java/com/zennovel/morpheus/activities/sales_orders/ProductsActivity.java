/*
 * Hosts the product list, single product and checkout fragments in one container and owns the
 * sales order they all edit. The activity reads the customer, task and order-mode extras and
 * starts the product list fragment with them. That fragment either adopts an existing order
 * through foundOrder or builds one through initialiseOrder. Quantity changes edit the order's item
 * list in place and then persist it through saveOrder. saveOrder runs one save at a time and
 * queues at most one more. Checkout loads the customer, its locations and any vouchers on a
 * background thread before showing the checkout fragment.
 */
package com.zennovel.morpheus.activities.sales_orders;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.general.AllDeviceActivity;
import com.zennovel.morpheus.data.async_loaders.sales.orders.OrderSaver;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerLocationClass;
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderClass;
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderOptions;
import com.zennovel.morpheus.data.data_models.sales_models.product_models.ProductClass;
import com.zennovel.morpheus.data.data_models.sales_models.product_models.ProductUOMClass;
import com.zennovel.morpheus.data.data_models.sales_models.product_models.ProductVariantClass;
import com.zennovel.morpheus.data.data_models.sales_models.voucher_models.CustomerVoucherClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.databinding.ActivityProductsBinding;
import com.zennovel.morpheus.fragments.sales_orders.orders.OrderCheckoutFragment;
import com.zennovel.morpheus.fragments.sales_orders.products.ProductListFragment;
import com.zennovel.morpheus.fragments.sales_orders.products.ProductSingleFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Single owner of the order: fragments reach mOrder only through the callback methods below, so
 * every quantity change and save goes through this activity.
 */
public class ProductsActivity extends AllDeviceActivity
        implements
        OrderControls.OrderControlCallback,
        ProductListFragment.ProductListCallback,
        ProductSingleFragment.ProductSingleCallback

{
    /**
     * Intent extra keys; the task instance and customer IDs are read as longs, while start order
     * and free stock are switched on by the key being present at all, whatever its value.
     */
    public final static String EXTRA_TASK_INSTANCE_ID   = "products_activity.task_instance_id";
    public final static String EXTRA_CUSTOMER_ID        = "products_activity.customer_id";
    public final static String EXTRA_START_ORDER        = "products_activity.start_order";
    public final static String EXTRA_FREE_STOCK_ORDER   = "products_activity.free_stock_order";

    /**
     * Stays null when the launching intent carries no task instance extra.
     */
    private Long        mTaskInstanceID = null;
    /**
     * Starts from the intent extra and is overwritten by initialiseOrder, so it follows the
     * customer of a newly built order.
     */
    private Long        mCustomerId     = null;
    private Boolean     mFreeStockOrder = false;
    /**
     * The order shared by all hosted fragments; null until foundOrder or initialiseOrder runs, and
     * the quantity and checkout methods dereference it without a null check.
     */
    private OrderClass  mOrder          = null;
    /**
     * Non-null exactly while a save is in flight; saveOrder uses it as the busy flag.
     */
    OrderSaver          mOrderSaver     = null;
    /**
     * Set when a save is asked for during another save, so one more save runs once the current one
     * completes.
     */
    Boolean             mRequiresSave   = false;
    /**
     * Only read in onCreate, where it is handed to the list fragment.
     */
    boolean             mStartOrder     = false;

    private ActivityProductsBinding mBinding;

    public ProductsActivity()
    {
        mFreeStockOrder = false;
        mOrder          = null;
        mOrderSaver     = null;
        mRequiresSave   = false;
        mStartOrder     = false;
    }

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);

        mBinding = ActivityProductsBinding.inflate (getLayoutInflater ());
        setContentView (mBinding.getRoot ());

        // Only the task instance, customer and start order extras are read inside this check; the
        // free stock check below runs whether or not the intent has extras.
        if (getIntent().getExtras() != null)
        {
            if (getIntent().hasExtra (EXTRA_TASK_INSTANCE_ID))   mTaskInstanceID = getIntent().getExtras().getLong (EXTRA_TASK_INSTANCE_ID);
            if (getIntent().hasExtra (EXTRA_CUSTOMER_ID))        mCustomerId     = getIntent().getExtras().getLong (EXTRA_CUSTOMER_ID);
            if (getIntent().hasExtra (EXTRA_START_ORDER))        mStartOrder     = true;
        }
        if (getIntent().hasExtra (EXTRA_FREE_STOCK_ORDER))      mFreeStockOrder = true;

        setSupportActionBar (mBinding.toolbar);

        if (getSupportActionBar() != null)
        {
            getSupportActionBar ().setDisplayHomeAsUpEnabled (true);
            getSupportActionBar ().setDisplayShowTitleEnabled (true);
            getSupportActionBar ().setTitle (getTitle ());
        }

        // The list fragment receives the intent values here, so later changes to these fields do
        // not reach it.
        ProductListFragment fragment = ProductListFragment.newInstance (mCustomerId, mTaskInstanceID, mFreeStockOrder, mStartOrder);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Resetting on resume leaves the flag false after the activity is first shown.
        if (mStartOrder) mStartOrder = false;
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item)
    {
        // The toolbar's up arrow behaves like back, popping a product or checkout fragment off the
        // back stack or leaving the activity.
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }
        return super.onOptionsItemSelected (item);
    }

    /**
     * Builds a fresh unsaved order for customer c from the chosen tax class, carrier, payment term
     * and currency, and records the current user as its creator.
     */
    public void initialiseOrder (CustomerClass c, OrderOptions.TaxClass t, OrderOptions.CarrierClass ca, OrderOptions.PaymentTermClass pt, OrderOptions.CurrencyClass cu, Boolean freeStock)
    {
        UserClass           currentUser = UserClass.getCurrentUser (this);

        mOrder = new OrderClass ();
        mOrder.setOrderNew              (true);
        mOrder.setOrderCustomerID (c.customerID);
        mOrder.setOrderCreatedID (currentUser.userID);
        mOrder.setOrderFreeStock   (freeStock);
        mOrder.setOrderTaxClassID  (t.getTaxID ());
        mOrder.setOrderCarrierID   (ca.getCarrierID ());
        mOrder.setOrderTermID      (pt.getTermID ());
        mOrder.setOrderCurrencyID  (cu.getCurrencyID ());
        mOrder.setOrderDefaultLocations (c);
        // Expected date is the offset in days from now, worked in long milliseconds: an offset of
        // 3 gives 3 * 86,400,000 = 259,200,000 ms ahead; zero, negative or null leaves it unset.
        if (c.customerExpectedOffset != null && c.customerExpectedOffset > 0)
        {
            mOrder.setOrderExpected (new Date (System.currentTimeMillis () + (c.customerExpectedOffset * 24L * 60L * 60L * 1000L)));
        }
        // Runs after setOrderDefaultLocations and overrides it: a customer with exactly one
        // location gets it for both billing and shipping, and zero or several locations leave both
        // null.
        if (c.customerLocations != null && c.customerLocations.size () == 1)
        {
            mOrder.setOrderBillingLocation  (c.customerLocations.get (0).locationID);
            mOrder.setOrderShippingLocation (c.customerLocations.get (0).locationID);
        }
        else
        {
            mOrder.setOrderBillingLocation  (null);
            mOrder.setOrderShippingLocation (null);
        }

        mCustomerId = c.customerID;
    }

    /**
     * Adopts an existing order as is; mCustomerId is not changed here.
     */
    public void foundOrder (OrderClass o)
    {
        mOrder = o;
    }

    /**
     * Coalesces saves: if one is in flight this call only sets mRequiresSave and its callback is
     * dropped, and the queued save later reuses the callback of the save already running.
     */
    public void saveOrder (OrderControls.OrderSavedCallback callback)
    {
        if (mOrderSaver == null)
        {
            mOrderSaver = new OrderSaver ();
            mOrderSaver.saveOrder (mOrder, this, (savedOrder, success, deletedItems) ->
            {
                mOrderSaver = null;

                // Copying the saved ID back lets the next save of a new order update the stored
                // one.
                mOrder.setOrderID (savedOrder.getOrderID ());
                // Items reported as deleted by the saver are removed from the in-memory list, and
                // an emptied list becomes null, which orderHasItems and orderItemCount rely on.
                if (deletedItems != null && deletedItems.size () > 0)
                {
                    if (mOrder.getOrderItems () != null && mOrder.getOrderItems ().size () > 0)
                    {
                        for (OrderClass.OrderItemClass oic : deletedItems)
                        {
                            mOrder.getOrderItems ().remove (oic);
                        }

                        if (mOrder.getOrderItems ().size () == 0)
                        {
                            mOrder.setOrderItems (null);
                        }
                    }
                }

                // The follow-up save starts before onSaved below, so callers are told of this save
                // while the queued one may still be running.
                if (mRequiresSave)
                {
                    mRequiresSave = false;
                    saveOrder (callback);
                }

                callback.onSaved ();
            });
        }
        else
        {
            mRequiresSave = true;
        }
    }

    public Boolean hasOrder ()
    {
        return (mOrder != null);
    }

    public Boolean orderHasItems ()
    {
        return (mOrder != null && mOrder.hasItems ());
    }

    /**
     * Looks up the line for one product item in one unit of measure; null when there is no order
     * or no such line.
     */
    public OrderClass.OrderItemClass getOrderItem (Long itemID, Long uomID)
    {
        if (mOrder != null)
        {
            return mOrder.getOrderItem (itemID, uomID);
        }

        return null;
    }

    /**
     * Steps a line's quantity up or down by the unit of measure's order increments and returns the
     * new quantity, or null when the line is absent or at zero.
     */
    public Double onOrderQuantityAdjusted (ProductClass p, Long itemID, Long uomID, Boolean increase, OrderControls.OrderSavedCallback callback)
    {
        OrderClass.OrderItemClass   item = mOrder.getOrderItem (itemID, uomID);
        if (item == null)
        {
            // Decreasing a product that is not on the order does nothing and returns null.
            if (increase)
            {
                item = new OrderClass.OrderItemClass ();
                item.setItemNew (true);
                item.setItemProduct (p);
                item.setItemProductItemID (itemID);
                item.setItemUOMID (uomID);
                // A paid order takes the catalogue price for this item and unit of measure and
                // fails hard when none exists.
                if (!mOrder.getOrderFreeStock ())
                {
                    item.setItemPrice(p.getItemPrice(itemID, uomID));
                    if (item.getItemPrice () == null) throw new RuntimeException ("Unable to find Product Price");
                }
                else
                {
                    // Free stock is priced per base unit times the default unit's base quantity: a
                    // free stock price of 0.5 with a base quantity of 12 gives 6.0.
                    item.setItemPrice (p.productFreeStockPrice * p.getDefaultUOM (itemID).uomQuantityBase);
                }
                // The first increment above zero becomes the starting quantity.
                item.setItemQuantity (p.getUOMItem (uomID).getNextOrderIncrement (0.0));
                item.setItemTaxable   (p.productTaxable);
                    if (p.productTaxable)   item.setItemTaxClass (p.productTaxClass);
                    else                    item.setItemTaxClass (null);

                // The line is only added and saved when that first increment is positive;
                // otherwise nothing is stored and null is returned.
                if (item.getItemQuantity () > 0.0)
                {
                    if (mOrder.getOrderItems () == null)
                    {
                        mOrder.setOrderItems (new ArrayList<> ());
                    }
                    mOrder.getOrderItems ().add (item);

                    saveOrder (callback);
                }
            }
        }
        else
        {
            // Existing lines are saved even when stepping down reaches zero, which leaves any
            // removal of the line to the saver.
            ProductUOMClass uom = p.getUOMItem (uomID);
            if (increase)   item.setItemQuantity (uom.getNextOrderIncrement     (item.getItemQuantity ()));
            else            item.setItemQuantity (uom.getPreviousOrderIncrement (item.getItemQuantity ()));

            saveOrder (callback);
        }

        return ((item != null && item.getItemQuantity () > 0.0) ? item.getItemQuantity () : null);
    }

    /**
     * Sets a typed quantity, snapped to the nearest order increment; a line is only created for a
     * positive quantity.
     */
    public Double onOrderQuantitySet (ProductClass p, Long itemID, Long uomID, Double quantity, OrderControls.OrderSavedCallback callback)
    {
        OrderClass.OrderItemClass   item = mOrder.getOrderItem (itemID, uomID);
        ProductUOMClass             uom  = p.getUOMItem (uomID);

        if (item == null && quantity != null && quantity > 0.0)
        {
            item = new OrderClass.OrderItemClass ();
            item.setItemNew (true);
            item.setItemProduct (p);
            item.setItemProductItemID (itemID);
            item.setItemUOMID (uomID);

            if (!mOrder.getOrderFreeStock ())
            {
                item.setItemPrice(p.getItemPrice(itemID, uomID));
                if (item.getItemPrice () == null) throw new RuntimeException ("Unable to find Product Price");
            }
            else
            {
                item.setItemPrice (p.productFreeStockPrice * p.getDefaultUOM (itemID).uomQuantityBase);
            }
            item.setItemQuantity  (uom.getClosestOrderIncrement (quantity));
            item.setItemTaxable   (p.productTaxable);
            if (p.productTaxable)   item.setItemTaxClass (p.productTaxClass);
            else                    item.setItemTaxClass (null);

            if (quantity > 0.0)
            {
                if (mOrder.getOrderItems () == null)
                {
                    mOrder.setOrderItems (new ArrayList<> ());
                }

                mOrder.getOrderItems ().add (item);
            }
        }
        else
        if (item != null)
        {
            item.setItemQuantity (uom.getClosestOrderIncrement (quantity));
        }

        // Saves even when nothing changed, such as a zero quantity for a product not on the order.
        saveOrder (callback);

        // If snapping gives zero, a new line is still added to the list but null is returned.
        return ((item != null && item.getItemQuantity () > 0.0) ? item.getItemQuantity () : null);
    }

    /**
     * Null, not zero, when there is no order or its item list has been emptied and cleared by
     * saveOrder.
     */
    public Integer orderItemCount ()
    {
        if (mOrder != null && mOrder.getOrderItems () != null)
        {
            return mOrder.getOrderItems ().size ();
        }

        return null;
    }

    public void onOrderCheckout ()
    {
        // The content resolver queries run off the UI thread; only the fragment commit is posted
        // back to it.
        new Thread ()
        {
            @Override
            public void run ()
            {
                // Vouchers are only offered on paid orders when the licence allows them
                boolean     useVouchers = !mOrder.getOrderFreeStock ()
                                && UserClass.getCurrentUser (ProductsActivity.this).checkLicenseForKey (9);
                CustomerClass   c = null;

                ContentResolver resolver = getContentResolver ();

                // Customer, locations and vouchers are loaded fresh from the database rather than
                // taken from the order.
                Cursor cursor = resolver.query
                        (
                                MorpheusContract.CustomerEntry.buildCustomerUri (mOrder.getOrderCustomerID ()),
                                null, null, null, null
                        );
                if (cursor != null)
                {
                    if (cursor.moveToFirst ())
                    {
                        c = new CustomerClass (cursor);

                        Cursor subCursor = resolver.query
                                (
                                        MorpheusContract.CustomerLocationEntry.buildCustomerLocationForCustomerUri (c.customerID),
                                        null, null, null, null
                                );
                        if (subCursor != null)
                        {
                            while (subCursor.moveToNext ())
                            {
                                if (c.customerLocations == null) c.customerLocations = new ArrayList<> ();
                                c.customerLocations.add (new CustomerLocationClass (subCursor));
                            }

                            subCursor.close ();
                        }

                        if (useVouchers)
                        {
                            // Asks only for vouchers still available to this customer for the
                            // current order ID.
                            subCursor = resolver.query
                                    (
                                            MorpheusContract.CustomerVoucherEntry.buildVouchersForCustomerAvailable (c.customerID, mOrder.getOrderID ()),
                                            null, null, null, null
                                    );
                            if (subCursor != null)
                            {
                                while (subCursor.moveToNext())
                                {
                                    if (c.customerVouchers == null)
                                    {
                                        c.customerVouchers = new ArrayList<> ();
                                    }
                                    c.customerVouchers.add (new CustomerVoucherClass (subCursor));
                                }

                                subCursor.close ();
                            }
                        }
                    }

                    cursor.close ();
                }

                // If the customer row is not found, checkout silently does nothing.
                if (c != null)
                {
                    OrderCheckoutFragment fragment = OrderCheckoutFragment.Companion.newInstance (mOrder, c);
                    FragmentTransaction transaction = getSupportFragmentManager ().beginTransaction ();
                    transaction.replace (R.id.container, fragment);
                    // Kept on the back stack so back returns from checkout to the previous product
                    // screen.
                    transaction.addToBackStack (OrderCheckoutFragment.class.getName ());
                    runOnUiThread (transaction::commit);
                }
            }
        }.start ();


    }

    /**
     * From the intent extra or the last initialiseOrder call; null if neither supplied one.
     */
    public Long getCustomerID ()
    {
        return mCustomerId;
    }

    public void onProductSelected (ProductClass p, ProductVariantClass v, OrderClass o, List<Long> filters)
    {
        // A null product is ignored; otherwise the single product view replaces the list and back
        // returns to it.
        if (p != null)
        {
            ProductSingleFragment fragment = ProductSingleFragment.newInstance (p, v, filters);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace (R.id.container, fragment);
            transaction.addToBackStack (ProductSingleFragment.class.getName ());
            transaction.commit();
        }
    }
}
