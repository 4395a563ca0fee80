/*
 * Declares the callback contracts that sit between the order screens and the object that owns the
 * order being edited. An implementer creates or adopts an order, changes item quantities, saves,
 * and starts checkout. An OrderSavedCallback is handed to each save or quantity change and is told
 * when the save finishes.
 */
package com.zennovel.morpheus.activities.sales_orders;

import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass;
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderClass;
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderOptions;
import com.zennovel.morpheus.data.data_models.sales_models.product_models.ProductClass;

/**
 * Factored out methods for Order Views
 */
public class OrderControls
{
    /**
     * Passed into each save or quantity change and invoked once that save has completed.
     */
    public interface OrderSavedCallback
    {
        public void onSaved();
    }

    /**
     * Order operations the host exposes to its fragments; the quantity methods return the
     * resulting item quantity, or null when none of that item remains on the order.
     */
    public interface OrderControlCallback
    {
        void foundOrder(OrderClass o);
        void initialiseOrder(CustomerClass c, OrderOptions.TaxClass t, OrderOptions.CarrierClass ca, OrderOptions.PaymentTermClass pt, OrderOptions.CurrencyClass cu, Boolean freeStock);
        void saveOrder(OrderSavedCallback callback);
        Boolean hasOrder();
        Long getCustomerID();
        Boolean orderHasItems();
        Integer orderItemCount();
        Double onOrderQuantitySet(ProductClass p, Long itemID, Long uomID, Double quantity, OrderSavedCallback callback);
        Double onOrderQuantityAdjusted(ProductClass p, Long itemID, Long uomID, Boolean increase, OrderSavedCallback callback);
        OrderClass.OrderItemClass getOrderItem(Long itemID, Long uomID);
        void onOrderCheckout();
    }
}
