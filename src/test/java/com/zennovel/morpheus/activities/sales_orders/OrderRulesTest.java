package com.zennovel.morpheus.activities.sales_orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zennovel.morpheus.data.async_loaders.sales.products.ProductsLoader;
import com.zennovel.morpheus.data.async_loaders.sales.products.SingleProductLoader;
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderClass;
import com.zennovel.morpheus.data.data_models.sales_models.product_models.ProductClass;
import com.zennovel.morpheus.data.data_models.sales_models.voucher_models.CustomerVoucherClass;
import com.zennovel.morpheus.testing.TestApp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules an order rests on: price-list prices, product rules by customer group, order totals with tax and vouchers. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {

    private static ProductClass product(long id, Long customerId, boolean usePriceLists) {
        return SingleProductLoader.Companion.loadProduct(id, false, customerId, usePriceLists, TestApp.app().getContentResolver()).first;
    }

    private static int visibleProducts(long customerId, boolean usePriceLists, boolean useRules) {
        return ProductsLoader.Companion.getProductCountForSearch(new ProductsLoader.ProductSearchClass(null, customerId, null, null, null,
                usePriceLists, useRules, false, null, null, null), TestApp.app().getContentResolver());
    }

    @Test
    public void pricesComeFromTheCustomersPriceListAndRulesHideProductsByGroup() throws Exception {
        SalesData.syncSales(false, 2, 5);
        // Cola can: base 1.20, price list 1 (Corner Grocer) 1.10, price list 2 (Main Street) 1.00.
        assertEquals(1.20, product(201, SalesData.CORNER_GROCER, false).getItemPrice(2011L, 20111L), 1e-9);
        assertEquals(1.10, product(201, SalesData.CORNER_GROCER, true).getItemPrice(2011L, 20111L), 1e-9);
        assertEquals(1.00, product(201, SalesData.MAIN_STREET, true).getItemPrice(2011L, 20111L), 1e-9);
        // A unit missing from the customer's list cannot be priced: Main Street's list has no case.
        assertNull(product(201, SalesData.MAIN_STREET, true).getItemPrice(2011L, 20112L));
        // Price list 2 prices the chips bag for this week only.
        assertEquals(1.60, product(203, SalesData.MAIN_STREET, true).getItemPrice(2031L, 20311L), 1e-9);

        // Rules hide products: "limit to group 2" hides sparkling water from group 2 (Main Street),
        // "limit to group 3" hides the chips category from group 3 (Harbour Pharmacy). Discontinued
        // Lemonade, inactive and disabled on the server, is never counted.
        assertEquals(4, visibleProducts(SalesData.CORNER_GROCER, false, true));
        assertEquals(3, visibleProducts(SalesData.HARBOUR_PHARMACY, false, true));
        assertEquals(3, visibleProducts(SalesData.MAIN_STREET, false, true));
        // With price lists as well, only listed products remain: Main Street's holds this week's chips.
        assertEquals(2, visibleProducts(SalesData.CORNER_GROCER, true, true));
        assertEquals(2, visibleProducts(SalesData.MAIN_STREET, true, true));
    }

    @Test
    public void orderTotalsTaxItemsShippingAndAdjustmentThenTakeVouchers() throws Exception {
        SalesData.syncSales(false, 2, 5);
        OrderClass order = new OrderClass();
        order.setOrderTaxClassID(1L);              // VAT 20%
        order.setOrderShipping(5.0);
        order.setOrderAdjustment(-2.0);
        order.setOrderItems(new ArrayList<>(List.of(
                item(product(201, SalesData.CORNER_GROCER, true), 2011L, 20111L, 1.10, 2.0, 1.00),   // taxable, price overridden
                item(product(202, SalesData.CORNER_GROCER, true), 2021L, 20211L, 2.30, 3.0, null)))); // not taxable
        HashMap<OrderClass.OrderTotals, Double> totals = order.getOrderTotals(TestApp.app());
        assertEquals(2.00 + 6.90, totals.get(OrderClass.OrderTotals.SUBTOTAL), 1e-9);
        assertEquals(0.40 + 1.00 - 0.40, totals.get(OrderClass.OrderTotals.TAX), 1e-9);
        assertEquals(8.90 - 2.00 + 5.00 + 1.00, totals.get(OrderClass.OrderTotals.TOTAL), 1e-9);

        // A voucher larger than the order is dropped by the voucher check; a smaller one is taken off.
        CustomerVoucherClass big = new CustomerVoucherClass(1L, "big", 50.0, CustomerVoucherClass.VoucherType.VOUCHER_REDEEMABLE);
        big.setVoucherRedeemed(new CustomerVoucherClass.CustomerVoucherRedeemedClass(50.0));
        CustomerVoucherClass small = new CustomerVoucherClass(2L, "small", 10.0, CustomerVoucherClass.VoucherType.VOUCHER_REDEEMABLE);
        small.setVoucherRedeemed(new CustomerVoucherClass.CustomerVoucherRedeemedClass(10.0));
        order.setOrderVouchers(new ArrayList<>(List.of(small, big)));
        assertTrue(order.resolveVoucherExceptions(TestApp.app()));
        assertEquals(List.of(small), order.getOrderVouchers());
        assertEquals(12.90 - 10.00, order.getOrderTotals(TestApp.app()).get(OrderClass.OrderTotals.TOTAL), 1e-9);
    }

    private static OrderClass.OrderItemClass item(ProductClass p, long itemId, long uomId, double price, double quantity, Double override) {
        OrderClass.OrderItemClass item = new OrderClass.OrderItemClass();
        item.setItemProduct(p);
        item.setItemProductItemID(itemId);
        item.setItemUOMID(uomId);
        item.setItemPrice(price);
        item.setItemQuantity(quantity);
        item.setItemPriceOverride(override);
        item.setItemTaxable(p.productTaxable);
        return item;
    }
}
